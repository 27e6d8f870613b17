/*
 * Turns a SwipeRefreshLayout pull-to-refresh gesture into a call to LogDetailActivity's static
 * _lambda$initSwipeReFresh$2 for the activity captured when lambdaFactory$ built this listener;
 * the listener keeps no other state.
 */
package com.ixtetor.activity.detail;

import android.support.v4.widget.SwipeRefreshLayout;

final class LogDetailActivity$$Lambda$3 implements SwipeRefreshLayout.OnRefreshListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$3(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$3(activity);
    }

    @Override
    public void onRefresh() {
        LogDetailActivity._lambda$initSwipeReFresh$2(this.activity);
    }
}
