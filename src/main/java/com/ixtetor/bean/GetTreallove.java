package com.ixtetor.bean;

import java.io.Serializable;

/**
 * Holder of the "true love" follower types; only the nested Trealdata is used, parsed from the
 * "realLoveFollowerList" array.
 */
public class GetTreallove implements Serializable {

    public static class Treallove implements Serializable {

        /**
         * A follower with the amount they rewarded.
         */
        public static class Trealdata implements Serializable {
            private String followerAccount;
            private String followerUserNick;
            private String followerHeadImgUrl;
            private String followerLvNo;
            private String followerRewardAmount;

            public String getFollowerAccount() {
                return followerAccount;
            }

            public String getFollowerUserNick() {
                return followerUserNick;
            }

            public String getFollowerHeadImgUrl() {
                return followerHeadImgUrl;
            }

            public String getFollowerLvNo() {
                return followerLvNo;
            }

            public String getFollowerRewardAmount() {
                return followerRewardAmount;
            }
        }
    }
}
