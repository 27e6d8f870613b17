package com.ixtetor.boson.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer envelope: {"Result":"0","Desc":"...","Data":...}. Result "0" is success;
 * Desc is the message for any other result. A few answers (the upload token) also carry
 * qiniuToken at the top level.
 */
public class Bean<T> {

    @SerializedName("Result")
    private String result;

    @SerializedName("Desc")
    private String desc;

    @SerializedName("Data")
    private T data;

    @SerializedName("qiniuToken")
    private String qiniuToken;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }
}
