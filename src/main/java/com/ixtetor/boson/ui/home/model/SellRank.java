/*
 * Holds the sales ranking as the server sends it: a list of Rank entries, each giving a cartoon's
 * title, cover, author and editor names, episode count, top gain and quiz flag. Nothing is set or
 * changed locally; the getters return the fields as stored.
 */
package com.ixtetor.boson.ui.home.model;

import java.util.List;

/**
 * Sales ranking of the find page (ApiService.getFindSellRank).
 */
public class SellRank {
    private List<Rank> rankList;

    public List<Rank> getRankList() {
        return rankList;
    }

    /**
     * A ranked cartoon with its best earning (topGain). questionReward "1" marks a rewarded quiz.
     */
    public static class Rank {
        private String cartoonTitle;
        private String coverImgUrl;
        private String userNick;
        private String editorName;
        private String totalEpisode;
        /**
         * Counts and gain are kept as strings, so no numeric check happens here.
         */
        private String topGain;
        private String questionReward;

        public String getCartoonTitle() {
            return cartoonTitle;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getEditorName() {
            return editorName;
        }

        public String getTotalEpisode() {
            return totalEpisode;
        }

        public String getTopGain() {
            return topGain;
        }

        public String getQuestionReward() {
            return questionReward;
        }
    }
}
