package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

/**
 * The user's voting state for a novel ("novel/queryvote"): ballots held, ballot price, and the
 * user's jpoint and coupon.
 */
public class NovelVoteResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public int voteNum;
        public int voteJpoint;
        public String voteImgUrl;
        public int jPoint;
        public int coupon;
    }
}
