/*
 * Maps the JSON key "Data" straight to a QueryBookInfo, with no wrapper class in between.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.QueryBookInfo;

/**
 * Reply of "oscar/querybookactiveinfo".
 */
public class QuerybookinfoResponse extends BaseResponse {
    @SerializedName("Data")
    public QueryBookInfo data;
}
