package com.ixtetor.boson.common.util.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "please wait" dialog, separate from {@link HttpUiTips}: web page loads and list screens use
 * it around their own work.
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    /**
     * Shows the wait dialog with {@code message}, replacing one that is already showing.
     */
    public static void showWaitDialog(Context context, String message) {
        stopWaitDialog();
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void stopWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
