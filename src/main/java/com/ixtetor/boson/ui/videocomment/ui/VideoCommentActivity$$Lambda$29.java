/*
 * Lets VideoCommentActivity serve as the adapter's VideoCommentAdapter.RemoveItemCommentListener:
 * lambdaFactory$ binds one activity, and each removeComment call forwards that activity and the
 * String argument, unchanged, to the static VideoCommentActivity._lambda$initView$27.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.ixtetor.boson.ui.videocomment.adapter.VideoCommentAdapter;

final class VideoCommentActivity$$Lambda$29 implements VideoCommentAdapter.RemoveItemCommentListener {
    /**
     * Strong reference, so this listener keeps its activity reachable for as long as the listener
     * itself is held.
     */
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$29(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    public static VideoCommentAdapter.RemoveItemCommentListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$29(videoCommentActivity);
    }

    public void removeComment(String str) {
        VideoCommentActivity._lambda$initView$27(this.arg$1, str);
    }
}
