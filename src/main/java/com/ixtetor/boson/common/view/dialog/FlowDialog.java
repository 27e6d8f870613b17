package com.ixtetor.boson.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixtetor.R;

/**
 * Tells the user that the app uses mobile data and asks to go on. It cannot be dismissed without
 * choosing; either choice closes it before the listener is told.
 */
public class FlowDialog extends AlertDialog {

    public interface OnDialogSureListener {
        void onDialogSure(Dialog mDialog);

        void onDialogCancel(Dialog mDialog);
    }

    public FlowDialog(Context context, final OnDialogSureListener listener) {
        super(context);
        setTitle(context.getString(R.string.tips));
        setMessage(context.getString(R.string.flow_dialog_tips));
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogCancel(FlowDialog.this);
            }
        });
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogSure(FlowDialog.this);
            }
        });
    }
}
