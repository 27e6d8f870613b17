package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The roles of a fan work template ("fan/modeldetailinfo").
 */
public class FanModelitemResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public List<FanModelItem> fanModelInfos;
    }
}
