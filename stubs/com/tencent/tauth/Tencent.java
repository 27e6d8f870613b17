// Stand-in for the Tencent QQ Connect SDK's Tencent (not served by Maven Central): QQ is not available, so login and a well-formed share answer cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No login screen is started, so there is never a result to pass on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void logout(Context context) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    /** There is never a session, so there is no token. */
    public QQToken getQQToken() {
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /**
     * Checks the share as the SDK does: a page share needs its targetUrl, an image share (req_type
     * 5) its imageLocalUrl, or it is refused (-6). QQ is not here to take a right one: it ends
     * cancelled.
     */
    private static void share(Bundle params, IUiListener listener) {
        String needed = params.getInt("req_type", 1) == 5 ? params.getString("imageLocalUrl") : params.getString("targetUrl");
        if (needed == null || needed.isEmpty()) {
            UiError error = new UiError();
            error.errorCode = -6;
            error.errorMessage = "传入参数有误!";
            listener.onError(error);
        } else {
            listener.onCancel();
        }
    }
}
