/*
 * A data record that combines a poster's account details, post content and media URLs,
 * related-item fields, counts and Y/N string flags, read and written through getters and setters.
 * It implements RemoveRepeatData with a key built from busiType and busiId. isLike and isAttention
 * give boolean views of their string flags.
 */
package com.ixtetor.bean;

import android.text.SpannableStringBuilder;

import com.ixtetor.boson.Bean.jnw.RemoveRepeatData;

import java.util.List;

/***
 * 实体类
 */
public class Attention implements RemoveRepeatData {
    /**
     * All fields start unset: strings, lists and the span as null, and praiseNums, commentNums and
     * videoDuration, the only int fields, as 0.
     */
    private String account;
    private String userNick;
    private String headImgUrl;
    private String busiId;
    private String piId;
    private String episodeNo;
    private String busiType;
    private String coverUrl; // 封面路径
    private String fanDesc; // 粉丝描述
    private String fanName; // 粉丝名称
    private String content;
    private String mediaType;
    private String logType;
    private String imgUrl;
    private String logSubType;
    private String title;
    private String pliId;
    private String questionType;//问题类型
    private String createDate;
    /**
     * Stored apart from content; setContent and setContentSpan each change only their own field,
     * so a caller that edits the text must refresh the span itself.
     */
    private SpannableStringBuilder contentSpan;
    private String relId;
    private String relAccount;
    private String relImgUrl;
    private String relContent;
    private String relTitle;
    private String isAttention;
    private String userStatus;
    private String userTitleCnt;
    private String utbiId;

    private String userRole;

    private String lvNo;

    /**
     * imgUrlList and thumbImgUrlList are stored and returned exactly as given, with no copy.
     */
    private List<String> imgUrlList;

    private List<String> thumbImgUrlList;

    private String videoUrl;

    private String videoCoverUrl;

    private int praiseNums; //赞的数量

    private int commentNums; //评论的数量

    /**
     * Raw flag string; isLike() turns it into a boolean, and getIsLike returns it unchanged.
     */
    private String isLike; //是否点赞
    private String selAccount;
    private String selUserNick;
    /**
     * videoWidth and videoHeight are strings while videoDuration is an int, so callers must parse
     * the sizes before doing arithmetic with them.
     */
    private String videoWidth;
    private String videoHeight;
    private int videoDuration;

    /**
     * True only for exactly "Y"; null, "N", lowercase "y" or any other text gives false, so an
     * unset flag reads as not liked.
     */
    public boolean isLike() {
        return "Y".equals(isLike);
    }

    /**
     * Same rule as isLike, applied to isAttention: only "Y" is true.
     */
    public boolean isAttention() {
        return "Y".equals(isAttention);
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * createDate is kept as text; this class neither parses nor checks it.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    /**
     * Returns the stored builder itself, so changes a caller makes to it show up in later reads.
     */
    public SpannableStringBuilder getContentSpan() {
        return contentSpan;
    }

    public void setContentSpan(SpannableStringBuilder contentSpan) {
        this.contentSpan = contentSpan;
    }

    public String getPliId() {
        return pliId;
    }

    public void setPliId(String pliId) {
        this.pliId = pliId;
    }

    public String getLogSubType() {
        return logSubType;
    }

    public void setLogSubType(String logSubType) {
        this.logSubType = logSubType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFanDesc() {
        return fanDesc;
    }

    public void setFanDesc(String fanDesc) {
        this.fanDesc = fanDesc;
    }

    public String getFanName() {
        return fanName;
    }

    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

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

    public String getUtbiId() {
        return utbiId;
    }

    public void setUtbiId(String utbiId) {
        this.utbiId = utbiId;
    }

    public String getUserTitleCnt() {
        return userTitleCnt;
    }

    public void setUserTitleCnt(String userTitleCnt) {
        this.userTitleCnt = userTitleCnt;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getLvNo() {
        return lvNo;
    }

    public void setLvNo(String lvNo) {
        this.lvNo = lvNo;
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public List<String> getThumbImgUrlList() {
        return thumbImgUrlList;
    }

    public void setThumbImgUrlList(List<String> thumbImgUrlList) {
        this.thumbImgUrlList = thumbImgUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    /**
     * Plain int; it reads 0 both when unset and when the count is zero.
     */
    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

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

    /**
     * Raw value behind isLike(); it may be null or any string.
     */
    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Int duration, 0 when unset; this class fixes no unit for it.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Joins busiType and busiId with literal markers: busiType "2" and busiId "15" give
     * "2busiType15busiId". String concatenation writes a null field as "null", so entries missing
     * both share the key "nullbusiTypenullbusiId". No other field affects the key.
     */
    @Override
    public String getRemoveRepeatId() {
        return getBusiType() + "busiType" + getBusiId() + "busiId";
    }
}
