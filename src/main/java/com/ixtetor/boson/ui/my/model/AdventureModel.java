/*
 * Holds one page of list entries: paging counters kept as strings and a list of AdventureEntity
 * records, each a plain bag of string fields with getters and setters and no logic.
 */
package com.ixtetor.boson.ui.my.model;

import java.util.List;

public class AdventureModel {
    /**
     * Both paging values are text, so callers must parse them before comparing or doing
     * arithmetic, and a null or non-numeric value will not parse.
     */
    private String pageSize;
    private String currentSize;
    /**
     * Stays null until set, and getInList hands back the same list reference that setInList
     * stored.
     */
    private List<AdventureEntity> inList;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String aPageSize) {
        pageSize = aPageSize;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String aCurrentSize) {
        currentSize = aCurrentSize;
    }

    public List<AdventureEntity> getInList() {
        return inList;
    }

    public void setInList(List<AdventureEntity> aInList) {
        inList = aInList;
    }

    /**
     * Declared as a non-static inner class, so creating one from Java code needs an enclosing
     * AdventureModel instance, as in model.new AdventureEntity().
     */
    public class AdventureEntity {
        private String inId;
        private String inTitle;
        private String authorAccount;
        private String inDesc;
        private String inCoverUrl;
        /**
         * The click amount, like every field here, is stored as a string with no numeric checks.
         */
        private String inClickAmt;
        /**
         * Creation date and time are kept in separate fields, so a full timestamp needs both.
         */
        private String createDt;
        private String createTm;
        private String qrCodeUrl;
        private String replayTimes;

        public String getInId() {
            return inId;
        }

        public void setInId(String aInId) {
            inId = aInId;
        }

        public String getInTitle() {
            return inTitle;
        }

        public void setInTitle(String aInTitle) {
            inTitle = aInTitle;
        }

        public String getAuthorAccount() {
            return authorAccount;
        }

        public void setAuthorAccount(String aAuthorAccount) {
            authorAccount = aAuthorAccount;
        }

        public String getInDesc() {
            return inDesc;
        }

        public void setInDesc(String aInDesc) {
            inDesc = aInDesc;
        }

        public String getInCoverUrl() {
            return inCoverUrl;
        }

        public void setInCoverUrl(String aInCoverUrl) {
            inCoverUrl = aInCoverUrl;
        }

        public String getInClickAmt() {
            return inClickAmt;
        }

        public void setInClickAmt(String aInClickAmt) {
            inClickAmt = aInClickAmt;
        }

        public String getCreateDt() {
            return createDt;
        }

        public void setCreateDt(String aCreateDt) {
            createDt = aCreateDt;
        }

        public String getCreateTm() {
            return createTm;
        }

        public void setCreateTm(String aCreateTm) {
            createTm = aCreateTm;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public void setQrCodeUrl(String aQrCodeUrl) {
            qrCodeUrl = aQrCodeUrl;
        }

        public String getReplayTimes() {
            return replayTimes;
        }

        public void setReplayTimes(String aReplayTimes) {
            replayTimes = aReplayTimes;
        }
    }
}
