/*
 * Both buttons dismiss the dialog, and only the enter button also starts YouthModeSwitchActivity.
 * The view comes from the dialog's own layout, set in onCreate.
 */
package com.ixtetor.activity.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtetor.R;
import com.ixtetor.jnwtv.dialog.TerribleDialog;

/**
 * Offers youth mode while it is off (YouthModeUtil.checkYouthModel): "enter youth mode" opens
 * YouthModeSwitchActivity, "I know" just closes.
 */
public class YouthModeEntryDialog extends TerribleDialog {

    public YouthModeEntryDialog(Context context) {
        // The true flag goes to TerribleDialog as it is.
        super(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_youth_mode_entry);
        findViewById(R.id.btn_enter).setOnClickListener(v -> {
            // Closing the dialog first means it is already gone when the user comes back from the
            // switch screen.
            dismiss();
            getContext().startActivity(new Intent(getContext(), YouthModeSwitchActivity.class));
        });
        findViewById(R.id.btn_know).setOnClickListener(v -> dismiss());
    }
}
