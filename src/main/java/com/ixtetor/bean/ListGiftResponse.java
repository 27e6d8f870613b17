package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gifts that can be sent ("gift/getgiftlist"); the list is the whole "Data" value.
 */
public class ListGiftResponse extends BaseResponse {
    @SerializedName("Data")
    public List<GiftInfo> gifts;
}
