package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.App;
import com.ixtetor.R;

/**
 * Shown from the profile's phone row when a number is already bound: it names the bound number.
 * Its only button closes it.
 */
public class BindPhoneDialog extends JNWGeneralDialog {

    public BindPhoneDialog(Activity activity) {
        super(activity, activity.getString(R.string.binding_phone),
                activity.getString(R.string.phone_already_bound, App.getUserInfo().getMobile()),
                "", activity.getString(R.string.know), true, false, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
            }
        });
    }
}
