package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of chat posts ("chat/querychatlist", "user/chatlist", "resource/querypostlist",
 * "resource/search").
 */
public class ChatListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<ChatLog> chatList;
        public int currentSize;
        public int pageSize;
        /**
         * Notice shown when the user may not open a post.
         */
        public MsgInfo msgInfo;
        public String isOscarActor;
        public String publishPermission;
    }
}
