/*
 * Response whose JSON key "Data" Gson maps to data, holding total and used selection counts, each
 * 0 when absent.
 */
package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

public class FanCommentSelect extends BaseResponse {

    @SerializedName("Data")
    public Data data;

    public class Data {
        public int totalSelectionCnt;
        public int usedSelectionCnt;
    }

}
