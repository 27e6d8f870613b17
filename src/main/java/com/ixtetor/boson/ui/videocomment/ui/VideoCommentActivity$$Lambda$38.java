/*
 * UpProgressHandler that captures no activity, so lambdaFactory$ always returns the one static
 * instance; each progress report's String and double go unchanged to the static
 * VideoCommentActivity._lambda$uploadImage$38.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.qiniu.android.storage.UpProgressHandler;

final class VideoCommentActivity$$Lambda$38 implements UpProgressHandler {
    private static final VideoCommentActivity$$Lambda$38 instance = new VideoCommentActivity$$Lambda$38();

    private VideoCommentActivity$$Lambda$38() {
    }

    public static UpProgressHandler lambdaFactory$() {
        return instance;
    }

    public void progress(String str, double d) {
        VideoCommentActivity._lambda$uploadImage$38(str, d);
    }
}
