package com.evnelix.kr.utils;

import android.util.Log;

import com.evnelix.proxy.utils.MSLog;

/**
 * Logging of the KR pay part; goes through MSLog, so it is silent unless MSConfig.Debug is on.
 */
public final class LogUtils {

    private static final String Tag = "KRMS";

    private LogUtils() {
    }

    public static void w(String tag, String msg) {
        MSLog.w(tag, msg);
    }

    public static void writeException(Exception e) {
        MSLog.w(Tag, Log.getStackTraceString(e));
    }
}
