package com.ixtetor.dialog;

import android.app.Activity;
import android.view.View;

import com.ixtetor.R;

/**
 * Asks whether to start the answer card again from the first question. Confirm closes the dialog
 * and passes the tapped button to the listener; cancel only closes it.
 */
public class ResetDialog extends JNWGeneralDialog {

    public ResetDialog(Activity activity, final View.OnClickListener listener) {
        super(activity, activity.getString(R.string.alert), activity.getString(R.string.reset_answer_content),
                activity.getString(R.string.cancel), activity.getString(R.string.confirm), true, true, true);
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                listener.onClick(findViewById(R.id.dialog_tv_general_sure));
            }
        });
    }
}
