/*
 * Holds one log entry as a flat set of fields: post or chat type, media, the author, a group of
 * fan fields for collected articles, and a closing group of rel* fields. Most fields are public
 * and read directly. A few are private behind plain getters and setters. The boolean helpers turn
 * raw string codes into flags. Each one calls equals on the literal, so a null field reads as
 * false instead of throwing.
 */
package com.ixtetor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogDetail implements Serializable {
    /**
     * Counters such as this one are ints, so an entry that never sets them reads 0, while the
     * string fields read null.
     */
    public int commentNums;
    public String logType;// 文章为1，私聊为2
    public String logSubType;
    public String userRole;// 普通用户为1，作者为2，编辑为3
    public String havePermission;
    public String haveCollect;
    public String content;
    public String extraMsg;
    public String extraImgUrl;
    /**
     * logSubType为2，title为剧本
     */
    public String resTitle;
    public String resNum;
    public String account;
    public String headImgUrl;
    public String lvNo;
    public String userNick;
    public String isRecommended;//是否推荐
    public String isLike;
    public String piId;
    public String projectName;
    public String pliId;
    // 作者
    public String actorAccount;
    public String createDate;
    public String isAttention;
    public String sex; //1=男  2=女
    //vip标记
    private String isVip;


    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    //用户状态
    private String userStatus;

    public String getUserTitleCnt() {
        return userTitleCnt;
    }

    public void setUserTitleCnt(String userTitleCnt) {
        this.userTitleCnt = userTitleCnt;
    }

    //勋章拥有数
    private String userTitleCnt;
    public String getUtbiId() {
        return utbiId;
    }

    public void setUtbiId(String utbiId) {
        this.utbiId = utbiId;
    }

    //用户的头像外框
    private String utbiId;

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public int praiseNums;

    /**
     * True only when logType is exactly "2". Values such as "02", " 2" or null give false.
     */
    public boolean isChat() {
        return "2".equals(logType);
    }

    /**
     * Matches userRole against "2" the same way, so roles "1" and "3" are not actors here.
     */
    public boolean isActor() {
        return "2".equals(userRole);
    }

    /**
     * Uses equalsIgnoreCase, so both "Y" and "y" count as recommended. isLike and isAttention use
     * equals and accept only uppercase "Y".
     */
    public boolean isRecommeded() {
        return "Y".equalsIgnoreCase(isRecommended);
    }

    /**
     * Shares its name with the public isLike field. Java keeps methods and fields apart, so isLike
     * reads the raw string and isLike() the flag.
     */
    public boolean isLike() {
        return "Y".equals(isLike);
    }

    public boolean isAttention() {
        return "Y".equals(isAttention);
    }

    /**
     * imgUrlList and thumbImgUrlList are separate lists, and nothing here keeps their sizes or
     * order in step. A caller pairing them by index has to check both lengths.
     */
    public List<String> imgUrlList;
    public List<String> thumbImgUrlList;
    public String videoCoverUrl;
    public String videoUrl;
    public int videoDuration;
    public String mediaType; // 0：纯文字，1：图文，3：视频
    public String videoWidth;
    public String videoHeight;
    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply that concrete type.
     */
    public ArrayList<String> resLinks;
    public String questionType; //1：普通题,2:投票题
    // 用户说话：动作
    public MsgInfo msgInfo;
    public String oscarActiveId;

    //是否可以购买票权限
    public String permissionType;

    //以下为收藏文章里使用
    private String fId;
    private String fanName;
    private String fanDesc;
    private String coverUrl;
    private String viewChapterCnt;
    private String fcId;


    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getFanName() {
        return fanName;
    }

    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    public String getFanDesc() {
        return fanDesc;
    }

    public void setFanDesc(String fanDesc) {
        this.fanDesc = fanDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }

    public void setViewChapterCnt(String viewChapterCnt) {
        this.viewChapterCnt = viewChapterCnt;
    }

    public String getFcId() {
        return fcId;
    }

    public void setFcId(String fcId) {
        this.fcId = fcId;
    }

    /**
     * The rel* fields are another private group with plain getters and setters and no checks.
     */
    private String relId;
    private String relAccount;
    private String relImgUrl;
    private String relContent;
    private String relTitle;

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getRelAccount() {
        return relAccount;
    }

    public void setRelAccount(String relAccount) {
        this.relAccount = relAccount;
    }

    public String getRelImgUrl() {
        return relImgUrl;
    }

    public void setRelImgUrl(String relImgUrl) {
        this.relImgUrl = relImgUrl;
    }

    public String getRelContent() {
        return relContent;
    }

    public void setRelContent(String relContent) {
        this.relContent = relContent;
    }

    public String getRelTitle() {
        return relTitle;
    }

    public void setRelTitle(String relTitle) {
        this.relTitle = relTitle;
    }
}
