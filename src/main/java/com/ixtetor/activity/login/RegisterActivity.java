/*
 * Runs one screen in three modes, chosen by the integer flag: phone/password login (0),
 * registration with an SMS code (1) and password reset with an SMS code (2). onCreate reads the
 * mode from the launching intent. initView binds the widgets, initData shows or hides the code row
 * and wires listeners for that mode, and initArea fills the default dialing code. A tap on the
 * main button runs loginOrRegister, which checks a phone-state permission, validates the input and
 * sends one signed request; each successful response is parsed into a user record, stored through
 * App.daoManager and handed to MainActivity. The code button asks the server for an SMS code and
 * starts a countdown that locks the phone and password fields.
 */
package com.ixtetor.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evnelix.logincallback.MSLoginCallback;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.enums.StateCode;
import com.ixtetor.events.SmsEvent;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.controller.countryselect.CountrySelectActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.util.sms.SmsReceiver;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.model.PhoneAreaCodeEntity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.ProgressPopup;

import org.json.JSONObject;

/**用来登录或注册页面*/
@SuppressLint("NewApi") public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Passed to mobResume in onResume to name this screen.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();

    // 请求签名所用的密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * register_but submits whichever mode is active; get_verifition_but requests an SMS code and
     * also shows the countdown while a code is outstanding.
     */
    private Button register_but,get_verifition_but;
    private EditText phone_edit,password_edit,verification_code_edit;
    /**
     * One 90-second countdown, built in initView and reused for every code request; onDestroy
     * cancels it.
     */
    private TimeCount timeCount;
    private RelativeLayout login_bottom;
    private TextView login_bottom_back,login_bottom_forget;
    private TextView areaId;
    /**
     * Holds the dialing code that is sent as areaCode and is checked together with the phone in
     * Util.isPhoneNumber; areaId shows the matching abbreviation.
     */
    private TextView area_number_text;
    private ImageView areaSelect;

    private View line_verification;
    //0为登录模式，1为注册模式，2为重置密码模式
    public int flag;

    /**
     * Action names sent to common/createmobilecode to say which flow the SMS code is for:
     * registration or reset.
     */
    private  final String register = "REGISTER";
    private  final String resetpwd = "RESETPWD";

    /**
     * The code only ever writes to it: a successful login sets its "first" key to false.
     */
    private SharedPreferences sharepre;//判断是否是第一次进入应用
    private ProgressPopup pop;
    private JnwUserInfo userInfo;
    private MsgInfo msgInfo;

    /**
     * The three request codes differ, so the phone-state request, the SMS permission request
     * (RECEIVE_SMS_CODE) and the country picker (CODE) each route to their own branch.
     */
    private static final int REQUEST_CODE_READ_PHONE_STATE = 1000;
    public final int CODE = 99;
    /**
     * Set only when RECEIVE_SMS is granted, so it stays null after a denial; unRegisterSms checks
     * for that.
     */
    private SmsReceiver mSmsReceiver;
    private static final int RECEIVE_SMS_CODE = 676;

    /**
     * These are set only on the login success path and sent to MainActivity as extras; the
     * registration and reset paths forward them without setting them.
     */
    private String haveVote;//是否投票
    private String voteMsg;//投票信息
    private String voteImgUrl;//投票背景
    public String shareUrl;//分享网址
    public String cartoonTitle;//领取二维码的标题
    public String cartoonDesc;//领取二维码的描述
    public String cartoonCoverUrl;//领取二维码的图片

    /**
     * Unlike the vote and share fields above, this field and guideQuestionNo are set by all three
     * success paths.
     */
    public String needGuide;//是否需要进行猜猜猜
    public String guideQuestionNo;

    /**
     * Order matters: flag must be read before initData branches on it, and initView must bind the
     * widgets before initData and initArea touch them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // ORs the translucent-status bit into the existing window flags, so the other flags
            // are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // A missing extra gives 0, so a plain launch opens login mode.
        flag = getIntent().getIntExtra("flag", 0);
        initView();
        initData();
        initArea();
    }

    private void initView() {
        area_number_text = (TextView) findViewById(R.id.area_number_text);

        phone_edit        = (EditText)findViewById(R.id.phone_edit);
        password_edit     = (EditText)findViewById(R.id.password_edit);
        verification_code_edit = (EditText) findViewById(R.id.verification_code_edit);
        get_verifition_but = (Button)findViewById(R.id.get_verifition_but);
        line_verification = findViewById(R.id.line_verification);
        register_but      = (Button)findViewById(R.id.register_but);

        login_bottom      = (RelativeLayout)findViewById(R.id.login_bottom);
        login_bottom_back = (TextView)findViewById(R.id.login_bottom_back);
        login_bottom_forget = (TextView)findViewById(R.id.login_bottom_forget);
        // 90000 ms in total, with a tick every 1000 ms, so the button counts down from about 90
        // seconds.
        timeCount         = new TimeCount(90000, 1000);

        areaId = (TextView) findViewById(R.id.area_id);
        areaSelect = (ImageView) findViewById(R.id.area_select);
        // Both the abbreviation text and the arrow icon open the country picker.
        areaId.setOnClickListener(mOnClickListener);
        areaSelect.setOnClickListener(mOnClickListener);
    }

    private void initArea(){
        // When no default entry exists, both fields keep their layout text.
        PhoneAreaCodeEntity aPhoneAreaCodeEntity = AppSetting.getFirstPhoneAreaCode();
        if(aPhoneAreaCodeEntity != null){
            areaId.setText(aPhoneAreaCodeEntity.getAreaAbbreviation());
            area_number_text.setText(aPhoneAreaCodeEntity.getAreaCode());
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picked entry comes back through onActivityResult under request code CODE.
            startActivityForResult(new Intent(RegisterActivity.this, CountrySelectActivity.class), CODE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a back press returns null data, which keeps the current
        // dialing code.
        if (requestCode == CODE && data != null){
            PhoneAreaCodeEntity aPhoneAreaCodeEntity = (PhoneAreaCodeEntity) data.getSerializableExtra(CountrySelectActivity.KEY);
            if (aPhoneAreaCodeEntity != null){
                areaId.setText(aPhoneAreaCodeEntity.getAreaAbbreviation());
                area_number_text.setText(aPhoneAreaCodeEntity.getAreaCode());
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so TimeCount does not write to the views of a destroyed screen.
        timeCount.cancel();
        // The receiver is registered only when initData runs in registration mode; a screen
        // switched to reset mode through the forgot link never registered one.
        if (flag == 1) {
            unRegisterSms();
        }
    }

    /**
     * Fills in an incoming SMS code only when the code is non-empty and the field is still empty,
     * so it never overwrites what the user typed; the cursor then moves to the end of the text.
     */
    public void onEventMainThread(SmsEvent event) {
        if (event != null) {
            if (verification_code_edit != null) {
                String code = event.getCode();
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.isEmpty(verification_code_edit.getText().toString())) {
                        verification_code_edit.setText(event.getCode());
                        verification_code_edit.setSelection(verification_code_edit.getText().toString().length());
                    }
                }
            }
        }
    }

    private void registerSms() {
        // The check is for RECEIVE_SMS. If it is granted the receiver is registered at once;
        // otherwise the answer arrives in onRequestPermissionsResult under RECEIVE_SMS_CODE.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
            Manifest.permission.RECEIVE_SMS);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            mSmsReceiver = SmsReceiver.register(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECEIVE_SMS },
                RECEIVE_SMS_CODE);
        }
    }

    private void unRegisterSms() {
        if (mSmsReceiver != null) {
            SmsReceiver.unRegistr(this, mSmsReceiver);
        }
    }

    private void initData(){
        sharepre     = getSharedPreferences("ifFirst", MODE_PRIVATE);
        pop          = new ProgressPopup(this,getString(R.string.in_the_login));
        // Registration mode shows the code row, wires the code button and starts listening for
        // SMS; any other flag value takes the else branch, which hides the code row.
        if (flag == 1) {//注册
            login_bottom.setVisibility(View.GONE);
            verification_code_edit.setVisibility(View.VISIBLE);
            get_verifition_but.setVisibility(View.VISIBLE);
            line_verification.setVisibility(View.VISIBLE);
            area_number_text.setVisibility(View.VISIBLE);
            password_edit.setHint(R.string.password_hint);
            register_but.setText(R.string.register);
            get_verifition_but.setOnClickListener(this);
            registerSms();
        } else {
            // Prefills the phone that the last successful login saved through
            // AppContext.setLoginPhone.
            String phone = AppContext.getLoginPhone(this);
            if (phone_edit != null && phone != null) {
                phone_edit.setText(phone);
            }
            login_bottom.setVisibility(View.VISIBLE);
            verification_code_edit.setVisibility(View.GONE);
            get_verifition_but.setVisibility(View.GONE);
            line_verification.setVisibility(View.GONE);
            // In login mode this hint is replaced just below; other flag values that reach this
            // branch keep it.
            password_edit.setHint(R.string.password_hint_register);
            register_but.setText(R.string.confirm);
            login_bottom_back.setOnClickListener(this);
            login_bottom_forget.setOnClickListener(this);
            if (flag == 0) {
                password_edit.setHint(R.string.password_hint);
            }
        }
        register_but.setOnClickListener(this);
        // The phone field drives the main button's color through afterTextChanged.
        phone_edit.addTextChangedListener(this);
    }

    @Override @Instrumented public void onClick(View view) {
        // The click is passed to VdsAgent before it is handled; the view id then picks the action.
        VdsAgent.onClick(this, view);
        final String phone = phone_edit.getText().toString();
        switch (view.getId()) {
            case R.id.login_bottom_back://返回
                this.finish();
                break;
            case R.id.login_bottom_forget://忘记密码
                // Switches to reset mode on the same screen: the fields and the main button now
                // drive forgetPwd, and flag 2 makes loginOrRegister require a code.
                register_but.setText(getString(R.string.reset_your_password));
                login_bottom.setVisibility(View.GONE);
                area_number_text.setVisibility(View.VISIBLE);
                verification_code_edit.setVisibility(View.VISIBLE);
                get_verifition_but.setVisibility(View.VISIBLE);
                line_verification.setVisibility(View.VISIBLE);
                get_verifition_but.setOnClickListener(this);
                this.flag = 2;
                confirm(getString(R.string.please_enter_the_phone_number_and_a_new_password), false);
                break;
            case R.id.get_verifition_but:
                if (!Util.isNetworkConnected(this)) {
                    ToastUtil.show(getString(R.string.network_error));
                    break;
                }
                // Before a code is requested, the phone (checked against the dialing code) and a
                // password of at least 6 characters are both required, and the first failure is
                // shown.
                if (!Util.isPhoneNumber(area_number_text.getText().toString(), phone)) {
                    confirm(getString(R.string.please_enter_a_correct_phone_number), false);
                } else if (password_edit.getText().length() < 6) {
                    confirm(getString(R.string.password_cannot_be_less_than_6), false);
                } else {
                    // Flag 0 sends nothing here, because in login mode the button is hidden and
                    // has no listener until the forgot link sets flag 2.
                    if (flag == 1) {
                        sms(phone_edit.getText().toString().trim(), register);
                    }
                    if (flag == 2) {
                        sms(phone_edit.getText().toString().trim(), resetpwd);
                    }
                }
                break;
            case R.id.register_but: //登录或注册
                loginOrRegister();
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        // Colors the main button by the length of the trimmed phone. For example, "13800" (5
        // characters) gets the second color and a sixth digit switches it to the first; the button
        // is never disabled here.
        if (s.toString().trim().length() >= 6) {
            register_but.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            register_but.setTextColor(getResources().getColor(R.color._crown_namw));
        }
    }

    private void loginOrRegister() {
        // On Android 6.0 and later, if READ_PHONE_STATE is missing, the method asks for it and
        // returns. onRequestPermissionsResult calls it again once the permission is granted, so
        // validation then runs from the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(RegisterActivity.this,
                Manifest.permission.READ_PHONE_STATE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RegisterActivity.this,
                    new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_READ_PHONE_STATE);
                return;
            }
        }
        final String phone = phone_edit.getText().toString();
        // The checks run in order and only the first failure is shown: phone format, a password of
        // at least 6 characters, then, in registration and reset modes, a code that is not empty
        // after trimming.
        if (!Util.isPhoneNumber(area_number_text.getText().toString(), phone)) {
            confirm(getString(R.string.please_enter_the_correct_phone_number));
        } else if (password_edit.getText().length() < 6) {
            confirm(getString(R.string.password_may_not_be_less_than_6));
        } else if ((flag == 1 || flag == 2) && verification_code_edit.getText().toString().trim().length() == 0) {
            confirm(getString(R.string.cerification_code_cannot_be_empty));
        } else {
            if (!Util.isNetworkConnected(RegisterActivity.this)) {
                toast(getString(R.string.network_error));
            } else {
                if (flag == 0) {
                    // devicetype and way are both passed as "0", and both values also go into the
                    // login signature.
                    login(phone_edit.getText().toString().trim(), password_edit.getText().toString().trim(),
                        "" + Util.appUniqueID(this), "0", "0");
                }
                if (flag == 1) {
                    // Unlike the other modes, the phone and the code here are taken untrimmed
                    // through "" + Editable; the channel comes from the app's manifest metadata.
                    register("" + phone_edit.getText(), password_edit.getText().toString().trim(), Util.appUniqueID(this),
                            "" + verification_code_edit.getText(), PackageUtils.getMetaData(this, "UMENG_CHANNEL"));
                }

                if (flag == 2) {
                    // The device id comes before the SMS code, which matches the parameter order
                    // of forgetPwd.
                    forgetPwd(phone_edit.getText().toString().trim(), password_edit.getText().toString().trim(), "1111",
                        Util.appUniqueID(this), verification_code_edit.getText().toString().trim());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RECEIVE_SMS_CODE:
                // A denial leaves mSmsReceiver null; the user can still type the code by hand.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mSmsReceiver = SmsReceiver.register(this);
                    }
                }
                break;
            case REQUEST_CODE_READ_PHONE_STATE:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries the whole submit once the permission is granted; a denial only shows
                    // a toast.
                    loginOrRegister();
                } else {
                    toast(getString(R.string.do_not_have_permission_to));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * Called only from loginOrRegister in mode 0. The button is disabled for the request and
     * re-enabled on every exit of both callbacks, which blocks a second submit while one is in
     * flight.
     */
    private void login(final String account, final String pwd, final String deviceno, final String devicetype, final String way) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        register_but.setEnabled(false);
        // Read from preferences and sent with the request; cleared below after success when the
        // response has haveCopy "Y".
        String touristAccount = PreferencesUtil.getInstance(App.context).getString("TOURISTACCOUNT");
        // The sign joins account, pwd, way, deviceno, devicetype and SIGN_KEY in that order with
        // no separators and hashes the result. For example, account 100, pwd abcdef and deviceno
        // 42 give "100abcdef0420" followed by the key.
        new NetworkTask.Builder().direct(App.SERVER_URL + "UserLogin")
                .retry(0)
                .addParam("account", account)
                .addParam("touristAccount", touristAccount)
                .addParam("pwd", pwd)
                .addParam("deviceno", deviceno)
                .addParam("devicetype", devicetype)
                .addParam("areaCode", area_number_text.getText().toString())
                .addParam("sign", Util.MD5(account + pwd + way + deviceno + devicetype + SIGN_KEY))
                .listen(new INetworkListener() {
                    @Override public void onSuccess(String response) {
                        try {
                            register_but.setEnabled(true);
                            // The body is read twice: Gson takes the result code into
                            // SimpleResponse, and org.json takes Data.
                            SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                            if (StateCode.SUCC.getCode().equals(sr.getResult())) {
                                JSONObject json = new JSONObject(response);
                                // optString returns Data as text whether it is a nested object or
                                // a JSON string, and the JSONObject constructor parses either
                                // form; a missing Data gives an empty string, which throws and
                                // lands in the catch below.
                                JSONObject data = new JSONObject(json.optString("Data"));
                                userInfo = JsonUtil.Json2T(data.toString(), JnwUserInfo.class);
                                // Saves the phone that initData prefills on the next login screen.
                                AppContext.setLoginPhone(RegisterActivity.this, userInfo.account);
                                AppContext.setVipValidateDate(RegisterActivity.this, Util.formatDateToTimeStamp("yyyy-MM-dd", userInfo.vipOutDt));
                                AppContext.setAdministrator(RegisterActivity.this, userInfo.isManager); // 是不是管理员
                                App.daoManager.getUserDao().save(userInfo);
                                sharepre.edit().putBoolean("first", false).commit();
                                // This local flag is the server's reward flag; inside this block
                                // it hides the mode field of the same name.
                                String flag = data.optString("flag");
                                String addJpoint = data.optString("addJpoint");
                                if ("true".equals(flag)) {
                                    // A non-numeric addJpoint throws here and lands in the catch
                                    // below, after the user record has already been saved once.
                                    int jpoint = Integer.parseInt(addJpoint);
                                    // The reward is added to App's user object; userInfo is then
                                    // saved again and App reloads the user before the coupon is
                                    // stored.
                                    App.getUserInfo().jpoint += jpoint;
                                }
                                App.getUserInfo().way = "0";
                                App.daoManager.getUserDao().save(userInfo);
                                App.reloadUserInfo();
                                AppContext.setCoupon(App.context, userInfo.coupon);
                                haveVote = userInfo.haveVote;
                                voteMsg = userInfo.voteMsg;
                                voteImgUrl = userInfo.voteImgUrl;
                                msgInfo = userInfo.msgInfo;
                                shareUrl = userInfo.shareUrl;
                                cartoonTitle = userInfo.cartoonTitle;
                                cartoonDesc = userInfo.cartoonDesc;
                                cartoonCoverUrl = userInfo.cartoonCoverUrl;
                                needGuide = userInfo.needGuide;
                                guideQuestionNo = userInfo.guideQuestionNo;
                                if ("Y".equals(userInfo.haveCopy)) {
                                    // Clears the stored tourist account, so later requests send it
                                    // empty.
                                    PreferencesUtil.getInstance(App.context).putString("TOURISTACCOUNT", "");
                                }
                                PreferencesUtil.getInstance(App.context).putString("USERSN", data.optString("userSn"));
                                // Hands off to the overload below, which opens the main screen;
                                // the reward toast depends on the server flag.
                                login("true".equals(flag), addJpoint,userInfo.account);
                            } else {
                                // Failure results show the server's description after it passes
                                // through unicode2String.
                                toast(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            register_but.setEnabled(true);
                            e.printStackTrace();
                            toast(getString(R.string.login_failed_please_retry_later));
                        }
                    }

                    // Transport failures re-enable the button, so the user can submit again.
                    @Override public void onFailure(Exception e) {
                        register_but.setEnabled(true);
                        e.printStackTrace();
                        toast(getString(R.string.login_failed_please_retry_later));
                    }
                }).build().execute();
    }

    /**
     * The shared exit of all three flows. It reports the account when ChannelUtil.isUploadAccount
     * is true, hides the keyboard, opens MainActivity with the collected extras and finishes this
     * screen.
     */
    private void login(boolean showRewardMsg, String addJpoint,String account){//跳转到首页
        if (ChannelUtil.isUploadAccount()) {
            MSLoginCallback.LoginCallback(this, account);
        }
        hideSoftInput(password_edit);
        Intent intent = new Intent(this, MainActivity.class);
        // If a MainActivity is already in the task, the activities above it are cleared rather
        // than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showRewardMsg", showRewardMsg);
        intent.putExtra("addJpoint", addJpoint);
        //投票
        intent.putExtra("haveVote", haveVote);
        intent.putExtra("voteMsg", voteMsg);
        intent.putExtra("voteImgUrl", voteImgUrl);
        intent.putExtra("msgInfo", msgInfo);
        intent.putExtra("shareUrl",shareUrl);
        //二维码
        intent.putExtra("cartoonCoverUrl",cartoonCoverUrl);
        intent.putExtra("cartoonTitle",cartoonTitle);
        intent.putExtra("cartoonDesc",cartoonDesc);
        intent.putExtra("needGuide",needGuide);
        intent.putExtra("guideQuestionNo",guideQuestionNo);
        startActivity(intent);
        // Finishes this screen, so Back from the main screen does not return to it.
        finish();
    }

    /**
     * Called only in mode 1. It uses the same button locking and re-enabling pattern as login.
     */
    private void register(final String account, final String pwd, final String deviceno, final String mobileCode, final String registerChannel) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        register_but.setEnabled(false);
        String touristAccount = PreferencesUtil.getInstance(App.context).getString("TOURISTACCOUNT");

        // The sign hashes account, pwd, "0", deviceno, "0", mobileCode and SIGN_KEY in that order;
        // the two zeros match the way and devicetype params sent alongside.
        new NetworkTask.Builder().direct(App.SERVER_URL + "user/register").addParam("account", account)
            .addParam("touristAccount", touristAccount)
            .addParam("pwd", pwd)
            .addParam("way", "0")
            .addParam("deviceno", deviceno)
            .addParam("devicetype", "0")
            .addParam("mobileCode", mobileCode)
            .addParam("areaCode", area_number_text.getText().toString())
            .addParam("sign", Util.MD5(account + pwd + "0" + deviceno + "0" + mobileCode + SIGN_KEY))
            .addParam("registerChannel", registerChannel)
            .listen(new INetworkListener() {
                @Override public void onSuccess(String response) {
                    try {
                        register_but.setEnabled(true);
                        SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                        if (StateCode.SUCC.getCode().equals(sr.getResult())) {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = new JSONObject(json.optString("Data"));
                            userInfo = JsonUtil.Json2T(data.toString(), JnwUserInfo.class);
                            // way is set to "0" before saving, as the login path does on App's
                            // user object.
                            userInfo.way = "0";
                            App.daoManager.getUserDao().save(userInfo);
                            App.reloadUserInfo();
                            // After the success toast, the user goes straight into the app through
                            // the shared exit, with no reward message.
                            toast(getString(R.string.registered_successfully));
                            needGuide = userInfo.needGuide;
                            guideQuestionNo = userInfo.guideQuestionNo;
                            if ("Y".equals(userInfo.haveCopy)) {
                                PreferencesUtil.getInstance(App.context).putString("TOURISTACCOUNT", "");
                            }
                            login(false, "0",userInfo.account);
                        } else {
                            toast(Util.unicode2String(sr.getDesc()));
                        }
                    } catch (Exception e) {
                        register_but.setEnabled(true);
                        e.printStackTrace();
                        toast(getString(R.string.registration_failed_please_retry_later));
                    }
                }

                @Override public void onFailure(Exception e) {
                    register_but.setEnabled(true);
                    e.printStackTrace();
                    toast(getString(R.string.registration_failed_please_retry_later));
                }
            })
            .build()
            .execute();
    }

    /**
     * Called only in mode 2. The sign hashes account, pwd, code, deviceno, mobileCode and
     * SIGN_KEY, in the same order as the params.
     */
    private void forgetPwd(final String account, final String pwd, final String code, final String deviceno, final String mobileCode) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        register_but.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "user/resetpwd").addParam("account", account)
            .addParam("pwd", pwd)
            .addParam("code", code)
            .addParam("deviceno", deviceno)
            .addParam("mobileCode", mobileCode)
            .addParam("sign", Util.MD5(account + pwd + code + deviceno + mobileCode + SIGN_KEY))
            .listen(new INetworkListener() {
                @Override public void onSuccess(String response) {
                    try {
                        register_but.setEnabled(true);
                        SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                        if (StateCode.SUCC.getCode().equals(sr.getResult())) {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = new JSONObject(json.optString("Data"));
                            userInfo = JsonUtil.Json2T(data.toString(), JnwUserInfo.class);
                            userInfo.way = "0";
                            App.daoManager.getUserDao().save(userInfo);
                            App.reloadUserInfo();
                            needGuide = userInfo.needGuide;
                            guideQuestionNo = userInfo.guideQuestionNo;
                            // After a reset the user goes straight into the app with the stored
                            // record; no separate login request is sent.
                            login(false, "0",userInfo.account);
                        } else {
                            toast(Util.unicode2String(sr.getDesc()));

                        }
                    } catch (Exception e) {
                        register_but.setEnabled(true);
                        e.printStackTrace();
                        toast(getString(R.string.operation_failed_please_retry_later));
                    }
                }

                @Override public void onFailure(Exception e) {
                    register_but.setEnabled(true);
                    e.printStackTrace();
                    toast(getString(R.string.operation_failed_please_retry_later));
                }
            })
            .build()
            .execute();
    }

    /**发送短信*/
    private void sms(String userMobile, String action) {
        // Unlike the other requests, this one carries no sign.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        // Only the code button is locked while the request runs; after success, the countdown
        // takes over the locking of the inputs.
        get_verifition_but.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "common/createmobilecode").addParam("userMobile", userMobile)
            .addParam("action", action)
            .addParam("areaCode",area_number_text.getText().toString())
            .listen(new INetworkListener() {
                @Override public void onSuccess(String response) {
                    try {
                        get_verifition_but.setEnabled(true);
                        SimpleResponse sr = GsonUtils.instance().fromJson(response, SimpleResponse.class);
                        if (StateCode.SUCC.getCode().equals(sr.getResult())) {
                            // The countdown starts only on success; every other outcome leaves the
                            // button usable, so the user can retry at once.
                            timeCount.start();
                        } else if("122".equals(sr.getResult())) {
                            Toast.makeText(RegisterActivity.this,
                                getString(R.string.this_user_has_been_registered), Toast.LENGTH_LONG).show();
                        } else if ("10".equals(sr.getResult())) {
                            Toast.makeText(RegisterActivity.this,
                                getString(R.string.send_verification_code_failed_please_check_the_network),
                                Toast.LENGTH_LONG).show();
                        } else {
                            toast(Util.unicode2String(sr.getDesc()));
                        }
                    } catch (Exception e) {
                        get_verifition_but.setEnabled(true);
                        e.printStackTrace();
                        toast(getString(R.string.operation_failed_please_retry_later));
                    }
                }

                @Override public void onFailure(Exception e) {
                    get_verifition_but.setEnabled(true);
                    e.printStackTrace();
                    toast(getString(R.string.operation_failed_please_retry_later));
                }
            })
            .build()
            .execute();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        /**
         * An inner class, so its callbacks can reach the activity's views; initView creates the
         * only instance.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Makes the button tappable again and unlocks the phone and password, so a new code can be
         * requested, possibly for a different number.
         */
        @Override public void onFinish() {// 计时完毕时触发
            get_verifition_but.setText(getString(R.string.revalidation));
            get_verifition_but.setClickable(true);
            phone_edit.setEnabled(true);
            password_edit.setEnabled(true);
            verification_code_edit.setEnabled(true);
        }

        @Override public void onTick(long millisUntilFinished) {// 计时过程显示
            // Locks the phone and password while a code is outstanding, but the code field stays
            // editable. The label uses whole seconds: 45300 ms left shows 45 followed by the
            // second string.
            get_verifition_but.setClickable(false);
            phone_edit.setEnabled(false);
            password_edit.setEnabled(false);
            get_verifition_but.setText(millisUntilFinished / 1000 + getString(R.string.second));
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with mobPause in onPause, so each visible period of this screen is reported under
        // TAG.
        mobResume(TAG);
    }

    @Override protected void onPause() {
        super.onPause();
        mobPause();
    }
}
