/*
 * Wraps medal data in an envelope of two strings, Result and Desc, plus a Data object whose one
 * list holds title entries, each made only of strings. Nothing is computed or checked: every
 * getter returns the stored reference, so a list read through getUserTitleBaseInfoList is the same
 * list the caller can change, and every field reads as null until set.
 */
package com.ixtetor.model;

import java.util.List;

public class MedalModel {

    private String Result;
    private String Desc;
    private MedalEntity Data;

    public String getResult() {
        return Result;
    }

    public void setResult(String aResult) {
        Result = aResult;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String aDesc) {
        Desc = aDesc;
    }

    public MedalEntity getData() {
        return Data;
    }

    public void setData(MedalEntity aData) {
        Data = aData;
    }

    /**
     * Inner rather than static, so code outside a MedalModel instance must create it as
     * outerModel.new MedalEntity(); its list stays null until set.
     */
    public class MedalEntity {
        private List<UserTitleBaseInfoListEntity> userTitleBaseInfoList;

        public List<UserTitleBaseInfoListEntity> getUserTitleBaseInfoList() {
            return userTitleBaseInfoList;
        }

        public void setUserTitleBaseInfoList(List<UserTitleBaseInfoListEntity> aUserTitleBaseInfoList) {
            userTitleBaseInfoList = aUserTitleBaseInfoList;
        }
    }

    /**
     * Also an inner class tied to an enclosing MedalModel instance; the id and the type are kept
     * as text, like the other three values.
     */
    public class UserTitleBaseInfoListEntity {
        private String utbiId;
        private String title;
        private String titleImgUrl;
        private String titleType;
        private String titleDesc;

        public String getUtbiId() {
            return utbiId;
        }

        public void setUtbiId(String aUtbiId) {
            utbiId = aUtbiId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String aTitle) {
            title = aTitle;
        }

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public void setTitleImgUrl(String aTitleImgUrl) {
            titleImgUrl = aTitleImgUrl;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setTitleType(String aTitleType) {
            titleType = aTitleType;
        }

        public String getTitleDesc() {
            return titleDesc;
        }

        public void setTitleDesc(String aTitleDesc) {
            titleDesc = aTitleDesc;
        }
    }
}
