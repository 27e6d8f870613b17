/*
 * Parses the novel search results. The JSON key "Data" maps to data, whose novelList holds one
 * NovelSearch per hit.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.NovelSearch;

import java.util.List;

/**
 * Novels found by the search ("novel/search").
 */
public class NovelSearchResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<NovelSearch> novelList;
    }
}
