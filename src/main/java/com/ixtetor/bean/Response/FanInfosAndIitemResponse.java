package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.FanChapterInfo;
import com.ixtetor.bean.DoujinResponse.FanInfos;

/**
 * Reply to creating a fan work together with its first chapter.
 */
public class FanInfosAndIitemResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public FanInfos fanInfo;
        public FanChapterInfo firstChapterInfo;
    }
}
