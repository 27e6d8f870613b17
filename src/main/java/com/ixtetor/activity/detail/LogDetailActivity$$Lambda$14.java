/*
 * Runnable that holds an activity and an int, and on run passes both unchanged to
 * LogDetailActivity's static _lambda$null$0.
 */
package com.ixtetor.activity.detail;

final class LogDetailActivity$$Lambda$14 implements Runnable {
    private final LogDetailActivity activity;
    /**
     * Fixed when lambdaFactory$ builds the instance, so every run of this Runnable passes the same
     * number.
     */
    private final int value;

    private LogDetailActivity$$Lambda$14(LogDetailActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable lambdaFactory$(LogDetailActivity activity, int value) {
        return new LogDetailActivity$$Lambda$14(activity, value);
    }

    @Override
    public void run() {
        LogDetailActivity._lambda$null$0(this.activity, this.value);
    }
}
