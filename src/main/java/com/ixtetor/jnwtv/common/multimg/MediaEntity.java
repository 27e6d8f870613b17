/*
 * A photo or video item that adds pixel size, file size, time, title and playback duration to
 * Photo. It reports its media type as the list item type, so a multi-type adapter can choose a
 * layout per item. A new item counts as a photo until setMediaType changes it.
 */
package com.ixtetor.jnwtv.common.multimg;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaEntity extends Photo implements MultiItemEntity{
    /**
     * The annotation has source retention and lists no allowed values, so nothing is enforced at
     * runtime and setMediaType stores any int as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {}

    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
    public static final int UPLOAD = 3;

    /**
     * Returns whatever setMediaType last stored, or PHOTO on a new item.
     */
    @Override
    public int getItemType() {
        return mediaType;
    }

    private int mediaType = PHOTO;

    private  int high;
    private int wide;
    private int size;
    int time;
    String title;

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }


    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * PhotoAdapter divides this by 1000 for its label and compares it with 3000 and 60000, so it
     * is handled there as milliseconds.
     */
    long duration;//视频播放时长

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(@MediaType int mediaType) {
        this.mediaType = mediaType;
    }
}
