package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * One page of the user's own fan works ("fan/infolists").
 */
public class MyDoujinResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<FanInfos> userFanInfos;
        public int currentSize;
        public int pageSize;
    }
}
