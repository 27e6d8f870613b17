package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * A fan work's page ("fan/info"): the work, the cost to urge its author, and the essay
 * campaign it takes part in (essayStatus "1" running, "2" ended; rankNo its place).
 */
public class DoujinInfoResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public FanInfoDesc fanInfo;
        private String urgeJpoint;
        private String feiId;
        private String shortEssayTitle;
        private String essayStatus;
        private String rankNo;

        public String getUrgeJpoint() {
            return urgeJpoint;
        }

        public String getFeiId() {
            return feiId;
        }

        public String getShortEssayTitle() {
            return shortEssayTitle;
        }

        public String getEssayStatus() {
            return essayStatus;
        }

        public String getRankNo() {
            return rankNo;
        }
    }
}
