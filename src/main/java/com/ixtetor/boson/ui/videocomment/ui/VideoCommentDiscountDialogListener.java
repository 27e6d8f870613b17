/*
 * Adapts the activity to JNWGeneralDialog's confirm callback: pressing the dialog's ensure button
 * runs VideoCommentActivity._lambda$initBuyDiscountDialog$40 for the held activity.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.ixtetor.dialog.JNWGeneralDialog;

final class VideoCommentDiscountDialogListener implements JNWGeneralDialog.OnEnsureClickListener {

    private final VideoCommentActivity activity;

    private VideoCommentDiscountDialogListener(VideoCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to build the listener.
     */
    public static JNWGeneralDialog.OnEnsureClickListener create(VideoCommentActivity activity) {
        return new VideoCommentDiscountDialogListener(activity);
    }

    @Override
    public void ensureClickListener() {
        VideoCommentActivity._lambda$initBuyDiscountDialog$40(activity);
    }
}
