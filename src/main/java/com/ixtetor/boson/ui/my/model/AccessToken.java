package com.ixtetor.boson.ui.my.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the WeChat access-token request (ApiService.getAccessToken): the token and the openid
 * of the WeChat user it belongs to.
 */
public class AccessToken {
    @SerializedName("access_token")
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
