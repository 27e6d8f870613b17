package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.DoujinResponse.FanInfoDesc;
import com.ixtetor.bean.DoujinResponse.FanModelInfos;

import java.util.List;

/**
 * The user's creation page: the latest own fan work and the number of works, the campaign
 * banner, and one page of the templates a work can be started from ("fan/searchmodel").
 */
public class CreatDoujinResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public FanInfoDesc fanInfo;
        public int fanCnt;
        public List<FanModelInfos> fanModelInfos;
        public int currentSize;
        public int pageSize;
        private String fanEssayInImgUrl;

        public String getFanEssayInImgUrl() {
            return fanEssayInImgUrl;
        }
    }
}
