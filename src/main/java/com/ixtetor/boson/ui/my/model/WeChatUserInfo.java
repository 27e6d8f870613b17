package com.ixtetor.boson.ui.my.model;

/**
 * Reply of the WeChat user-info request (ApiService.getWeChatUserInfo): the user's openid,
 * nickname and avatar URL.
 */
public class WeChatUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
