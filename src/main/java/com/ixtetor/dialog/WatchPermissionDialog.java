package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixtetor.R;

/**
 * Dialog about the permission to watch a paid episode. CartoonDetailActivity only declares a field
 * of this type and never creates one, so it has no content of its own.
 */
public class WatchPermissionDialog extends Dialog {

    public WatchPermissionDialog(Context context) {
        super(context, R.style.JNWGeneralDialogStyle);
    }
}
