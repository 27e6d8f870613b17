/*
 * Wraps LogDetailActivity's static _lambda$showGiftChooser$13 as a Runnable bound to one activity
 * so it can be posted or scheduled; each lambdaFactory$ call builds a new instance.
 */
package com.ixtetor.activity.detail;

final class LogDetailActivity$$Lambda$13 implements Runnable {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$13(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$13(activity);
    }

    @Override
    public void run() {
        LogDetailActivity._lambda$showGiftChooser$13(this.activity);
    }
}
