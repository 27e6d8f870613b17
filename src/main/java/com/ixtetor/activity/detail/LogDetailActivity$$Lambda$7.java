/*
 * Passes Qiniu upload progress, the upload key and its percent, straight to LogDetailActivity's
 * static _lambda$uploadImage$7.
 */
package com.ixtetor.activity.detail;

import com.qiniu.android.storage.UpProgressHandler;

final class LogDetailActivity$$Lambda$7 implements UpProgressHandler {
    /**
     * Holds no activity or other state, so one shared instance serves every lambdaFactory$ call.
     */
    private static final LogDetailActivity$$Lambda$7 instance = new LogDetailActivity$$Lambda$7();

    private LogDetailActivity$$Lambda$7() {
    }

    public static UpProgressHandler lambdaFactory$() {
        return instance;
    }

    @Override
    public void progress(String key, double percent) {
        LogDetailActivity._lambda$uploadImage$7(key, percent);
    }
}
