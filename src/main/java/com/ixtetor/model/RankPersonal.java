/*
 * One row of the star ranking: the user's account, avatar, nickname and recent reward as strings,
 * plus a list of closest followers, each reduced to an account and avatar in the nested
 * FollowerList.
 */
package com.ixtetor.model;

import java.util.List;

/**
 * One row of the star ranking, with the user's closest followers.
 */
public class RankPersonal {
    private String account;
    private String headImgUrl;
    private String userNick;
    private String recentReward;
    /**
     * Null when absent from the data, so callers iterating it must check first.
     */
    private List<FollowerList> realLoveFollowerList;

    public String getAccount() {
        return account;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getRecentReward() {
        return recentReward;
    }

    public List<FollowerList> getRealLoveFollowerList() {
        return realLoveFollowerList;
    }

    /**
     * A follower entry with read-only accessors and no link back to the ranked user.
     */
    public static class FollowerList {
        private String followerAccount;
        private String followerHeadImgUrl;

        public String getFollowerAccount() {
            return followerAccount;
        }

        public String getFollowerHeadImgUrl() {
            return followerHeadImgUrl;
        }
    }
}
