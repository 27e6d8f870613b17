// Stand-in for the Sina Weibo SDK's SsoHandler (not served by Maven Central): Weibo is not available, so authorize answers cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** No authorize screen is started, so there is never a result to pass on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
