/*
 * Plain holder with no constructor that sets its fields, so its values arrive from outside it.
 * Only the cover, follow state and fan count have setters, which lets a page change those three in
 * place.
 */
package com.ixtetor.jnwtv.bean;

import java.util.List;

/**
 * Profile of a user as shown on another user's page. isAttention is 1 when the viewer follows
 * this user, 0 otherwise. Counts are strings as received.
 */
public class UserInfo {
    private String oprAccount;
    private String userNick;
    private String headImgUrl;
    private String coverImgUrl;
    private String userDesc;
    private String lvNo;
    /**
     * Unlike the counts, the follow flag is an int, so it is compared as a number, not as a
     * string.
     */
    private int isAttention;
    private String followerNums;
    private String attentionNums;
    private String rewardNums;
    private String realLoverCount;
    private List<Follower> followersHeadImgUrlList;
    private SelectedUser selectedUser;

    public String getOprAccount() {
        return oprAccount;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getLvNo() {
        return lvNo;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getFollowerNums() {
        return followerNums;
    }

    /**
     * followerNums is a string, so a caller changing the count must parse it and format the new
     * number.
     */
    public void setFollowerNums(String followerNums) {
        this.followerNums = followerNums;
    }

    public String getAttentionNums() {
        return attentionNums;
    }

    public String getRewardNums() {
        return rewardNums;
    }

    public String getRealLoverCount() {
        return realLoverCount;
    }

    /**
     * The getter hands out the stored list itself, so changes made through it show up in this
     * object.
     */
    public List<Follower> getFollowersHeadImgUrlList() {
        return followersHeadImgUrlList;
    }

    public SelectedUser getSelectedUser() {
        return selectedUser;
    }

    /**
     * The user this profile's owner has selected (shown with its avatar).
     */
    public static class SelectedUser {
        private String selectedAccount;
        private String selectedHeadImg;

        public String getSelectedAccount() {
            return selectedAccount;
        }

        public String getSelectedHeadImg() {
            return selectedHeadImg;
        }
    }
}
