/*
 * Adapts VideoCommentActivity to View.OnClickListener: lambdaFactory$ wraps one activity, and each
 * click passes that activity and the clicked View to the static
 * VideoCommentActivity._lambda$new$31.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import android.view.View;

final class VideoCommentActivity$$Lambda$2 implements View.OnClickListener {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$2(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new wrapper on every call; nothing is cached or shared between calls.
     */
    public static View.OnClickListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$2(videoCommentActivity);
    }

    public void onClick(View view) {
        VideoCommentActivity._lambda$new$31(this.arg$1, view);
    }
}
