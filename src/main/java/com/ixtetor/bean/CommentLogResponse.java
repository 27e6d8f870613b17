package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to posting a comment or reply on a post: the new reply, with the user's jpoint and coupon
 * after a gift or ballot was paid. Result "4009" means the balance was too low.
 */
public class CommentLogResponse extends BaseResponse {
    @SerializedName("Data")
    public LogReply data;
}
