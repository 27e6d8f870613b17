package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of one post. Result "4060" means the post was deleted.
 */
public class LogDetailResponse extends BaseResponse {
    @SerializedName("Data")
    public LogDetail data;
}
