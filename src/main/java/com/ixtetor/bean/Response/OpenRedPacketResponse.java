package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * Reply to opening the red packet ("uw/openredpacket"): the cash won.
 */
public class OpenRedPacketResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public String redPacketCashAmt;
    }
}
