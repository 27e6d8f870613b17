/*
 * Adapts a View click into a call to LogDetailActivity's static _lambda$new$6, passing the
 * activity bound at creation and the clicked view; instances come only from lambdaFactory$.
 */
package com.ixtetor.activity.detail;

import android.view.View;

final class LogDetailActivity$$Lambda$1 implements View.OnClickListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$1(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$1(activity);
    }

    @Override
    public void onClick(View view) {
        LogDetailActivity._lambda$new$6(this.activity, view);
    }
}
