/*
 * Wraps LogDetailActivity's static _lambda$onCameraClick$12 as a Runnable bound to one activity so
 * it can be posted or scheduled; each lambdaFactory$ call builds a new instance.
 */
package com.ixtetor.activity.detail;

final class LogDetailActivity$$Lambda$12 implements Runnable {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$12(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$12(activity);
    }

    @Override
    public void run() {
        LogDetailActivity._lambda$onCameraClick$12(this.activity);
    }
}
