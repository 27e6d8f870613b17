package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.R;

/**
 * Light-hearted note shown when the user closes the club-together amount input without paying.
 * Its only button closes it.
 */
public class TauntDialog extends JNWGeneralDialog {

    public TauntDialog(Activity activity) {
        super(activity, activity.getString(R.string.club_together), activity.getString(R.string.taunt_content),
                "", activity.getString(R.string.know), true, false, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
            }
        });
    }

    public static TauntDialog start(Activity activity) {
        TauntDialog dialog = new TauntDialog(activity);
        dialog.show();
        return dialog;
    }
}
