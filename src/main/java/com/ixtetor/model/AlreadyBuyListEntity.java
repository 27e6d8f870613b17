/*
 * Row for a purchased-content list in a multi-type adapter, with business id, type, name, cover,
 * get flag and bought and total counts all held as strings.
 */
package com.ixtetor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AlreadyBuyListEntity implements MultiItemEntity {

    public static final int COMIC = 1;

    private String busiId;
    private String busiType;
    private String busiName;
    private String coverUrl;
    private String isGet;
    /**
     * buyCnt and totalCnt are strings, so callers parse them and handle null.
     */
    private String buyCnt;
    private String totalCnt;

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String aBusiId) {
        this.busiId = aBusiId;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String aBusiType) {
        this.busiType = aBusiType;
    }

    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String aBusiName) {
        this.busiName = aBusiName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String aCoverUrl) {
        this.coverUrl = aCoverUrl;
    }

    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String aIsGet) {
        this.isGet = aIsGet;
    }

    public String getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(String aBuyCnt) {
        this.buyCnt = aBuyCnt;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String aTotalCnt) {
        this.totalCnt = aTotalCnt;
    }

    /**
     * Returns the literal 1, equal to COMIC, for every item whatever busiType holds, so all rows
     * share one view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
