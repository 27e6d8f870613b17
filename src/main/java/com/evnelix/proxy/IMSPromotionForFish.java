package com.evnelix.proxy;

import android.app.Activity;
import android.content.Context;

/**
 * Promotion payments; results come back through the pay callback.
 */
public interface IMSPromotionForFish {

    void PromotionPay(Activity activity, MSPayInfo payinfo, IMSPayCallBack callback);

    void PromotionShortcutPay(Activity activity, MSPayInfo payinfo, IMSPayCallBack callback);

    void getAvailableFeeList(Context context, getAvailableFeeListCallback callback);

    /**
     * Handed through to the promotion component, which answers on it; the layer itself calls
     * nothing on it.
     */
    interface getAvailableFeeListCallback {
    }
}
