package com.evnelix.kr.utils;

import android.content.Context;

import com.evnelix.util.common.MSSdkUtil;

/**
 * The SDK ids from the manifest meta-data ("ms_appid", "ms_channelid"); "" when absent.
 */
public final class ManifestUtils {

    private ManifestUtils() {
    }

    public static String getAppid(Context context) {
        return MSSdkUtil.getAppid(context);
    }

    public static String getChannelid(Context context) {
        return MSSdkUtil.getChannelId(context);
    }
}
