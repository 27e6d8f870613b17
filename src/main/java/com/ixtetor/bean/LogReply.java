/*
 * Carries one reply: the replier (opr* fields), the person replied to (reply* fields), gift data,
 * image lists and badge fields. Most fields are public. The rest are private with plain accessors.
 * Flags such as isPapa or isOwner stay raw strings with no helper methods, so callers compare the
 * codes themselves.
 */
package com.ixtetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 说说回复
 */
public class LogReply implements Serializable {

    public String lvNo;
    /**
     * 分别为用户角色，编剧，活动工作人员，剧组工作人员
     */
    public String userRole;
    public String isProjectCrew;

    public String oprAccount;
    public String oprNick;
    public String oprHeadImgUrl;
    public String content;
    /**
     * 回复类型 1:对log进行回复,2:对评论进行回复
     */
    public String replyType;
    public String replyAccount;// 被回复人
    public String replyNick;
    public String replyMsg;
    public String plcId;
    public String isPapa;
    public String isBigPapa;
    public String floor;
    public String isOwner;
    public String isFirstBlood;
    public String isReply;
    public String haveReply;
    public String createDate;
    public String haveGift;
    public String giftImg;
    public String giftThumbImg;
    public String giftMsg;
    /**
     * coupon and jPoint are ints and read 0 when unset. The string fields read null instead.
     */
    public int coupon;
    public int jPoint;
    /**
     * plcStatus is public and also has a getter and setter, so writing the field directly and
     * calling the setter have the same effect.
     */
    public String plcStatus;//评论状态（1-正常，2-已删除）

    /**
     * Each thumbnail carries its own width and height as strings, while imgUrlList holds plain
     * URLs. The two lists are kept apart and no code here pairs them.
     */
    public List<ThumbImgWH> thumbImgUrlList;
    public List<String> imgUrlList;
    public long sysTimestmp;
    /**
     * An inner, non-static class, so each ThumbImgWH instance is bound to an enclosing LogReply
     * instance.
     */
    public class  ThumbImgWH implements Serializable {
        public String thumbUrl;
        public String imgWidth;
        public String imgHeight;
    }
    //状态
    private String userStatus;
    //头像外框
    private String utbiId;
    //勋章拥有数
    private String userTitleCnt;
    //亲密度分数
    private int intimacyCnt;

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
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

    public int getIntimacyCnt() {
        return intimacyCnt;
    }

    public void setIntimacyCnt(int intimacyCnt) {
        this.intimacyCnt = intimacyCnt;
    }

    public String getPlcStatus() {
        return plcStatus;
    }

    public void setPlcStatus(String plcStatus) {
        this.plcStatus = plcStatus;
    }
}
