package com.ixtetor.dialog;

import android.content.Context;

import com.ixtetor.R;

/**
 * Tells the user what a share earned; info is the reward text from the server. The button calls
 * the listener, which closes the dialog.
 */
public class ShareDialog extends JNWGeneralDialog {

    public ShareDialog(Context context, String info) {
        super(context, context.getString(R.string.share_success), info, "", context.getString(R.string.know),
                true, false, true);
    }

    /**
     * Read at click time, so it may be set after show().
     */
    public void setOnShareClickListener(final ShareBackClickListener listener) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                listener.click();
            }
        });
    }

    public interface ShareBackClickListener {
        void click();
    }
}
