package com.ixtetor.jnwtv.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.dialog.JNWGeneralDialog;

/**
 * Title, message and two buttons. The callers handle the buttons by
 * DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE: the left button, with the first button
 * text, reports BUTTON_NEGATIVE and the right one, with the second text, BUTTON_POSITIVE (for
 * example "cancel", "ok" for a logout that runs on BUTTON_POSITIVE). Either button closes the
 * dialog before the listener runs.
 */
public class DoubleBtnDialog extends JNWGeneralDialog {
    private final DialogInterface.OnClickListener listener;
    private final boolean touchOutsider;

    /**
     * touchOutsider decides whether a touch outside closes the dialog.
     */
    public DoubleBtnDialog(Context context, String title, String content, String negativeText, String positiveText,
                           DialogInterface.OnClickListener listener, boolean touchOutsider) {
        super(context, title, content, negativeText, positiveText, false, true, true);
        this.listener = listener;
        this.touchOutsider = touchOutsider;
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                DoubleBtnDialog.this.listener.onClick(DoubleBtnDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(touchOutsider);
        findViewById(R.id.dialog_tv_general_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(DoubleBtnDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }
}
