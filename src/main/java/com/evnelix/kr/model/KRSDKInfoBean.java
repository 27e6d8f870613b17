package com.evnelix.kr.model;

import android.content.Context;

import com.evnelix.kr.utils.ManifestUtils;

/**
 * The "sdkinfo" of the pay list request; its fields are serialised by name.
 */
public class KRSDKInfoBean {

    private String sdkversion;
    private String appid;
    private String cid;
    private String pkgname;

    public KRSDKInfoBean(Context context) {
        sdkversion = "kr_1.1.011";
        appid = ManifestUtils.getAppid(context);
        cid = ManifestUtils.getChannelid(context);
        pkgname = context.getPackageName();
    }
}
