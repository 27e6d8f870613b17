package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One photo of a user's album. The album lists also hold marker rows built locally: type "tab"
 * (a month header carrying only createDate) and "addPhoto"; photos from the server have type
 * "item".
 */
public class UserPhotoList implements Serializable {
    private String imgId;
    private String imgType;
    private String imgKey;
    private String imgUrl;
    private String thumbImgUrl;
    private String createDate;
    private String type;

    public String getImgId() {
        return imgId;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgKey() {
        return imgKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
