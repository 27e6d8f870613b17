/*
 * A plain data holder for one content item in a home-screen list. It carries the item's id, type,
 * cover, title, counts, tags, collection flag and its ordering and recommendation fields, and most
 * of these are kept as strings. It implements the adapter library's MultiItemEntity, so a
 * multi-type list adapter can ask getItemType which layout to use. That answer is simply whatever
 * was last stored through setMultiItemEntityType, so it must be set before the item is bound.
 */
package com.ixtetor.boson.ui.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Busi implements MultiItemEntity {
    private String busiId;//业务唯一主键
    private String busiType;//业务类型
    /**
     * Returned unchanged by getItemType and 0 until a setter stores something else, so an item
     * that is never assigned a type reports view type 0.
     */
    private int multiItemEntityType;
    private String busiCoverUrl;//业务封面地址
    private String busiTitle;//业务标题
    private String busiDesc;//业务描述
    /**
     * The two counters are ints and default to 0, while the other fields are objects and stay null
     * until set.
     */
    private int busiCommentCnt;//漫画评论数，视频弹幕数，小说书评数
    private int busiClickCnt;//点击数
    private String busiTags;//标签，用空格隔开
    /**
     * Kept as a string flag; HomeFindMorePresenter treats exactly "Y" as collected and every other
     * value, null included, as not collected.
     */
    private String isCollection;//是否收藏
    private String fmiId;//发现模块排序ID
    /**
     * Weights and percentages are held as strings, so any numeric sort or arithmetic on them needs
     * parsing first.
     */
    private String orderWeight;//橱窗模块排序权重，排序类型为1时，以此排序
    private String orderPercent;//橱窗推荐权重百分比
    private String busiTarget;//橱窗推荐状态及跳转链接地址
    private String serialStatus;//连载状态
    private String projectUpdateEpisode;//漫画更新到话数
    private String projectTotalEpisode;
    private String haveFinished;
    /**
     * Unlike busiCommentCnt and busiClickCnt, this count is a string and is not summed or compared
     * here.
     */
    private String bulletScreenCnt;
    private String h5Url;
    private String isVipView;

    public String getIsVipView() {
        return isVipView;
    }

    public void setIsVipView(String isVipView) {
        this.isVipView = isVipView;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String aH5Url) {
        this.h5Url = aH5Url;
    }

    public String getBulletScreenCnt() {
        return bulletScreenCnt;
    }

    public void setBulletScreenCnt(String aBulletScreenCnt) {
        this.bulletScreenCnt = aBulletScreenCnt;
    }

    public String getProjectUpdateEpisode() {
        return projectUpdateEpisode;
    }

    public void setProjectUpdateEpisode(String aProjectUpdateEpisode) {
        this.projectUpdateEpisode = aProjectUpdateEpisode;
    }

    public String getProjectTotalEpisode() {
        return projectTotalEpisode;
    }

    public void setProjectTotalEpisode(String aProjectTotalEpisode) {
        this.projectTotalEpisode = aProjectTotalEpisode;
    }

    public String getHaveFinished() {
        return haveFinished;
    }

    public void setHaveFinished(String aHaveFinished) {
        this.haveFinished = aHaveFinished;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String aOrderWeight) {
        this.orderWeight = aOrderWeight;
    }

    public String getOrderPercent() {
        return orderPercent;
    }

    public void setOrderPercent(String aOrderPercent) {
        this.orderPercent = aOrderPercent;
    }

    public String getBusiTarget() {
        return busiTarget;
    }

    public void setBusiTarget(String aBusiTarget) {
        this.busiTarget = aBusiTarget;
    }

    public String getSerialStatus() {
        return serialStatus;
    }

    public void setSerialStatus(String aSerialStatus) {
        this.serialStatus = aSerialStatus;
    }

    public int getMultiItemEntityType() {
        return multiItemEntityType;
    }

    public void setMultiItemEntityType(int multiItemEntityType) {
        this.multiItemEntityType = multiItemEntityType;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getBusiTags() {
        return busiTags;
    }

    public void setBusiTags(String busiTags) {
        this.busiTags = busiTags;
    }

    public int getBusiCommentCnt() {
        return busiCommentCnt;
    }

    public void setBusiCommentCnt(int busiCommentCnt) {
        this.busiCommentCnt = busiCommentCnt;
    }

    public int getBusiClickCnt() {
        return busiClickCnt;
    }

    public void setBusiClickCnt(int busiClickCnt) {
        this.busiClickCnt = busiClickCnt;
    }

    public String getFmiId() {
        return fmiId;
    }

    public void setFmiId(String fmiId) {
        this.fmiId = fmiId;
    }

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getBusiCoverUrl() {
        return busiCoverUrl;
    }

    public void setBusiCoverUrl(String busiCoverUrl) {
        this.busiCoverUrl = busiCoverUrl;
    }

    public String getBusiTitle() {
        return busiTitle;
    }

    public void setBusiTitle(String busiTitle) {
        this.busiTitle = busiTitle;
    }

    public String getBusiDesc() {
        return busiDesc;
    }

    public void setBusiDesc(String busiDesc) {
        this.busiDesc = busiDesc;
    }

    /**
     * Nothing is derived here, which differs from Find, where the item type is computed from
     * module fields on every call.
     */
    @Override
    public int getItemType() {
        return multiItemEntityType;
    }
}
