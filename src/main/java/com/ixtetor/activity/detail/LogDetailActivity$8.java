/*
 * Handles clicks for LogDetailActivity: a view whose id is heavy_stick calls managersink with the
 * activity's pliId, and any other view opens the comment screen after a 120 ms delay.
 */
package com.ixtetor.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

class LogDetailActivity$8 implements View.OnClickListener {
    final LogDetailActivity activity;

    LogDetailActivity$8(LogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Runs on every click before the id check, whichever branch follows.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.heavy_stick) {
            this.activity.managersink(this.activity.pliId);
        } else {
            // The delayed task reads mLogDetail's account and userNick when it runs, not at click
            // time, and runs via mEmojiEditText's post queue.
            this.activity.mEmojiEditText.postDelayed(() -> activity.intentToComment(activity.mLogDetail.account, activity.mLogDetail.userNick, "comment"), 120L);
        }
    }
}
