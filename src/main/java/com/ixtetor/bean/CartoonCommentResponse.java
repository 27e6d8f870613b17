package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to commenting a cartoon episode: the new comment.
 */
public class CartoonCommentResponse extends BaseResponse {
    @SerializedName("Data")
    public Comment data;
}
