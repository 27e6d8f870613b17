package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * Reply to deleting a fan work ("fan/del"): the user's work now shown on the creation page, or
 * null when none is left.
 */
public class DeleteFanInfoResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public FanInfoDesc fanInfoVO;
    }
}
