package com.ixtetor.dialog;

import android.content.Context;

/**
 * Login prompt for a guest (user way "2") who tried something that needs an account. It is the
 * same dialog as TouristsContextDialog: the login button opens the login screen, the other one
 * only closes it.
 */
public class TouristsDialog extends TouristsContextDialog {

    public TouristsDialog(Context context) {
        super(context);
    }

    /**
     * Each call builds and shows a new instance.
     */
    public static TouristsDialog start(Context context) {
        TouristsDialog dialog = new TouristsDialog(context);
        dialog.show();
        return dialog;
    }
}
