/*
 * Saves a Weibo OAuth token's uid, access token, refresh token and expiry time in one private
 * preferences file, and reads them back into a new token object. Writes and clears use apply(), so
 * they are queued rather than finished when the call returns. With a null context, the public
 * methods do nothing or return an empty token.
 */
package com.ixtetor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {

    private static final String PREFS = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /** The stored token; an empty, invalid one when none is stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences sp = prefs(context);
        token.setUid(sp.getString(KEY_UID, ""));
        token.setToken(sp.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(sp.getString(KEY_REFRESH_TOKEN, ""));
        // With nothing stored, the strings read as empty and the expiry as 0.
        token.setExpiresTime(sp.getLong(KEY_EXPIRES_TIME, 0L));
        return token;
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Clearing removes every key in this preferences file, not only the four written above.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
