/*
 * Routes HuaweiApiClient connection failures to LogDetailActivity's static _lambda$init$1, handing
 * over the activity bound at creation and the ConnectionResult the client reports.
 */
package com.ixtetor.activity.detail;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

final class LogDetailActivity$$Lambda$2 implements HuaweiApiClient.OnConnectionFailedListener {
    private final LogDetailActivity activity;

    private LogDetailActivity$$Lambda$2(LogDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener per call, each tied to the given activity.
     */
    public static HuaweiApiClient.OnConnectionFailedListener lambdaFactory$(LogDetailActivity activity) {
        return new LogDetailActivity$$Lambda$2(activity);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogDetailActivity._lambda$init$1(this.activity, connectionResult);
    }
}
