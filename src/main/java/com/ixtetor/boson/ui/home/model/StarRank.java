package com.ixtetor.boson.ui.home.model;

import java.util.List;

/**
 * Star-user ranking of the find page (ApiService.getFindStarRank): the ranked users and the
 * signed-in user's own entry (null when the user has none).
 */
public class StarRank {
    private List<Rank> rankList;
    private Rank userRankInfo;

    public List<Rank> getRankList() {
        return rankList;
    }

    public Rank getUserRankInfo() {
        return userRankInfo;
    }

    /**
     * A ranked user. Ranks are 1-based; an oldRankNo of 0 means the user was not ranked before.
     */
    public static class Rank {
        private String account;
        private String userNick;
        private String userDesc;
        private String imgUrl;
        private String newFansCnt;
        private int newRankNo;
        private int oldRankNo;

        public String getAccount() {
            return account;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getNewFansCnt() {
            return newFansCnt;
        }

        public int getNewRankNo() {
            return newRankNo;
        }

        public int getOldRankNo() {
            return oldRankNo;
        }
    }
}
