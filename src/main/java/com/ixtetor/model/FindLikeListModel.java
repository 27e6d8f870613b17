/*
 * Holds a guess-you-like result: a list of weight strings and a list of entries, each of which
 * picks its own adapter view type from busiType and coverImgUrl. The nested classes are inner, not
 * static, so creating one with new needs an enclosing FindLikeListModel instance.
 */
package com.ixtetor.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FindLikeListModel {

    /**
     * Both lists are public fields and also have accessors, so either path reaches the same list;
     * each is null until set.
     */
    public List<String> weightList;

    public List<GuessLikeEntity> guessYouLikeList;

    public List<String> getWeightList() {
        return weightList;
    }

    public void setWeightList(List<String> aWeightList) {
        this.weightList = aWeightList;
    }

    public List<GuessLikeEntity> getGuessYouLikeList() {
        return guessYouLikeList;
    }

    public void setGuessYouLikeList(List<GuessLikeEntity> aGuessYouLikeList) {
        this.guessYouLikeList = aGuessYouLikeList;
    }


    /**
     * Adapter entry whose getItemType maps a busiType of "1" to 1 and every other busiType to 2 or
     * 3 by whether a cover image URL is present.
     */
    public class GuessLikeEntity implements MultiItemEntity{

        public String busiId;
        public String busiType;
        public String busiTitle;
        public String coverImgUrl;
        public String busiDesc;
        public String collectionCnt;
        public String viewChapterCnt;
        public String fcId;
        public String isEssay;

        public String getBusiId() {
            return busiId;
        }

        public void setBusiId(String aBusiId) {
            this.busiId = aBusiId;
        }

        public String getBusiType() {
            return busiType;
        }

        public void setBusiType(String aBusiType) {
            this.busiType = aBusiType;
        }

        public String getBusiTitle() {
            return busiTitle;
        }

        public void setBusiTitle(String aBusiTitle) {
            this.busiTitle = aBusiTitle;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String aCoverImgUrl) {
            this.coverImgUrl = aCoverImgUrl;
        }

        public String getBusiDesc() {
            return busiDesc;
        }

        public void setBusiDesc(String aBusiDesc) {
            this.busiDesc = aBusiDesc;
        }

        public String getCollectionCnt() {
            return collectionCnt;
        }

        public void setCollectionCnt(String aCollectionCnt) {
            this.collectionCnt = aCollectionCnt;
        }

        public String getViewChapterCnt() {
            return viewChapterCnt;
        }

        public void setViewChapterCnt(String aViewChapterCnt) {
            this.viewChapterCnt = aViewChapterCnt;
        }

        public String getFcId() {
            return fcId;
        }

        public void setFcId(String aFcId) {
            this.fcId = aFcId;
        }

        public String getIsEssay() {
            return isEssay;
        }

        public void setIsEssay(String aIsEssay) {
            this.isEssay = aIsEssay;
        }

        @Override
        public int getItemType() {

            //2=有封面图，3=纯文本
            int type = 1;
            // busiType must be set first: a switch on a null String throws NullPointerException.
            switch (busiType) {
                case "1":
                    // Only the exact string "1" lands here; "01" or " 1" fall to the default
                    // branch.
                    type = 1;
                    break;
                default:
                    // TextUtils.isEmpty treats null and "" alike, so busiType "2" with coverImgUrl
                    // null gives 3, and with any non-empty URL gives 2.
                    if (TextUtils.isEmpty(coverImgUrl)) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                    break;
            }
            return type;
        }
    }

    /**
     * Wraps a single weight string in a public field that also has accessors.
     */
    public class WeightEntity {
        public String weight;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String aWeight) {
            this.weight = aWeight;
        }

    }

}
