/*
 * Bundles an activity and a list position into a Runnable so that, when it runs later, it calls
 * VideoCommentActivity._lambda$null$0 with both values.
 */
package com.ixtetor.boson.ui.videocomment.ui;

final class VideoCommentDelayedRunnable implements Runnable {

    private final VideoCommentActivity activity;

    private final int position;

    private VideoCommentDelayedRunnable(VideoCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * The constructor is private, so this is the only way to get one, typed as a plain Runnable.
     */
    public static Runnable create(VideoCommentActivity activity, int position) {
        return new VideoCommentDelayedRunnable(activity, position);
    }

    @Override
    public void run() {
        VideoCommentActivity._lambda$null$0(activity, position);
    }
}
