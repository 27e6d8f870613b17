// Stand-in for the Cooee statisticmob SDK's InitParams (not served by Maven Central): reads no device or app data, answers empty strings.
package com.cooee.statisticmob.global;

import android.content.Context;

public final class InitParams {

    private InitParams() {
    }

    public static String getVerCode(Context context) {
        return "";
    }

    public static String getAppVersion(Context context) {
        return "";
    }

    public static String getImei(Context context, int slot) {
        return "";
    }

    public static String getIccid(Context context, int slot) {
        return "";
    }

    public static String getIMSI1(Context context) {
        return "";
    }

    public static String getCooeeChannelId() {
        return "";
    }
}
