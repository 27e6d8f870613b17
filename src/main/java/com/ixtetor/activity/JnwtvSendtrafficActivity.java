/*
 * Loads one traffic event and lets the user claim its traffic for a phone number. onCreate fills
 * the number field from the account's mobile and requests the event's description and banner. The
 * button then checks the number and the network and posts the claim. mBusiId, read from the
 * intent, goes with both requests, and the button stays off while a claim is pending.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * Free mobile data event opened from a home banner; the event id comes in the "busiId" extra.
 * Shows the event ("common/trafficinfo") and sends the traffic to the phone number the user
 * enters ("common/sendtraffic").
 */
public class JnwtvSendtrafficActivity extends BaseActivity implements View.OnClickListener {
    /**
     * May be null; both requests then send "" as busiId.
     */
    private String mBusiId;
    private ImageView mIvBanner;
    private TextView mTvDesc;
    private EditText mEtPhone;
    private Button mBtnGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jnwtv_send_traffic);
        initToolbar(getString(R.string.send_traffic_title));
        mBusiId = getIntent().getStringExtra("busiId");
        mIvBanner = (ImageView) findViewById(R.id.iv_traffic_banner);
        mTvDesc = (TextView) findViewById(R.id.tv_traffic_desc);
        mEtPhone = (EditText) findViewById(R.id.et_traffic_phone);
        mBtnGet = (Button) findViewById(R.id.btn_traffic_get);
        // The bound mobile, if any, is offered as the number to receive the traffic.
        String mobile = App.getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
        }
        // The activity handles the click itself; this button is the only view wired to it.
        mBtnGet.setOnClickListener(this);
        loadInfo();
    }

    private void loadInfo() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/trafficinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("busiId", mBusiId == null ? "" : mBusiId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any Result other than "0" shows the server's Desc, decoded by
                            // Util.unicode2String, and leaves the views as laid out.
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            JSONObject data = json.optJSONObject("Data");
                            // Without Data nothing is filled in and no message appears.
                            if (data != null) {
                                mTvDesc.setText(data.optString("activeDesc"));
                                GlideUtil.setImage(JnwtvSendtrafficActivity.this, data.optString("imgUrl"), mIvBanner);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onClick(View v) {
        // Trimming means spaces around a pasted number do not fail the check. The whole string
        // must match, so a number with a country prefix or spaces inside it is refused.
        String phone = mEtPhone.getText().toString().trim();
        // Mainland mobile numbers: 11 digits starting with 1.
        if (!phone.matches("1\\d{10}")) {
            toast(getString(R.string.please_enter_a_correct_phone_number));
            return;
        }
        // Checked after the number, so a bad number is reported first; neither failure sends
        // anything.
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_error));
            return;
        }
        // Kept off until the answer arrives, so repeated taps send only one claim.
        mBtnGet.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/sendtraffic")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("busiId", mBusiId == null ? "" : mBusiId)
                .addParam("mobile", phone)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Turned back on whatever the answer, so the user can claim again or retry
                        // after an error.
                        mBtnGet.setEnabled(true);
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        if (r != null && r.isSuccess()) {
                            toast(getString(R.string.get_success));
                        } else if (r != null) {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mBtnGet.setEnabled(true);
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }
}
