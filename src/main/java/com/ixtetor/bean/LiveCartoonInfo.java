/*
 * Serializable bundle describing one episode for display. It holds titles, cover, prices, the
 * neighbouring episodes' ids with their free and VIP-advance flags, share and unlock settings, and
 * lists of pages, comments and crew entries. Most fields are public and read directly, while the
 * VIP-advance, unlock, coupon, point, name and grade values sit behind accessors. Serializing it
 * writes the nested objects too, so CartoonPage, ProjectCrew and ActorQuestion must be
 * Serializable, as Comment is.
 */
package com.ixtetor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveCartoonInfo implements Serializable {
    public String cartoonCoverUrl;
    public String cartoonTitle;
    public String cartoonDesc;
    public String cartoonPrice;
    public String cartoonOriginalPrice;
    /**
     * Kept as text, while currentEpisode is an int. The two are separate, and neither updates the
     * other.
     */
    public String episodeNo;
    public String haveProjectMovie;
    public String haveDubbing;
    public String haveDubbingPermission;
    public String projectOriginalUrl;
    public String activeShareSwitch;
    public String shareUnlockSwitch;
    public String inviteUlockShareTitle;
    public String inviteUlockShareUrl;
    public String title;
    public String coverUrl;
    public String projectName;
    public String projectAuthor;
    public String projectDesc;
    public String projectDescOriginal;
    public String readPermision;
    public String lastIsFree;
    public String lastLcId;
    public String nextIsFree;
    private String nextVipAdvance;
    private String lastVipAdvance;
    private String vipAdvance;
    public String nextLcId;
    public String piId;
    public String plcId;
    public String isVipView;
    public String shareUrl;
    public String downloadLinkAndroid;
    public int currentEpisode;// 临时的episodeNo值
    public long shareTimeLimit;

    /**
     * autoUnlock and isAutoUnlock are separate fields with separate accessors, and the class never
     * syncs them.
     */
    private String autoUnlock;
    public ActorQuestion actorQuestion;
    private String isAutoUnlock;
    /**
     * coupon, jPoint and grade are ints and read as 0 when never set.
     */
    private int coupon;
    private int jPoint;
    public ArrayList<CartoonPage> listCartoonPage;
    public ArrayList<Comment> projectCommentList;
    public ArrayList<ProjectCrew> projectCrewList;
    private String liveCartoonName;
    private int grade;
    public String isChased;
    /**
     * Separate from jPoint; the class neither compares them nor derives one from the other.
     */
    public int unlockJpoint;//解锁所需J点


    public String getVipAdvance() {
        return vipAdvance;
    }

    public void setVipAdvance(String aVipAdvance) {
        vipAdvance = aVipAdvance;
    }

    public String getNextVipAdvance() {
        return nextVipAdvance;
    }

    public void setNextVipAdvance(String aNextVipAdvance) {
        nextVipAdvance = aNextVipAdvance;
    }

    public String getLastVipAdvance() {
        return lastVipAdvance;
    }

    public void setLastVipAdvance(String aLastVipAdvance) {
        lastVipAdvance = aLastVipAdvance;
    }

    public int getjPoint() {
        return jPoint;
    }

    public void setjPoint(int jPoint) {
        this.jPoint = jPoint;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public String getIsAutoUnlock() {
        return isAutoUnlock;
    }

    public void setIsAutoUnlock(String isAutoUnlock) {
        this.isAutoUnlock = isAutoUnlock;
    }

    public String getAutoUnlock() {
        return autoUnlock;
    }

    public void setAutoUnlock(String autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public String getLiveCartoonName() {
        return liveCartoonName;
    }

    public String getIsChased() {
        return isChased;
    }

    public void setIsChased(String aIsChased) {
        isChased = aIsChased;
    }

    public void setLiveCartoonName(String liveCartoonName) {
        this.liveCartoonName = liveCartoonName;
    }

    public int getGrade()
    {
        return grade;
    }

    public void setGrade(int grade)
    {
        this.grade = grade;
    }
}
