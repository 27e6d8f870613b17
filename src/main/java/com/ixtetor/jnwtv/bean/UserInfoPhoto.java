package com.ixtetor.jnwtv.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One entry of a user's timeline/album ("galleryList"). resourceType tells what it is:
 * "0" album photos, "1" drama, "2" log, "3" resource, "4" fan work; the list code also adds
 * local rows "10001" (the "+" tile), "666" (year header, year in content) and "999"
 * (registration date row). getItemType maps these to the row types of TextAdapter.
 */
public class UserInfoPhoto implements MultiItemEntity {
    /** Row types, equal to TextAdapter's ITEM_ALBUM4_1 ... REGISTER_ITEM. */
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_DOUJIN = 2;
    private static final int TYPE_ADD = 3;
    private static final int TYPE_LOG = 4;
    private static final int TYPE_YEAR = 5;
    private static final int TYPE_REGISTER = 6;

    private String pliId;
    private String fcId;
    private String resourceType;
    private String title;
    private String content;
    private String createDate;
    private String resNum;
    private String viewChapterCnt;
    private String videoCoverUrl;
    private List<String> imgUrlList;
    private List<String> thumbImgUrlList;

    @Override
    public int getItemType() {
        if ("0".equals(resourceType)) {
            return TYPE_ALBUM;
        } else if ("4".equals(resourceType)) {
            return TYPE_DOUJIN;
        } else if ("10001".equals(resourceType)) {
            return TYPE_ADD;
        } else if ("666".equals(resourceType)) {
            return TYPE_YEAR;
        } else if ("999".equals(resourceType)) {
            return TYPE_REGISTER;
        }
        return TYPE_LOG;
    }

    public String getPliId() {
        return pliId;
    }

    public String getFcId() {
        return fcId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getResNum() {
        return resNum;
    }

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<String> getThumbImgUrlList() {
        return thumbImgUrlList;
    }
}
