package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.FanChapterInfo;

import java.util.List;

/**
 * The chapters of the user's own fan work ("fan/chapterinfolist"). isAbleDelete "N" forbids
 * deleting or withdrawing them.
 */
public class FanChapterInfoListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<FanChapterInfo> chapterInfoList;
        private int firstChapterReadingAmt;
        private String isAbleDelete;

        public int getFirstChapterReadingAmt() {
            return firstChapterReadingAmt;
        }

        public String getIsAbleDelete() {
            return isAbleDelete;
        }
    }
}
