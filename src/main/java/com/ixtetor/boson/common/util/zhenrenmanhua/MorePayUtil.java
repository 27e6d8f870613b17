package com.ixtetor.boson.common.util.zhenrenmanhua;

import android.content.Context;

import com.evnelix.kr.IKRPayListener;
import com.ixtetor.boson.Bean.zrmh.Order;

/**
 * Hands a server order to the "more payment" platform. That platform's SDK is not available in
 * this build, so every payment ends unpaid: the listener gets 400 (failed).
 */
public class MorePayUtil {

    /** Result code of a failed payment (200 is paid, 401 cancelled). */
    private static final int PAY_FAILED = 400;

    public static void pay(Context context, Order order, IKRPayListener listener) {
        if (listener != null) {
            listener.onPayResult(PAY_FAILED);
        }
    }
}
