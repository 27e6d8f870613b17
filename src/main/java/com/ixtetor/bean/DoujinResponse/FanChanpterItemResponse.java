package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * Reply to adding an item to a fan chapter ("fan/additem", "fan/insertitem"): the stored item.
 */
public class FanChanpterItemResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public FanChapterItemInfos itemInfo;
    }
}
