/*
 * Responds to a TipsDialog: confirming deletes the post whose pliId belongs to the LogDetail
 * captured at creation, through the outer LogDetailActivity, and both confirm and cancel then
 * cancel the dialog.
 */
package com.ixtetor.activity.detail;

import android.app.Dialog;

import com.ixtetor.bean.LogDetail;
import com.ixtetor.boson.common.view.dialog.TipsDialog;

class LogDetailActivity$LogCommentListAdapter$HeaderViewHolder$4 implements TipsDialog.OnDialogListener {
    final LogDetailActivity.LogCommentListAdapter.HeaderViewHolder holder;

    final LogDetail val$data;

    LogDetailActivity$LogCommentListAdapter$HeaderViewHolder$4(LogDetailActivity.LogCommentListAdapter.HeaderViewHolder holder, LogDetail logDetail) {
        this.holder = holder;
        this.val$data = logDetail;
    }

    @Override
    public void onDialogSure(Dialog mDialog) {
        // Reaches the activity through the holder's enclosing adapter, and starts the delete
        // before the dialog is cancelled.
        holder.this$1.this$0.deletePost(this.val$data.pliId);
        mDialog.cancel();
    }

    @Override
    public void onDialogCancel(Dialog mDialog) {
        mDialog.cancel();
    }
}
