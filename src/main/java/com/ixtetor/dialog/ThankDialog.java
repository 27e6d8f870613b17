/*
 * Sets its confirm listener in the constructor, so callers need no setup; start builds, shows and
 * returns a fresh instance.
 */
package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.R;

/**
 * Thanks the user after a club-together payment went through. Its only button closes it.
 */
public class ThankDialog extends JNWGeneralDialog {

    public ThankDialog(Activity activity) {
        super(activity, activity.getString(R.string.club_together), activity.getString(R.string.thank_you_for_support),
                "", activity.getString(R.string.know), true, false, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
            }
        });
    }

    /**
     * Each call creates and shows a new dialog, so repeated calls open separate instances.
     */
    public static ThankDialog start(Activity activity) {
        ThankDialog dialog = new ThankDialog(activity);
        dialog.show();
        return dialog;
    }
}
