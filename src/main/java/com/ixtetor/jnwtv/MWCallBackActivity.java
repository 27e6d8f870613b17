/*
 * Starts an MLink callback through MarketingHelper when launched with the "from" extra, and
 * finishes at once otherwise. The result comes back through onNewIntent. Its image_path query
 * parameter is returned as target_image with RESULT_OK. An empty path, or a failure while reading
 * it, shows the cancel toast and finishes.
 */
package com.ixtetor.jnwtv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.zxinsight.MarketingHelper;

public class MWCallBackActivity extends AppCompatActivity {

    public static final String PARAMS_FROM = "from";
    private final static String TAG = MWCallBackActivity.class.getSimpleName();
    /**
     * The first onResume follows the launch itself, so it is skipped.
     */
    private boolean isFirst = true;
    private boolean isOnNewIntentCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(PARAMS_FROM)) {
            MarketingHelper
                    .currentMarketing(this)
                    .clickWithMLinkCallbackUri(this, "MLINK_KEY_PLACEHOLDER", "MLINK_SECRET_PLACEHOLDER");
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // A later resume with no new intent means the user came back without a result, which is
        // treated as a cancel.
        if (!isOnNewIntentCalled) {
            ToastUtil.show(getString(R.string.cancel));
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        try {
            Uri uri = intent.getData();
            isOnNewIntentCalled = true;
            // A missing URI throws here and lands in the catch block as a cancel.
            String path = uri.getQueryParameter("image_path");

            Log.d(TAG, "path=" + path);

            Log.d(TAG, "did");

            if (!TextUtils.isEmpty(path)) {
                Intent callback = new Intent();
                callback.putExtra("target_image", path);
                setResult(RESULT_OK, callback);
                finish();
            } else {
                ToastUtil.show(getString(R.string.cancel));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.cancel));
            finish();
        }
    }
}
