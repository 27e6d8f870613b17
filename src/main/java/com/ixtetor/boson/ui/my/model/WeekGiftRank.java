package com.ixtetor.boson.ui.my.model;

import java.util.List;

/**
 * One page of the weekly gift ranking. A page with currentSize below pageSize is the last.
 */
public class WeekGiftRank {
    private int pageSize;
    private int currentSize;
    private List<Data> selectList;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public List<Data> getSelectList() {
        return selectList;
    }

    /**
     * A ranked user. isActor and isVip are "Y"/"N"; intimacyCnt is a number in text form.
     */
    public static class Data {
        private String selAccount;
        private String selUserNick;
        private String selUserDesc;
        private String selHeadImg;
        private String intimacyCnt;
        private String isActor;
        private String isVip;

        public String getSelAccount() {
            return selAccount;
        }

        public String getSelUserNick() {
            return selUserNick;
        }

        public String getSelUserDesc() {
            return selUserDesc;
        }

        public String getSelHeadImg() {
            return selHeadImg;
        }

        public String getIntimacyCnt() {
            return intimacyCnt;
        }

        public String getIsActor() {
            return isActor;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}
