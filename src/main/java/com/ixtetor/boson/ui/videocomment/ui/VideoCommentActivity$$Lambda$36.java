/*
 * Connects the emoji popup's dismiss event to VideoCommentActivity: lambdaFactory$ binds one
 * activity, and each onEmojiPopupDismiss notification calls the static
 * VideoCommentActivity._lambda$setupEmojiPop$36 with that activity and nothing else.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;

final class VideoCommentActivity$$Lambda$36 implements OnEmojiPopupDismissListener {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$36(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new listener on every call.
     */
    public static OnEmojiPopupDismissListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$36(videoCommentActivity);
    }

    public void onEmojiPopupDismiss() {
        VideoCommentActivity._lambda$setupEmojiPop$36(this.arg$1);
    }
}
