/*
 * Parses one page of the attention feed. "Data" maps to data, which holds the entries and the
 * currentSize and pageSize paging counters as public fields.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.Attention;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * One page of the attention feed.
 */
public class AttentionListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<Attention> attentionList;
        public int currentSize;
        public int pageSize;
    }
}
