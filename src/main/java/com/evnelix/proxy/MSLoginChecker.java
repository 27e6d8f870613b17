package com.evnelix.proxy;

import android.content.Context;

/**
 * Remembers, for this process, the channel user id of the last login.
 */
public final class MSLoginChecker {

    private static String loginUid = "";

    private MSLoginChecker() {
    }

    /**
     * The id recorded by setLoginUserID, or "" when nobody has logged in yet.
     */
    public static String getLoginUid() {
        return loginUid;
    }

    public static void setLoginUserID(Context context, String uid) {
        loginUid = uid == null ? "" : uid;
    }
}
