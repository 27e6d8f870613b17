/*
 * Reacts to the emoji popup being dismissed by calling LogDetailActivity's static
 * _lambda$setupEmojiPop$4 with the captured activity; the callback carries no arguments, so the
 * activity is the only input.
 */
package com.ixtetor.activity.detail;

import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;

final class LogDetailActivity$$Lambda$5 implements OnEmojiPopupDismissListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$5(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static OnEmojiPopupDismissListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$5(activity);
    }

    @Override
    public void onEmojiPopupDismiss() {
        LogDetailActivity._lambda$setupEmojiPop$4(this.activity);
    }
}
