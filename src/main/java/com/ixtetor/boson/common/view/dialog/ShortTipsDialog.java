package com.ixtetor.boson.common.view.dialog;

import android.content.Context;

/**
 * The confirm dialog of the short-essay editor; behaves like {@link TipsDialog} with an
 * {@link TipsDialog.OnDialogListener}, and cannot be dismissed by tapping outside it.
 */
public class ShortTipsDialog extends TipsDialog {

    public ShortTipsDialog(Context context, String msg, String left, String right, OnDialogListener listener) {
        super(context, msg, left, right, listener);
        setCanceledOnTouchOutside(false);
    }
}
