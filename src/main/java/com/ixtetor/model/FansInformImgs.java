package com.ixtetor.model;

/**
 * One picture of the report screen's guide, from the version config (Version.fansInformImgs).
 * orderIndex is a number in text form; the pictures are shown in ascending order of it.
 */
public class FansInformImgs {
    private String imgUrl;
    private String orderIndex;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrderIndex() {
        return orderIndex;
    }
}
