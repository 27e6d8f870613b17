/*
 * Runnable bound to one VideoCommentActivity; run() calls the static
 * VideoCommentActivity._lambda$showGiftChooser$33 with that activity, on whatever thread executes
 * the Runnable.
 */
package com.ixtetor.boson.ui.videocomment.ui;

final class VideoCommentActivity$$Lambda$33 implements Runnable {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$33(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Builds a new Runnable on every call.
     */
    public static Runnable lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$33(videoCommentActivity);
    }

    public void run() {
        VideoCommentActivity._lambda$showGiftChooser$33(this.arg$1);
    }
}
