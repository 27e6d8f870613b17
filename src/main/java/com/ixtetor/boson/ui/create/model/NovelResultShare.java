/*
 * Pairs a drawable resource id with a text for one share option on the novel result screen.
 */
package com.ixtetor.boson.ui.create.model;

import android.support.annotation.DrawableRes;

public class NovelResultShare {
    @DrawableRes
    private int imageResId;
    private String text;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(final int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Reads and writes the same imageResId field as getImageResId, so setting a view id replaces
     * the image resource id.
     */
    public int getViewId() {
        return imageResId;
    }

    public void setViewId(int viewId) {
        this.imageResId = viewId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
