package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of replies under a post ("project/getlogreplylist").
 */
public class ListLogCommentResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<LogReply> replyList;
        public int currentSize;
        public int pageSize;
    }
}
