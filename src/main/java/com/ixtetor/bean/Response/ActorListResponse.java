/*
 * Parses the newcomer actor list. Gson maps the JSON key "Data" to mData, and the inner list is
 * read only through getNewActorList.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.ActorList;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The newcomer actors ("actor/morenewactor").
 */
public class ActorListResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private List<ActorList> newActorList;

        public List<ActorList> getNewActorList() {
            return newActorList;
        }
    }
}
