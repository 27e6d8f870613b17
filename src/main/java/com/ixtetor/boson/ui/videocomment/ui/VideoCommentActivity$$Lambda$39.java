/*
 * UpCompletionHandler for an image upload: lambdaFactory$ binds one VideoCommentActivity, and each
 * complete callback forwards that activity plus the String, ResponseInfo and JSONObject it
 * receives, in that order, to the static VideoCommentActivity._lambda$uploadImage$39.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class VideoCommentActivity$$Lambda$39 implements UpCompletionHandler {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$39(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Unlike the progress handler, this one holds an activity, so a new instance is built per
     * call.
     */
    public static UpCompletionHandler lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$39(videoCommentActivity);
    }

    public void complete(String str, ResponseInfo responseInfo, JSONObject jSONObject) {
        VideoCommentActivity._lambda$uploadImage$39(this.arg$1, str, responseInfo, jSONObject);
    }
}
