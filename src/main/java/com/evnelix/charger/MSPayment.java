/*
 * Sends a payment request to a pay component found through MSComponentMananger, calling its init
 * and sendPay by reflection. The static isPaying flag is shared by all instances and lets only one
 * payment run at a time. sendPay sets the flag, and compPayCb clears it before passing the result
 * on to the caller's callback. init must run before sendPay.
 */
package com.evnelix.charger;

import android.app.Activity;
import android.content.Context;

import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSPayCallBack;
import com.evnelix.proxy.IMSPayment;
import com.evnelix.proxy.MSPayInfo;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

import java.util.HashMap;

public class MSPayment implements IMSPayment, IMSComponent {
    private Object component;
    private static boolean isPaying = false;
    private static String Tag = "MSPayment";

    private IMSPayCallBack payCb;

    /**
     * This callback goes to the component in place of the caller's, so the busy flag is reset
     * whenever a result is reported.
     */
    private IMSPayCallBack compPayCb = new IMSPayCallBack() {

        @Override
        public void onPayResult(int i, HashMap<String, String> hashMap) {
            MSLog.d(Tag, "MSPayment onPayResult:" + i + "," + isPaying);
            isPaying = false;
            payCb.onPayResult(i, hashMap);
        }
    };

    public static void setIsPaying() {
        isPaying = false;
    }

    @Override
    public void init(Activity context) {
        try {
            component = MSComponentMananger.getInstance().getPayComponent(context);
            MSReflectUtils.invoke(component, "init", new Class[]{Activity.class}, context);
        } catch (Exception e) {
            MSLog.w(Tag, "init err=" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void sendPay(Activity activity, MSPayInfo payinfo, IMSPayCallBack payCb) {
        try {
            // A request made while another is pending gets 402 right away, and the stored callback
            // and the flag are left unchanged.
            if (isPaying) {
                payCb.onPayResult(402, null);
            } else {
                this.payCb = payCb;
                isPaying = true;
                MSReflectUtils.invoke(component, "sendPay", new Class[]{Activity.class,
                        MSPayInfo.class, IMSPayCallBack.class}, activity, payinfo, compPayCb);
            }
        } catch (Exception e) {
            MSLog.w(Tag, "sendPay err=" + e.toString());
            // Reporting through compPayCb clears isPaying, so a failed call does not block later
            // payments.
            compPayCb.onPayResult(402, null);
        }
    }
}
