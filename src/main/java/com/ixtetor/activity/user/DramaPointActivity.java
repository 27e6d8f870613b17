/*
 * Shows the jpoint balance in two passes. The cached value from App.getUserInfo() appears at once,
 * then loadJpoint's server value replaces both the label and the cached copy. loadJpoint runs on
 * create and again whenever onEventMainThread receives RECHARGE_JPOINT. The two buttons only start
 * other screens, so a change made there reaches this label through that event.
 */
package com.ixtetor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.JpointTaskActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.enums.EventType;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * The user's drama points (jpoint): the current balance, read again from the server on arrival and
 * after each recharge, with the ways to get more: recharging and the task centre.
 */
public class DramaPointActivity extends BaseActivity {

    private TextView mTvJpoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_point);
        initToolbar(getString(R.string.my_jpoint));
        mTvJpoint = (TextView) findViewById(R.id.tv_jpoint);
        // The cached balance goes up first, so the label is not empty while the request runs or
        // when there is no network.
        mTvJpoint.setText(String.valueOf(App.getUserInfo().getJpoint()));
        findViewById(R.id.btn_recharge).setOnClickListener(v ->
                startActivity(new Intent(this, PayActivity.class)));
        findViewById(R.id.tv_task_center).setOnClickListener(v ->
                startActivity(new Intent(this, JpointTaskActivity.class)));
        loadJpoint();
    }

    /**
     * A finished recharge posts RECHARGE_JPOINT; the balance is then read again.
     */
    public void onEventMainThread(EventType event) {
        if (event == EventType.RECHARGE_JPOINT) {
            loadJpoint();
        }
    }

    private void loadJpoint() {
        // Offline the reload is skipped without a message, and the cached value stays on screen.
        if (!isNetworkConnected()) {
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getuserjpoint")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a Result of "0" counts as success. Any other value shows Desc,
                            // passed through Util.unicode2String, as a toast.
                            if ("0".equals(json.optString("Result"))) {
                                // A missing Data object or a jpoint that is not a whole number
                                // throws here. The catch below only logs it, so the label and the
                                // cache keep their old value.
                                int jpoint = Integer.parseInt(json.optJSONObject("Data").optString("jpoint"));
                                // Stored like the pay screen does, so the other screens show it too.
                                syncJpoint(jpoint);
                                // The label is set after syncJpoint, so the screen and the stored
                                // value show the same number.
                                mTvJpoint.setText(String.valueOf(jpoint));
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request is only logged, with no toast, and the previous balance
                        // stays shown.
                        e.printStackTrace();
                    }
                }).build().execute();
    }
}
