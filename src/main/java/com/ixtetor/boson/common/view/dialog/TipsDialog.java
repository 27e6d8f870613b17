package com.ixtetor.boson.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button confirm dialog: a message, a left (cancel) and a right (confirm) button with the
 * caller's labels. With an {@link OnDialogListener} the listener decides when to close it; with
 * a {@link Callback} the dialog closes itself on either button.
 */
public class TipsDialog extends AlertDialog {

    /** Told about the buttons; the dialog stays open until the listener closes it. */
    public interface OnDialogListener {
        void onDialogSure(Dialog mDialog);

        void onDialogCancel(Dialog mDialog);
    }

    /** Told about the buttons and about the dialog closing. */
    public interface Callback {
        void cancelOnClick();

        void sureOnClick();

        void itemOnClick();

        void dismissDialogOnClick();
    }

    /** Told only when the confirm button is tapped. */
    public interface OnSureListener {
        void onSure();
    }

    public TipsDialog(Context context, String msg, String left, String right, final OnDialogListener listener) {
        super(context);
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, left, (OnClickListener) null);
        setButton(BUTTON_POSITIVE, right, (OnClickListener) null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getButton(BUTTON_NEGATIVE).setOnClickListener(v -> listener.onDialogCancel(TipsDialog.this));
                getButton(BUTTON_POSITIVE).setOnClickListener(v -> listener.onDialogSure(TipsDialog.this));
            }
        });
    }

    public TipsDialog(Context context, String msg, String left, String right, final Callback callback) {
        super(context);
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, left, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.cancelOnClick();
            }
        });
        setButton(BUTTON_POSITIVE, right, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.sureOnClick();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.dismissDialogOnClick();
            }
        });
    }

    public TipsDialog(Context context, String msg, String left, String right, final OnSureListener listener) {
        super(context);
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, left, (OnClickListener) null);
        setButton(BUTTON_POSITIVE, right, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSure();
            }
        });
    }
}
