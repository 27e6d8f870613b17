package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of a live-action cartoon with its pages.
 */
public class LiveCartoonInfoResponse extends BaseResponse {
    @SerializedName("Data")
    public LiveCartoonInfo data;
}
