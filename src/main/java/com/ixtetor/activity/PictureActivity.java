/*
 * Runs the splash screen that decides where the app goes after launch: the main screen, the
 * privacy agreement, the login screen or a deep-link target. onCreate starts a hotfix check,
 * registers MLink deep-link callbacks, fades in the welcome image, refreshes the cached start-page
 * list and fires the startup requests: a version check, a token or tourist login, the banner list
 * and the home page. Each request callback bumps mStepsAtomicInteger, may raise mIsNetworkError or
 * mNeedLogin, and calls finalTest. finalTest waits until mAllowFinalTestAtomicBoolean is opened by
 * the delay after the fade or by the skip button, then next() picks the destination from the
 * shared flags and step count.
 */
package com.ixtetor.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evnelix.logincallback.MSLoginCallback;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.youth.YouthModeService;
import com.ixtetor.bean.HotFixVersion;
import com.ixtetor.bean.LoginByTokenResponse;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.StartPageResponse;
import com.ixtetor.bean.ThreePartiesLogin;
import com.ixtetor.bean.VipSwitch;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.boson.common.view.dialog.FlowDialog;
import com.ixtetor.cache.ACache;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.dao.UserDao;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Version;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwtv.version.model.VersionModel;
import com.ixtetor.jnwtv.version.model.VersionModelImpl;
import com.ixtetor.jnwxv.controller.useragreement.AgreementPrivacyActivity;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.model.StartPage;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.INetworkTask;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.taobao.sophix.SophixManager;
import com.zxinsight.MLink;
import com.zxinsight.mlink.MLinkCallback;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * APP启动前校验
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Duration in milliseconds of the welcome image's fade-in in initData; the countdown and the
     * 3-second gate start only when that fade ends.
     */
    public static final int ANIMATION_TIME = 2 * 1000;

    private static final String TAG = PictureActivity.class.getSimpleName();

    /**
     * Read in initData from the "ifFirst" preferences under key "first", defaulting to true when
     * nothing is stored yet.
     */
    boolean flag;

    private ImageView mImageViewWelcome;

    private TextView mTextViewDesc;

    private ImageView mImageViewPlatform;

    private TextView skip;

    private ProgressBar progress;

    // 是否通过外部链接启动
    private boolean isFromMW = false;

    /**
     * Set only when the version response parses into a Version; next() needs it, together with
     * isLoginByTokenSuccess, before it enters the main screen.
     */
    private boolean isCheckVersionSuccess = false;
    /**
     * Set by a successful token login or a successful tourist login; the other half of the
     * condition next() checks before entering the main screen.
     */
    private boolean isLoginByTokenSuccess = false;

    private SharedPreferences sharepre;
    private UserDao userDao;
    private JnwUserInfo userInfo;
    private boolean isFirstToday = false;

    /**
     * The fields from here through guideQuestionNo are filled from the login-by-token response and
     * passed to MainActivity as intent extras; on any other path they keep their defaults (0 or
     * null).
     */
    private int rewardJpoint;
    private String haveVote;
    private String voteMsg;
    private String voteImgUrl;
    private MsgInfo msgInfo;

    /**
     * Raw response body of the banner request, forwarded to MainActivity without parsing.
     */
    private String listBanner;

    /**
     * Raw response body of the home-page request, forwarded to MainActivity without parsing.
     */
    private String listMedia;


    public String shareUrl;

    public String cartoonCoverUrl;

    public String cartoonTitle;

    public String cartoonDesc;

    public String needGuide;

    public String guideQuestionNo;

    /**
     * Counts startup requests that have finished, whether they succeeded or failed. Both request
     * paths reach 4: version check, login, banners and home page. next() only enters the main
     * screen once the count reaches 4.
     */
    private AtomicInteger mStepsAtomicInteger = new AtomicInteger(0);

    /**
     * Gate for finalTest; it stays false until the delay after the fade or a tap on skip sets it.
     * Callers use getAndSet(true), so only the first of those two calls finalTest itself.
     */
    private AtomicBoolean mAllowFinalTestAtomicBoolean = new AtomicBoolean(false);

    /**
     * Raised by any failed version-check or login request; next() checks it first and shows the
     * network error dialog.
     */
    private AtomicBoolean mIsNetworkError = new AtomicBoolean(false);

    /**
     * Raised when no stored account exists on a normal launch, or when login or version parsing
     * fails; next() then sends the user to the agreement or login screen.
     */
    private AtomicBoolean mNeedLogin = new AtomicBoolean(false);

    /**
     * Set once next() has shown the error dialog or opened the login screen, so later callbacks do
     * not repeat it.
     */
    private AtomicBoolean mLeftStartup = new AtomicBoolean(false);

    /**
     * Refreshes the locally stored list of start-page images, which is kept newest first and
     * trimmed to two entries. Example: stored [B, C] and a response with new URL A gives [A, B,
     * C], so C is removed and its cached bitmap evicted, leaving [A, B]. If A is already in the
     * list the method returns before saving, so the stored list is left unchanged. Any exception
     * is only printed.
     */
    private INetworkListener mWelcomePageListener = new INetworkListener() {
        @DebugLog
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "startpage():::response="+response);
                StartPageResponse r = fromJson(response,StartPageResponse.class);
                // Records the home target before the image work: 2 when no user info is loaded, 1
                // otherwise.
                if(r.isSuccess()){
                    //检查用户是否登录
                    if(App.getUserInfo() == null){
                        AppContext.setHomeTo(2);
                    }else{
                        AppContext.setHomeTo(1);
                    }
                    //缓存启动页
                    String str = AppContext.getWelomeImgUrlJson(PictureActivity.this);
                    ArrayList<StartPage> pages;
                    // An empty or missing stored JSON starts from an empty list, so the first
                    // start page received becomes the only entry.
                    if(TextUtils.isEmpty(str)){
                        pages = new ArrayList<>();
                    }else{
                        pages = GsonUtils.instance().fromJson(str, new TypeToken<ArrayList<StartPage>>() {
                        }.getType());
                    }

                    if(!TextUtils.isEmpty(r.data.imgUrl)){
                        boolean has = false;
                        for(int i=0;i<pages.size();i++){
                            StartPage item = pages.get(i);
                            if(r.data.imgUrl.equals(item.getUrl())){
                                has = true;
                                break;
                            }
                        }
                        //根据图片地址由ACache控制缓存
                        Bitmap bitmap = ACache.get(PictureActivity.this).getAsBitmap(r.data.imgUrl);
                        if(bitmap == null){
                            download(r.data.imgUrl);
                        }
                        if(has){
                            return;
                        }
                        StartPage page = new StartPage();
                        page.setUrl(r.data.imgUrl);
                        page.setTimeline(r.data.updateDate);
                        pages.add(0, page);

                        // Trims only when the list grows past two, and evicts the bitmap of the
                        // dropped entry so the cache does not keep images that resolveWelcomePage
                        // can no longer choose.
                        if (pages.size() > 2) {
                            page = pages.remove(pages.size()-1);
                            ACache.get(PictureActivity.this).remove(page.getUrl());
                        }
                    }
                    // Reached when the response has no image URL as well, which rewrites the
                    // stored list unchanged.
                    AppContext.setWelomeImgUrlJson(PictureActivity.this,GsonUtils.instance().toJson(pages));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Drives the "N skip" label for 3000 ms with a tick every 900 ms. The label number is
     * untilFinished divided by 900 with integer division, for example 2100 / 900 = 2 and 1200 /
     * 900 = 1, so it counts down roughly 3, 2, 1, 0. Finishing does nothing beyond logging;
     * leaving the screen is handled by the separate 3-second post in initData.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 900) {
        @Override
        public void onTick(long untilFinished) {
            Log.d(TAG, "onTick()::untilFinished="+untilFinished);
            int now = (int) (untilFinished / 900);
            String who = now + " " + getString(R.string.skip);
            skip.setText(who);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish()");
        }
    };

    @DebugLog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // When this activity is not the root of its task it finishes at once and skips every
        // startup step below.
        if (!isTaskRoot()) {
            finish();
        }else{
            loadHotfix();

            registerMW();

            // Any data URI on the launching intent marks a deep-link start; later steps use a
            // tourist login for a user with no account, and router() instead of the normal
            // main-screen intent.
            isFromMW = getIntent().getData() != null;
            if(isFromMW){
                Log.d(TAG,"data=" + getIntent().getData());
            }

            setContentView(R.layout.activity_picture);
            initView();
            initData();
            cacheLatestStartPage();
            
            // Runs after initView and initData so the views and preferences used by later
            // callbacks are already set up.
            preloadWebTask();
            //清除青少年模式检查标记
            YouthModeService.clearCheckFlag();
        }
    }

    //热修复更新
    private void loadHotfix() {
        // Asks the server for the latest hotfix version for this client code and triggers a patch
        // query only when that version is newer than the fixed local one in hasNewVersion.
        // Failures are only printed.
        new NetworkTask.Builder()
        .direct(App.SERVER_URL + "common/hotupdate")
        .addParam("appCode", ChannelUtil.getAppHotfixClientCode())
        .listen(new INetworkListener() {
            @DebugLog
            @Override
            public void onSuccess(String response) {
                // A response whose Data or version number is missing or not numeric throws inside
                // onSuccess, and nothing here catches it.
                HotFixVersion r = fromJson(response, HotFixVersion.class);
                String versionNo = r.Data.getVersionNo();
                if (hasNewVersion(versionNo)) {
                    hotfixLoad();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        })
        .build()
        .execute();
    }

    /**
     * Asks Sophix to query for and load a newer patch; any exception is printed and startup
     * continues.
     */
    private void hotfixLoad(){
        try {
            SophixManager.getInstance().queryAndLoadNewPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right, and the first differing part
     * decides the result. Example: local "2.56.0" against "2.57.1" gives 2 = 2, then 56 < 57, so
     * true; against "2.55.9" it gives 56 > 55, so false. Only the shared prefix is compared, so
     * "2.56" counts as not newer than "2.56.0". A non-numeric part makes parseInt throw
     * NumberFormatException.
     */
    private boolean hasNewVersion(String lastestVersion) {
        boolean flag = false;
        String local = "2.56.0";
        String [] locals = local.split("\\.");
        String [] lastests = lastestVersion.split("\\.");

        for (int i=0; i < locals.length && i < lastests.length; i++) {
            int f = Integer.parseInt(locals[i]);
            int s = Integer.parseInt(lastests[i]);
            if (f<s) {
                flag = true;
                break;
            } else if (f>s) {
                break;
            }
        }
        return flag;
    }

    /**
     * 预加载网络
     */
    @DebugLog
    private void preloadWebTask(){
        // With no stored account, a deep-link launch logs in as a tourist so the link can still be
        // routed, while a normal launch only marks that login is needed and sends no requests, so
        // the step count stays at 0. With an account, all four requests start together and each
        // one adds to the step count.
        if(TextUtils.isEmpty(App.getUserInfo().getAccount()) || "2".equals(App.getUserInfo())){
            if(isFromMW){
                checkVersion();
                loginByTourist();
            }else{
                mNeedLogin.set(true);
            }
        }else{
            checkVersion();
            loginByToken();
            listBanner();
            newHomePage();
        }
    }

    @DebugLog
    private void registerMW(){
        // The default callback handles links that match no registered key: it opens MainActivity
        // in a new, cleared task and copies every link parameter into the intent extras.
        MLink.getInstance(App.context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> map, Uri uri, Context context) {
                Intent intent = new Intent(context,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (Map.Entry<String,String> entry : map.entrySet()) {
                    intent.putExtra(entry.getKey(),entry.getValue());
                }
                context.startActivity(intent);
            }
        });
        // The two keyed callbacks do the same as the default one, and also tag the intent with a
        // "type" extra ("drama" here, "cartoon" below). That extra is put inside the loop, so a
        // link with no parameters carries no "type".
        MLink.getInstance(App.context).register("vWoCNDCwqW1ekFnMSllC", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                Log.d(TAG,"project");
                Intent intent = new Intent(context,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (Map.Entry<String,String> entry:paramsMap.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                    intent.putExtra("type", "drama");
                }
                context.startActivity(intent);
            }
        });
        MLink.getInstance(App.context).register("QKetcsLIePNlSeUgFwYI", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
                Log.d(TAG,"liveCartoon");
                Intent intent = new Intent(context,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for(Map.Entry<String,String> entry:paramsMap.entrySet()){
                    Log.d(TAG, String.format("entry.key=%s entry.value= %s",entry.getKey(),""+entry.getValue()));
                    intent.putExtra(entry.getKey(),entry.getValue());
                    intent.putExtra("type", "cartoon");
                }
                context.startActivity(intent);
            }
        });
    }

    @DebugLog
    private void router(){
        // Hands the launching URI to MLink, which dispatches it to the matching callback
        // registered in registerMW, and then closes the splash screen.
        MLink.getInstance(App.context).router(getIntent().getData());
        finish();
    }

    @DebugLog
    private void initView() {
        mImageViewWelcome = (ImageView) findViewById(R.id.iv_welcome);
        mTextViewDesc = (TextView) findViewById(R.id.tv_desc);
        // findView is the BaseActivity helper and needs no cast, unlike the findViewById calls
        // above.
        skip = findView(R.id.skip);
        progress = findView(R.id.progress);
        mImageViewPlatform = findView(R.id.iv_platform);
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String appVersionName = info.versionName; // 版本名
            mTextViewDesc.setText("Version:  " + appVersionName);

            // The install channel read from manifest metadata picks which store logo is shown
            // under the version text; any channel not listed hides the logo.
            String channel = PackageUtils.getMetaData(this, "UMENG_CHANNEL");
            if ("LESHI".equals(channel)) {
                mImageViewPlatform.setVisibility(View.VISIBLE);
                mImageViewPlatform.setImageResource(R.drawable.jnwtv_leshi_logo);
            } else if ("YINGYONGBAO".equals(channel)) {
                mImageViewPlatform.setVisibility(View.VISIBLE);
                mImageViewPlatform.setImageResource(R.drawable.jnwtv_yingyongbao_logo);
            } else if ("WANDOUJIA".equals(channel) || "UC_STORE".equals(channel)
                    || "TAOBAO_MOBILE_ASSISTANT".equals(channel) || "PP_SECURITYASSISTANT".equals(channel)) {
                mImageViewPlatform.setVisibility(View.VISIBLE);
                mImageViewPlatform.setImageResource(R.drawable.jnwtv_logo_wandoujia);
            }else if ("BAIDU_SANHEYI".equals(channel)) {
                mImageViewPlatform.setVisibility(View.VISIBLE);
                mImageViewPlatform.setImageResource(R.drawable.jnwtv_logo_baidu);
            } else {
                mImageViewPlatform.setVisibility(View.GONE);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @DebugLog
    private void resolveWelcomePage(){
        mImageViewWelcome.setImageResource(R.drawable.starting);
        String json = AppContext.getWelomeImgUrlJson(this);
        Log.d(TAG, "json=" + json);
        if (!TextUtils.isEmpty(json)) {
            ArrayList<StartPage> pages = GsonUtils.instance().fromJson(json, new TypeToken<ArrayList<StartPage>>() {
            }.getType());
            long now = System.currentTimeMillis() / 1000;
            Log.d(TAG,"now="+now);
            String target = null;
            for (int i = 0; i < pages.size(); i++) {
                StartPage page = pages.get(i);
                if (now >= page.getTimeline()) {// 当前时间大于上架时间，app就要显示该启动页
                    target = page.getUrl();
                    break;
                }
            }
            Log.d(TAG, "cacheBitmap=" + ACache.get(this).getAsBitmap(target));
            if (!TextUtils.isEmpty(target)) {
                Bitmap bitmap = ACache.get(this).getAsBitmap(target);
                if (bitmap != null) {
                    mImageViewWelcome.setImageBitmap(bitmap);
                    // Hides the version text and the channel logo so only the cached start image
                    // is visible after its 800 ms fade.
                    mImageViewWelcome.setAlpha(0f);
                    mImageViewWelcome.animate().alpha(1f).setDuration(800).start();
                    mTextViewDesc.setVisibility(View.GONE);
                    mImageViewPlatform.setVisibility(View.GONE);
                }
            }

            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
        }
    }

    @DebugLog
    private void cacheLatestStartPage(){
        INetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/startpage")
                .listen(mWelcomePageListener)
                .build();
        task.execute();
    }

    /**
     * Loads the image through Glide and stores its bitmap in ACache under the URL. A drawable that
     * is not a GlideBitmapDrawable makes the cast throw; the exception is printed and nothing is
     * cached.
     */
    @DebugLog
    private void download(final String web){
       Glide.with(this)
                .load(web)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        try {
                            Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                            ACache.get(PictureActivity.this).put(web, bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @DebugLog
    public void initData() {
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);// 前面参数为透明度开始，后面参数为结束
        aa.setDuration(ANIMATION_TIME);// 设置两秒钟
        mImageViewWelcome.startAnimation(aa);// 进行动画效果
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // All later startup work hangs off the end of the 2-second fade: the welcome image is
            // chosen, the countdown starts, and 3 seconds later the finalTest gate opens unless
            // skip has already opened it.
            @Override
            public void onAnimationEnd(Animation arg0) {
                resolveWelcomePage();
                countDownTimer.start();
                mImageViewWelcome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getAndSet keeps this delayed call and skip() from both calling finalTest
                        // here; only the one that flips the gate first does.
                        if(!mAllowFinalTestAtomicBoolean.getAndSet(true)){
                            finalTest();
                        }
                    }
                },3000);
            }
        });

        sharepre = getSharedPreferences("ifFirst", MODE_PRIVATE);
        flag = sharepre.getBoolean("first",true);
    }

    @DebugLog
    private void enterMainActivity() {
        // A deep-link launch goes through MLink routing and ignores the login data collected
        // below.
        if (isFromMW) {
            router();
        } else {
            Intent intent = new Intent(PictureActivity.this, MainActivity.class);
            intent.putExtra("showRewardMsg", isFirstToday);
            intent.putExtra("addJpoint", rewardJpoint+"");
            intent.putExtra("haveVote", haveVote);
            intent.putExtra("voteMsg", voteMsg);
            intent.putExtra("voteImgUrl", voteImgUrl);
            //banner轮播chart
            intent.putExtra("listBanner",listBanner);
            //listMedia导视频页chart
            intent.putExtra("listMedia",listMedia);
            //msgInfo传公告data
            intent.putExtra("msgInfo",msgInfo);

            intent.putExtra("shareUrl",shareUrl);

            intent.putExtra("cartoonCoverUrl",cartoonCoverUrl);

            intent.putExtra("cartoonTitle",cartoonTitle);

            intent.putExtra("cartoonDesc",cartoonDesc);

            intent.putExtra("needGuide",needGuide);
            intent.putExtra("guideQuestionNo",guideQuestionNo);


            // CLEAR_TOP removes any MainActivity copies above an existing one in the task, and
            // finishing keeps the splash screen out of the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 通过已存的Account和Token来登录
     */
    @DebugLog
    private void loginByToken(){
        Log.d(TAG,"=============================================== loginByToken");
        // The stored tourist account is sent along with the saved account and token; if the
        // response reports haveCopy as "Y", the stored tourist account is cleared.
        String touristAccount = PreferencesUtil.getInstance(App.context).getString("TOURISTACCOUNT");
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/loginbytoken")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("touristAccount", touristAccount)
                .addParam("deviceNo", Util.appUniqueID(this))
                .listen(new INetworkListener() {
                    @DebugLog
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG,"=====================  loginByToken:response received");
                        try {
                            LoginByTokenResponse r = fromJson(response,LoginByTokenResponse.class);
                            if(r.isSuccess()){
                                PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
                                mPreferencesUtil.putString("USERSN", r.data.userSn);
                                if("Y".equals(r.data.haveCopy)){
                                    mPreferencesUtil.putString("TOURISTACCOUNT", "");
                                }
                                // Stores the refreshed token on the in-memory user, which is saved
                                // to the database a few lines below together with the points and
                                // sex updates.
                                App.getUserInfo().setToken(r.data.token);
                                //更新VIP有效期
                                if(r.data.vipOutDt != null){
                                    AppContext.setVipValidateDate(PictureActivity.this,Util.formatDateToTimeStamp("yyyy-MM-dd", r.data.vipOutDt));
                                }
                                //更新当前用户是否为管理员
                                AppContext.setAdministrator(PictureActivity.this, r.data.isManager);

                                //今日第一次登陆信息
                                if (r.data.flag) {
                                    // On the first login of the day, the awarded points are added
                                    // to the user's current points. Example: 120 + 10 gives 130.
                                    int before = App.getUserInfo().getJpoint();
                                    int now = before + r.data.addJpoint;
                                    App.getUserInfo().setJpoint(now);
                                }

                                int sex = 0;
                                // Only the value "1" gives sex 1; any other value, empty or null,
                                // leaves 0.
                                if(!TextUtils.isEmpty(r.data.sex) && "1".equals(r.data.sex)){
                                    sex = Integer.valueOf(r.data.sex);
                                }

                                App.getUserInfo().setSex(sex);
                                App.daoManager.getUserDao().save(App.getUserInfo());

                                AppContext.setCoupon(App.context, r.data.coupon);

                                isFirstToday = r.data.flag;
                                rewardJpoint = r.data.addJpoint;
                                haveVote = r.data.haveVote;
                                voteMsg = r.data.voteMsg;
                                voteImgUrl = r.data.voteImgUrl;
                                //公告信息
                                msgInfo = r.data.msgInfo;

                                //获取链接地址信息
                                shareUrl = r.data.shareUrl;
                                cartoonTitle = r.data.cartoonTitle;
                                cartoonDesc = r.data.cartoonDesc;
                                cartoonCoverUrl = r.data.cartoonCoverUrl;

                                //判断登录成功是否显示动画
                                needGuide = r.data.needGuide;
                                guideQuestionNo = r.data.guideQuestionNo;


                                // This success flag and the step increment both come before
                                // finalTest, so a pass through next() during this call already
                                // sees them.
                                isLoginByTokenSuccess = true;
                                mStepsAtomicInteger.getAndIncrement();
                                // Reports the account to MSLoginCallback only when the channel
                                // allows account upload and the user's way is not "2".
                                if(ChannelUtil.isUploadAccount() && !"2".equals(App.getUserInfo().getWay())){
                                    MSLoginCallback.LoginCallback(PictureActivity.this,r.data.account);
                                }
                                finalTest();
                            }else{
                                // A non-success reply or a parse error forces the login screen,
                                // but still counts as a finished step so that finalTest can
                                // proceed.
                                mNeedLogin.set(true);
                                mStepsAtomicInteger.getAndIncrement();
                                finalTest();
                            }
                        } catch (Exception e) {
                            mNeedLogin.set(true);
                            mStepsAtomicInteger.getAndIncrement();
                            finalTest();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // A transport failure is treated as a network error, which next() checks
                        // before anything else.
                        mIsNetworkError.set(true);
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }
                })
                .build()
                .execute();
    }

    @DebugLog
    private void checkVersion(){
        VersionModelImpl.CheckVersionListener listener = new VersionModelImpl.CheckVersionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                try{
                    Version version = new Gson().fromJson(data.toString(), Version.class);
                    setVipSwitch(version.getVipBuySwitchVO());
                    isCheckVersionSuccess = true;
                    mStepsAtomicInteger.getAndIncrement();
                    finalTest();
                }catch (Exception e){
                    e.printStackTrace();
                    mNeedLogin.set(true);
                    mStepsAtomicInteger.getAndIncrement();
                    finalTest();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed version check shows the network error dialog rather than the login
                // screen.
                Log.d(TAG,"message="+Util.unicode2String(message));
                mIsNetworkError.set(true);
                mStepsAtomicInteger.getAndIncrement();
                finalTest();
            }
        };
        VersionModel versionModel = new VersionModelImpl();
        versionModel.checkVersion(listener);
    }

    /**
     * Saves the three purchase and feature switches as strings in shared preferences for other
     * screens to read.
     */
    private void setVipSwitch(VipSwitch vipSwitch){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        mPreferencesUtil.putString("CARTOONSWITCH",vipSwitch.getCartoonSwitch());
        mPreferencesUtil.putString("USERSWITCH",vipSwitch.getUserSwitch());
        mPreferencesUtil.putString("PAYSWITCH",vipSwitch.getPaySwitch());
    }

    /**
     * 游客免密登录
     */
    @DebugLog
    public void loginByTourist(){
        // Logs in anonymously with the device's unique ID. On success it saves the new user and
        // reloads the in-memory user, so listBanner and newHomePage, started afterwards, send the
        // new account and token.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/loginbytourist")
                .addParam("deviceType", "" + Util.appUniqueID(this))
                .listen(new INetworkListener() {
                    @DebugLog
                    @Override
                    public void onSuccess(String response) {
                        try {
                            String Result = new JSONObject(response).optString("Result");
                            String data = new JSONObject(response).optString("Data");
                            // A Result of "0" means success; any other value, or a body that is
                            // not JSON, goes down the need-login path.
                            if("0".equals(Result)) {
                                ThreePartiesLogin userinfo = JsonUtil.Json2T(data, ThreePartiesLogin.class);
                                JnwUserInfo user = new JnwUserInfo();
                                user.setToken(userinfo.userToken);
                                user.setAccount(userinfo.account);
                                user.setUsernick(userinfo.userNick);
                                user.setImgurl(userinfo.imgurl);
                                user.setWay(userinfo.way);
                                DaoManager managers = new DaoManager(PictureActivity.this);
                                managers.getUserDao().save(user);
                                App.reloadUserInfo();
                                isLoginByTokenSuccess = true;
                                listBanner();
                                newHomePage();
                                // This success path increments without calling finalTest; the
                                // banner and home-page callbacks it started each increment and
                                // call finalTest, which brings the count to 4 together with the
                                // version check.
                                mStepsAtomicInteger.getAndIncrement();
                            }else{
                                mNeedLogin.set(true);
                                mStepsAtomicInteger.getAndIncrement();
                                finalTest();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mNeedLogin.set(true);
                            mStepsAtomicInteger.getAndIncrement();
                            finalTest();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mIsNetworkError.set(true);
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }
                }).build()
                .execute();
    }

    @DebugLog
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

    @Instrumented
    @DebugLog
    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.skip:
                skip();
                break;
            default:
                break;
        }
    }

    @DebugLog
    private void skip() {
        skip.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        if(!mAllowFinalTestAtomicBoolean.getAndSet(true)){
            finalTest();
        }
    }

    @DebugLog
    public void newHomePage(){
        // Fetches the first page of home content and keeps the raw body for MainActivity. A
        // failure still counts as a finished step and does not raise a network error.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/newhomepage")
                .addParam("pageNow", "1")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @DebugLog
                    @Override
                    public void onSuccess(String response) {
                        listMedia = response;
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }
                })
                .build()
                .execute();
    }

    @DebugLog
    private void listBanner(){
        // Fetches the banner list and keeps the raw body for MainActivity. As with the home page,
        // a failure still counts as a finished step and is otherwise ignored.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/listbanner")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @DebugLog
                    @Override
                    public void onSuccess(String response) {
                        listBanner = response;
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mStepsAtomicInteger.getAndIncrement();
                        finalTest();
                    }
                })
                .build()
                .execute();
    }

    @DebugLog
    private synchronized void finalTest(){
        if (mAllowFinalTestAtomicBoolean.get()) {
            if(ChannelUtil.isRecord()){
                FlowDialog dialog = new FlowDialog(this, new FlowDialog.OnDialogSureListener() {
                    @Override
                    public void onDialogSure(Dialog mDialog) {
                        next();
                    }

                    @Override
                    public void onDialogCancel(Dialog mDialog) {
                        onBackPressed();
                    }
                });
                dialog.show();
                // GrowingIO 弹窗埋点
                int handled = 0;
                if (VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/FlowDialog", "show", "()V",
                        "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/FlowDialog", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/FlowDialog", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/FlowDialog", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }else{
                next();
            }
        }

    }

    /**
     * Chooses the destination in priority order: network error dialog, then the need-login screen,
     * then the main screen once all four steps are done. The first two set mLeftStartup. With
     * fewer than four steps and no flags raised it returns, and a later callback's finalTest tries
     * again.
     */
    private void next(){
        if (mLeftStartup.get()) {
            return;
        }
        if (mIsNetworkError.get()) {
            mLeftStartup.set(true);
            try{
                Dialog dialog = confirm(getString(R.string.network_signal_not_yo));
                // Closing the error dialog backs out of the splash screen, so the user has to
                // relaunch to retry.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (mNeedLogin.get()) {
            mLeftStartup.set(true);
            checkFirstLogin();
         }
        else if (mStepsAtomicInteger.intValue() >= 4) {
            // Entering the main screen needs both the version check and the token or tourist login
            // to have succeeded. Any other combination falls through to the agreement or login screen.
            if(isCheckVersionSuccess && isLoginByTokenSuccess){
                enterMainActivity();
            }else{
                checkFirstLogin();
            }
        }
    }

    /**
     * Uses the "firstrun" preference, which defaults to "true": a first run opens the agreement
     * and privacy screen, and later runs open the login screen. The splash screen is not finished
     * here.
     */
    private void checkFirstLogin() {
        //        first run
        String flag = PreferencesUtil.getInstance(App.context).getString("firstrun", "true");
        Log.d(TAG, "====checkAppIsFistTimeRun: flag =" + flag);
        if (flag.equals("true")) {
            startActivity(new Intent(this, AgreementPrivacyActivity.class));
        } else {
            LoginActivity.enterLogin(this);
            App.onlyLogin();
        }
    }

    /**
     * 根据服务端返回的最新版本信息，判断是否需要强制更新
     * androidUpdateVersions：需更新的版本集合
     * minVersion：最低版本
     */
    @DebugLog
    private boolean isMustUpdate(Version version) {
        boolean flag = true;
        String localVersion = PackageUtils.getAppVersionName(this);
        String minVersion = version.getMinVO();
        if (version.getAndroidUpdateVersions() != null && version.getAndroidUpdateVersions().contains(localVersion)) {
            flag = true;
        } else if (!TextUtils.isEmpty(localVersion) && !TextUtils.isEmpty(minVersion)) {
            String[] locals = localVersion.split("\\.");
            String[] mins = minVersion.split("\\.");

            flag = false;
            for (int i = 0; i < locals.length && i < mins.length; i++) {
                int f = Integer.parseInt(locals[i]);
                int s = Integer.parseInt(mins[i]);
                if (f < s) {
                    flag = true;
                    break;
                } else if (f > s) {
                    flag = false;
                    break;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

}
