/*
 * Works as a redirect with no layout of its own. onCreate requests "fan/info" for the id in the
 * entry bundle. On success it starts DoujinDetailActivity with the returned fanInfo as "fanInfos"
 * and "isSec" set to true. The activity finishes in every case: success, a server error, or a
 * network failure.
 */
package com.ixtetor.activity.doujin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

/**
 * Opens a work by its id (App.IntentKey.FAN_INFO_KEY in the App.IntentKey.ACTIVITY_ENTER_BUNDLE
 * bundle): loads the work's info, then shows it in DoujinDetailActivity with all its chapters.
 */
public class DouJinDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(App.IntentKey.ACTIVITY_ENTER_BUNDLE);
        // A missing bundle leaves fId null, and it is passed to addParam as it is.
        String fId = bundle == null ? null : bundle.getString(App.IntentKey.FAN_INFO_KEY);
        new NetworkTask.Builder().direct(App.SERVER_URL + "fan/info")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // fromJson is BaseActivity's parser; when isSuccess is false, r.msg()
                        // supplies the server's error text.
                        FanInfoResponse r = fromJson(response, FanInfoResponse.class);
                        if (r.isSuccess()) {
                            Intent intent = new Intent(DouJinDetailActivity.this, DoujinDetailActivity.class);
                            intent.putExtra("fanInfos", r.Data.fanInfo);
                            intent.putExtra("isSec", true);
                            startActivity(intent);
                        } else {
                            toast(r.msg());
                        }
                        // Finishing in both branches means this screen never stays open behind the
                        // detail screen or after an error.
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        toast(getString(R.string.network_error));
                        finish();
                    }
                }).build().execute();
    }
}
