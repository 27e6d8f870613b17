// Stand-in for the LINE SDK's LineLoginApi (not served by Maven Central): LINE is not available, so login answers cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {

    private LineLoginApi() {
    }

    /** An empty Intent: it resolves to no activity, so starting it throws ActivityNotFoundException. */
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent();
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
    }
}
