/*
 * Recommended-production item for a multi-type adapter, whose view type is the numeric value of
 * proType; the other fields are strings stored as given. TYPE1 to TYPE3 name the values 1, 2 and 3
 * that proType can parse to.
 */
package com.ixtetor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetProsdetailEntity implements MultiItemEntity {

    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;

    private String proId;
    private String proType;
    private String episodeNo;
    private String proName;
    private String proDesc;
    private String coverUrl;
    private String clickAmt;
    private String commentAmt;

    /**
     * Parses proType on each call: "2" gives 2, matching TYPE2. A null, empty or non-numeric
     * proType throws NumberFormatException, so it must be set before the adapter asks for a type;
     * values outside 1 to 3 come back unchanged.
     */
    @Override
    public int getItemType() {
        return Integer.parseInt(proType);
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String aProId) {
        this.proId = aProId;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String aProType) {
        this.proType = aProType;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String aProName) {
        this.proName = aProName;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String aProDesc) {
        this.proDesc = aProDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String aCoverUrl) {
        this.coverUrl = aCoverUrl;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String aEpisodeNo) {
        this.episodeNo = aEpisodeNo;
    }

    public String getClickAmt() {
        return clickAmt;
    }

    public void setClickAmt(String aClickAmt) {
        this.clickAmt = aClickAmt;
    }

    public String getCommentAmt() {
        return commentAmt;
    }

    public void setCommentAmt(String aCommentAmt) {
        this.commentAmt = aCommentAmt;
    }


}
