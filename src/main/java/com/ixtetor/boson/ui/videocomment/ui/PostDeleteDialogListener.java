/*
 * Confirming the delete dialog asks the activity's presenter to delete the activity's post; either
 * button then cancels the dialog.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import android.app.Dialog;

import com.ixtetor.boson.common.view.dialog.TipsDialog;

class PostDeleteDialogListener implements TipsDialog.OnDialogListener {

    final VideoCommentActivity activity;

    PostDeleteDialogListener(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogSure(Dialog mDialog) {
        // postId is read at the moment of confirmation, so whichever post the activity holds then
        // is the one deleted.
        activity.mPresenter.postDeletePost(activity.postId);
        mDialog.cancel();
    }

    @Override
    public void onDialogCancel(Dialog mDialog) {
        mDialog.cancel();
    }
}
