package com.ixtetor.boson.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives the result of a WeChat authorization, broadcast locally by the WXEntryActivity: the
 * app id and secret of the build and the authorization code, or a message when there is no code
 * (cancelled or denied). The screen that asked for the authorization registers it for its action.
 */
public class WxBindBroadcastReceiver extends BroadcastReceiver {

    /** Action of an authorization asked for by the withdrawal screens (binding WeChat). */
    public static final String ACTION_WITHDRAW_BINDING = "com.ixtetor.action.WITHDRAW_ACTION_WX_BINDING";

    public static final String EXTRA_APP_ID = "wxAppid";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MESSAGE = "message";

    private final CallBack mCallBack;

    public WxBindBroadcastReceiver(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra(EXTRA_CODE);
        if (TextUtils.isEmpty(code)) {
            mCallBack.onFailure(intent.getStringExtra(EXTRA_MESSAGE));
        } else {
            mCallBack.onNext(intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_SECRET), code);
        }
    }

    public interface CallBack {
        /**
         * WeChat authorized; authCode is to be exchanged for an access token with wxAppid and
         * secret.
         */
        void onNext(String wxAppid, String secret, String authCode);

        /**
         * No code: msg tells why (may be null).
         */
        void onFailure(String msg);
    }
}
