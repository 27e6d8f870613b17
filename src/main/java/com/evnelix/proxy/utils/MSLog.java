package com.evnelix.proxy.utils;

import android.util.Log;

import config.MSConfig;

/**
 * Log wrapper for the SDK layer: writes to logcat only while {@link MSConfig#Debug} is on.
 * The one-argument forms log under the tag "MSSdk".
 */
public final class MSLog {

    private static final String TAG = "MSSdk";

    private MSLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (MSConfig.Debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (MSConfig.Debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (MSConfig.Debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (MSConfig.Debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
