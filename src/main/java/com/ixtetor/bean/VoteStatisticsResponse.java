package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a vote post ("question/queryquestionresult").
 */
public class VoteStatisticsResponse extends BaseResponse {
    @SerializedName("Data")
    public VoteStatistics data;
}
