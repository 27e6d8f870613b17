package com.evnelix.kr.utils;

import android.content.Context;

import com.evnelix.util.common.MSSdkUtil;

public final class StatMobUtils {

    private StatMobUtils() {
    }

    /**
     * The device id sent with pay requests: the SDK's random per-install id.
     */
    public static String getDeviceId(Context context) {
        return MSSdkUtil.getSdkUid(context);
    }
}
