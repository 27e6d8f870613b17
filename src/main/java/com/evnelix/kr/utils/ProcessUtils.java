package com.evnelix.kr.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The single "please wait" spinner shown while a KR payment talks to its servers.
 */
public final class ProcessUtils {

    private static ProgressDialog sDialog;

    private ProcessUtils() {
    }

    /**
     * Shows the spinner over the given Activity context; call on the UI thread.
     */
    public static void showProgress(Context context) {
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    /**
     * Hides the spinner if one is showing; off the UI thread this is posted to it.
     */
    public static void dissmissProgress(Context context) {
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (sDialog != null && sDialog.isShowing()) {
                    try {
                        sDialog.dismiss();
                    } catch (Exception e) {
                        LogUtils.writeException(e);
                    }
                }
                sDialog = null;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }
}
