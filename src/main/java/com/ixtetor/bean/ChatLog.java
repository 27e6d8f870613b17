/*
 * A Serializable record of one posted log, with its poster, media, counts, flags and related-item
 * fields. Most data sits in public fields that callers read and write directly. The fields from
 * fId through relContent, plus utbiId, userTitleCnt, userStatus, selAccount and selUserNick, are
 * private and reached through getters and setters.
 */
package com.ixtetor.bean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 实体类
 */
public class ChatLog implements Serializable {
    private String fId;
    private String fanName;
    private String fanDesc;
    private String coverUrl;
    private String viewChapterCnt;
    private String fcId;
    private String relId;
    private String relAccount;
    private String relImgUrl;
    private String relTitle;
    private String relContent;
    /**
     * Public fields have no accessors. contentSpannable is separate from content and does not
     * change when content is changed.
     */
    public SpannableStringBuilder contentSpannable;
    public String account;
    public String userNick;
    public String headImgUrl;
    /**
     * commentNums, praiseNums and videoDuration are the only int fields, and they default to 0.
     */
    public int commentNums; //评论的数量
    public int praiseNums; //赞的数量
    public String isAttention; //是否关注发表人
    public String videoCoverUrl;
    public String isLike; //是否点赞
    public String lvNo; // 等级
    public String lvRank;
    public String mediaType;
    public List<String> imgUrlList;
    public List<String> thumbImgUrlList;
    public String videoUrl;
    public String content;
    public String logType;
    public String logSubType;
    /**
     * Declared as ArrayList rather than List, so any value assigned to it must be an ArrayList.
     */
    public ArrayList<String> resLinks;
    public String videoWidth;
    public String videoHeight;
    public String pliId;
    public int videoDuration;
    public String questionType;//问题类型
    public String resTitle;
    public String resNum;
    public String createDate;
    /**
     * isStickied, isBoutique and havePermission are plain strings with no boolean helper like
     * isLike().
     */
    public String isStickied;
    public String isBoutique;
    public String userRole;
    public MsgInfo msgInfo;
    public String sex;
    public String havePermission;
    public String permissionType;
    /**
     * True only when isLike is exactly "Y"; null or any other value counts as not liked.
     */
    public boolean isLike() {
        return "Y".equals(isLike);
    }

    /**
     * Same exact "Y" test, applied to isAttention.
     */
    public boolean isAttention() {
        return "Y".equals(isAttention);
    }

    /**
     * These accessors come before utbiId's declaration further down, which Java allows for fields.
     */
    public String getUtbiId() {
        return utbiId;
    }

    public void setUtbiId(String aUtbiId) {
        utbiId = aUtbiId;
    }

    private String utbiId;

    private String userTitleCnt;

    private String userStatus;

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }


    public String getUserTitleCnt() {
        return userTitleCnt;
    }

    public void setUserTitleCnt(String aUserTitleCnt) {
        userTitleCnt = aUserTitleCnt;
    }

    private String selAccount;
    private String selUserNick;


    public String getSelAccount() {
        return selAccount;
    }

    public void setSelAccount(String selAccount) {
        this.selAccount = selAccount;
    }

    public String getSelUserNick() {
        return selUserNick;
    }

    public void setSelUserNick(String selUserNick) {
        this.selUserNick = selUserNick;
    }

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
     * The rel* fields are private and reached only through these accessors, unlike the public
     * content fields above.
     */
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

    public String getRelTitle() {
        return relTitle;
    }

    public void setRelTitle(String relTitle) {
        this.relTitle = relTitle;
    }

    public String getRelContent() {
        return relContent;
    }

    public void setRelContent(String relContent) {
        this.relContent = relContent;
    }
}
