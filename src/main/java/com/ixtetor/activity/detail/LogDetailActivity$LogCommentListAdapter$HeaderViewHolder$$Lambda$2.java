/*
 * Forwards a click to the static HeaderViewHolder._lambda$bind$1 with the holder, the LogDetail
 * and the clicked view.
 */
package com.ixtetor.activity.detail;

import android.view.View;

import com.ixtetor.bean.LogDetail;

final class LogDetailActivity$LogCommentListAdapter$HeaderViewHolder$$Lambda$2 implements View.OnClickListener {
    private final LogDetailActivity.LogCommentListAdapter.HeaderViewHolder holder;
    /**
     * Captured when lambdaFactory$ builds the listener, so if the holder is later bound to a
     * different LogDetail, this listener still passes the earlier one until it is replaced.
     */
    private final LogDetail detail;

    private LogDetailActivity$LogCommentListAdapter$HeaderViewHolder$$Lambda$2(LogDetailActivity.LogCommentListAdapter.HeaderViewHolder holder, LogDetail detail) {
        this.holder = holder;
        this.detail = detail;
    }

    public static View.OnClickListener lambdaFactory$(LogDetailActivity.LogCommentListAdapter.HeaderViewHolder holder, LogDetail detail) {
        return new LogDetailActivity$LogCommentListAdapter$HeaderViewHolder$$Lambda$2(holder, detail);
    }

    @Override
    public void onClick(View view) {
        LogDetailActivity.LogCommentListAdapter.HeaderViewHolder._lambda$bind$1(this.holder, this.detail, view);
    }
}
