/*
 * Parses the actor ranking. The JSON key "Data" becomes mData, whose private rankActorList Gson
 * fills by name and getRankActorList returns.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.ActorList;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The actor ranking.
 */
public class ActorRankListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private List<ActorList> rankActorList;

        public List<ActorList> getRankActorList() {
            return rankActorList;
        }
    }
}
