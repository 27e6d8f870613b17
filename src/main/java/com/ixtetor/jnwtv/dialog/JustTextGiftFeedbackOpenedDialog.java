package com.ixtetor.jnwtv.dialog;

import android.app.Activity;

import com.ixtetor.R;
import com.ixtetor.dialog.JNWGeneralDialog;

/**
 * Opened from a virtual-gift message that takes no reply: it only says the gift has been opened.
 * Its only button closes it.
 */
public class JustTextGiftFeedbackOpenedDialog extends JNWGeneralDialog {

    public JustTextGiftFeedbackOpenedDialog(Activity activity) {
        super(activity, activity.getString(R.string.alert), activity.getString(R.string.gift_has_been_opened),
                "", activity.getString(R.string.know), true, false, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
            }
        });
    }
}
