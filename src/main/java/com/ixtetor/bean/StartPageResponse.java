package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The current splash image ("common/startpage").
 */
public class StartPageResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public String imgUrl;
        /**
         * When the image was last changed, as a timestamp.
         */
        public long updateDate;
    }
}
