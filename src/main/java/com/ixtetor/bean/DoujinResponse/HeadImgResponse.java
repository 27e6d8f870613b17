package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * Stock role pictures ("fan/randomselectroleheadimg").
 */
public class HeadImgResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public List<HeadImg> headImgList;
    }

    /**
     * A stock picture: its upload key and URL.
     */
    public static class HeadImg {
        public String headImgKey;
        public String headImgUrl;
    }
}
