package com.ixtetor.boson.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixtetor.R;

/**
 * Asks whether a comment should be made a featured comment. A null message shows the standard
 * question. The listener decides when to close the dialog.
 */
public class SetSelectDialog extends AlertDialog {

    public interface OnDialogListener {
        void onDialogSure(Dialog mDialog);

        void onDialogCancel(Dialog mDialog);
    }

    public SetSelectDialog(Context context, String msg, String left, String right, final OnDialogListener listener) {
        super(context);
        setMessage(msg != null ? msg : context.getString(R.string.set_select_comment_tips));
        setButton(BUTTON_NEGATIVE, left, (OnClickListener) null);
        setButton(BUTTON_POSITIVE, right, (OnClickListener) null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getButton(BUTTON_NEGATIVE).setOnClickListener(v -> listener.onDialogCancel(SetSelectDialog.this));
                getButton(BUTTON_POSITIVE).setOnClickListener(v -> listener.onDialogSure(SetSelectDialog.this));
            }
        });
    }
}
