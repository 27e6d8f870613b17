package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to publishing a chat post: the new post.
 */
public class PublishChatResponse extends BaseResponse {
    @SerializedName("Data")
    public ChatLog data;
}
