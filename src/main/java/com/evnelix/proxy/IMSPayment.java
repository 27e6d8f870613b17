package com.evnelix.proxy;

import android.app.Activity;

/**
 * Payment component; the result comes back through the callback.
 */
public interface IMSPayment {
    void sendPay(Activity activity, MSPayInfo payinfo, IMSPayCallBack callback);
}
