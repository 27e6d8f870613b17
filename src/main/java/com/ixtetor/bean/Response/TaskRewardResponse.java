package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * Reply to collecting a task reward: the experience and jpoint won, as number strings.
 */
public class TaskRewardResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private String rewardExe;
        private String rewardJpoint;

        public String getRewardExe() {
            return rewardExe;
        }

        public String getRewardJpoint() {
            return rewardJpoint;
        }
    }
}
