/*
 * Fetches one exchange activity by its id and fills in the poster, time range, description and
 * toolbar title. load checks the network and shows the loading view. Each answer path hides that
 * view before anything else, and show runs only for a Result of "0" with Data present.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * One exchange activity of the coupon exchange page (ExchangeActivity), extra "id" = its aiId.
 * Loads it from "common/queryactiveinfo" (Data: activeName, detailImgUrl, activeDesc,
 * startDate, endDate) and shows its name, poster, time and description.
 */
public class JpointActiveDetailActivity extends BaseActivity {

    private ImageView mIvPoster;
    private TextView mTvTime;
    private TextView mTvDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpoint_active_detail);
        initToolbar(getString(R.string.jpoint_active_detail));
        mIvPoster = (ImageView) findViewById(R.id.iv_poster);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        // A missing extra is sent as "" for aiId.
        load(getIntent().getStringExtra("id"));
    }

    private void load(String aiId) {
        // Without a network only a toast shows, and the loading view is never turned on.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/queryactiveinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("aiId", aiId == null ? "" : aiId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Hidden before parsing, so a parse error cannot leave it showing.
                        showOrHideLoading(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("Data");
                            // A non-zero Result or a missing Data each show Desc, decoded by
                            // Util.unicode2String.
                            if ("0".equals(json.optString("Result")) && data != null) {
                                show(data);
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.network_error));
                    }
                }).build().execute();
    }

    private void show(JSONObject data) {
        String name = data.optString("activeName");
        // The toolbar keeps its default title when the name is empty.
        if (!TextUtils.isEmpty(name)) {
            mTextViewTitle.setText(name);
        }
        // The same default cover is passed for both drawable arguments.
        GlideUtil.setImage(this, data.optString("detailImgUrl"), mIvPoster,
                R.drawable.jnw_default_cover_home_dynamic, R.drawable.jnw_default_cover_home_dynamic);
        String start = data.optString("startDate");
        String end = data.optString("endDate");
        // The line is hidden only when both dates are empty. With one date missing it still shows:
        // start "A" and end "" give the prefix followed by "A - ".
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            mTvTime.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(getString(R.string.activity_time_) + start + " - " + end);
        }
        mTvDesc.setText(Util.unicode2String(data.optString("activeDesc")));
    }
}
