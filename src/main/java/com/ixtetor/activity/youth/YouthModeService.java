package com.ixtetor.activity.youth;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixtetor.App;

/**
 * Runs the youth-mode check for the screens. Action "youth_check": when the mode is on, the usage
 * countdown of YouthModeUtil is (re)started, the value telling whether to reset the saved total
 * ("true") or resume it; when it is off, the entry dialog is offered on the top screen once per
 * app start (clearCheckFlag, called by the splash screen, allows it again). The service stops
 * itself after each command; the countdown lives in YouthModeUtil.
 */
public class YouthModeService extends Service {

    private static final String ACTION_CHECK = "youth_check";
    private static final String EXTRA_VALUE = "value";

    /** Whether the entry dialog was already offered since the last clearCheckFlag. */
    private static boolean sChecked = false;

    public static void startServiceWithAciton(Context context, String action, String value) {
        Intent intent = new Intent(context, YouthModeService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_VALUE, value);
        context.startService(intent);
    }

    public static void clearCheckFlag() {
        sChecked = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CHECK.equals(intent.getAction())) {
            if (YouthModeUtil.isYouthModeOpen()) {
                YouthModeUtil.startCountDown(Boolean.parseBoolean(intent.getStringExtra(EXTRA_VALUE)));
            } else if (!sChecked) {
                Activity top = App.getInstance().getTopActivity();
                if (top != null) {
                    sChecked = true;
                    YouthModeUtil.checkYouthModel(top);
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
