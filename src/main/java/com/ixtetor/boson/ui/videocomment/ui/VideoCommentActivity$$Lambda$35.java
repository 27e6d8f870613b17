/*
 * Connects the emoji popup's shown event to VideoCommentActivity: lambdaFactory$ binds one
 * activity, and each onEmojiPopupShown notification calls the static
 * VideoCommentActivity._lambda$setupEmojiPop$35 with that activity and nothing else.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;

final class VideoCommentActivity$$Lambda$35 implements OnEmojiPopupShownListener {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$35(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new listener on every call.
     */
    public static OnEmojiPopupShownListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$35(videoCommentActivity);
    }

    public void onEmojiPopupShown() {
        VideoCommentActivity._lambda$setupEmojiPop$35(this.arg$1);
    }
}
