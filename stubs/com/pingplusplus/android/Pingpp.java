// Stand-in for the Ping++ payment SDK's Pingpp (not served by Maven Central): no payment channel is available, so nothing is paid.
package com.pingplusplus.android;

import android.app.Activity;

public final class Pingpp {

    /** Request code the app matches in onActivityResult; distinct from the app's own codes. */
    public static final int REQUEST_CODE_PAYMENT = 9301;

    private Pingpp() {
    }

    /**
     * Starts no payment and delivers no result: the order stays unpaid and the caller's
     * onActivityResult is never reached for it.
     */
    public static void createPayment(Activity activity, String charge) {
    }
}
