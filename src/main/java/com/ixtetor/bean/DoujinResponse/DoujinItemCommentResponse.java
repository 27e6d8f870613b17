package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * One page of comments on an item of a fan chapter ("fan/chapteritemcomments"), with the hot
 * ones.
 */
public class DoujinItemCommentResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public List<DoujinItemComments> chapterItemComments;
        public List<DoujinItemComments> chapterItemHotComments;
        public int currentSize;
        public int pageSize;
    }
}
