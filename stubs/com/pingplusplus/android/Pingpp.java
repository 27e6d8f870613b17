// Stand-in for the Ping++ payment SDK's Pingpp (not served by Maven Central): no payment channel is available, so nothing is paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {

    /** Request code the app matches in onActivityResult; distinct from the app's own codes. */
    public static final int REQUEST_CODE_PAYMENT = 9301;

    private Pingpp() {
    }

    /**
     * Opens the pay screen for the server's charge (JSON), which hands the activity its
     * "pay_result" under REQUEST_CODE_PAYMENT, as Ping++ does.
     */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
