package com.evnelix.kr;

import android.app.Activity;
import android.content.Intent;

import com.evnelix.kr.ui.KRPayActivity;

/**
 * Entry of KR pay: holds the payment in progress and opens KRPayActivity, which asks the pay
 * server for the pay types, runs the chosen one and reports back through onPayResult.
 */
public final class KRPlatorms {

    private static KRPlatorms instance;

    private KRPayInfo payInfo;
    private IKRPayListener listener;

    private KRPlatorms() {
    }

    public static synchronized KRPlatorms getInstance() {
        if (instance == null) {
            instance = new KRPlatorms();
        }
        return instance;
    }

    /**
     * Starts a payment; a payment still open is replaced and its listener is not told.
     */
    public void pay(Activity activity, KRPayInfo payInfo, IKRPayListener listener) {
        this.payInfo = payInfo;
        this.listener = listener;
        activity.startActivity(new Intent(activity, KRPayActivity.class));
    }

    /**
     * The payment KRPayActivity is working on, or null when none is open.
     */
    public KRPayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * Ends the open payment and tells its listener; later calls for it do nothing.
     */
    public void onPayResult(int result) {
        IKRPayListener l = listener;
        listener = null;
        payInfo = null;
        if (l != null) {
            l.onPayResult(result);
        }
    }
}
