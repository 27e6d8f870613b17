package com.ixtetor.dialog;

import android.content.Context;

import com.ixtetor.R;

/**
 * Invites a signed-in user to share the episode for a reward. The share button calls the
 * listener, which starts the share screen and closes the dialog; cancel only closes it.
 */
public class CartoonShareDialog extends JNWGeneralDialog {

    public CartoonShareDialog(Context context) {
        super(context, context.getString(R.string.share), context.getString(R.string.cartoon_share_content),
                context.getString(R.string.cancel), context.getString(R.string.share), true, true, true);
    }

    /**
     * Read at click time, so it may be set after show().
     */
    public void setOnShareClickListener(final ShareMoreClickListener listener) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                listener.onClick();
            }
        });
    }

    public interface ShareMoreClickListener {
        void onClick();
    }
}
