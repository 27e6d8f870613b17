/*
 * Parses one page of serial cartoons. "Data" maps to data, which holds the LiveCartoon list and
 * the currentSize and pageSize counters as public fields.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.LiveCartoon;

import java.util.List;

/**
 * One page of serial cartoons ("find/getmoreserialcartoon").
 */
public class SerialListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<LiveCartoon> serialCartoonInfoList;
        public int currentSize;
        public int pageSize;
    }
}
