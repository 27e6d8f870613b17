// Stand-in for the Sina Weibo SDK's AuthInfo (not served by Maven Central): the app key, redirect URL and scope of an authorize request.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
