package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to publishing a resource post: the new post.
 */
public class PublishResourceResponse extends BaseResponse {
    @SerializedName("Data")
    public ChatLog data;
}
