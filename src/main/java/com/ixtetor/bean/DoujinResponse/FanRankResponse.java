/*
 * Holds the ranking under the reply's "Data" key behind getters only; getData and getRankFans
 * return null when the reply lacks those fields.
 */
package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The fan work ranking ("fan/ranklist").
 */
public class FanRankResponse extends BaseResponse {
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<RankFans> rankFans;

        public List<RankFans> getRankFans() {
            return rankFans;
        }
    }
}
