/*
 * Lets a signed-in user bind a phone number by picking an area code, requesting an SMS code,
 * entering it and submitting. onCreate binds views, reads an optional title and prefilled number
 * from the intent, and loads a default area code; tapping the area views opens
 * CountrySelectActivity, whose returned entity replaces the area text. onViewClicked validates
 * input and calls sms or commitPhone, each of which sends a request, disables its trigger while in
 * flight and re-enables it in both callbacks. A successful code request starts the 60-second
 * TimeCount, which locks the number field and shows the remaining seconds. A successful bind
 * updates the local user record and finishes with the number as result.
 */
package com.ixtetor.activity.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.enums.StateCode;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.countryselect.CountrySelectActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.PhoneAreaCodeEntity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

public class PhoneBindActivity extends BaseActivity {
    @Bind(R.id.et_phone)
    EditText mEtPhone;//手机号码
    @Bind(R.id.et_identify)
    EditText mEtIdentify;//验证码
    @Bind(R.id.tv_identify)
    TextView mTvIdentify;//获取验证码
    @Bind(R.id.btn)
    Button mBtn;//按钮


    @Bind(R.id.area_id)
    TextView area_id;//key
    @Bind(R.id.area_number_text)
    TextView area_number_text;//number
    @Bind(R.id.area_select)
    ImageView area_select;//标识

