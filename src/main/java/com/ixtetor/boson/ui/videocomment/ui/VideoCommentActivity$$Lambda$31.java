/*
 * Runnable bound to one VideoCommentActivity; run() calls the static
 * VideoCommentActivity._lambda$showPostDetail$30 with that activity, on whatever thread executes
 * the Runnable.
 */
package com.ixtetor.boson.ui.videocomment.ui;

final class VideoCommentActivity$$Lambda$31 implements Runnable {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$31(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new Runnable on every call.
     */
    public static Runnable lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$31(videoCommentActivity);
    }

    public void run() {
        VideoCommentActivity._lambda$showPostDetail$30(this.arg$1);
    }
}
