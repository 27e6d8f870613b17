package com.ixtetor.jnwtv.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixtetor.R;

/**
 * Plain dialog in the TerribleDialogStyle theme; the caller sets its content view and wires the
 * views itself.
 */
public class TerribleDialog extends Dialog {

    public TerribleDialog(Context context) {
        super(context, R.style.TerribleDialogStyle);
    }

    /**
     * cancelable decides whether the back key and a touch outside close the dialog.
     */
    public TerribleDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
