/*
 * Reacts to the emoji popup being shown by calling LogDetailActivity's static
 * _lambda$setupEmojiPop$3 with the captured activity; the callback carries no arguments, so the
 * activity is the only input.
 */
package com.ixtetor.activity.detail;

import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;

final class LogDetailActivity$$Lambda$4 implements OnEmojiPopupShownListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$4(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static OnEmojiPopupShownListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$4(activity);
    }

    @Override
    public void onEmojiPopupShown() {
        LogDetailActivity._lambda$setupEmojiPop$3(this.activity);
    }
}
