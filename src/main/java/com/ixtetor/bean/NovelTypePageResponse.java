package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of novels of a category ("novel/listbytype").
 */
public class NovelTypePageResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<NovelTypePage> novelList;
        public int currentSize;
        public int pageSize;
    }
}
