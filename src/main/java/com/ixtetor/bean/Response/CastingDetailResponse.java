package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.PreLiveCartoonBean;

/**
 * A cartoon in casting and whether the user is an actor and a VIP ("Y"/"N").
 */
public class CastingDetailResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        private PreLiveCartoonBean preLiveCartoon;
        private String isActor;
        private String isVip;

        public PreLiveCartoonBean getPreLiveCartoon() {
            return preLiveCartoon;
        }

        public String getIsActor() {
            return isActor;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}
