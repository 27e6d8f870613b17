/*
 * Holds one page of works entered in a call for pages, with its paging counts, and defines Fan,
 * the entry itself. Fan picks its own row layout from rankNo through getItemType, so the works
 * adapter chooses a voting or a ranked row per item without any extra state. Only voteNum and
 * voteStatus can be changed after loading, which lets a row show a vote in place.
 */
package com.ixtetor.boson.ui.create.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the works entered in a call for pages. A page is full when currentSize reaches
 * pageSize.
 */
public class EssayInfoList {
    /**
     * For example, pageSize 20 with currentSize 20 is a full page, while currentSize 7 with
     * pageSize 20 is a partial one.
     */
    private int pageSize;
    private int currentSize;
    /**
     * May be null; the detail presenter forwards a page only when this list is not null.
     */
    private List<Fan> fanList;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public List<Fan> getFanList() {
        return fanList;
    }

    /**
     * An entered work. Shown as a voting row (type 1) until it has a rank, then as a ranked row
     * (type 2). voteStatus "1" can vote, "2" voted; isOwn "Y" for the user's own work.
     */
    public static class Fan implements MultiItemEntity {
        /** Row types of CallForPagesWorksAdapter (TYPE1, TYPE2). */
        private static final int TYPE_VOTE = 1;
        private static final int TYPE_RANK = 2;

        /**
         * fId names the work itself and is the value the vote request sends; feiId names the call
         * it was entered in.
         */
        private String fId;
        private String fcId;
        private String feiId;
        private String fanName;
        private String fanDesc;
        private String fanSnippet;
        private String fanTags;
        private String author;
        private String authorHeadImg;
        private String coverUrl;
        /**
         * The entry number that a works search filters on when the presenter sends essayNo.
         */
        private String essayNo;
        private String isOwn;
        private String rankNo;
        private String rewardCoin;
        private String voteNum;
        private String voteStatus;
        private String viewChapterCnt;
        /**
         * Share texts, cover and link for this one work, separate from the call's own
         * ShareUrlInfo.
         */
        private String shareTitle;
        private String shareDesc;
        private String shareCoverUrl;
        private String shareUrl;

        @Override
        public int getItemType() {
            // Null and empty rankNo both give TYPE_VOTE; any other text, even "0", gives
            // TYPE_RANK, because the value itself is never parsed.
            return rankNo == null || rankNo.isEmpty() ? TYPE_VOTE : TYPE_RANK;
        }

        public String getfId() {
            return fId;
        }

        public String getFcId() {
            return fcId;
        }

        public String getFeiId() {
            return feiId;
        }

        public String getFanName() {
            return fanName;
        }

        public String getFanDesc() {
            return fanDesc;
        }

        public String getFanSnippet() {
            return fanSnippet;
        }

        public String getFanTags() {
            return fanTags;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorHeadImg() {
            return authorHeadImg;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEssayNo() {
            return essayNo;
        }

        public String getIsOwn() {
            return isOwn;
        }

        public String getRankNo() {
            return rankNo;
        }

        public String getRewardCoin() {
            return rewardCoin;
        }

        public String getVoteNum() {
            return voteNum;
        }

        /**
         * Together with setVoteStatus, this lets a row change after a vote, for example voteStatus
         * going from "1" to "2", without reloading the page.
         */
        public void setVoteNum(String voteNum) {
            this.voteNum = voteNum;
        }

        public String getVoteStatus() {
            return voteStatus;
        }

        public void setVoteStatus(String voteStatus) {
            this.voteStatus = voteStatus;
        }

        public String getViewChapterCnt() {
            return viewChapterCnt;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareCoverUrl() {
            return shareCoverUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
