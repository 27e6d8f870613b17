/*
 * Response whose Data holds a list of medal entries, each with an id, a count and in-use and new
 * flags, all kept as strings. The nested classes are inner, not static, so creating one with new
 * needs an enclosing MedalListModel instance.
 */
package com.ixtetor.model;

import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * MedalListModel.java: <br>
 * 勋章List返回结果 <br>
 */

public class MedalListModel extends BaseResponse {

    /**
     * The field keeps a capital D and is private, so code reads and writes it through getData and
     * setData.
     */
    private MedalListData Data;

    public MedalListData getData() {
        return Data;
    }

    public void setData(MedalListData aData) {
        Data = aData;
    }

    public class MedalListData {
        private List<MedalListEntity> selfTitleList;

        public List<MedalListEntity> getSelfTitleList() {
            return selfTitleList;
        }

        public void setSelfTitleList(List<MedalListEntity> aSelfTitleList) {
            selfTitleList = aSelfTitleList;
        }
    }

    public class MedalListEntity {
        private String utbiId;
        /**
         * titleCnt, isUse and isNew are strings, so callers parse or compare them and handle null.
         */
        private String titleCnt;
        private String isUse;
        private String isNew;

        public String getUtbiId() {
            return utbiId;
        }

        public void setUtbiId(String aUtbiId) {
            utbiId = aUtbiId;
        }

        public String getTitleCnt() {
            return titleCnt;
        }

        public void setTitleCnt(String aTitleCnt) {
            titleCnt = aTitleCnt;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String aIsUse) {
            isUse = aIsUse;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String aIsNew) {
            isNew = aIsNew;
        }
    }
}
