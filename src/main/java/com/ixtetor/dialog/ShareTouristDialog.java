package com.ixtetor.dialog;

import android.content.Context;

import com.ixtetor.R;

/**
 * The share invitation for a guest (user way "2"), who gets no share reward. The share button
 * calls the listener, which starts the share screen and closes the dialog; cancel only closes it.
 */
public class ShareTouristDialog extends JNWGeneralDialog {

    public ShareTouristDialog(Context context) {
        super(context, context.getString(R.string.share), context.getString(R.string.cartoon_share_tourist_content),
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
