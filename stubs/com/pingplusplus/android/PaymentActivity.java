// Stand-in for the Ping++ payment SDK's pay screen (not served by Maven Central): no pay channel's app
// can be had here, so every charge ends "invalid" (unpaid); only a test may switch it to "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    /** Extra: the charge JSON the app was handed by its server. */
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** Set by tests alone, to run the app's paid branch; nothing else sets it. */
    public static boolean paidForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paidForTests ? "success" : "invalid"));
        finish();
    }
}
