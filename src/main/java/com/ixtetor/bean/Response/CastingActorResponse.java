/*
 * Parses one page of candidate actors. The JSON key "Data" maps to mData, whose private list and
 * paging counters Gson fills by field name. Callers can read them only through the three getters,
 * because none of them has a setter.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.CandidateActorsBean;

import java.util.List;

/**
 * One page of the candidate actors of a cartoon in casting.
 */
public class CastingActorResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private List<CandidateActorsBean> candidateActors;
        private int currentSize;
        private int pageSize;

        public List<CandidateActorsBean> getCandidateActors() {
            return candidateActors;
        }

        public int getCurrentSize() {
            return currentSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
