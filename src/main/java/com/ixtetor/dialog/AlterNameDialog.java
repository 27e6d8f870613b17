package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ixtetor.R;

/**
 * Nickname input. After show() the caller looks up R.id.name_dailog_edit and wires the
 * R.id.dialog_ok and R.id.dialog_cancel buttons itself.
 */
public class AlterNameDialog extends Dialog {
    private Activity activity;

    public AlterNameDialog(Activity activity) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter_name);
        // Full display width, like the other input dialogs of the profile screen.
        getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }
}
