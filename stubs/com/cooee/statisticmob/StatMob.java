// Stand-in for the Cooee statisticmob SDK's StatMob (not served by Maven Central): records nothing.
package com.cooee.statisticmob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StatMob implements IStatistic {

    private static final StatMob INSTANCE = new StatMob();

    private StatMob() {
    }

    public static StatMob getInstance(Context context) {
        return INSTANCE;
    }

    /** The stack trace as text, for the app's own log lines. */
    public static String getTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public void onEvent(Context context, String eventId, Map<String, String> data) {
    }

    public void setPaymentVersion(String version) {
    }

    @Override
    public void setCooeeAppId(String appId) {
    }

    @Override
    public void setCooeeChannelId(String channelId) {
    }

    @Override
    public void onAppInit(Context context, Map<String, String> data) {
    }

    @Override
    public void onAppExit(Activity activity, Map<String, String> data) {
    }

    @Override
    public void onLogin(Activity activity, int result, String uid, HashMap<String, String> data) {
    }

    @Override
    public void onLogout(Activity activity, String uid, Map<String, String> data) {
    }

    @Override
    public String onPaymentClick(Activity activity, String product, double amount,
            String currency, int count, String channel, HashMap<String, String> data) {
        // The SDK returns a statistics order id that ties a payment click to its later callback,
        // but this stub returns the same empty string for every click.
        return "";
    }

    @Override
    public void onPaymentCallback(Activity activity, String statOid, String orderId,
            String product, double amount, String currency, int count, String channel,
            HashMap<String, String> data, int result) {
    }
}
