package com.ixtetor.boson.ui.home.model;

import java.util.List;

/**
 * Collection ranking of the find page (ApiService.getFindCollectRank).
 */
public class CollectRank {
    private List<Rank> rankList;

    public List<Rank> getRankList() {
        return rankList;
    }

    /**
     * A ranked cartoon. rankNo is the rank in text form; tags are separated by spaces.
     */
    public static class Rank {
        private String piId;
        private String rankNo;
        private String cartoonTitle;
        private String cartoonIntro;
        private String coverImgUrl;
        private String tags;
        private String userNick;

        public String getPiId() {
            return piId;
        }

        public String getRankNo() {
            return rankNo;
        }

        public String getCartoonTitle() {
            return cartoonTitle;
        }

        public String getCartoonIntro() {
            return cartoonIntro;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getTags() {
            return tags;
        }

        public String getUserNick() {
            return userNick;
        }
    }
}
