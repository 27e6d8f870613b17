package com.ixtetor.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.evnelix.logincallback.MSLoginCallback;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.ThreePartiesLogin;
import com.ixtetor.bean.VipSwitch;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.dao.UserDao;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Version;
import com.ixtetor.jnwtv.dialog.TerribleDialog;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwtv.version.UpdateService;
import com.ixtetor.jnwtv.version.model.VersionModel;
import com.ixtetor.jnwtv.version.model.VersionModelImpl;
import com.ixtetor.jnwxv.controller.useragreement.UserAgreementActivity;
import com.ixtetor.jnwxv.controller.useragreement.UserPrivacyPolicyActivity;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.AccessTokenKeeper;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.UsersAPI;
import com.ixtetor.util.Util;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.UIUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LoginActivity";

    private ImageView qqlogin, wechatLogin, sinaLogin, twitterLogin, facebookLogin, mHwLogin, lineLogin;
    private TextView register, confirm;
    private Button casually;
    private UserDao userDao;
    /**
     * The static initializer below overwrites this value as soon as the class loads, so
     * Tencent.createInstance and every QQ login uses the value returned by
     * ChannelUtil.getQQAppId(), which is also sent as oauthConsumerKey for QQ logins.
     */
    private static String APP_ID = "YOUR_QQ_APP_ID";
    public Tencent mTencent;
    private UserInfo userInfo;
    /**
     * openID and accessToken hold the QQ credentials set by BaseUiListener or by the re-auth
     * callback; userInfoListener reads them when it calls loginByThirdPart, so they must be set
     * before the profile request completes.
     */
    String openID;
    String accessToken;

    /**
     * These are filled from a successful third-party response (needGuide and guideQuestionNo also
     * from a tourist response) and forwarded to MainActivity as extras by login().
     */
    public String cartoonTitle, cartoonDesc, cartoonCoverUrl, needGuide, guideQuestionNo;

    public String shareUrl;
    /**
     * Empty value sent as oauthConsumerKey, and in the ShareSDK Facebook path also as sex, where a
     * provider has nothing to supply.
     */
    private static final String NONE = "";

    private IWXAPI wxapi;

    private SharedPreferences sharepre;
    /**
     * Static, so its value outlives a single activity instance; onClickLogin reads it to decide
     * whether a valid QQ session is logged out and restarted or only logged out.
     */
    private static boolean isServerSideLogin = false;
    /**
     * loaidngDialog is the spinner shown by loginWithWeixin; the failure branches of the WeChat
     * receiver, getToken, getUser and loginByThirdPart dismiss it, and login() dismisses it on
     * success. mUpdateDialog and mProgressDialog belong to the update prompts.
     */
    private TerribleDialog mUpdateDialog, mProgressDialog, loaidngDialog;
    /**
     * Receives download progress; it is registered when the user taps update now and unregistered
     * by the progress dialog's dismiss listener, so it only lives while that dialog is open.
     */
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Registered in onCreate and unregistered in onDestroy; it carries the WeChat authorization
     * result back into getToken.
     */
    private BroadcastReceiver mWeiXinLoginReceiver;
    public static final String ACTION_WX_LOGIN = "com.ixtetor.action.WX_LOGIN";


    static {
        // Runs once when the class is loaded, before any onCreate, so the APP_ID used by
        // Tencent.createInstance is already the channel's value.
        APP_ID = ChannelUtil.getQQAppId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        userDao = App.daoManager.getUserDao();

        // From KitKat on, FLAG_TRANSLUCENT_STATUS is OR-ed into the window's existing flags, so
        // the layout draws under the status bar without clearing flags that are already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    localLayoutParams.flags);
        }
        // Created once per activity; the same instance serves login, re-auth, session checks and
        // the logout in onDestroy.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, this);
        }
        if (mAuthInfo == null) {
            // SsoHandler needs this AuthInfo when the Weibo button is tapped, so it has to exist
            // before any click can happen.
            mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            mauthListener = new AuthListener();
        }

        // initView has to run before initData: a version-check response calls
        // setEntryPageAndCasual, which changes the visibility of the casually button found in
        // initView.
        initView();
        initData();
        // The spinner is created after initView; the WeChat handler and every network callback
        // check it for null before use.
        loaidngDialog = new TerribleDialog(this);
        loaidngDialog.setContentView(R.layout.activity_auth);


        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WX_LOGIN);
        // onNext hands the WeChat app id, secret and authorization code to getToken, which starts
        // the two-step token and profile exchange; onFailure only closes the spinner that
        // loginWithWeixin opened.
        mWeiXinLoginReceiver = new WxBindBroadcastReceiver(new WxBindBroadcastReceiver.CallBack() {
            @Override
            public void onNext(String wxAppid, String secret, String authCode) {
                getToken(wxAppid, secret, authCode);
            }

            @Override
            public void onFailure(String msg) {
                //提示失败
                if (loaidngDialog != null && loaidngDialog.isShowing()) {
                    loaidngDialog.dismiss();
                }
            }
        });
        // Because it is registered with LocalBroadcastManager, only ACTION_WX_LOGIN broadcasts
        // sent inside this app process reach the receiver.
        mLocalBroadcastManager.registerReceiver(mWeiXinLoginReceiver, filter);
    }

    public void initView() {
        casually = (Button) findViewById(R.id.casually);
        confirm = (TextView) findViewById(R.id.confirm);
        register = (TextView) findViewById(R.id.register);
        wechatLogin = (ImageView) findViewById(R.id.wechat_login);
        qqlogin = (ImageView) findViewById(R.id.qq_login);
        sinaLogin = (ImageView) findViewById(R.id.sina_login);
        mHwLogin = (ImageView) findViewById(R.id.hw_login);
        lineLogin = (ImageView) findViewById(R.id.line_login);
        twitterLogin = (ImageView) findViewById(R.id.twitter_login);
        facebookLogin = (ImageView) findViewById(R.id.facebook_login);

        // Listeners are set on every button, but only visible buttons can be tapped; the Huawei,
        // casual, Line, Facebook and domestic buttons are shown or hidden further down.
        lineLogin.setOnClickListener(this);
        twitterLogin.setOnClickListener(this);
        facebookLogin.setOnClickListener(this);

        // Builds the clickable agreement text; it needs the view hierarchy inflated by
        // setContentView.
        initAgreementStr();

        ImageButton ib = (ImageButton) findViewById(R.id.ib);

        confirm.setOnClickListener(this);
        register.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        sinaLogin.setOnClickListener(this);
        casually.setOnClickListener(this);
        mHwLogin.setOnClickListener(this);

        // The Huawei button is made visible only on the HUAWEI channel; on other channels it keeps
        // the visibility set in the layout.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            mHwLogin.setVisibility(View.VISIBLE);
        }

        // The flag is written by setEntryPageAndCasual after a version check; an empty or missing
        // value hides the casual button until a response sets it to "Y".
        String showCasualLook = PreferencesUtil.getInstance(this).getString(Constance.SHOWCASUALLOOK, "");
        if ("Y".equals(showCasualLook)) {
            casually.setVisibility(View.VISIBLE);
        } else {
            casually.setVisibility(View.GONE);
        }

        // Overseas builds show only Line and Facebook among the social buttons; WeChat, QQ, Weibo
        // and Twitter are hidden.
        if (ChannelUtil.isZrmhOverseas()) {
            lineLogin.setVisibility(View.VISIBLE);
            twitterLogin.setVisibility(View.GONE);
            facebookLogin.setVisibility(View.VISIBLE);
            wechatLogin.setVisibility(View.GONE);
            qqlogin.setVisibility(View.GONE);
            sinaLogin.setVisibility(View.GONE);
        }
    }

    public void initData() {
        // The version check is skipped when offline and on the GOOGLE and HUAWEI channels, so in
        // those cases the switches, entry page and casual flag stored by checkVersion are not
        // refreshed on this launch.
        if (Util.isNetworkConnected(this) && !"GOOGLE".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))
                && !"HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            checkVersion();
        }
        // The "first" flag in these ifFirst preferences is set to false by loginByThirdPart once
        // any server response has been parsed.
        sharepre = this.getSharedPreferences("ifFirst", MODE_PRIVATE);


        // Receives the QQ profile requested by BaseUiListener. The field is assigned here, after
        // loginListener was built, which works because BaseUiListener only reads it when a login
        // completes.
        userInfoListener = new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                toast(getString(R.string.authorization_error));
            }

            @Override
            public void onComplete(Object response) {
                if (null == response) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) response;
                    // A ret of 100030 triggers a re-authorization instead of a login; any other
                    // value is treated as a profile, and its fields are read.
                    int ret = jo.getInt("ret");
                    if (ret == 100030) {
                        // reAuth opens UI, so it is posted with runOnUiThread. On success it
                        // stores the new openid, token and expiry, then repeats the profile
                        // request with this same listener, which comes back into onComplete.
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                mTencent.reAuth(LoginActivity.this, "all", new IUiListener() {

                                    @Override
                                    public void onError(UiError arg0) {
                                        toast(getString(R.string.authorization_error));
                                    }

                                    @Override
                                    public void onComplete(Object response) {
                                        try {
                                            JSONObject json = (JSONObject) response;
                                            openID = json.getString("openid");
                                            accessToken = json.getString("access_token");
                                            String expires = json.getString("expires_in");
                                            mTencent.setOpenId(openID);
                                            mTencent.setAccessToken(accessToken, expires);
                                            if (mTencent.getQQToken() != null) {
                                                userInfo = new UserInfo(LoginActivity.this,
                                                        mTencent.getQQToken());
                                                userInfo.getUserInfo(userInfoListener);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        toast(getString(R.string.cancel_the_authorization));
                                    }
                                });
                            }
                        };
                        runOnUiThread(r);
                    } else {
                        // getString throws when a key is missing, so an incomplete profile ends in
                        // the catch below and no login request is sent.
                        String nickName = jo.getString("nickname"); // 获取连接用户的昵称
                        String headImgUrl = jo.getString("figureurl_qq_1"); // 获取连接用户的头像
                        String gender = jo.getString("gender"); // 获取连接用户的性别

                        if (null != jo) {
                            // Gender is normalized to one of three strings: "0" stays "0", "1"
                            // stays "1", and any other value, such as an empty string, becomes
                            // "2".
                            if ("0".equals(gender)) {
                                gender = "0";
                            } else if ("1".equals(gender)) {
                                gender = "1";
                            } else {
                                gender = "2";
                            }
                            // QQ logins send type "3", with the QQ APP_ID as oauthConsumerKey and
                            // the openID and accessToken fields that BaseUiListener or the re-auth
                            // callback set earlier.
                            loginByThirdPart(nickName, headImgUrl, gender, openID, "1", "3",
                                    accessToken, APP_ID, "");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                toast(getString(R.string.cancel_the_authorization));
            }
        };
    }


    /**
     * Turns each occurrence of the two key phrases inside the agreement sentence into a link: the
     * first phrase opens UserAgreementActivity and the second opens UserPrivacyPolicyActivity.
     */
    private void initAgreementStr() {
        TextView mDesc = (TextView) findViewById(R.id.user_agreement);


        String srcSt = getResources().getString(R.string.login_registration_agreed);
        String key1St = getResources().getString(R.string.agreement_key1);
        String key2St = getResources().getString(R.string.agreement_key2);

        SpannableString mSpan = new SpannableString(srcSt);

        // Each span covers the range from index to index plus the key length;
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge would not extend the link.
        List<Integer> key1Indexs = getChildIndexFromString(srcSt, key1St);
        for (final Integer integer : key1Indexs) {
            mSpan.setSpan(new ClickableSpan() {

                public void onClick(View widget) {
                    startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class));
                }

                // Colors the link rgb(0, 169, 232) and turns off the underline that ClickableSpan
                // draws by default.
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(0, 169, 232));
                    ds.setUnderlineText(false);
                }

            }, integer, integer + key1St.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        List<Integer> key2Indexs = getChildIndexFromString(srcSt, key2St);
        for (final Integer integer : key2Indexs) {
            mSpan.setSpan(new ClickableSpan() {

                public void onClick(View widget) {
                    startActivity(new Intent(LoginActivity.this, UserPrivacyPolicyActivity.class));
                }

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(0, 169, 232));
                    ds.setUnderlineText(false);
                }

            }, integer, integer + key2St.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        mDesc.setText(mSpan);
        // A transparent highlight hides the press background, and LinkMovementMethod is needed for
        // the TextView to deliver clicks to its ClickableSpans at all.
        mDesc.setHighlightColor(Color.TRANSPARENT);
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * 查找指定字符串是否包含指定子字符串
     *
     * @param childString  要查找的字符串
     * @param parentString 被查找的字符串
     * @return 字符开始处在父字符串中的下标
     */
    private List<Integer> getChildIndexFromString(String parentString, String childString) {

        // Scans from left to right, records the start of each match, then resumes after it, so
        // matches never overlap. For example, "abcab" with "ab" gives [0, 3], and "aaa" with "aa"
        // gives only [0]. A child that never occurs gives an empty list.
        List<Integer> ids = new ArrayList<>();
        int startIndex = 0;
        while (parentString.indexOf(childString, startIndex) != -1) {
            startIndex = parentString.indexOf(childString, startIndex);
            Log.e(TAG, "getChildIndexFromString: startIndex=" + startIndex);
            ids.add(startIndex);
            startIndex = startIndex + childString.length();
        }
        return ids;

    }

    @Override
    public void onClick(View v) {
        // Every third-party branch ends, on success, in loginByThirdPart; register and casual take
        // their own paths to RegisterActivity and loginByTourist.
        switch (v.getId()) {
            case R.id.confirm:
                register(0);
                break;
            case R.id.hw_login:
                hwLogin();
                break;
            case R.id.wechat_login:
                // Without the WeChat client installed only a toast appears; otherwise the button
                // is locked for two seconds and the authorization intent starts.
                if (Util.isWeixinAvilible(this)) {
                    unClickable(wechatLogin);
                    loginWithWeixin();
                } else {
                    toast(getString(R.string.please_install_wechat_client));
                }
                break;
            case R.id.sina_login:
                unClickable(sinaLogin);
                // A new SsoHandler is made on each tap; onActivityResult forwards non-QQ request
                // codes to the latest one, and its AuthListener then fetches the Weibo profile.
                mSsoHandler = new SsoHandler(this, mAuthInfo);
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.qq_login:
                // On the GOOGLE channel QQ login is refused with a toast and an early return,
                // which leaves the button clickable.
                if ("GOOGLE".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
                    toast(getString(R.string.does_not_support_qq_login));
                    return;
                }
                unClickable(qqlogin);
                onClickLogin();
                break;
            case R.id.line_login:
                try {
                    // The Line result returns to onActivityResult under LINE_CODE; if the intent
                    // cannot be built, the error is only logged.
                    Intent loginIntent = LineLoginApi.getLoginIntent(
                            v.getContext(), "YOUR_LINE_CHANNEL_ID");
                    startActivityForResult(loginIntent, LINE_CODE);
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                }
                break;
            case R.id.twitter_login:
                // Twitter goes through ShareSDK; its result is delivered to
                // mPlatformActionListener.
                mobLogin(Twitter.NAME);
                break;
            case R.id.facebook_login:
                facebookLogin();
                break;
            case R.id.register:
                register(1);
                break;
            case R.id.casually:
                loginByTourist(Util.appUniqueID(this));
                break;
            default:
                break;
        }
    }


    private CallbackManager aManager;

    /**
     * A fresh CallbackManager is created on each tap, and the result callback is registered before
     * the login starts, so the result that onActivityResult passes to aManager reaches this
     * callback.
     */
    private void facebookLogin() {
        List<String> list = Arrays.asList("email", "user_likes",
                "user_status", "user_photos", "user_birthday",
                "public_profile", "user_friends");


        aManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(aManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The login result only has a token, so a Graph "me" request fetches the
                        // id, name and picture asynchronously before the server login.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // A null object ends the flow without a login request and
                                        // without any message.
                                        if (object != null) {
                                            String id = object.optString("id");
                                            String name = object.optString("name");
                                            String gender = object.optString("gender");
                                            // picture.data.url is read with opt calls, so if any
                                            // level is missing the photo stays an empty string.
                                            JSONObject object_pic = object.optJSONObject("picture");
                                            String photo = "";
                                            if (object_pic != null) {
                                                JSONObject object_data = object_pic.optJSONObject("data");
                                                if (object_data != null) {
                                                    photo = object_data.optString("url");
                                                }
                                            }
                                            // Facebook logins send type "6", sex "0" and the
                                            // Facebook token, with NONE as oauthConsumerKey.
                                            loginByThirdPart(name, photo, "0", id, "1", "6",
                                                    loginResult.getAccessToken().getToken(), NONE, "");
                                        }

                                    }
                                });
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {


                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "user_likes", "user_status", "user_photos", "user_birthday", "public_profile", "user_friends"));


    }

    /**
     * Request code for the Line login activity; onActivityResult matches it only on overseas
     * builds.
     */
    private final int LINE_CODE = 88;

    /**
     * Handles results from platforms started by mobLogin. For Facebook the user map is read as
     * picture, then data, then url by chained casts, so those nested maps are expected to be
     * present.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform aPlatform, int aI, HashMap<String, Object> aHashMap) {
            String name = aPlatform.getName();
            if (Facebook.NAME.equals(name)) {
                String fbname = (String) aHashMap.get("name");
                String id = (String) aHashMap.get("id");
                String pic = (String) ((Map) ((Map) aHashMap.get("picture")).get("data")).get("url");

                // Sends type "6", as the Graph-based Facebook path does, with NONE for sex and
                // oauthConsumerKey.
                loginByThirdPart(fbname, pic, NONE, id, "1", "6", accessToken, NONE, "");


            } else if (Twitter.NAME.equals(name)) {

            }
        }

        @Override
        public void onError(Platform aPlatform, int aI, Throwable aThrowable) {
            aThrowable.printStackTrace();
            String s = aPlatform.getDb().exportData();
        }

        @Override
        public void onCancel(Platform aPlatform, int aI) {

        }
    };

    /**
     * removeAccount(true) drops any stored authorization so the user is asked again; with
     * SSOSetting(false), showUser(null) then requests the current user's profile, which arrives in
     * mPlatformActionListener.
     */
    public void mobLogin(String name) {
        Platform plat = ShareSDK.getPlatform(name);
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(mPlatformActionListener);
        if (plat.isClientValid()) {
            String plname = plat.getName();
        }
        plat.showUser(null);
    }

    /**
     * Signs in through HMSAgent. Only a zero retCode with a non-null result leads to a login; any
     * other outcome signs out and logs the sign-out status.
     */
    private void hwLogin() {
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInResult) {
                if (retCode == 0 && signInResult != null) {
                    Log.e(TAG, "Login successful=========");
                    Log.e(TAG, "nickname:" + signInResult.getDisplayName());
                    Log.e(TAG, "openid:" + signInResult.getOpenId());
                    Log.e(TAG, "Head portraiturl:" + signInResult.getPhotoUrl());
                    // Huawei logins send type "4", sex "1" and the Huawei access token, with an
                    // empty consumer key and an empty union id.
                    loginByThirdPart(signInResult.getDisplayName(), signInResult.getPhotoUrl(), "1", signInResult.getOpenId(), "1", "4",
                            signInResult.getAccessToken(), "", "");

                } else {
                    HMSAgent.Hwid.signOut(new SignOutHandler() {
                        @Override
                        public void onResult(int ret, SignOutResult signOutResult) {
                            Log.e(TAG, String.valueOf(signOutResult.getStatus()));
                        }
                    });
                }
            }
        });
    }

    /**
     * The confirm button passes 0 and the register link passes 1, handed to RegisterActivity as
     * the "flag" extra.
     */
    private void register(int flag) {
        Intent i = new Intent(this, RegisterActivity.class);
        i.putExtra("flag", flag);
        startActivity(i);
    }


    /**
     * Handles the QQ login result: both mTencent.login in onClickLogin and
     * Tencent.onActivityResultData in onActivityResult deliver to this one instance.
     */
    IUiListener loginListener = new BaseUiListener();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);

        // Line results are handled only on overseas builds; on any other channel, request code 88
        // falls through to the QQ, Weibo and Facebook routing below.
        if (requestCode == LINE_CODE && ChannelUtil.isZrmhOverseas()) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                //登录成功
                case SUCCESS:
                    // On SUCCESS the token, display name, user id and optional picture URL are
                    // read; a null picture URL is sent as null, not as an empty string.
                    String accessToken = result.getLineCredential().getAccessToken().getAccessToken();
                    String display_name = result.getLineProfile().getDisplayName();//用户昵称
                    String status_message = result.getLineProfile().getStatusMessage();//用户信息
                    String user_id = result.getLineProfile().getUserId();//用户openId
                    String user_headPic = result.getLineProfile().getPictureUrl() == null ? null : result.getLineProfile().getPictureUrl().toString();//用户头像地址
                    // An empty status message is replaced with "0" before it is passed in the sex
                    // position of loginByThirdPart, with type "5".
                    if (TextUtils.isEmpty(status_message)) {
                        status_message = "0";
                    }

                    //将以上参数作为第三方登录的参数，进行登录请求
                    loginByThirdPart(display_name, user_headPic, status_message, user_id, "1", "5", accessToken, "", "");
                    break;
                // Cancel and error responses land here and are ignored, so no message is shown.
                default:

                    break;
            }

        } else {

            // 11101、10102 为QQ登录的请求码，其余交给微博SSO授权回调
            if (requestCode != 11101 && requestCode != 10102) {
                // mSsoHandler stays null until the Weibo button has been tapped, and until then
                // this branch drops the result.
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
            //Facebook认证回调
            if (aManager != null) {
                // Facebook's CallbackManager receives every result that reaches this branch,
                // whichever of the QQ or Weibo paths ran above; it is null until the Facebook
                // button has been tapped.
                aManager.onActivityResult(requestCode, resultCode, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void loginWithWeixin() {

        // The spinner stays up until the WeChat result arrives through the local broadcast and
        // either login() or a failure branch dismisses it.
        if (loaidngDialog != null && !loaidngDialog.isShowing()) {
            loaidngDialog.show();
        }

        Intent intent = ShareStartUtil.getIntent(this);
        intent.putExtra("user_action", "auth");

        startActivity(intent);
    }

    /**
     * First step of QQ login. When ret is 0 it stores the openid, token and expiry in both the
     * fields and mTencent, then requests the profile with userInfoListener; any other ret shows
     * the cancel toast and stops.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject json;
            try {
                json = (JSONObject) response;
                int ret = json.getInt("ret");
                if (ret == 0) {
                    ToastUtil.show(getString(R.string.authorization_success));
                    openID = json.getString("openid");
                    accessToken = json.getString("access_token");
                    String expires = json.getString("expires_in");
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    // When getQQToken returns null, no profile request is made and nothing further
                    // happens for this login.
                    if (mTencent.getQQToken() != null) {
                        userInfo = new UserInfo(LoginActivity.this,
                                mTencent.getQQToken());
                        userInfo.getUserInfo(userInfoListener);
                    }

                } else {
                    ToastUtil.show(getString(R.string.cancel_the_authorization));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Log.e("onError:", "code:" + e.errorCode + ", msg======:" + e.errorMessage
                    + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtil.show(getString(R.string.cancel_the_authorization));

        }

    }

    private IUiListener userInfoListener;

    /**
     * Disables the view at once and re-enables it 2000 ms later through a runnable posted on the
     * view, so a second tap in that window does not start a second authorization. The timer does
     * not wait for the flow to finish.
     */
    private void unClickable(final View view) {// 禁用两秒

        view.setClickable(false);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it asks for confirmation with the listener
        // below.
        confirm(getString(R.string.affirm), getString(R.string.are_you_sure_to_quit),
                getString(R.string.cancel), getString(R.string.affirm), listener, true);
    }

    /**
     * The positive button quits the whole app through App.finishAllActivities; the negative button
     * and any other value leave the login screen open.
     */
    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:

                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    App.finishAllActivities();
                    break;
                default:
                    break;
            }
        }
    };

    AuthListener mauthListener;


    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            // 从 Bundle 中解析 Token
            if (values == null) {
                Toast mToast = Toast.makeText(LoginActivity.this,
                        getString(R.string.failed_to_get_the_Code), Toast.LENGTH_SHORT);
                mToast.show();
                // The toast is shown directly, then also passed to VdsAgent.showToast when
                // VdsAgent.isRightClass accepts the Toast.show signature; the other callbacks
                // repeat this pattern.
                if (VdsAgent.isRightClass("android/widget/Toast",
                        "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(mToast);
                }

            } else {
                // Only a valid session continues: the token is saved, the uid is parsed as a long,
                // and the profile is requested with mListener. A uid that is not numeric throws
                // NumberFormatException, which the catch below swallows, ending the flow.
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                if (mAccessToken.isSessionValid()) {
                    try {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);

                        UsersAPI mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                        long uid = Long.parseLong(mAccessToken.getUid());
                        mUsersAPI.show(uid, mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 以下几种情况，您会收到 Code：
                    // 1. 当您未在平台上注册的应用程序的包名与签名时；
                    // 2. 当您注册的应用程序包名与签名不正确时；
                    // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                    String code = values.getString("code");
                    // The code from the bundle is appended to the failure message only when it is
                    // present.
                    String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                    Toast mToast = Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG);
                    mToast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast",
                            "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(mToast);
                    }

                }
            }
        }

        @Override
        public void onCancel() {
            Toast mToast = Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG);
            mToast.show();
            if (VdsAgent.isRightClass("android/widget/Toast",
                    "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(mToast);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            UIUtils.showToast(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shared state: AuthListener sets it, and mListener reads its uid and token when the profile
     * arrives.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * 用于获取授权信息，授权信息包括 ACCESS_TOKEN、EXPIRES_IN、REFRESH_TOKEN，并保
     * 存
     */
    private SsoHandler mSsoHandler;

    /**
     * 授权认证所需要的信息
     */
    private AuthInfo mAuthInfo;

    /**
     * Second step of Weibo login: it turns the profile JSON into a login request. Gender "m"
     * becomes "1", and anything else, including a missing field, becomes "0". Weibo logins send
     * type "2" and "123" as the consumer key.
     */
    RequestListener mListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            // An empty response is ignored, with no message and no login.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    String name = json.optString("name");
                    String gender = json.optString("gender");
                    String imageUrl = json.optString("profile_image_url");
                    if (null != json) {
                        if ("m".equals(gender)) {
                            gender = "1";
                        } else {
                            gender = "0";
                        }
                        loginByThirdPart(name, imageUrl, gender, mAccessToken.getUid(), "1", "2", mAccessToken.getToken(), "123", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
        }
    };

    /**
     * Forced update: the dialog cannot be cancelled, the later button and its divider are hidden,
     * and the close icon finishes all activities, so the app can only be used again after the new
     * version is downloaded.
     */
    private void onMustUpdate(final Version version) {
        Log.d(TAG, "localVersion=" + PackageUtils.getAppVersionName(LoginActivity.this)
                + "  lastestVersion=" + version.getVersionNo() +
                "    minVersion=" + version.getMinVO());
        mUpdateDialog = new TerribleDialog(this);
        mUpdateDialog.setContentView(R.layout.dialog_update_version);
        mUpdateDialog.show();

        ImageView ivClose = (ImageView) mUpdateDialog.findViewById(R.id.iv_close);
        TextView tvLastestVersion = (TextView) mUpdateDialog.findViewById(R.id.tv_lastest_version);
        TextView tvPackageSize = (TextView) mUpdateDialog.findViewById(R.id.tv_package_size);
        TextView tvContent = (TextView) mUpdateDialog.findViewById(R.id.content);
        Button btnUpdateNow = (Button) mUpdateDialog.findViewById(R.id.btn_update_now);
        View vDivide = mUpdateDialog.findViewById(R.id.vertical_divider);
        Button btnUpdateLater = (Button) mUpdateDialog.findViewById(R.id.btn_update_later);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                App.finishAllActivities();
            }
        });


        btnUpdateLater.setVisibility(View.GONE);
        vDivide.setVisibility(View.GONE);


        // TextUtils.isEmpty treats null like "", so missing version fields appear as empty text.
        tvLastestVersion.setText(TextUtils.isEmpty(version.getVersionNo()) ? "" : version.getVersionNo());
        tvPackageSize.setText(TextUtils.isEmpty(version.getPackageSize()) ? "" : version.getPackageSize());
        tvContent.setText(TextUtils.isEmpty(version.getVersionDesc()) ? "" : version.getVersionDesc());

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UpdateService receives the download URL as "fileUrl" with the update_version
                // action; progress comes back as local broadcasts handled below.
                Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                Log.d(TAG, "version.getAndroidUrl()=" + version.getAndroidUrl());
                intent.putExtra("fileUrl", version.getAndroidUrl());
                intent.setAction("com.ixtetor.update_version");
                startService(intent);

                mUpdateDialog.dismiss();

                mProgressDialog = new TerribleDialog(LoginActivity.this);
                mProgressDialog.setContentView(R.layout.dialog_update_progress);
                mProgressDialog.show();
                // The progress dialog cannot be cancelled either, so on a forced update it stays
                // until the service reports completion or an exception.
                mProgressDialog.setCancelable(false);

                final TextView tvProgressContent = (TextView) mProgressDialog.findViewById(R.id.content);
                tvProgressContent.setText(getString(R.string.loading_new_version));

                mLocalBroadcastManager = LocalBroadcastManager.getInstance(LoginActivity.this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.ixtetor.update_progress");
                filter.addAction("com.ixtetor.update_complete");
                filter.addAction("com.ixtetor.update_exception");

                // A progress broadcast updates the text with the percentage; for example, progress
                // 42 shows the loading prefix followed by "42%", and a missing extra shows 0.
                // Complete and any other action close the dialog and finish all activities.
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.d(TAG, "action=" + intent.getAction());
                        if ("com.ixtetor.update_progress".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.loading_new_version_start) + intent.getIntExtra("progress", 0) + "%");
                            }
                        } else if ("com.ixtetor.update_complete".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.download_complete_to_install));
                            }
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            App.finishAllActivities();
                        } else {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            App.finishAllActivities();
                        }
                    }
                };
                // The dismiss listener below unregisters this receiver, so every way the progress
                // dialog closes, including the dismissals in onReceive, stops further updates.
                mLocalBroadcastManager.registerReceiver(mReceiver, filter);

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLocalBroadcastManager.unregisterReceiver(mReceiver);
                    }
                });
            }
        });

        // Set after show(); back presses therefore do not dismiss the forced dialog.
        mUpdateDialog.setCancelable(false);
    }

    /**
     * Optional update: the close icon is hidden, the later button is shown and the dialog can be
     * cancelled. now is the yyyyMMdd day string from checkVersion and is saved when the dialog
     * closes.
     */
    private void onNotMustUpdate(final Version version, final String now) {
        Log.d(TAG, "localVersion=" + PackageUtils.getAppVersionName(LoginActivity.this)
                + "  lastestVersion=" + version.getVersionNo() +
                "    minVersion=" + version.getMinVO());

        mUpdateDialog = new TerribleDialog(this, false);
        mUpdateDialog.setContentView(R.layout.dialog_update_version);
        mUpdateDialog.show();

        ImageView ivClose = (ImageView) mUpdateDialog.findViewById(R.id.iv_close);
        TextView tvLastestVersion = (TextView) mUpdateDialog.findViewById(R.id.tv_lastest_version);
        TextView tvPackageSize = (TextView) mUpdateDialog.findViewById(R.id.tv_package_size);
        TextView tvContent = (TextView) mUpdateDialog.findViewById(R.id.content);
        Button btnUpdateNow = (Button) mUpdateDialog.findViewById(R.id.btn_update_now);
        View vDivide = mUpdateDialog.findViewById(R.id.vertical_divider);
        Button btnUpdateLater = (Button) mUpdateDialog.findViewById(R.id.btn_update_later);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        ivClose.setVisibility(View.GONE);
        btnUpdateLater.setVisibility(View.VISIBLE);
        vDivide.setVisibility(View.VISIBLE);

        tvLastestVersion.setText(TextUtils.isEmpty(version.getVersionNo()) ? "" : version.getVersionNo());
        tvPackageSize.setText(TextUtils.isEmpty(version.getPackageSize()) ? "" : version.getPackageSize());
        tvContent.setText(TextUtils.isEmpty(version.getVersionDesc()) ? "" : version.getVersionDesc());

        btnUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                Log.d(TAG, "version.getAndroidUrl()=" + version.getAndroidUrl());
                intent.putExtra("fileUrl", version.getAndroidUrl());
                intent.setAction("com.ixtetor.update_version");
                startService(intent);

                mUpdateDialog.dismiss();

                mProgressDialog = new TerribleDialog(LoginActivity.this);
                mProgressDialog.setContentView(R.layout.dialog_update_progress);
                mProgressDialog.show();
                // Unlike the forced path, this progress dialog can be cancelled, and completion or
                // an exception only closes it, so the app keeps running.
                mProgressDialog.setCancelable(true);

                final TextView tvProgressContent = (TextView) mProgressDialog.findViewById(R.id.content);
                tvProgressContent.setText(getString(R.string.loading_new_version));

                mLocalBroadcastManager = LocalBroadcastManager.getInstance(LoginActivity.this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.ixtetor.update_progress");
                filter.addAction("com.ixtetor.update_complete");
                filter.addAction("com.ixtetor.update_exception");

                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.d(TAG, "action=" + intent.getAction());
                        if ("com.ixtetor.update_progress".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.loading_new_version_start) + intent.getIntExtra("progress", 0) + "%");
                            }
                        } else if ("com.ixtetor.update_complete".equals(intent.getAction())) {
                            if (mProgressDialog.isShowing()) {
                                tvProgressContent.setText(getString(R.string.download_complete_to_install));
                            }
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }
                };
                mLocalBroadcastManager.registerReceiver(mReceiver, filter);

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLocalBroadcastManager.unregisterReceiver(mReceiver);
                    }
                });
            }
        });

        mUpdateDialog.setCancelable(true);
        // Every dismissal (later, back, or update now) stores now as last_update_time;
        // checkVersion compares it with the current day, so this prompt appears at most once per
        // day.
        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferences sp = getSharedPreferences("com.ixtetor", MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putString("last_update_time", now);
                et.commit();
            }
        });
    }

    /**
     * Compares dotted version names segment by segment from the left and returns true at the first
     * segment where the local number is smaller. For example, local "1.2.3" against latest
     * "1.3.0": 1 equals 1, then 2 < 3 gives true. For "1.10" against "1.9", 10 > 9 stops the loop
     * and gives false. Only the shared count of segments is compared, so "1.2" against "1.2.1" is
     * false.
     */
    private boolean hasNewVersion(Version version) {
        String localVersion = PackageUtils.getAppVersionName(LoginActivity.this);
        String lastestVersion = version.getVersionNo();
        // On the GOOGLE and HUAWEI channels the loop is skipped and the result is false.
        if (!"GOOGLE".equals(PackageUtils.getMetaData(LoginActivity.this, "UMENG_CHANNEL")) && !"HUAWEI".equals(PackageUtils.getMetaData(LoginActivity.this, "UMENG_CHANNEL"))) {
            String[] locals = localVersion.split("\\.");
            String[] lastests = lastestVersion.split("\\.");
            int local = 0, lastest = 0;
            for (int i = 0; i < locals.length && i < lastests.length; i++) {
                // Integer.parseInt throws on a non-numeric segment; the exception reaches the
                // catch in checkVersion's onSuccess, and then no dialog is shown.
                local = Integer.parseInt(locals[i]);
                lastest = Integer.parseInt(lastests[i]);

                if (local < lastest) {
                    return true;
                } else if (local == lastest) {
                    continue;
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * A forced update is needed when the local version is in getAndroidUpdateVersions or is below
     * getMinVO, using the same left-to-right segment comparison as hasNewVersion. For example,
     * local "2.1.0" against min "2.3" gives 1 < 3, so true. The GOOGLE and HUAWEI channels return
     * false before any check.
     */
    private boolean isMustUpdate(Version version) {
        String localVersion = PackageUtils.getAppVersionName(LoginActivity.this);
        String minVersion = version.getMinVO();
        if ("GOOGLE".equals(PackageUtils.getMetaData(LoginActivity.this, "UMENG_CHANNEL")) || "HUAWEI".equals(PackageUtils.getMetaData(LoginActivity.this, "UMENG_CHANNEL"))) {
            return false;
        }
        // An exact match in the list returns true before the numeric comparison, even when the
        // local version is above the minimum.
        if (version.getAndroidUpdateVersions() != null && version.getAndroidUpdateVersions().contains(localVersion)) {
            return true;
        }
        String[] locals = localVersion.split("\\.");
        String[] mins = minVersion.split("\\.");
        int local = 0, min = 0;
        for (int i = 0; i < locals.length && i < mins.length; i++) {
            local = Integer.parseInt(locals[i]);
            min = Integer.parseInt(mins[i]);

            if (local < min) {
                return true;
            } else if (local == min) {
                continue;
            } else {
                break;
            }
        }
        return false;
    }

    /**********
     * 微信登录功能
     *************/
    public void getToken(String wxApiKey, String wxSecretKey, String wxCode) {
        // First WeChat step: exchanges the authorization code for access_token, openid and unionid
        // at the WeChat OAuth endpoint, then passes them to getUser. A missing key makes getString
        // throw, and that path, like onFailure, only dismisses the spinner.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";


        NetworkTask.Builder builder = new NetworkTask.Builder();
        NetworkTask networkTask = builder.direct(url).addParam("appid", wxApiKey).
                addParam("secret", wxSecretKey).addParam("code", wxCode)
                .addParam("grant_type", "authorization_code").listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String accessToken = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");
                            String unionid = jsonObject.getString("unionid");
                            getUser(accessToken, openid, unionid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (loaidngDialog != null && loaidngDialog.isShowing()) {
                                loaidngDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (loaidngDialog != null && loaidngDialog.isShowing()) {
                            loaidngDialog.dismiss();
                        }
                    }
                }).build();
        networkTask.execute();
    }

    /**
     * 获取微信用户信息
     */
    private void getUser(final String accessToken, final String openid, final String unionid) {
        // Second WeChat step: fetches the profile for the token and openid, then sends the login;
        // parsing errors and network failures only close the spinner.
        String url = "https://api.weixin.qq.com/sns/userinfo";
        NetworkTask.Builder builder = new NetworkTask.Builder();
        NetworkTask networkTask = builder.direct(url).addParam("access_token", accessToken)
                .addParam("openid", openid).listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String nickname = jsonObject.getString("nickname");
                            // The nickname is turned back into bytes as ISO-8859-1 and decoded as
                            // UTF-8, which rebuilds multi-byte characters when the response text
                            // was decoded one byte per character.
                            nickname = new String(nickname.getBytes("ISO-8859-1"), "UTF-8");
                            String thirdHeadUrl = jsonObject.getString("headimgurl");// 返回用户头像url
                            String sex = jsonObject.getString("sex");// 返回用户性别

                            // WeChat logins send type "1", the raw sex value, "123" as the
                            // consumer key, and unionid as appUserId, which goes out as the
                            // unionId parameter.
                            loginByThirdPart(nickname, thirdHeadUrl, sex, openid, "1", "1",
                                    accessToken, "123", unionid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (loaidngDialog != null && loaidngDialog.isShowing()) {
                                loaidngDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (loaidngDialog != null && loaidngDialog.isShowing()) {
                            loaidngDialog.dismiss();
                        }
                    }
                }).build();
        networkTask.execute();
    }

    /**
     * Without a valid session it starts QQ login with loginListener. With a valid session it logs
     * out and logs back in only when isServerSideLogin is set; otherwise that tap ends logged out,
     * and the next tap starts a fresh login.
     */
    private void onClickLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "get_user_info", loginListener);
            isServerSideLogin = false;
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                mTencent.logout(this);
                mTencent.login(this, "get_user_info", loginListener);
                isServerSideLogin = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
            } else {
                mTencent.logout(this);
            }
            return;
        }
    }

    /**
     * 第三方登录
     *
     * @param userNick       用户昵称
     * @param headImgUrl     头像地址
     * @param sex            性别
     * @param openId         第三方标识
     * @param way
     * @param userThirdType  1：微信,2:微博,3:qq,4:华为 6:FB
     * @param accessToken    获取用户信息唯一标识
     * @param oauthConsumerKey      (QQ：仅在QQ登录时使用。Appid，即在申请QQ登录成功后，分配给应用的appid)
     * @param appUserId      (微信：微信用户统一标识。仅在微信登录时，且绑定了微信开放平台帐号时使用。)
     */
    public void loginByThirdPart(final String userNick, final String headImgUrl, final String sex,
                                 final String openId, String way, final String userThirdType,
                                 String accessToken, String oauthConsumerKey, String appUserId) {
        // All third-party flows end here. It posts the profile, credentials, stored tourist
        // account, device id and channel to user/loginbythirdpart. On Result "0" it saves the
        // returned user through a new DaoManager, reloads App's user info and opens MainActivity
        // through login(). On "300002" and other results it closes the spinner, and for other
        // results it also toasts the decoded Desc.
        String url = App.SERVER_URL + "user/loginbythirdpart";
        // Written by loginByTourist and cleared below when a response carries haveCopy "Y"; until
        // then each third-party login sends it.
        String touristAccount = PreferencesUtil.getInstance(App.context).getString("TOURISTACCOUNT");
        Log.d(TAG, "==============================================loginByThirdPart");
        new NetworkTask.Builder().direct(url).retry(0)
                .addParam("userNick", userNick)
                .addParam("headImgUrl", headImgUrl)
                .addParam("sex", sex)
                .addParam("openId", openId)
                .addParam("unionId", appUserId)
                .addParam("way", way)
                .addParam("userThirdType", userThirdType)
                .addParam("touristAccount", touristAccount)
                .addParam("accessToken", accessToken)
                .addParam("oauthConsumerKey", oauthConsumerKey)
                .addParam("deviceNo", Util.appUniqueID(this))
                .addParam("registerChannel", PackageUtils.getMetaData(this, "UMENG_CHANNEL"))
                .listen(new INetworkListener() {

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "=======response====" + response);

                        try {


                            JSONObject json = new JSONObject(response);
                            Log.e("==============login", json.toString());
                            String Result = json.optString("Result");
                            String data = json.optString("Data");
                            String desc = json.optString("Desc");
                            // Written for every response that parses as JSON, success or not,
                            // before Result is checked.
                            sharepre.edit().putBoolean("first", false).commit();
                            if ("0".equals(Result)) {
                                // 登陆数据库操作
                                ThreePartiesLogin userinfo = JsonUtil.Json2T(data, ThreePartiesLogin.class);

                                // Fields are copied one by one from ThreePartiesLogin into
                                // JnwUserInfo. sex must be an integer string, or parseInt throws
                                // and the catch only dismisses the spinner, so nothing is saved.
                                JnwUserInfo user = new JnwUserInfo();
                                user.setToken(userinfo.userToken);
                                user.setAccount(userinfo.account);
                                user.setUsernick(userinfo.userNick);
                                user.setMobile(userinfo.mobile);
                                user.setU_desc(userinfo.u_desc);
                                user.setImgurl(userinfo.imgurl);
                                user.setWay(userinfo.way);
                                user.setJpoint(userinfo.jpoint);
                                user.setReward_mount(userinfo.rewardMount);
                                user.setAttention_nums(userinfo.attention_nums);
                                user.setFavouite_nums(userinfo.favouite_nums);
                                user.setAddress(userinfo.address);
                                user.setSex(Integer.parseInt(userinfo.sex));
                                user.setShareUrl(userinfo.shareUrl);
                                user.setCartoonCoverUrl(userinfo.cartoonCoverUrl);
                                user.setCartoonDesc(userinfo.cartoonDesc);
                                user.setCartoonTitle(userinfo.cartoonTitle);

                                DaoManager daomanager = new DaoManager(LoginActivity.this);

                                String flag = userinfo.flag;
                                String addJpoint = userinfo.addJpoint;// 奖励新人金币

                                AppContext.setCoupon(App.context, userinfo.coupon);

                                // When flag is "true", the new-user reward is added to the points:
                                // jpoint 10 with addJpoint "50" is saved as 60. addJpoint must
                                // then parse as an integer.
                                if ("true".equals(flag)) {
                                    int newp = Integer
                                            .parseInt(addJpoint);
                                    user.setJpoint(user.getJpoint() + newp);
                                }
                                daomanager.getUserDao().save(user);

                                App.reloadUserInfo();

                                // Kept in fields because login() reads them when it fills
                                // MainActivity's extras.
                                haveVote = userinfo.haveVote;
                                voteMsg = userinfo.voteMsg;
                                voteImgUrl = userinfo.voteImgUrl;
                                msgInfo = userinfo.msgInfo;

                                shareUrl = userinfo.shareUrl;
                                cartoonTitle = userinfo.cartoonTitle;
                                cartoonDesc = userinfo.cartoonDesc;
                                cartoonCoverUrl = userinfo.cartoonCoverUrl;

                                needGuide = userinfo.needGuide;
                                guideQuestionNo = userinfo.guideQuestionNo;

                                if ("Y".equals(userinfo.haveCopy)) {
                                    PreferencesUtil.getInstance(App.context).putString("TOURISTACCOUNT", "");
                                }

                                // login() starts MainActivity and finishes this activity; the VIP
                                // expiry, parsed from vipOutDt with the pattern yyyy-MM-dd, and
                                // the manager flag are stored right after that call.
                                login("true".equals(flag), addJpoint, userinfo.account);// 是否弹出提示
                                AppContext.setVipValidateDate(LoginActivity.this, Util.formatDateToTimeStamp("yyyy-MM-dd", userinfo.vipOutDt));//初始化vip过期时间

                                AppContext.setAdministrator(LoginActivity.this, userinfo.isManager);
                            } else if ("300002".equals(Result)) {
                                // forbitYouthMode only closes the spinner.
                                forbitYouthMode(Util.unicode2String(desc));
                            } else {
                                if (loaidngDialog != null && loaidngDialog.isShowing()) {
                                    loaidngDialog.dismiss();
                                }
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (loaidngDialog != null && loaidngDialog.isShowing()) {
                                loaidngDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (loaidngDialog != null && loaidngDialog.isShowing()) {
                            loaidngDialog.dismiss();
                        }

                    }
                }).build().execute();
    }

    private String haveVote, voteMsg, voteImgUrl;

    private MsgInfo msgInfo;

    /**
     * When ChannelUtil.isUploadAccount is true and the account is non-empty, the account is
     * reported to MSLoginCallback; tourist logins pass null and skip this. It then starts
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the reward, vote, message, share and guide
     * extras, closes the spinner and finishes.
     */
    private void login(boolean flag, String count, String account) {
        if (ChannelUtil.isUploadAccount() && !TextUtils.isEmpty(account)) {
            MSLoginCallback.LoginCallback(this, account);
        }
        Intent intent = new Intent(this, com.ixtetor.home.MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showRewardMsg", flag);
        intent.putExtra("addJpoint", count);
        intent.putExtra("haveVote", haveVote);
        intent.putExtra("voteMsg", voteMsg);
        intent.putExtra("voteImgUrl", voteImgUrl);
        intent.putExtra("msgInfo", msgInfo);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("cartoonCoverUrl", cartoonCoverUrl);
        intent.putExtra("cartoonTitle", cartoonTitle);
        intent.putExtra("cartoonDesc", cartoonDesc);
        intent.putExtra("needGuide", needGuide);
        intent.putExtra("guideQuestionNo", guideQuestionNo);
        startActivity(intent);
        if (loaidngDialog != null) {
            loaidngDialog.dismiss();
        }
        finish();
    }

    /**
     *
     * @param openID
     *            用户标识(同一用户使用同一个openID（替代之前的deviceId）多次点游客登录，都算一个人)
     */
    public void loginByTourist(String openID) {
        // Logs in anonymously, sending the device id as deviceType. On success it saves a reduced
        // user with isVip "N", resets VIP expiry, coupon and the current points to zero, stores
        // USERSN and TOURISTACCOUNT (which loginByThirdPart later sends), and calls login(false,
        // "0", null), so MainActivity opens with no reward.
        String url = App.SERVER_URL + "user/loginbytourist";
        new NetworkTask.Builder().direct(url)
                .addParam("deviceType", openID)
                .listen(new INetworkListener() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG, "loginByTourist():::" + response);
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String desc = json.optString("Desc");
                            String data = new JSONObject(response).optString(
                                    "Data");
                            if ("0".equals(Result)) {
                                ThreePartiesLogin userinfo = JsonUtil.Json2T(
                                        data, ThreePartiesLogin.class);
                                JnwUserInfo user = new JnwUserInfo();
                                user.setToken(userinfo.userToken);
                                user.setAccount(userinfo.account);
                                user.setUsernick(userinfo.userNick);
                                user.setImgurl(userinfo.imgurl);
                                user.setWay(userinfo.way);
                                user.setIsVip("N");
                                AppContext.setVipValidateDate(LoginActivity.this, 0L);
                                App.getUserInfo().setJpoint(0);
                                AppContext.setCoupon(LoginActivity.this, 0);
                                DaoManager managers = new DaoManager(
                                        LoginActivity.this);
                                managers.getUserDao().save(user);

                                App.reloadUserInfo();

                                PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
                                mPreferencesUtil.putString("USERSN", userinfo.getUsersn());
                                mPreferencesUtil.putString("TOURISTACCOUNT", userinfo.account);

                                needGuide = userinfo.needGuide;
                                guideQuestionNo = userinfo.guideQuestionNo;

                                login(false, "0", null);
                            } else if ("300002".equals(Result)) {
                                forbitYouthMode(Util.unicode2String(desc));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Errors are only printed; this flow never shows the spinner, so there is
                        // nothing to close.
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * Static entry point from any Context; FLAG_ACTIVITY_CLEAR_TOP lets an existing login screen
     * in the task be reused instead of stacking a new one.
     */
    public static void enterLogin(Context c) {
        Intent intent = new Intent(c, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    @Override
    protected void onDestroy() {
        // Ends any QQ session and unregisters the WeChat receiver before super.onDestroy,
        // balancing the registration in onCreate.
        if (null != mTencent) {
            mTencent.logout(this);
        }
        mLocalBroadcastManager.unregisterReceiver(mWeiXinLoginReceiver);
        super.onDestroy();
    }

    private void forbitYouthMode(String popStr) {
        if (loaidngDialog != null && loaidngDialog.isShowing()) {
            loaidngDialog.dismiss();
        }
    }

    /**
     * now and last are yyyyMMdd strings that only gate the optional prompt; a forced update is
     * checked on every run. The response refreshes the VIP switches, entry page and casual-login
     * flag before any dialog is chosen.
     */
    private void checkVersion() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        final String now = format.format(Calendar.getInstance().getTime());
        final String last = getSharedPreferences("com.ixtetor", MODE_PRIVATE).getString(
                "last_update_time", "");
        if (!now.equals(last)) {
        }
        VersionModelImpl.CheckVersionListener listener = new VersionModelImpl.CheckVersionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // Any exception from Gson parsing, the switch setters or the version comparisons
                // is caught here, and then no update dialog appears.
                try {
                    Version version = new Gson().fromJson(data.toString(), Version.class);
                    setVipSwitch(version.getVipBuySwitchVO());
                    setEntryPageAndCasual(version.getEntryPage(), version.getIsShowLookAround());
                    if (isMustUpdate(version)) {
                        onMustUpdate(version);
                    } else if (!now.equals(last) && hasNewVersion(version)) {
                        onNotMustUpdate(version, now);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "message=" + Util.unicode2String(message));
            }
        };
        VersionModel versionModel = new VersionModelImpl();
        versionModel.checkVersion(listener);

    }

    /**
     * Stores the entry page and casual-login flag for later launches and updates the casual button
     * right away; only "Y" shows it.
     */
    private void setEntryPageAndCasual(String entryPage, String isShowLookAround) {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        mPreferencesUtil.putString("HOMEENTRYPAGE", entryPage);
        mPreferencesUtil.putString(Constance.SHOWCASUALLOOK, isShowLookAround);
        casually.setVisibility("Y".equals(isShowLookAround) ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存接口控制权限到表
     * @param vipSwitch
     */
    private void setVipSwitch(VipSwitch vipSwitch){
        // Writes the three switch strings from VipSwitch under CARTOONSWITCH, USERSWITCH and
        // PAYSWITCH. A null VipSwitch throws, which the catch in checkVersion's onSuccess
        // swallows, and the update checks are then skipped.
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        mPreferencesUtil.putString("CARTOONSWITCH", vipSwitch.getCartoonSwitch());
        mPreferencesUtil.putString("USERSWITCH", vipSwitch.getUserSwitch());
        mPreferencesUtil.putString("PAYSWITCH", vipSwitch.getPaySwitch());
    }
}
