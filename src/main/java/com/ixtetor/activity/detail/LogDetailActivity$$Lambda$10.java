/*
 * Forwards a JNWGeneralDialog confirm press to LogDetailActivity's static
 * _lambda$initBuyDiscountDialog$10 with the captured activity; the constructor is private, so
 * callers get instances through lambdaFactory$.
 */
package com.ixtetor.activity.detail;

import com.ixtetor.dialog.JNWGeneralDialog;

final class LogDetailActivity$$Lambda$10 implements JNWGeneralDialog.OnEnsureClickListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$10(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static JNWGeneralDialog.OnEnsureClickListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$10(activity);
    }

    @Override
    public void ensureClickListener() {
        LogDetailActivity._lambda$initBuyDiscountDialog$10(this.activity);
    }
}
