package com.ixtetor.dialog;

import android.app.Activity;

/**
 * Waiting dialog shown while a search request runs; the caller dismisses it when the response
 * arrives. It is the plain loading dialog.
 */
public class GeetestLoginDialog extends LoadingDialog {

    public GeetestLoginDialog(Activity activity) {
        super(activity);
    }
}
