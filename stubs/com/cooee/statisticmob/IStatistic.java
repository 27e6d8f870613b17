// Stand-in for the Cooee statisticmob SDK's IStatistic (not served by Maven Central): the statistics calls the app makes.
package com.cooee.statisticmob;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface IStatistic {

    void setCooeeAppId(String appId);

    void setCooeeChannelId(String channelId);

    void onAppInit(Context context, Map<String, String> data);

    void onAppExit(Activity activity, Map<String, String> data);

    void onLogin(Activity activity, int result, String uid, HashMap<String, String> data);

    void onLogout(Activity activity, String uid, Map<String, String> data);

    /** Returns the statistics order id that ties the click to its later callback. */
    String onPaymentClick(Activity activity, String product, double amount, String currency,
            int count, String channel, HashMap<String, String> data);

    void onPaymentCallback(Activity activity, String statOid, String orderId, String product,
            double amount, String currency, int count, String channel,
            HashMap<String, String> data, int result);
}
