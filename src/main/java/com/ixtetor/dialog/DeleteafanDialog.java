package com.ixtetor.dialog;

import android.app.Activity;

import com.ixtetor.R;

/**
 * Asks before a fan work or one of its chapters is deleted. With isLastChapter the message warns
 * that deleting the only chapter left removes the whole work.
 */
public class DeleteafanDialog extends JNWGeneralDialog {

    public DeleteafanDialog(Activity activity, boolean isLastChapter) {
        super(activity, activity.getString(R.string.alert),
                activity.getString(isLastChapter ? R.string.delete_fan_last_chapter_content : R.string.delete_fan_content),
                activity.getString(R.string.cancel), activity.getString(R.string.delete), true, true, true);
    }

    /**
     * The delete button closes the dialog and then calls the listener. It may be set after show().
     */
    public void setDelListener(final DelListener listener) {
        setEnsureClickListener(new OnEnsureClickListener() {
            @Override
            public void ensureClickListener() {
                dismiss();
                listener.delItem();
            }
        });
    }

    public interface DelListener {
        void delItem();
    }
}
