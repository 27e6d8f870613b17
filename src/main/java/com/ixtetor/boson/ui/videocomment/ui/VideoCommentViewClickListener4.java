/*
 * Routes a view click to VideoCommentActivity._lambda$initView$4 with the held activity and the
 * clicked view; the private constructor makes create the only way to build it.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import android.view.View;

final class VideoCommentViewClickListener4 implements View.OnClickListener {

    private final VideoCommentActivity activity;

    private VideoCommentViewClickListener4(VideoCommentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoCommentActivity activity) {
        return new VideoCommentViewClickListener4(activity);
    }

    @Override
    public void onClick(View v) {
        VideoCommentActivity._lambda$initView$4(activity, v);
    }
}
