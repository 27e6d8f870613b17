package com.evnelix.kr.utils;

import android.content.Context;

import com.evnelix.proxy.MSLoginChecker;

public final class CooeeAccountUtils {

    private CooeeAccountUtils() {
    }

    /**
     * The SDK account's user id: the id recorded at the last SDK login, or "" when there was none.
     */
    public static String getCooeeUserid(Context context) {
        return MSLoginChecker.getLoginUid();
    }
}
