package com.ixtetor.boson.ui.create.model;

import java.util.List;

/**
 * One page of recently updated fan works. A page with currentSize below pageSize is the last.
 */
public class Renew {
    private int pageSize;
    private int currentSize;
    private List<Fans> allFans;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public List<Fans> getAllFans() {
        return allFans;
    }

    /**
     * A fan work of the list. Same meaning of fanType and viewChapterCnt as in CreatePro.
     */
    public static class Fans {
        private String fId;
        private String fcId;
        private String fanName;
        private String fanDesc;
        private String fanType;
        private String coverUrl;
        private String dayNum;
        private String praiseNum;
        private String readingAmt;
        private String viewChapterCnt;

        public String getfId() {
            return fId;
        }

        public String getFcId() {
            return fcId;
        }

        public String getFanName() {
            return fanName;
        }

        public String getFanDesc() {
            return fanDesc;
        }

        public String getFanType() {
            return fanType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDayNum() {
            return dayNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getReadingAmt() {
            return readingAmt;
        }

        public String getViewChapterCnt() {
            return viewChapterCnt;
        }
    }
}