    /**
     * Prefilled number from the intent extras; stays empty when none is passed.
     */
    private String phoneNumber = "";
    /**
     * Created in initView; finish and onDestroy cancel it, so it must exist before either runs.
     */
    private TimeCount timeCount;
    /**
     * Request code for CountrySelectActivity, matched in onActivityResult.
     */
    public final int CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Must precede getBundle, which writes to mEtPhone through setData.
        ButterKnife.bind(this);
        // Sets the default title; getBundle may set it again from the TITLE extra.
        initToolbar(getString(R.string.binding_phone));
        getBundle();
        initView();
        if (ChannelUtil.isZrmhOverseas()) {
            findViewById(R.id.content_title).setVisibility(View.GONE);
            findViewById(R.id.content_con).setVisibility(View.GONE);
        }
        // The area text and its arrow open the same picker.
        area_id.setOnClickListener(mOnClickListener);
        area_select.setOnClickListener(mOnClickListener);
        initArea();
    }

    /**
     * When no saved area code comes back, the layout's default area text stays.
     */
    private void initArea() {
        PhoneAreaCodeEntity phoneAreaCodeEntity = AppSetting.getFirstPhoneAreaCode();
        if (phoneAreaCodeEntity != null) {
            area_id.setText(phoneAreaCodeEntity.getAreaAbbreviation());
            area_number_text.setText(phoneAreaCodeEntity.getAreaCode());
        }
    }


    /**
     * A field initializer, so it exists before onCreate attaches it to the area views.
     */
    View.OnClickListener mOnClickListener = v -> {
        Intent intent = new Intent(PhoneBindActivity.this, CountrySelectActivity.class);
        startActivityForResult(intent, CODE);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: any returned intent carrying an entity under
        // CountrySelectActivity.KEY replaces the area, while a null intent or extra leaves it
        // unchanged.
        if (requestCode == CODE && data != null) {
            PhoneAreaCodeEntity phoneAreaCodeEntity = (PhoneAreaCodeEntity) data.getSerializableExtra(CountrySelectActivity.KEY);
            if (phoneAreaCodeEntity != null) {
                area_id.setText(phoneAreaCodeEntity.getAreaAbbreviation());
                area_number_text.setText(phoneAreaCodeEntity.getAreaCode());
            }
        }
    }

    /**
     * 获取Bundle
     */
    private void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        // With no extras the default title and empty number stay; with extras, missing keys fall
        // back to the same defaults.
        if (mBundle == null)
            return;
        String title = mBundle.getString("TITLE", getString(R.string.binding_phone));
        phoneNumber = mBundle.getString("PHONENUMBER", "");
        setData(title, phoneNumber);
    }

    private void setData(String title, String phoneNumber) {
        initToolbar(title);
        mEtPhone.setText(phoneNumber);
    }

    private void initView() {
        // 60000 ms counted down in 1000 ms steps, so about sixty ticks.
        timeCount = new TimeCount(60000, 1000);
    }


    @Override
    public void finish() {
        // Cancelled so a running countdown cannot keep updating views after the activity leaves.
        timeCount.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before unbind matters, since unbind nulls the views that onTick and onFinish
        // write to.
        timeCount.cancel();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_identify, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identify://获取验证码
                String phone = mEtPhone.getText().toString().trim();
                // Only the length is checked, after trimming, by the selected area's rule. The
                // submit button uses the same rule.
                if (!Util.isPhoneNumber(area_number_text.getText().toString(), phone)) {
                    confirm(getString(R.string.please_enter_a_correct_phone_number), false);
                } else {
                    sms(phone);
                }
                break;
            case R.id.btn://完成
                String phoneNum = mEtPhone.getText().toString().trim();
                String identify = mEtIdentify.getText().toString().trim();
                if (!Util.isPhoneNumber(area_number_text.getText().toString(), phoneNum)) {
                    toast(getString(R.string.please_enter_a_correct_phone_number));
                } else if (identify.length() != 4) {
                    toast(getString(R.string.please_enter_a_correct_verification_code));
                } else {
                    commitPhone(phoneNum, identify);
                }
                break;
            default:
                break;
        }
    }

    private void commitPhone(final String phoneNum, final String identify) {
        // Checked before any state change, so an offline tap leaves the button enabled and no
        // loading shown.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        showOrHideLoading(true);
        // Blocks a second submission while the request runs; both callbacks enable it again.
        mBtn.setEnabled(false);
        // Sends account, token, number, code and the area code currently displayed to the bind
        // endpoint.
        new NetworkTask.Builder().direct(App.SERVER_URL + "tk/bindmobile")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("userMobile", phoneNum)
                .addParam("mobileCode", identify)
                .addParam("areaCode", area_number_text.getText().toString())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            SimpleResponse sr = GsonUtils.instance().fromJson(result, SimpleResponse.class);
                            if (StateCode.SUCC.getCode().equals(sr.getResult())) {//验证成功
                                // The local user record and cached user info are updated before
                                // the result is returned.
                                App.daoManager.getUserDao().updateMobile(phoneNum, App.getUserInfo().getAccount());
                                App.reloadUserInfo();
                                toast(getString(R.string.binding_success));
                                Intent intent = new Intent();
                                intent.putExtra("phone", phoneNum);
                                // The caller receives result code 101 with the bound number under
                                // "phone".
                                setResult(101, intent);
                                finish();
                            } else {
                                String tip = Util.unicode2String(sr.getDesc());
                                toast(tip);
                            }
                        } catch (Exception e) {
                            // Any error while parsing or handling the response ends here with a
                            // generic retry message.
                            e.printStackTrace();
                            toast(getString(R.string.operation_failed_please_retry_later));
                        }
                        showOrHideLoading(false);
                        // Null check because unbind in onDestroy may have cleared the field before
                        // the response arrives.
                        if (mBtn != null) mBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.operation_failed_please_retry_later));
                        showOrHideLoading(false);
                        if (mBtn != null) mBtn.setEnabled(true);
                    }
                }).build().execute();
    }

    private void sms(String userMobile) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        showOrHideLoading(true);
        // Disabled while the request runs so a second code cannot be requested.
        mTvIdentify.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "common/createmobilecode")
                .addParam("userMobile", userMobile)
                .addParam("action", "BIND_MOBILE")
                .addParam("areaCode", area_number_text.getText().toString())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            SimpleResponse sr = GsonUtils.instance().fromJson(result, SimpleResponse.class);
                            if (StateCode.SUCC.getCode().equals(sr.getResult())) {
                                // start() only schedules the first tick, so the re-enable below
                                // runs first and the first onTick disables the text again for the
                                // countdown.
                                timeCount.start();
                            } else if ("122".equals(sr.getResult())) {
                                toast(getString(R.string.send_verification_code_failed_please_check_the_network));
                            } else if ("10".equals(sr.getResult())) {
                                toast(getString(R.string.send_verification_code_failed_please_check_the_network));
                            } else {
                                // Any other failure shows the server's description after
                                // unicode2String converts it.
                                String tip = Util.unicode2String(sr.getDesc());
                                toast(tip);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.operation_failed_please_retry_later));
                        }
                        showOrHideLoading(false);
                        if (mTvIdentify != null) mTvIdentify.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.operation_failed_please_retry_later));
                        showOrHideLoading(false);
                        if (mTvIdentify != null) mTvIdentify.setEnabled(true);
                    }
                }).build().execute();
    }

    /**
     * 提供计时器功能
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            // Restores the request text and unlocks the inputs so a new code can be requested.
            mTvIdentify.setTextColor(ContextCompat.getColor(PhoneBindActivity.this, R.color.colorPrimaryDark));
            mTvIdentify.setText(getString(R.string.get_verification_code));
            mEtIdentify.setEnabled(true);
            mEtPhone.setEnabled(true);
            mTvIdentify.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the number so the code just sent stays tied to the number it was requested
            // for.
            mEtPhone.setEnabled(false);
            mTvIdentify.setTextColor(ContextCompat.getColor(PhoneBindActivity.this, R.color.comm_text_color));
            // Integer division: 45500 ms left shows "45" followed by the seconds label.
            mTvIdentify.setText(millisUntilFinished / 1000 + getString(R.string.second));
            mTvIdentify.setEnabled(false);
        }
    }
}
