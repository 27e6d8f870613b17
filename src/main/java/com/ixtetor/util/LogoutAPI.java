package com.ixtetor.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Revokes the Weibo login. The Weibo open API is not available in this build (its SDK is a
 * stand-in), so the request always ends in {@link RequestListener#onWeiboException}.
 */
public class LogoutAPI {

    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void logout(RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not available"));
        }
    }
}
