/*
 * Routes HuaweiApiClient connection failures into VideoCommentActivity: lambdaFactory$ binds one
 * activity, and each onConnectionFailed callback hands that activity and the received
 * ConnectionResult to the static VideoCommentActivity._lambda$initService$1, adding no handling of
 * its own.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

final class VideoCommentActivity$$Lambda$3 implements HuaweiApiClient.OnConnectionFailedListener {
    private final VideoCommentActivity arg$1;

    private VideoCommentActivity$$Lambda$3(VideoCommentActivity videoCommentActivity) {
        this.arg$1 = videoCommentActivity;
    }

    /**
     * Returns a new listener on every call, so each registration gets its own object bound to the
     * given activity.
     */
    public static HuaweiApiClient.OnConnectionFailedListener lambdaFactory$(VideoCommentActivity videoCommentActivity) {
        return new VideoCommentActivity$$Lambda$3(videoCommentActivity);
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        VideoCommentActivity._lambda$initService$1(this.arg$1, connectionResult);
    }
}
