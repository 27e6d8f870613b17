/*
 * Reacts to the soft keyboard closing by calling LogDetailActivity's static
 * _lambda$setupEmojiPop$5 with the captured activity; the callback carries no arguments, so the
 * activity is the only input.
 */
package com.ixtetor.activity.detail;

import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

final class LogDetailActivity$$Lambda$6 implements OnSoftKeyboardCloseListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$6(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static OnSoftKeyboardCloseListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$6(activity);
    }

    @Override
    public void onKeyboardClose() {
        LogDetailActivity._lambda$setupEmojiPop$5(this.activity);
    }
}
