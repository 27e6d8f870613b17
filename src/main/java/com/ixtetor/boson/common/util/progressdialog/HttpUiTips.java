package com.ixtetor.boson.common.util.progressdialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one "request in progress" dialog of the app. It can be cancelled with back; the cancel
 * listener, if any, is told.
 */
public class HttpUiTips {

    private static ProgressDialog dialog;
    /** The context the dialog was shown over. */
    private static Context owner;

    /**
     * @param message the text shown beside the spinner; null shows the spinner alone
     */
    public static void showDialog(Context context, String message) {
        showDialog(context, message, null);
    }

    /**
     * Shows the dialog over {@code context}. If it is already showing there, only its text and
     * cancel listener are updated; one showing over another screen is closed first.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null && owner != context) {
            close();
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            owner = context;
        }
        dialog.setMessage(message);
        dialog.setOnCancelListener(cancelListener);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog if it was shown over {@code context}.
     */
    public static void dismissDialog(Context context) {
        if (dialog != null && owner == context) {
            close();
        }
    }

    private static void close() {
        // A dialog whose screen is already destroyed has lost its window; dismissing it would throw.
        boolean ownerGone = owner instanceof Activity && ((Activity) owner).isDestroyed();
        if (!ownerGone && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
