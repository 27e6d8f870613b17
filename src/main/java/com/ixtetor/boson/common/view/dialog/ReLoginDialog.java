package com.ixtetor.boson.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixtetor.R;

/**
 * Tells the user that the login is no longer valid; its only button closes it and asks the
 * listener to lead to the login screen. It cannot be dismissed otherwise.
 */
public class ReLoginDialog extends AlertDialog {

    public interface OnReLoginListener {
        void onReLogin();
    }

    public ReLoginDialog(Context context, String msg, final OnReLoginListener listener) {
        super(context);
        setTitle(context.getString(R.string.tips));
        setMessage(msg);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onReLogin();
            }
        });
    }
}
