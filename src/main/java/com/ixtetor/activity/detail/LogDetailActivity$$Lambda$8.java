/*
 * Forwards a Qiniu upload completion to LogDetailActivity's static _lambda$uploadImage$8, together
 * with the activity captured at creation.
 */
package com.ixtetor.activity.detail;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class LogDetailActivity$$Lambda$8 implements UpCompletionHandler {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$8(LogDetailActivity activity) {
        this.activity = activity;
    }

    public static UpCompletionHandler lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$8(activity);
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        // The key, ResponseInfo and JSON response are passed on unchanged, so any check of success
        // or failure happens in the target method.
        LogDetailActivity._lambda$uploadImage$8(this.activity, key, responseInfo, response);
    }
}
