/*
 * Lets VideoCommentActivity serve as the adapter's VideoCommentAdapter.CommentLoadMoreListener:
 * lambdaFactory$ binds one activity, and each loadMoreComment request forwards that activity and
 * the int argument, unchanged, to the static VideoCommentActivity._lambda$initView$26.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.ixtetor.boson.ui.videocomment.adapter.VideoCommentAdapter;

final class VideoCommentActivity$$Lambda$28 implements VideoCommentAdapter.CommentLoadMoreListener {
    /**
     * Strong reference, so this listener keeps its activity reachable for as long as the listener
     * itself is held.
     */
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$28(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    public static VideoCommentAdapter.CommentLoadMoreListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$28(videoCommentActivity);
    }

    public void loadMoreComment(int i) {
        VideoCommentActivity._lambda$initView$26(this.arg$1, i);
    }
}
