package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * Reply to committing or withdrawing a fan chapter ("fan/commitcheckchapter"): the reasons the
 * review found, if any.
 */
public class DoujinCommitResponse extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public static class Data {
        public List<String> errorMsg;
    }
}
