/*
 * Holds the data for the create page in a model filled by the header request in
 * CreatePresenterImpl: four rank lists of CreatePro and a list of Banner entries. Banner is nested
 * inside because its fields are only used together with this model.
 * CreatePresenterImpl.startHtmlAndToken reads a Banner's h5Url to open a web page. Every field
 * starts as null and is only set through its setter, so a partly filled response leaves some lists
 * null.
 */
package com.ixtetor.boson.ui.create.model;

import java.util.List;

public class Create {
    private String fbiId;

    /**
     * The four rank lists share the element type CreatePro and differ only in which getter and
     * setter reach them; each stays null until its setter runs, so callers must check before
     * iterating.
     */
    private List<CreatePro> dailyRanks;
    private List<CreatePro> dailyUpRanks;
    private List<CreatePro> weeklyRanks;
    private List<CreatePro> monthRanks;
    private List<Banner> banners;

    public List<CreatePro> getDailyRanks() {
        return dailyRanks;
    }

    public List<CreatePro> getDailyUpRanks() {
        return dailyUpRanks;
    }

    public void setDailyUpRanks(List<CreatePro> dailyUpRanks) {
        this.dailyUpRanks = dailyUpRanks;
    }

    public void setDailyRanks(List<CreatePro> dailyRanks) {
        this.dailyRanks = dailyRanks;
    }

    public List<CreatePro> getWeeklyRanks() {
        return weeklyRanks;
    }

    public void setWeeklyRanks(List<CreatePro> weeklyRanks) {
        this.weeklyRanks = weeklyRanks;
    }

    public List<CreatePro> getMonthRanks() {
        return monthRanks;
    }

    public void setMonthRanks(List<CreatePro> monthRanks) {
        this.monthRanks = monthRanks;
    }

    public String getFbiId() {
        return fbiId;
    }

    public void setFbiId(String fbiId) {
        this.fbiId = fbiId;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Declared as an inner class, not a static nested one, so every Banner instance holds a
     * reference to an enclosing Create and cannot be created without one.
     */
    public class Banner{

        private String h5Url;

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        private String busiTarget;
        private String isShow;
        private String fbiId;
        private String busiId;
        private String busiType;
        private String busiCoverUrl;
        /**
         * Kept as a string like isShow, so ordering by it compares text: "10" sorts before "9"
         * unless the value is parsed to a number first.
         */
        private String orderIndex;

        public String getBusiTarget() {
            return busiTarget;
        }

        public void setBusiTarget(String busiTarget) {
            this.busiTarget = busiTarget;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getFbiId() {
            return fbiId;
        }

        public void setFbiId(String fbiId) {
            this.fbiId = fbiId;
        }

        public String getBusiId() {
            return busiId;
        }

        public void setBusiId(String busiId) {
            this.busiId = busiId;
        }

        public String getBusiType() {
            return busiType;
        }

        public void setBusiType(String busiType) {
            this.busiType = busiType;
        }

        public String getBusiCoverUrl() {
            return busiCoverUrl;
        }

        public void setBusiCoverUrl(String busiCoverUrl) {
            this.busiCoverUrl = busiCoverUrl;
        }

        public String getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(String orderIndex) {
            this.orderIndex = orderIndex;
        }
    }

}
