/*
 * Verifies the user's bound phone with an SMS code and then files the account-cancellation
 * request. The user types the phone number and asks for a code, which is requested only if the
 * number matches the mobile stored in App.getUserInfo(). A 60-second TimeCount then locks the
 * phone field and the code button. Pressing the verify button checks the code with the server, and
 * only a successful check calls reqLogout, which submits the request and moves to the waiting
 * page. Each request is built with NetworkTask and answered through an INetworkListener.
 */
package com.ixtetor.activity.logout;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.enums.StateCode;
import com.ixtetor.events.SmsEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * [注销账号_验证手机]
 */
public class LogoutVerifyActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private final String TAG = "LogoutVerifyActivity";
    private EditText mEtPhone,mEtCode;
    private Button btnGetCode;
    /**
     * Created once in initView and restarted after each accepted code request.
     */
    private TimeCount timeCount;
    private TextView btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_verification);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick or finish callback touches the views
        // of a destroyed page.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        initToolbar(getResources().getString(R.string.verify_center));
        mEtPhone = (EditText) findViewById(R.id.phone_edit);
        mEtCode = (EditText) findViewById(R.id.verification_code_edit);
        btnGetCode = (Button) findViewById(R.id.btn_get_verifition);
        btnLogout = findViewById(R.id.tv_goto_verify);
        mEtPhone.addTextChangedListener(this);
        btnGetCode.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        // 60 000 ms in 1 000 ms steps gives roughly one tick per second for one minute.
        timeCount = new TimeCount(60*1000,1000);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Two buttons share this listener: one asks for a code and the other submits the typed
        // code.
        switch (v.getId()) {
            case R.id.btn_get_verifition:
                getVerifyCode();
                break;
            case R.id.tv_goto_verify:
                startLogout();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the phone field has this watcher, so the verify button's colour follows the phone's
        // trimmed length. Six or more characters switch it to the white text colour, and fewer
        // switch it back. This changes colour only, and startLogout does the real length check.
        if(s.toString().trim().length() >= 6){
            btnLogout.setTextColor(getResources().getColor(R.color.text_color_withe));
        }else{
            btnLogout.setTextColor(getResources().getColor(R.color._crown_namw));
        }
    }

    /**
     * Fills in a code from an SmsEvent only when the event carries a code and the code field is
     * still empty, so text the user typed is never overwritten. The cursor is then placed after
     * the last character.
     */
    public void onEventMainThread(SmsEvent event) {
        if (event != null && null != mEtCode) {
            if (!TextUtils.isEmpty(event.getCode()) && TextUtils.isEmpty(mEtCode.getText().toString())) {
                mEtCode.setText(event.getCode());
                mEtCode.setSelection(mEtCode.getText().toString().length());
            }
        }
    }


    /**
     * Checks run in order: the trimmed phone must be exactly 11 characters, then the code must not
     * be empty. The first failing check shows its toast and nothing is sent; for example, a
     * 10-digit number stops at the first check even when a code is entered.
     */
    private void startLogout(){
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        if(phone.length() != 11){
            ToastUtil.show(getString(R.string.please_enter_the_correct_phone_number));
        }else if(code.length() == 0){
            ToastUtil.show(getString(R.string.cerification_code_cannot_be_empty));
        }else{
            reqCheckVerifyCode(phone,code);
        }

    }

    private void getVerifyCode() {
        // The connection is checked first, then for an 11-character phone, and then the phone must
        // equal the mobile stored for the user. Only after all three pass is a code requested.
        String phone = mEtPhone.getText().toString().trim();

        if(!Util.isNetworkConnected(this)){
            ToastUtil.show(getString(R.string.network_error));
            return;
        }

        if(phone.length() != 11){
            ToastUtil.show(getString(R.string.please_enter_the_correct_phone_number),true);
            return;
        }

        String bindPhone = App.getUserInfo().getMobile();
        if(!phone.equals(bindPhone)){
            ToastUtil.show(getString(R.string.not_bind_phone),true);
            return;
        }

        reqVerifyCode(phone);

    }

    /**
     * Asks the server to send a code for the ACCOUNT_LOGOUT action, with area code 86 always sent.
     * A success Result starts the countdown, Result 10 shows a long toast about a failed send, and
     * any other Result shows Desc.
     */
    private void reqVerifyCode(String phone) {
        if(!isNetworkConnected()) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }

        NetworkTask task = (new NetworkTask.Builder())
                .direct(App.SERVER_URL + "common/createmobilecode")
                .addParam("userMobile",phone)
                .addParam("action", "ACCOUNT_LOGOUT")
                .addParam("areaCode","86")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "response================" + response);
                        try {
                            // The code button is set enabled again on every outcome: success, a
                            // parse error or a network failure.
                            btnGetCode.setEnabled(true);
                            SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                            if(StateCode.SUCC.getCode().equals(sr.getResult())){
                                // The countdown starts only after the server accepts, so a refused
                                // request leaves the button usable for another try.
                                timeCount.start();
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }else if ("10".equals(sr.getResult())) {
                                Toast toast = Toast.makeText(LogoutVerifyActivity.this,getString(R.string.send_verification_code_failed_please_check_the_network), Toast.LENGTH_LONG);
                                toast.show();
                                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                    VdsAgent.showToast(toast);
                                }
                            }else{
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            btnGetCode.setEnabled(true);
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        btnGetCode.setEnabled(true);
                        exception.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                }).build();
                task.execute();
    }

    /**
     * 校验验证码
     * @param phone
     * @param code
     */
    private void reqCheckVerifyCode(String phone,String code) {

        // Sends the account, token, phone and code. Only a success Result goes on to reqLogout and
        // any other Result shows Desc, while parse errors and network failures both show the
        // retry-later toast.
        if(!Util.isNetworkConnected(App.context)){
            ToastUtil.show(getString(R.string.network_not_connected));
            return;
        }

        NetworkTask task = new NetworkTask.Builder().
                direct(App.SERVER_URL + "user/checklogoutmobilecode").
                addParam("account",App.getUserInfo().getAccount()).
                addParam("token",App.getUserInfo().getToken()).
                addParam("mobile",phone).
                addParam("mobileCode",code).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG,"reqCheckVerifyCode response================"+response);
                            JSONObject Json = new JSONObject(response);
                            String Result = Json.optString("Result");
                            String Desc = Json.optString("Desc");

                            if (StateCode.SUCC.getCode().equals(Result)) { //验证成功，去申请注销
                                reqLogout();
                            } else {
                                ToastUtil.show(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                }).build();

        task.execute();
    }

    /**
     * 发送注销申请
     */
    private void reqLogout() {

        // Action 1 on user/accountlogout files the request; the waiting page sends action 2 to the
        // same endpoint to withdraw it.
        if(!Util.isNetworkConnected(App.context)){
            ToastUtil.show(getString(R.string.network_not_connected));
            return;
        }

        NetworkTask task = new NetworkTask.Builder().
                direct(App.SERVER_URL + "user/accountlogout").
                addParam("account",App.getUserInfo().getAccount()).
                addParam("token",App.getUserInfo().getToken()).
                addParam("action", "1").
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG,"response================"+response);
                            JSONObject Json = new JSONObject(response);
                            String Result = Json.optString("Result");
                            String Desc = Json.optString("Desc");

                            if (StateCode.SUCC.getCode().equals(Result)) { //提交申请成功，进入等待页面
                                startActivity(new Intent(LogoutVerifyActivity.this, LogoutWaitActivity.class));
                                // Finishing removes the verification page, so going back from the
                                // waiting page does not return here.
                                finish();
                            } else {
                                ToastUtil.show(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            // Parse errors and network failures here are only printed, and the
                            // user stays on this page.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }
                }).build();

        task.execute();
    }



    /**
     * Drives the code button's countdown. It is an inner class because it updates this activity's
     * views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the minute ends the button offers a retry and both fields are enabled again.
            // The old code is cleared, so a fresh code has to be entered.
            btnGetCode.setText(getString(R.string.revalidation));
            btnGetCode.setClickable(true);
            mEtPhone.setEnabled(true);
            mEtCode.setEnabled(true);
            mEtCode.setText("");

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick locks the phone field and the code button again. millisUntilFinished /
            // 1000 truncates, so 59 500 ms shows as 59 followed by the seconds text.
            mEtPhone.setEnabled(false);
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + getString(R.string.second));

        }
    }
}
