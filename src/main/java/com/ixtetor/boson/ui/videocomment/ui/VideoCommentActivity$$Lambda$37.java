/*
 * Connects the soft-keyboard close event to VideoCommentActivity: lambdaFactory$ binds one
 * activity, and each onKeyboardClose notification calls the static
 * VideoCommentActivity._lambda$setupEmojiPop$37 with that activity and nothing else.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

final class VideoCommentActivity$$Lambda$37 implements OnSoftKeyboardCloseListener {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$37(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new listener on every call.
     */
    public static OnSoftKeyboardCloseListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$37(videoCommentActivity);
    }

    public void onKeyboardClose() {
        VideoCommentActivity._lambda$setupEmojiPop$37(this.arg$1);
    }
}
