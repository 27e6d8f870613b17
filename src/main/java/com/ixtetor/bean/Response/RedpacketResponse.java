/*
 * Maps the JSON key "Data" straight to a Redpacket, so no nested Data class is needed.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.Redpacket;

/**
 * The user's red packet ("uw/getredpacket").
 */
public class RedpacketResponse extends BaseResponse {
    @SerializedName("Data")
    public Redpacket data;
}
