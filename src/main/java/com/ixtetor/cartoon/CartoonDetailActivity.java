/*
 * Shows one comic chapter with its reader tools. A chapter request runs at start and on each
 * previous/next move; onLiveCartoonInfoResponse then stacks the page images, records each page's
 * scaled geometry, rebuilds rating, comments and actor question, opens a lock dialog when reading
 * is not allowed, and enters barrage mode. The barrage, auto-play and dubbing modes are helpers
 * sharing the binding; switchTo pauses and exits the current one before resuming, syncing and
 * entering the next. Unlock, charge, VIP and share round trips come back as EventBus events
 * matched by the uuid made in onCreate, or as static App flags that onResume reads and clears.
 */
package com.ixtetor.cartoon;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.CartoonAutoPlayHelper;
import com.ixtetor.activity.CartoonBarrageHelper;
import com.ixtetor.activity.CartoonDubbingHelper;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.DownloadZyActivity;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.activity.detail.PlayEndGratuityActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.detail.WallpaperActivity;
import com.ixtetor.activity.user.OpenVipActivity;
import com.ixtetor.adapter.ActorQuestionAdapter;
import com.ixtetor.adapter.GalleryAdapter;
import com.ixtetor.bean.ActorQuestion;
import com.ixtetor.bean.ActorQuestionData;
import com.ixtetor.bean.ActorQuestionOption;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.CartoonCommentResponse;
import com.ixtetor.bean.CartoonPage;
import com.ixtetor.bean.CartoonPageSize;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.Comment;
import com.ixtetor.bean.ContinueReadEvent;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.LiveCartoonInfo;
import com.ixtetor.bean.LiveCartoonInfoResponse;
import com.ixtetor.bean.Response.LoginShareResponse;
import com.ixtetor.bean.ShareEvent;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.base.listener.BaseQQUiListener;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.common.view.dialog.NormalShareDialog;
import com.ixtetor.boson.common.view.popupwindow.model.ShareData;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.cache.ACache;
import com.ixtetor.databinding.ActivityCartoonDetailBinding;
import com.ixtetor.databinding.ItemCartoonCommentBinding;
import com.ixtetor.dialog.CartoonLockDialog;
import com.ixtetor.dialog.CartoonShareDialog;
import com.ixtetor.dialog.ShareDialog;
import com.ixtetor.dialog.ShareTouristDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.dialog.WatchPermissionDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.CartoonUnlockEvent;
import com.ixtetor.events.ChaseCartoonEvent;
import com.ixtetor.events.NormalShareEvent;
import com.ixtetor.events.OpenVipEvent;
import com.ixtetor.events.PayForCartoonEvent;
import com.ixtetor.events.StateChangeEvent;
import com.ixtetor.events.VipDialogEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.homerecommend.adapter.HomeRecommendAdapter;
import com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.util.CollectRecord;
import com.ixtetor.jnwxv.core.view.CommonDialog;
import com.ixtetor.listener.CartoonStateListener;
import com.ixtetor.listener.ICartoonState;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.RadiusBackgroundSpan;
import com.ixtetor.view.VerticalImageSpan;
import com.ixtetor.view.WatermarkImageView;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画详情页
 */
public class CartoonDetailActivity extends BaseActivity implements View.OnClickListener, CartoonStateListener {
    public static final int REQUEST_CODE = 999;

    public static final String TRANSACTION = "CARTOONDETAILACTIVITYNOVELRESULT";
    private final String TAG = CartoonDetailActivity.class.getSimpleName();
    /**
     * Request code for the audio permission. checkRecordPermission passes it to requestPermissions
     * and onRequestPermissionsResult switches on it, so both must keep the same value for the
     * dubbing switch to happen.
     */
    private static final int REQUEST_CODE_AUDIO = 1;
    /**
     * Static cached thread pool shared by every instance of this activity; a cached pool makes
     * threads on demand and reuses idle ones.
     */
    public static ExecutorService FULL_TASK_SERVICE = Executors.newCachedThreadPool();

    /**
     * Milliseconds given to each page on the time line built in srcToDestMapping: page N covers
     * (N-1)*10000 up to N*10000, so page 3 spans 20000 to 30000.
     */
    public static final long DEFAULT_DURATION_PER_CARTOON_PAGE = 10000;

    /**
     * Targets for switchTo. Each selects a helper that is built on first use and kept for the life
     * of the activity, so leaving a mode and coming back reuses the same helper object.
     */
    private static final int STATE_DANMA = 1;
    private static final int STATE_AUTO_PLAY = 2;
    private static final int STATE_DUBBING = 3;

    private ActivityCartoonDetailBinding mBinding;
    /**
     * Screen size in pixels, read in init. Every page is scaled to mScreenWidth, so init must run
     * before any page geometry is computed.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * System touch slop in scaled pixels, read once in init from ViewConfiguration.
     */
    private int mTouchSlop;

    /**
     * Page geometry in page order. addCartoonPageSize chains each new page to the last entry here,
     * so the list must be cleared before a full rebuild and kept when pages are only appended.
     */
    private List<CartoonPageSize> mCartoonPageSizes = new ArrayList<CartoonPageSize>();

    /**
     * Mode helpers, built lazily in switchTo. onDestroy runs pause, exit and destroy on each one
     * that was built.
     */
    private CartoonAutoPlayHelper mCartoonAutoPlayHelper;
    private CartoonBarrageHelper mCartoonBarrageHelper;
    private CartoonDubbingHelper mCartoonDubbingHelper;
    /**
     * Lock dialog opened by checkWatchPermission when the chapter is not readable; kept so the
     * unlock, VIP, back and charge paths can dismiss it.
     */
    private CartoonLockDialog mCartoonLockDialog;

    /**
     * The mode currently driving the page area. It stays null until the first switchTo, normally
     * the one onInitFished makes after the first successful response.
     */
    private ICartoonState mCurrentCartoonState;
    /**
     * The same CartoonPageSize objects as mCartoonPageSizes, keyed by lcpId; both are handed to a
     * mode in onEpisodeChanged. A repeated lcpId replaces the earlier map entry while the list
     * keeps both pages.
     */
    private ConcurrentHashMap<String, CartoonPageSize> mCartoonPageSizeMaps = new ConcurrentHashMap<>();
    // 根据漫画页的下载进度展示进度条
    private List<ImageDownloadTracker> mImageDownloadTrackers = new ArrayList<>();
    /**
     * Inflater taken from the activity in init and reused for comment rows and page items.
     */
    private LayoutInflater mLayoutInflater;

    // uuid代表当前CartoonDetailActivity的唯一ID,由onCreate()方法内生成
    private String uuid;


    /**
     * Project id and current chapter id, first read from the launching intent. mLcId is swapped
     * for the previous or next chapter id on navigation and is the chapter sent with every chapter
     * request, rating, unlock and share check.
     */
    private String mPiId;
    private String mLcId;
    /**
     * Launch extra, true by default. When true the chapter list button is hidden; when false it
     * stays, and its click finishes the screen.
     */
    private boolean visible;

    /**
     * Account serial from preferences, empty when unset; written as an "ID:" watermark on the
     * first and last pages.
     */
    private String userSn;
    /**
     * Data from the latest successful chapter response, assigned first thing in
     * onLiveCartoonInfoResponse. It is null until then, which is why several click branches check
     * it before use.
     */
    private LiveCartoonInfo mLiveCartoonInfo;
    private TextView tvCartoonList;

    /**
     * Five rating stars; setRating lights the first n of them.
     */
    private ImageView mRating1, mRating2, mRating3, mRating4, mRating5;
    private Object LOCKER = new Object();
    private Boolean isLoading = false;
    /**
     * Server flag passed unchanged into both lock dialogs.
     */
    private String isVipView;

    private boolean sIsScrolling = false;
    /**
     * A rating the reader chose but has not sent yet. setRating sets both fields; previous/next
     * navigation and finish send grade for the current mLcId, and navigation then clears the flag.
     */
    private boolean gradeClick = false;
    private int grade;
    /**
     * Passed to the lock dialogs; set in onLiveCartoonInfoResponse to true exactly when the
     * response's getAutoUnlock() is "N".
     */
    private boolean showCb = false;
    /**
     * Set by the lock dialog's automatic-unlock listener. When true, a single-chapter unlock click
     * also sends autoUnlock(true) alongside the payment.
     */
    private boolean autounlock = false;
    /**
     * Cover image URL: the launch extra at first, then the coverUrl of each successful response;
     * it is what the history record stores.
     */
    private String mCoverImage;
    /**
     * Guide-flow extras. They are read from the launching intent and, when isGuide is true, copied
     * unchanged into the ProjectDetailsActivity intent that finish starts.
     */
    private boolean isGuide = false;
    private int times;
    private String sex = "0";
    private boolean isPersonal = false;
    private String mGuideString = "";
    /**
     * Share deadline from the response. It is multiplied by 1000 and compared with
     * System.currentTimeMillis, so it is read as seconds on the same clock.
     */
    private long mShareTimeLimit;
    /**
     * Second lock dialog, rebuilt by checklockSuccess after a share unlock. It is separate from
     * mCartoonLockDialog, and each dismiss path checks both.
     */
    private CartoonLockDialog mLockDialog;
    /**
     * The unlock point value as text, kept from checkWatchPermission so checklockSuccess can
     * rebuild the lock dialog with the same content.
     */
    private String mContent;
    /**
     * plcId from the response; it is the id allPayToWatch sends to buy the whole comic.
     */
    private String mPLcId;
    private String projectOriginPrice;
    private String projectPrice;
    private String shareUnlockSwitch;
    private WatchPermissionDialog mWatchPermissionDialog;  //付费试读权限

    /**
     * Last parsed chapter response. Both liveCartoonInfo and loadCartoonPages overwrite it;
     * loadCartoonImage reads its page count for the watermark, toShare its invite URL and
     * finishIntercept its isChased flag.
     */
    LiveCartoonInfoResponse liveCartoonInfoResponse;
    private int mStatusBarHeight;
    private NormalShareDialog mNormalShareDialog;
    /**
     * Countdown started from the first lock dialog. It is cancelled before a new one replaces it
     * and again in onDestroy.
     */
    private MyCountDownTimer mLockCountDownTimer;

    /**
     * Registers for events and makes uuid before init, because init sends the first chapter
     * request and its callback posts events tagged with uuid. The content view is set before init
     * looks views up, and the intent extras are read before that request sends mPiId and mLcId.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        uuid = UUID.randomUUID().toString();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cartoon_detail);
        userSn = PreferencesUtil.getInstance(this).getString("USERSN", "");
        mPiId = getIntent().getStringExtra("piId");
        mLcId = getIntent().getStringExtra("lcId");
        visible = getIntent().getBooleanExtra("visible", true);
        mCoverImage = getIntent().getStringExtra("coverImage");

        isGuide = getIntent().getBooleanExtra("isGuide", false);
        times = getIntent().getIntExtra("times", 0);
        // getStringExtra gives null for a missing extra, so the "0" default of sex is replaced by
        // null when no sex extra was sent.
        sex = getIntent().getStringExtra(SelectSexActivity.SEX_KEY);
        isPersonal = getIntent().getBooleanExtra("com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity.LOAD_TAG", false);
        mGuideString = getIntent().getStringExtra("GUIDEDATE");
        // QQ分享完成后取消分享dialog
        mQQUiListener = new BaseQQUiListener() {
            @Override
            public void onComplete(Object o) {
                super.onComplete(o);
                cancelShareDialog();
            }
        };
        init();
    }


    // 用于取消分享dialog
    private IUiListener mQQUiListener;

    /**
     * Caches screen metrics and the star views, sets the ambitus area from AppSetting, then sends
     * the first chapter request. The metrics are read first because that response scales every
     * page to mScreenWidth.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        // 获取屏幕资讯
        mScreenWidth = DensityUtil.getWidthInPx(this);
        mScreenHeight = DensityUtil.getHeightInPx(this);

        mStatusBarHeight = DensityUtil.getStatusBarHeight(getResources());
        // 获取当系统统认为需要处理触摸事件的最小距离
        ViewConfiguration configuration = ViewConfiguration.get(this);
        mTouchSlop = configuration.getScaledTouchSlop();

        mLayoutInflater = getLayoutInflater();
        tvCartoonList = (TextView) findViewById(R.id.tv_cartoon_list);

        if (visible) {
            tvCartoonList.setVisibility(View.GONE);
        }

        mRating1 = (ImageView) findViewById(R.id.rating1);
        mRating2 = (ImageView) findViewById(R.id.rating2);
        mRating3 = (ImageView) findViewById(R.id.rating3);
        mRating4 = (ImageView) findViewById(R.id.rating4);
        mRating5 = (ImageView) findViewById(R.id.rating5);
        LinearLayout ambitus = (LinearLayout) findViewById(R.id.ambitus);
        String key = AppSetting.obtainMerchandiseKey();
        // Only the exact key "Y" shows the ambitus area; any other value, including null, hides
        // it.
        if ("Y".equals(key)) {
            ambitus.setVisibility(View.VISIBLE);
        } else {
            ambitus.setVisibility(View.GONE);
        }
        mRating1.setOnClickListener(this);
        mRating2.setOnClickListener(this);
        mRating3.setOnClickListener(this);
        mRating4.setOnClickListener(this);
        mRating5.setOnClickListener(this);
        liveCartoonInfo();
    }

    /**
     * Handles clicks from the data-bound layout (bound in onLiveCartoonInfoResponse), the lock
     * dialogs' controls and the rating stars. A way of "2" marks a tourist, and tourists get
     * TouristsDialog instead of paid or account actions.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.previous_page://上一页
                // The button is disabled to stop repeat taps. Every branch that sends no request
                // enables it again here; otherwise the chapter request's success or failure
                // callback does.
                mBinding.previousPage.setEnabled(false);
                try {
                    // Tourists may not move onto a chapter marked not free. Before the first
                    // response mLiveCartoonInfo is null, so this throws and the catch shows the
                    // load-error toast and re-enables the button.
                    if ("2".equals(App.getUserInfo().getWay())
                            && "N".equals(mLiveCartoonInfo.lastIsFree)) {
                        TouristsDialog.start(this);
                        mBinding.previousPage.setEnabled(true);
                    } else {
                        if (!TextUtils.isEmpty(mLiveCartoonInfo.lastLcId)) {
                            // The pending rating is sent before mLcId changes, so it is recorded
                            // against the chapter that was rated.
                            if (gradeClick) {
                                setChapterGrade(grade, mLcId);
                                gradeClick = false;
                            }
                            mLcId = mLiveCartoonInfo.lastLcId;
                            // Keeps the launching intent's lcId in step with the chapter now
                            // shown, so a later read of that extra gives the current chapter.
                            getIntent().putExtra("lcId", mLcId);
                            gotoSomeEpisode(mPiId, mLcId);
                        } else {
                            toast(getString(R.string.is_the_first_paper));
                            mBinding.previousPage.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    toast(getString(R.string.a_load_on_the_exception));
                    mBinding.previousPage.setEnabled(true);
                } finally {
                    // isLoading is cleared on every path, the exception path included.
                    isLoading = false;
                }
                break;
            // Mirrors the previous-page branch, using nextLcId and nextIsFree.
            case R.id.next_page: //下一页
                mBinding.nextPage.setEnabled(false);
                try {
                    if ("2".equals(App.getUserInfo().getWay())
                            && "N".equals(mLiveCartoonInfo.nextIsFree)) {
                        TouristsDialog.start(this);
                        mBinding.nextPage.setEnabled(true);
                    } else {
                        if (!TextUtils.isEmpty(mLiveCartoonInfo.nextLcId)) {
                            if (gradeClick) {
                                setChapterGrade(grade, mLcId);
                                gradeClick = false;
                            }
                            mLcId = mLiveCartoonInfo.nextLcId;
                            getIntent().putExtra("lcId", mLcId);
                            gotoSomeEpisode(mPiId, mLcId);
                        } else {
                            ToastUtil.show(getString(R.string.how_are_you_worried));
                            mBinding.nextPage.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    toast(getString(R.string.a_load_on_the_next_exception));
                    mBinding.nextPage.setEnabled(true);
                } finally {
                    isLoading = false;
                }
                break;
            // Tourists are stopped before the reward screen; others get the crew list, the source
            // tag "cartoon" and the current chapter id.
            case R.id.layout_reward: {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                    return;
                }
                Intent intent1 = new Intent(this, PlayEndGratuityActivity.class);
                intent1.putExtra("crew", mLiveCartoonInfo.projectCrewList);
                intent1.putExtra("from", "cartoon");
                intent1.putExtra("lcId", mLcId);
                startActivity(intent1);
                break;
            }
            // Opens ProjectDetailsActivity with selecPisi 3 when none is in the stack, otherwise
            // posts the project id for the one already there. super.finish() skips this class's
            // finish override, so no pending rating is sent and no guide redirect starts.
            case R.id.layout_log:
                if (mLiveCartoonInfo != null) {
                    if(!hasProject()){
                        Intent listIntent=new Intent(this, ProjectDetailsActivity.class);
                        listIntent.putExtra("piId",mPiId);
                        listIntent.putExtra("type","cartoon");
                        listIntent.putExtra("selecPisi",3);
                        listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(listIntent);
                    } else {
                        EventBus.getDefault().post(EventType.CARTOON_DRAMACIRCLE.setObject(mPiId));
                    }
                    super.finish();
                }
                break;
            // Opens the share screen for this chapter; the shown name joins the live cartoon name
            // and the chapter title with no separator.
            case R.id.layout_share:
                if (mLiveCartoonInfo != null) {
                    intent = ShareStartUtil.getIntent(this);
                    intent.putExtra("webpageUrl", mLiveCartoonInfo.shareUrl);
                    intent.putExtra("description", mLiveCartoonInfo.cartoonDesc);
                    intent.putExtra("title", mLiveCartoonInfo.cartoonTitle);
                    intent.putExtra("thumbImageUrl", mLiveCartoonInfo.cartoonCoverUrl);
                    intent.putExtra("hasChat", false);
                    intent.putExtra("lcId", mLcId);
                    intent.putExtra("liveCartoonName", mLiveCartoonInfo.getLiveCartoonName() + mLiveCartoonInfo.title);
                    intent.putExtra("user_action", "share");
                    intent.putExtra("isCartoon", true);
                    intent.putExtra(WXEntryActivity.CHANGE_TITLE_KEY,
                            getString(R.string.share_exclusive_links_to_invite_top_up));
                    startActivity(intent);
                }
                break;
            // Passes the novel download details; this layout is only visible when
            // downloadLinkAndroid is not empty, as set in initMiddleArea.
            case R.id.layout_novel:
                if (mLiveCartoonInfo != null) {
                    Intent intent1 = new Intent(this, DownloadZyActivity.class);
                    intent1.putExtra("projectName", mLiveCartoonInfo.projectName);
                    intent1.putExtra("downloadLinkAndroid", mLiveCartoonInfo.downloadLinkAndroid);
                    intent1.putExtra("projectDesc", mLiveCartoonInfo.projectDesc);
                    intent1.putExtra("projectAuthor", mLiveCartoonInfo.projectAuthor);
                    intent1.putExtra("projectDescOriginal", mLiveCartoonInfo.projectDescOriginal);
                    intent1.putExtra("projectOriginalUrl", mLiveCartoonInfo.projectOriginalUrl);
                    intent1.putExtra("pild", mPiId);
                    startActivity(intent1);
                }
                break;
            case R.id.layout_wallpaper:
                intent = new Intent(this, WallpaperActivity.class);
                intent.putExtra("piId", mPiId);
                startActivity(intent);
                break;
            case R.id.view_all: {
                Intent intent1 = new Intent(this, CartoonCommentActivity.class);
                intent1.putExtra("pild", mPiId);
                startActivity(intent1);
                break;
            }
            // Dubbing needs every page image loaded and the record permission; enterDubbingMode
            // checks both.
            case R.id.tv_start_dubbing:
                enterDubbingMode();
                break;
            case R.id.tv_cartoon_list:
                finish();
                break;
            // Stop in auto-play returns to barrage mode; the danma auto-play control starts
            // auto-play.
            case R.id.layout_auto_play_stop:
                switchTo(STATE_DANMA);
                break;
            case R.id.layout_danma_auto_play:
                switchTo(STATE_AUTO_PLAY);
                break;
            case R.id.btn_share:
                // The lock dialog's share: back from a successful share, onResume asks for the unlock.
                App.isCartoonlock = true;
                if (mLiveCartoonInfo != null) {
                    // Share entries come from loadShareData, whose order matches the positions
                    // toShare switches on.
                    mNormalShareDialog = new NormalShareDialog(this, loadShareData(), getString(R.string.share_with_wechat_carry_more_convenient));
                    mNormalShareDialog.setOnItemClickListener(new NormalShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            toShare(adapter, view, position, mLiveCartoonInfo);
                        }
                    });
                    mNormalShareDialog.show();
                }
                break;
            // The lock dialog's close control acts as back: it dismisses the lock dialogs and
            // leaves the screen, or in dubbing mode returns to barrage mode.
            case R.id.iv_lock_colse:
                onBackPressed();
                break;
            // unlockMode is set before any request so that, if the server asks for a top-up, the
            // ChargeResult handler repeats the same kind of unlock.
            case R.id.tv_all_unlock://全本解锁
                unlockMode = ALL_UNLOCK;
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(CartoonDetailActivity.this);
                } else {
                    allPayToWatch();
                }
                break;
            case R.id.bt_sing_unlock://本话解锁
                unlockMode = SINGLE_UNLOCK;
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    // With the auto-unlock box ticked, the preference is sent together with the
                    // single-chapter payment; the two requests run independently.
                    if (autounlock) {
                        autoUnlock(true);
                    }
                    payToWatch();
                }
                break;
            // false is the isVipMode passed to OpenVipActivity; checkWatchPermission passes true
            // for VIP-advance chapters.
            case R.id.bt_open_vip_privilege:
                vipDialogShow(false);
                break;

            // Stars only update the view and mark the rating pending; it is sent on navigation or
            // finish.
            case R.id.rating1:
                setRating(1, true);
                break;
            case R.id.rating2:
                setRating(2, true);
                break;
            case R.id.rating3:
                setRating(3, true);
                break;
            case R.id.rating4:
                setRating(4, true);
                break;
            case R.id.rating5:
                setRating(5, true);
                break;
        }
    }

    /**
     * Sets up ShareUtils with the invite title, description and cover plus the invite URL from the
     * latest response, then dispatches by dialog position: 0 QQ, 1 Qzone, 2 Weibo, 3 WeChat chat,
     * 4 WeChat moments. QQ and Qzone results reach mQQUiListener, which closes the share dialog;
     * the others pass the tag "NORMALSHARETRANSACTION". Any other position does nothing.
     */
    private void toShare(BaseQuickAdapter adapter, View view, int position, LiveCartoonInfo liveCartoonNovelInfo){
        ShareUtils mShareUtils =  ShareUtils.getInstance();
        if(liveCartoonNovelInfo != null){
            mShareUtils.init(this,
                    liveCartoonNovelInfo.inviteUlockShareTitle,
                    liveCartoonNovelInfo.cartoonDesc,
                    liveCartoonNovelInfo.cartoonCoverUrl,
                    liveCartoonNovelInfo.cartoonCoverUrl,
                    liveCartoonInfoResponse.data.inviteUlockShareUrl
            );
            switch (position) {
                case 0://"QQ"
                    mShareUtils.shareToQQ(mQQUiListener);
                    break;
                case 1: //Qzone
                    mShareUtils.shareToQzone(mQQUiListener);
                    break;
                case 2://"微博"
                    mShareUtils.shareToWeiBo(true,"NORMALSHARETRANSACTION");
                    break;
                case 3://"微信" 推荐
                    mShareUtils.shareToWeChatSendWeb(0,"NORMALSHARETRANSACTION");
                    break;
                case 4://"朋友圈" 推荐
                    mShareUtils.shareToWeChatSendWeb(1,"NORMALSHARETRANSACTION");
                    break;
                default:
                    break;
            }
        }

    }



    /**
     * Builds the five share entries in the fixed order toShare expects. Icon i comes from index i
     * of R.array.ic_share, and a missing index gives resource id 0. Only the two WeChat entries
     * get the recommend mark and a styled label. The typed array is recycled in finally; if
     * building an entry throws, the entries made so far are returned.
     */
    private List<ShareData> loadShareData(){
        List<ShareData> mList = new ArrayList<>();
        TypedArray icons = getResources().obtainTypedArray(R.array.ic_share);
        try{
            CharSequence[] strs = new CharSequence[]{"QQ",
                    getString(R.string.q_zone),
                    getString(R.string.weibo),
                    getSpannableString(getString(R.string.wechat_recommended)),
                    getSpannableString(getString(R.string.moments_recommended))};
            for (int i = 0; i < strs.length; i++) {
                ShareData mShareData = new ShareData();
                mShareData.setText(strs[i]);
                mShareData.setImageResId(icons.getResourceId(i, 0));
                if (i == 3 || i == 4) {
                    // 仅微信、微信朋友圈有推荐标记
                    mShareData.setRecommend(true);
                }
                mList.add(mShareData);
            }
        }catch (Exception  e){
            e.printStackTrace();
        }finally {
            icons.recycle();
        }


        return mList;
    }


    /**
     * Draws a rounded background behind the two characters before the last one: for a 5-character
     * label the span covers indices 2 to 4, end exclusive. A label shorter than 3 characters gives
     * a negative start, which setSpan rejects with an exception.
     */
    private SpannableString getSpannableString(String message) {
        SpannableString spannedString = new SpannableString(message);
        spannedString.setSpan(new RadiusBackgroundSpan(ContextCompat.getColor(this,R.color.colorPrimaryDark), 6, 3, false),
                spannedString.length() - 1 - 2, spannedString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }




    /**
     * Tourists get the tourist dialog. Others open OpenVipActivity with this screen's uuid, which
     * lets the OpenVipEvent handler ignore events meant for other instances.
     */
    private void vipDialogShow(boolean isVipMode){
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(this);
            return;
        }
        OpenVipActivity.start(this, uuid, isVipMode);
    }

    /**
     * Only QQ and Qzone share results are forwarded, to the Tencent SDK with mQQUiListener; any
     * other request code, such as 10 from the share screen, is not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        if (mQQUiListener !=null && (requestCode == Constants.REQUEST_QZONE_SHARE
                || requestCode == Constants.REQUEST_QQ_SHARE)) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, mQQUiListener);
        }
    }

    /**
     * Which unlock the reader last asked for. The ChargeResult handler repeats payToWatch or
     * allPayToWatch according to it; with the empty default it repeats neither.
     */
    private final String SINGLE_UNLOCK = "SINGLE_UNLOCK";
    private final String ALL_UNLOCK = "ALL_UNLOCK";
    private String unlockMode = "";

    /**
     * Sends the auto-unlock preference as "Y" or "N". The loading view is hidden on both outcomes;
     * a Result other than "0" shows the server's Desc after unicode decoding, and success is
     * silent.
     */
    private void autoUnlock(boolean action) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/autounlock")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("action", action ? "Y" : "N")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            showOrHideLoading(false);
                            JSONObject jsonObject = new JSONObject(result);
                            String Result = jsonObject.optString("Result");
                            String Desc = jsonObject.optString("Desc");
                            if (!"0".equals(Result)) {
                                toast(Util.unicode2String(Desc));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                    }
                }).build().execute();

    }

    /**
     * Lights the first i stars and greys the rest for i from 0 to 5; other values leave the stars
     * unchanged. isClick true stores i as a pending rating; the server grade is shown with false
     * so it is not sent back.
     */
    private void setRating(int i, boolean isClick) {
        if (i == 0) {
            mRating1.setImageResource(R.drawable.cartoon_rating_back);
            mRating2.setImageResource(R.drawable.cartoon_rating_back);
            mRating3.setImageResource(R.drawable.cartoon_rating_back);
            mRating4.setImageResource(R.drawable.cartoon_rating_back);
            mRating5.setImageResource(R.drawable.cartoon_rating_back);
        } else if (i == 1) {
            mRating1.setImageResource(R.drawable.cartoon_rating_pro);
            mRating2.setImageResource(R.drawable.cartoon_rating_back);
            mRating3.setImageResource(R.drawable.cartoon_rating_back);
            mRating4.setImageResource(R.drawable.cartoon_rating_back);
            mRating5.setImageResource(R.drawable.cartoon_rating_back);
        } else if (i == 2) {
            mRating1.setImageResource(R.drawable.cartoon_rating_pro);
            mRating2.setImageResource(R.drawable.cartoon_rating_pro);
            mRating3.setImageResource(R.drawable.cartoon_rating_back);
            mRating4.setImageResource(R.drawable.cartoon_rating_back);
            mRating5.setImageResource(R.drawable.cartoon_rating_back);
        } else if (i == 3) {
            mRating1.setImageResource(R.drawable.cartoon_rating_pro);
            mRating2.setImageResource(R.drawable.cartoon_rating_pro);
            mRating3.setImageResource(R.drawable.cartoon_rating_pro);
            mRating4.setImageResource(R.drawable.cartoon_rating_back);
            mRating5.setImageResource(R.drawable.cartoon_rating_back);
        } else if (i == 4) {
            mRating1.setImageResource(R.drawable.cartoon_rating_pro);
            mRating2.setImageResource(R.drawable.cartoon_rating_pro);
            mRating3.setImageResource(R.drawable.cartoon_rating_pro);
            mRating4.setImageResource(R.drawable.cartoon_rating_pro);
            mRating5.setImageResource(R.drawable.cartoon_rating_back);
        } else if (i == 5) {
            mRating1.setImageResource(R.drawable.cartoon_rating_pro);
            mRating2.setImageResource(R.drawable.cartoon_rating_pro);
            mRating3.setImageResource(R.drawable.cartoon_rating_pro);
            mRating4.setImageResource(R.drawable.cartoon_rating_pro);
            mRating5.setImageResource(R.drawable.cartoon_rating_pro);
        }
        if (isClick) {
            gradeClick = true;
            grade = i;
        }
    }

    /**
     * 设置章节评分
     *
     * @param grade
     * @param mLcId
     */
    private void setChapterGrade(int grade, String mLcId) {
        // Sends the star count doubled, so the server value runs 0 to 10: 4 stars is sent as 8.
        // onLiveCartoonInfoResponse halves it back with integer division, so a server grade of 7
        // shows 3 stars. The reply is ignored and failures are only printed.
        new NetworkTask.Builder().direct(App.SERVER_URL + "projectcartoon/chaptergrade")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().account)
                .addParam("lcId", mLcId)
                .addParam("grade", String.valueOf(grade * 2))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();

    }

    /**
     * True when any activity in App's stack is a ProjectDetailsActivity; the log button uses it to
     * choose between opening a new one and posting to the existing one.
     */
    private boolean hasProject(){
        List<Activity> activities=App.getActivitiesInStack();
        boolean isProjectDetails=false;
        for (Activity activity:activities){
            if(activity instanceof ProjectDetailsActivity){
                isProjectDetails=true;
                break;
            }
        }
        return isProjectDetails;
    }


    /**
     * Leaves the current mode (pause, then exit), picks the helper for targetState, resumes it,
     * hands it the page geometry when needSyncEpisode(mLcId) says it is behind the current
     * chapter, and enters it. The helpers share mLcId as the common chapter key, so a mode
     * re-entered on the same chapter is not reloaded. Sync comes before onEnter, so a mode enters
     * with the current pages.
     */
    private void switchTo(int targetState) {
        if (mCurrentCartoonState != null) {
            mCurrentCartoonState.onPause();
            mCurrentCartoonState.onExit();
        }
        switch (targetState) {
            case STATE_DANMA:
                if (mCartoonBarrageHelper == null) {
                    mCartoonBarrageHelper = new CartoonBarrageHelper(this, mBinding);
                }
                mCurrentCartoonState = mCartoonBarrageHelper;
                break;
            case STATE_AUTO_PLAY:
                if (mCartoonAutoPlayHelper == null) {
                    mCartoonAutoPlayHelper = new CartoonAutoPlayHelper(this, mBinding);
                }
                mCurrentCartoonState = mCartoonAutoPlayHelper;
                break;
            case STATE_DUBBING:
                if (mCartoonDubbingHelper == null) {
                    mCartoonDubbingHelper = new CartoonDubbingHelper(this, mBinding);
                }
                mCurrentCartoonState = mCartoonDubbingHelper;
                break;
        }
        mCurrentCartoonState.onResume();
        if (mCurrentCartoonState.needSyncEpisode(mLcId)) {//三种模式，共同维护一个mLcId，决定是否刷新
            mCurrentCartoonState.onEpisodeChanged(mCartoonPageSizes, mCartoonPageSizeMaps);
        }
        mCurrentCartoonState.onEnter();
    }

    // 进入录音
    private void enterDubbingMode() {
        // 漫画图片是否下载完成
        for (ImageDownloadTracker tracker : mImageDownloadTrackers) {
            // Still-loading pages are checked before failed ones, so a chapter with both shows the
            // not-loaded toast. With no trackers both loops pass and only the permission check
            // remains.
            if (!tracker.isComplete) {
                toast(getString(R.string.has_not_been_loaded_unable_to_enter_voice_mode));
                return;
            }
        }

        // 如果有页加载下载失败
        for (ImageDownloadTracker tracker : mImageDownloadTrackers) {
            if (!tracker.isSuccess) {
                toast(getString(R.string.cartoon_images_load_failureunable_to_enter_voice_mode));
                return;
            }
        }

        // 录音权限判断
        if (checkRecordPermission()) {
            // When the permission is missing, checkRecordPermission has already asked for it and
            // the switch waits for onRequestPermissionsResult.
            switchTo(STATE_DUBBING);
        }
    }

    /**
     * Reloads the chapter named by the fields mPiId and mLcId; the arguments are not read, so
     * callers set mLcId first, as the navigation branches do. The scroll view returns to the top
     * before the request.
     */
    public void gotoSomeEpisode(String piId, String lcId) {
        mBinding.scrollView.scrollTo(0, 0);
        liveCartoonInfo();
    }


    /**
     * Sends a pending rating for the current chapter and, in the guide flow, starts
     * ProjectDetailsActivity with the guide extras before the normal finish. Calls that use
     * super.finish() directly bypass both.
     */
    @Override
    public void finish() {
        if (gradeClick) {
            setChapterGrade(grade, mLcId);
        }
        if (isGuide) {
            Intent intent = new Intent(this, ProjectDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("piId", mPiId);
            intent.putExtra("type", "cartoon");
            intent.putExtra("isGuide", true);
            intent.putExtra("times", times);
            intent.putExtra("com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity.LOAD_TAG", isPersonal);
            intent.putExtra("GUIDEDATE", mGuideString);
            intent.putExtra(SelectSexActivity.SEX_KEY, sex);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * 请求日漫信息
     */
    private void liveCartoonInfo() {
        // Shows loading, then asks the server for the current chapter. Both callbacks re-enable
        // the navigation buttons that onClick disabled. On success the prices, switches and ids
        // needed by the lock and unlock paths are saved before onLiveCartoonInfoResponse rebuilds
        // the screen; any exception while parsing or rebuilding is only printed.
        showOrHideLoading(true);
        // Logs the request as a query string for debugging; the token is left out.
        Log.d(TAG, String.format("%sprojectcartoon/getlivecartooninfo?account=%s&lcId=%s&piId=%s",
                App.SERVER_URL, App.getUserInfo().getAccount(), mLcId, mPiId));
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/getlivecartooninfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcId", mLcId)
                .addParam("piId", mPiId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        mBinding.nextPage.setEnabled(true);
                        mBinding.previousPage.setEnabled(true);
                        try {
                            showOrHideLoading(false);
                            liveCartoonInfoResponse =
                                    (LiveCartoonInfoResponse) fromJson(s, LiveCartoonInfoResponse.class);
                            if (liveCartoonInfoResponse.isSuccess()) {
                                mCoverImage = liveCartoonInfoResponse.data.coverUrl;
                                mPLcId = liveCartoonInfoResponse.data.plcId;
                                projectOriginPrice =  liveCartoonInfoResponse.data.cartoonOriginalPrice;
                                projectPrice =  liveCartoonInfoResponse.data.cartoonPrice;
                                shareUnlockSwitch = liveCartoonInfoResponse.data.shareUnlockSwitch;
                                isVipView= liveCartoonInfoResponse.data.isVipView;
                                onLiveCartoonInfoResponse(liveCartoonInfoResponse.data);
                                // An isAutoUnlock of "Y" also posts a CartoonUnlockEvent for this
                                // screen's uuid with status "1" and false as its last argument.
                                if ("Y".equals(liveCartoonInfoResponse.data.getIsAutoUnlock())) {
                                    EventBus.getDefault().post(new CartoonUnlockEvent(uuid, mLcId, "1", false));
                                }
                            } else {
                                toast(liveCartoonInfoResponse.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mBinding.previousPage.setEnabled(true);
                        mBinding.nextPage.setEnabled(true);
                        showOrHideLoading(false);
                        e.printStackTrace();
                    }
                }).build().execute();

    }

    /**
     * 漫画名字
     *
     * @return
     */
    public String getCartoonTitle() {
        // Valid only after a successful response; before that mLiveCartoonInfo is null.
        return mLiveCartoonInfo.title;
    }

    /**
     * 激活分享，获取分享奖励
     */
    private void checkShareSuccess(int type) {
        // Asks the server to credit a share of the given type; tourists are skipped. A Result of
        // "0" shows the reward text in a ShareDialog whose button only dismisses it; other results
        // and failures show nothing. onResume calls this after the share prompt's share screen
        // returns with the success flag set.
        if ("2".equals(App.getUserInfo().getWay())) {
            return;
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "projectcartoon/activeshare")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("shareType", type + "")
                    .addParam("lcId", mLcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String result) {
                            LoginShareResponse loginShareResponse =
                                    GsonUtils.fromJson(result, LoginShareResponse.class);
                            String Result = loginShareResponse.Result;

                            if ("0".equals(Result)) {
                                String info = loginShareResponse.Data.activeShareReward;
                                ShareDialog shareDialog =
                                        new ShareDialog(CartoonDetailActivity.this, info);
                                shareDialog.show();
                                shareDialog.setOnShareClickListener(new ShareDialog.ShareBackClickListener() {
                                    @Override
                                    public void click() {
                                        shareDialog.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e("======Comic share", e.toString());

                        }
                    }).build().execute();
        }
    }

    /**
     * Applies one chapter response. mLiveCartoonInfo is set first because the rating, permission,
     * analytics and history steps read it. The trackers are cleared right before pages are added
     * so tracker i belongs to page i, and the mode switch in onInitFished comes after the page
     * geometry is built so barrage mode gets the full lists.
     */
    private void onLiveCartoonInfoResponse(LiveCartoonInfo cartoonInfo) {
        mLiveCartoonInfo = cartoonInfo;
        // The checkbox flag is the inverse of the server's autoUnlock: "N" shows it, anything
        // else, including null, hides it.
        if ("N".equals(cartoonInfo.getAutoUnlock())) {
            showCb = true;
        } else {
            showCb = false;
        }

        // An isAutoUnlock of "Y" shows the purchase-success toast, posts PayForCartoonEvent and
        // copies the returned point and coupon values into app state.
        if ("Y".equals(cartoonInfo.getIsAutoUnlock())) {
            ToastUtil.show(getString(R.string.buy_success_unlock_the_chapter));
            EventBus.getDefault().post(new PayForCartoonEvent(uuid, mLcId));
            syncJpoint(cartoonInfo.getjPoint());
            AppContext.setCoupon(App.context, cartoonInfo.getCoupon());
        }
        mShareTimeLimit = cartoonInfo.shareTimeLimit;

        // The server grade is on a 0 to 10 scale; halving maps it to stars, and false keeps it
        // from being sent back as a new rating.
        setRating(cartoonInfo.getGrade() / 2, false);

        // When sharing is active a share prompt opens. The tourist prompt starts the share screen
        // directly; the member prompt sets App.isShareDialog and starts it for a result, so
        // onResume later checks for a share reward.
        if ("Y".equals(cartoonInfo.activeShareSwitch)) {

            // Copied into finals for the prompt's click listener.
            final String shareUrl = cartoonInfo.shareUrl;
            final String cartoonCoverUrl = cartoonInfo.cartoonCoverUrl;
            final String cartoonDesc = cartoonInfo.cartoonDesc;
            final String cartoonTitle = cartoonInfo.cartoonTitle;
            //游客弹框
            if ("2".equals(App.getUserInfo().getWay())) {
                ShareTouristDialog cartoonShareDialog = new ShareTouristDialog(this);
                cartoonShareDialog.show();
                cartoonShareDialog.setOnShareClickListener(new ShareTouristDialog.ShareMoreClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = ShareStartUtil.getIntent(CartoonDetailActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("webpageUrl", shareUrl);
                        bundle.putString("thumbImageUrl", cartoonCoverUrl);
                        bundle.putString("title", cartoonTitle);
                        bundle.putString("description", cartoonDesc);
                        bundle.putBoolean("less", true);
                        intent.putExtras(bundle);
                        intent.putExtra("user_action", "share");
                        startActivity(intent);
                        cartoonShareDialog.dismiss();
                    }
                });
            } else {
                final CartoonShareDialog cartoonShareDialog = new CartoonShareDialog(this);
                cartoonShareDialog.show();
                cartoonShareDialog.setOnShareClickListener(new CartoonShareDialog.ShareMoreClickListener() {
                    @Override
                    public void onClick() {
                        App.isShareDialog = true;
                        Intent intent = ShareStartUtil.getIntent(CartoonDetailActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("webpageUrl", shareUrl);
                        bundle.putString("thumbImageUrl", cartoonCoverUrl);
                        bundle.putString("title", cartoonTitle);
                        bundle.putString("description", cartoonDesc);
                        bundle.putBoolean("less", true);
                        intent.putExtras(bundle);
                        intent.putExtra("user_action", "share");
                        startActivityForResult(intent, 10);
                        cartoonShareDialog.dismiss();
                    }
                });
            }

        }

        // Announces the chapter being read, with project id, episode number and chapter id, to any
        // listener on the event bus.
        EventBus.getDefault().post(new ContinueReadEvent(mPiId, cartoonInfo.episodeNo, mLcId));
        // Toolbar views are looked up again on each response, and the title follows the chapter
        // now shown.
        mToolbar = (Toolbar) findView(R.id.toolbar);
        mTextViewTitle = (TextView) findView(R.id.title);
        release = (Button) findView(R.id.release);

        mTextViewTitle.setText(cartoonInfo.title);
        mTextViewTitle.setTextSize(16);

        // Toolbar back asks finishIntercept first, so the collect prompt can stop the first exit.
        mToolbar.setNavigationOnClickListener(view -> {
            if (!finishIntercept()) {
                onBackPressed();
            }
        });
        determineUI(cartoonInfo);
        mBinding.setOnClick(this);
        // Cleared before adding so tracker positions match page indices from 0.
        mImageDownloadTrackers.clear();
        addCartoonPagesToContainer(cartoonInfo.listCartoonPage);
        initMiddleArea(cartoonInfo);
        // Runs after the pages are added; a locked chapter gets the lock or VIP prompt, a readable
        // one sends the analytics event.
        checkWatchPermission(cartoonInfo.unlockJpoint);

        // A history failure is only printed, so the comments, mode switch and actor question below
        // still run.
        try {
            // 更新最近观看记录
            updateLatestRecord(mPiId, mLcId, cartoonInfo.projectName, mCoverImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        initComment(cartoonInfo.projectCommentList);

        onInitFished();
        initActorQuestion(cartoonInfo.actorQuestion);


    }

    /**
     * 初始化演员提问
     *
     * @param mActorQuestion
     */
    private void initActorQuestion(final ActorQuestion mActorQuestion) {
        // The question block shows only when a question id is present. Answer clicks go to
        // commitAnswer with this question and adapter.
        if(mActorQuestion != null && mActorQuestion.getQuestionId() != null){
            mBinding.mRecyclerView.setVisibility(View.VISIBLE);
            final ActorQuestionAdapter mActorQuestionAdapter = new ActorQuestionAdapter(getQuestionData(mActorQuestion));
            mActorQuestionAdapter.setOptionSelect(new ActorQuestionAdapter.OptionSelect() {
                @Override
                public void onOptionSelect(ActorQuestionOption mActorQuestionOptions) {
                    commitAnswer(mActorQuestionOptions,mActorQuestion ,mActorQuestionAdapter);
                }
            });
            mBinding.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mBinding.mRecyclerView.setNestedScrollingEnabled(false);
            mBinding.mRecyclerView.setAdapter(mActorQuestionAdapter);
        }else{
            mBinding.mRecyclerView.setVisibility(View.GONE);
        }

    }


    /***
     * 解析问题
     * @param mActorQuestion
     * @return
     */
    private List<ActorQuestionData> getQuestionData(ActorQuestion mActorQuestion) {
        // Rows for the question adapter: row type 1 is the question with actor avatar and nick,
        // then row type 3 with the reader's chosen option when selectedQoId is set, or row type 2
        // holding all options otherwise. A selected id that matches no option leaves only the
        // question row; a null question returns null.
        if(mActorQuestion == null) return null;

        List<ActorQuestionData> mList = new ArrayList<>();

        ActorQuestionData question = new ActorQuestionData(1
                ,mActorQuestion.getActorHeadImgUrl(),
                mActorQuestion.getActorNick(),
                 mActorQuestion.getQuestionTitle());
        mList.add(question);

        if(mActorQuestion.getSelectedQoId() != null){
            ActorQuestionData answer =  getQuestionAnswer(mActorQuestion ,mActorQuestion.getSelectedQoId());
            if (answer != null) {
                mList.add(answer);
            }
        }else{
            ActorQuestionData option = new ActorQuestionData(2 ,null,null,null);
            option.setOptions(mActorQuestion.getOptions());
            mList.add(option);
        }
        return mList;

    }


    /**
     * 答案提交
     * @param mActorQuestionOptions
     * @param mActorQuestion
     */
    private void commitAnswer(ActorQuestionOption mActorQuestionOptions
            ,ActorQuestion mActorQuestion
            ,ActorQuestionAdapter mActorQuestionAdapter) {
        // Sends the chosen option and, without waiting, marks it selected and rebuilds the rows,
        // so the answer row appears at once; the request's outcome is ignored. A null option does
        // nothing.
        if(mActorQuestionOptions != null){
            new NetworkTask.Builder().direct(App.SERVER_URL + "projectcartoon/actorquestionrst")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("questionId", mActorQuestionOptions.getQuestionId())
                    .addParam("qoId", mActorQuestionOptions.getQoId())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }).build().execute();
            mActorQuestion.setSelectedQoId(mActorQuestionOptions.getQoId());
            mActorQuestionAdapter.setNewData(getQuestionData(mActorQuestion));
        }
    }


    /**
     * 得到问题答案
     * @param mActorQuestion
     * @return
     */
    private ActorQuestionData getQuestionAnswer(ActorQuestion mActorQuestion, String selectedQoId) {
        // Linear search for the option whose qoId equals selectedQoId. The answer row pairs that
        // option's text with the user avatar from the question and the current user's nick.
        // Returns null when the list is null, empty or has no match.
        List<ActorQuestionOption> mList = mActorQuestion.getOptions();
        ActorQuestionOption options;
        if(mList != null && mList.size() > 0){
            for(int i=0 ;i<mList.size();i++){
                options = mList.get(i);
                if(selectedQoId.equals(options.getQoId())){
                    return new ActorQuestionData(3,
                            mActorQuestion.getUserHeadImgUrl(),
                            App.getUserInfo().getUsernick(),
                            options.getOptionDesc());
                }
            }
        }
        return null;

    }



    /**
     * The danma auto-play control appears only when the chapter has dubbing, the start-dubbing
     * button only with dubbing permission; any value other than "Y" hides them.
     */
    private void determineUI(LiveCartoonInfo cartoonInfo) {
        mBinding.layoutDanmaAutoPlay.setVisibility("Y".equals(cartoonInfo.haveDubbing) ? View.VISIBLE : View.GONE);

        // 支持录音、有录音权限
        mBinding.tvStartDubbing.setVisibility("Y".equals(cartoonInfo.haveDubbingPermission) ? View.VISIBLE : View.GONE);

    }

    /**
     * 所有事情做完，允许进入CartoonDanmaState
     */
    private void onInitFished() {
        // Last step of applying a response: enters barrage mode.
        switchTo(STATE_DANMA);
    }

    /**
     * State of the last tapped comment row; the DeleteLogEvent handler uses mPcid and commentView
     * to remove that row.
     */
    private View commentView;
    private String mPcid;
    CommentViewHolder commentViewHolder;

    /**
     * Replaces every comment row with fresh ones from datas, in order. commentViewHolder ends as
     * the last row's holder until a row is tapped. An empty list leaves the container empty.
     */
    private void initComment(List<Comment> datas) {
        mBinding.commentContainer.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Comment data = datas.get(i);
            ItemCartoonCommentBinding binding = ItemCartoonCommentBinding.inflate(mLayoutInflater, mBinding.commentContainer, false);
            commentViewHolder = new CommentViewHolder(binding);
            commentViewHolder.bind(data);
            mBinding.commentContainer.addView(binding.getRoot());
        }
    }

    /**
     * Removes the remembered comment from the data and its row from the container when the event
     * matches mPcid. Only the first matching comment is removed; the loop stops after it.
     */
    public void onEventMainThread(DeleteLogEvent event) {
        for (int i = 0; i < mLiveCartoonInfo.projectCommentList.size(); i++) {
            Comment data = mLiveCartoonInfo.projectCommentList.get(i);
            if (event.isMe(mPcid) && TextUtils.equals(mPcid, data.getPcId())) {
                mLiveCartoonInfo.projectCommentList.remove(data);
                mBinding.commentContainer.removeView(commentView);
                break;
            }

        }
    }

    /**
     * A mode reporting an error or its own exit sends the screen back to barrage mode.
     */
    @Override
    public void onError() {
        switchTo(STATE_DANMA);
    }

    @Override
    public void onExit() {
        switchTo(STATE_DANMA);
    }

    /**
     * 检查付费权限
     * (Y、N)
     */
    private void checkWatchPermission(int jpoint) {
        // A readPermision other than "Y" blocks reading: VIP-advance chapters open the VIP screen
        // in VIP mode, others open the lock dialog; readable chapters send the analytics event.
        // time is the share deadline minus now in ms: if mShareTimeLimit*1000 lies 90,000 ms
        // ahead, the countdown runs for 90 s; a past or zero deadline gives a negative time and no
        // countdown.
        if (!"Y".equals(mLiveCartoonInfo.readPermision)) {
            if ("Y".equals(mLiveCartoonInfo.getVipAdvance())) {
                vipDialogShow(true);
            } else {
                long currentTimes = System.currentTimeMillis();
                final long time = mShareTimeLimit * 1000 - currentTimes;

                String s = String.valueOf(jpoint);
                mContent = s;
                // The activity itself is passed in; its onClick has branches for the lock dialog's
                // share, close, unlock and VIP controls.
                this.mCartoonLockDialog = new CartoonLockDialog(this, mContent, projectOriginPrice, projectPrice, this,
                        showCb, shareUnlockSwitch, isVipView);
                // Not cancelable, so back and outside taps do not close it; onResume sets this
                // again while it shows.
                this.mCartoonLockDialog.setCancelable(false);
                this.mCartoonLockDialog.getLockDialogView(new CartoonLockDialog.LockDialogView() {
                    @Override
                    public void lockView(TextView tv, Button bt) {
                        if (time > 0) {
                            // Any earlier timer is cancelled so two timers never drive the same
                            // button.
                            if (mLockCountDownTimer != null) {
                                mLockCountDownTimer.cancel();
                            }
                            MyCountDownTimer myCountDownTimer1 = new MyCountDownTimer(bt, time, 1000);
                            mLockCountDownTimer = myCountDownTimer1;
                            myCountDownTimer1.start();
                        }
                    }
                });
                // The checkbox state is kept in autounlock for the single-unlock click.
                mCartoonLockDialog.setAutomaticUnlockListener(isCheck -> autounlock = isCheck);
                this.mCartoonLockDialog.show();
            }

        } else {
            try {
                growingIoSend();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 一次性添加所有漫画的页
     *
     * @param datas
     */
    private void addCartoonPagesToContainer(List<CartoonPage> datas) {
        // 先清除数据，漫画会重复加载
        mCartoonPageSizeMaps.clear();
        // The list must be empty so the first page starts at Y 0; views and map are cleared too,
        // so a chapter change keeps none of the old pages.
        mCartoonPageSizes.clear();
        mBinding.cartoonPageContainer.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            CartoonPage cartoonPage = datas.get(i);
            addCartoonPage(cartoonPage, i);
        }
    }

    /**
     * 根据索引添加漫画的页
     *
     * @param datas
     * @param rangeIndex
     */
    private void addCartoonPagesToContainer(List<CartoonPage> datas, int rangeIndex) {
        // Appends pages from rangeIndex on without clearing anything, so new geometry chains after
        // the existing entries. loadCartoonPages passes the current view count: with 3 pages shown
        // and 20 returned, pages 3 to 19 are added; a list no longer than rangeIndex adds nothing.
        for (int i = rangeIndex; i < datas.size(); i++) {
            CartoonPage cartoonPage = datas.get(i);
            addCartoonPage(cartoonPage, i);
        }
    }


    /**
     * RecyclerView adapter over page items. Each row is sized by srcToDestMapping and loads its
     * image with Glide, marking the tracker at the same position; unlike loadImage it does not
     * retry a failed page.
     */
    public class Adapter extends RecyclerView.Adapter {

        private Context context;
        private List<CartoonPage> list;

        public Adapter(Context context, List<CartoonPage> datas) {
            this.context = context;
            this.list = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_cartoon_image, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(position, this.list.get(position));
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIv;
            private TextView mTv;
            private LinearLayout mIndicator;

            public ViewHolder(View itemView) {
                super(itemView);
                mIv = (ImageView) itemView.findViewById(R.id.image);
                mTv = (TextView) itemView.findViewById(R.id.index);
                mIndicator = (LinearLayout) itemView.findViewById(R.id.loading_indicator);
            }

            public void bind(int position, CartoonPage data) {
                Log.e("======posi", "" + position);
                CartoonPageSize cartoonPageSize = srcToDestMapping(data);
                // The row takes the scaled page size up front so layout does not jump when the
                // image arrives.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(cartoonPageSize.destWidth, cartoonPageSize.destHeight));
                mTv.setText("" + (position + 1));
                // Placeholder shown until Glide delivers the page.
                mIv.setImageResource(R.drawable.jnw_default_cover_home_crowfunding);
                Glide.with(CartoonDetailActivity.this)
                        .load(list.get(position).cartoonUrl)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                try {
                                    // Trackers are looked up by adapter position; a position with
                                    // no tracker throws and is only printed.
                                    ImageDownloadTracker tracker = mImageDownloadTrackers.get(position);
                                    tracker.isComplete = true;
                                    tracker.isSuccess = false;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // Returning false lets Glide go on to update the target as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                try {
                                    ImageDownloadTracker tracker = mImageDownloadTrackers.get(position);
                                    tracker.isComplete = true;
                                    tracker.isSuccess = true;
                                    mIndicator.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .into(mIv);
            }
        }
    }

    /**
     * Load state of one page. isComplete turns true after the first result of any kind; isSuccess
     * tells whether the latest result succeeded. Because loadImage retries a failed page, a
     * tracker can go from failed to succeeded.
     */
    private class ImageDownloadTracker {
        private String lcpId;
        private String url;
        private boolean isComplete;
        private boolean isSuccess;

        public ImageDownloadTracker(String lcpId, String url) {
            this.lcpId = lcpId;
            this.url = url;
        }

        public String getLcpId() {
            return lcpId;
        }

        public String getUrl() {
            return url;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }
    }

    /**
     * Greys the next and previous controls when no neighbouring chapter id exists, hides the drama
     * layout, shows the novel layout only with an Android download link, and lists the crew in a
     * horizontal gallery.
     */
    private void initMiddleArea(LiveCartoonInfo data) {
        if (TextUtils.isEmpty(data.nextLcId)) {
            mBinding.tvNextPage.setTextColor(getResources().getColor(R.color.textColorHint));
            mBinding.ivNextPage.setImageResource(R.drawable.next_page_normal);
        } else {
            mBinding.tvNextPage.setTextColor(getResources().getColor(R.color.play_black));
            mBinding.ivNextPage.setImageResource(R.drawable.next_page_pressed);
        }

        if (TextUtils.isEmpty(data.lastLcId)) {
            mBinding.tvLastpage.setTextColor(getResources().getColor(R.color.textColorHint));
            mBinding.ivLastpage.setBackgroundResource(R.drawable.last_page);
        } else {
            mBinding.tvLastpage.setTextColor(getResources().getColor(R.color.play_black));
            mBinding.ivLastpage.setBackgroundResource(R.drawable.previous_page);
        }

        mBinding.layoutDrama.setVisibility(View.GONE);
        mBinding.layoutNovel.setVisibility(!TextUtils.isEmpty(data.downloadLinkAndroid) ? View.VISIBLE : View.GONE);
        mBinding.recyclerViewRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerViewRelated.setAdapter(new GalleryAdapter(this, data.projectCrewList));
    }

    /**
     * 真实尺寸转目标尺寸
     *
     * @param data
     * @return
     */
    private CartoonPageSize srcToDestMapping(CartoonPage data) {
        // Scales a page to the screen width, keeping its aspect ratio: on a 1080 px screen an
        // 800x1200 page becomes 1080x1620. A pageWidth of 0 with a positive height makes the float
        // division infinite, which the int cast turns into Integer.MAX_VALUE.
        int destHeight = (int) (1.0f * mScreenWidth * data.pageHeight / data.pageWidth);
        CartoonPageSize cartoonPageSize = new CartoonPageSize();
        cartoonPageSize.lcpId = data.lcpId;
        cartoonPageSize.url = data.cartoonUrl;
        cartoonPageSize.srcWidth = data.pageWidth;
        cartoonPageSize.srcHeight = data.pageHeight;
        cartoonPageSize.destWidth = mScreenWidth;
        cartoonPageSize.destHeight = destHeight;
        cartoonPageSize.pageNo = data.pageNo;

        // Times follow pageNo, not list position, so pageNo 1 starts at 0 whatever order the pages
        // arrive in.
        cartoonPageSize.startTime = (data.pageNo - 1) * DEFAULT_DURATION_PER_CARTOON_PAGE;
        cartoonPageSize.endTime = cartoonPageSize.startTime + DEFAULT_DURATION_PER_CARTOON_PAGE;
        return cartoonPageSize;
    }

    /**
     * Geometry, tracker and view are added in that order for each page. The tracker goes on the
     * end of the list, so it matches index only while trackers and page views grow together.
     */
    private void addCartoonPage(CartoonPage data, int index) {
        CartoonPageSize cartoonPageSize = srcToDestMapping(data);
        addCartoonPageSize(cartoonPageSize);

        ImageDownloadTracker tracker = new ImageDownloadTracker(data.lcpId, data.cartoonUrl);
        mImageDownloadTrackers.add(tracker);

        loadCartoonImage(index, cartoonPageSize.url, cartoonPageSize.destWidth, cartoonPageSize.destHeight);
    }

    /**
     * 维护Y轴坐标
     *
     * @param cartoonPageSize
     */
    private void addCartoonPageSize(CartoonPageSize cartoonPageSize) {
        // The first page starts at 0; each later page starts where the last one ended. With scaled
        // heights 1620 and 900 the pages span 0 to 1620 and 1620 to 2520. destToSrcRatio is
        // 1080/800 = 1.35 for an 800 px page on a 1080 px screen.
        if (mCartoonPageSizes.size() == 0) {
            cartoonPageSize.srcStartY = 0;
            cartoonPageSize.destStartY = 0;
        } else {
            int previousIndex = mCartoonPageSizes.size() - 1;
            CartoonPageSize previousCartoonPageSize = mCartoonPageSizes.get(previousIndex);
            cartoonPageSize.srcStartY = previousCartoonPageSize.srcEndY;
            cartoonPageSize.destStartY = previousCartoonPageSize.destEndY;
        }

        cartoonPageSize.srcEndY = cartoonPageSize.srcStartY + cartoonPageSize.srcHeight;
        cartoonPageSize.destEndY = cartoonPageSize.destStartY + cartoonPageSize.destHeight;
        cartoonPageSize.destToSrcRatio = 1.0f * cartoonPageSize.destWidth / cartoonPageSize.srcWidth;
        mCartoonPageSizes.add(cartoonPageSize);
        mCartoonPageSizeMaps.put(cartoonPageSize.lcpId, cartoonPageSize);
    }

    /**
     * Inflates a page item at its final size and adds it at once, so page offsets are right before
     * images arrive. The first and last pages, by the response's page count, get the ID watermark.
     * Loading is staggered by 150 ms per index: page 0 at once, page 10 after 1500 ms. A delayed
     * load is dropped if the activity is finishing by then.
     */
    private void loadCartoonImage(int index, String url, int width, int height) {
        // 中间宫格ImageView，显示图片
        final FrameLayout itemCartoonImage = (FrameLayout) mLayoutInflater
                .inflate(R.layout.item_cartoon_image, mBinding.cartoonPageContainer, false);
        final WatermarkImageView iv = (WatermarkImageView) itemCartoonImage.findViewById(R.id.image);
        final TextView tv = (TextView) itemCartoonImage.findViewById(R.id.index);
        final LinearLayout indicator = (LinearLayout) itemCartoonImage.findViewById(R.id.loading_indicator);

        itemCartoonImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        tv.setText("" + (index + 1));
        if (index == 0 || index == liveCartoonInfoResponse.data.listCartoonPage.size() - 1) {
            iv.setWatermarkText("ID:" + userSn);
        }
        mBinding.cartoonPageContainer.addView(itemCartoonImage);
        mBinding.cartoonPageContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadImage(index, url, iv, itemCartoonImage, indicator);
            }
        }, 150 * index);
    }

    /**
     * Loads one page with Glide and records the outcome in the tracker at index. A failure marks
     * the page failed and starts the same load again at once, with no delay or count limit; the
     * isFinishing check at the top ends the retries when the screen closes. Success removes the
     * loading indicator from the page item.
     */
    private void loadImage(final int index, final String url, final ImageView iv, final FrameLayout container, final LinearLayout indicator) {
        Log.e("==============index", String.valueOf(index));
        if (isFinishing()) {
            return;
        }
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        try {
                            ImageDownloadTracker tracker = mImageDownloadTrackers.get(index);
                            tracker.isComplete = true;
                            tracker.isSuccess = false;

                            // 重新请求加载
                            loadImage(index, url, iv, container, indicator);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        try {
                            ImageDownloadTracker tracker = mImageDownloadTrackers.get(index);
                            tracker.isComplete = true;
                            tracker.isSuccess = true;
                            container.removeView(indicator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .into(iv);
    }


    /**
     * 更新最近观看记录
     *
     * @param piId
     * @param lcId
     * @param name
     * @throws Exception
     */
    private void updateLatestRecord(String piId, String lcId, String name, String coverImg) throws Exception {
        // Keeps the per-account history list in ACache as JSON: any type-1 entry for this piId is
        // removed and a new entry goes to the front. A cached string that parses to null returns
        // without writing. The view is also reported through HomeRecommendAdapter.postEvent. The
        // cover written is the mCoverImage field.
        List<HistoryRecord> history;
        String result = ACache.get(this).getAsString(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD");
        // 判断是否存在历史观看记录
        if (!TextUtils.isEmpty(result)) {
            history = GsonUtils.instance().fromJson(result, new TypeToken<ArrayList<HistoryRecord>>() {
            }.getType());

            if (history == null) {
                return;
            }
            for (int i = 0; i < history.size(); i++) {
                HistoryRecord tempHistoryRecord = history.get(i);

                // type = 1（漫画）
                if (1 == tempHistoryRecord.getType()) {
                    // 本地已有该piId的记录则移除
                    if (piId != null && piId.equals(tempHistoryRecord.getPiId())) {
                        // Stops after the first match, so the index shift caused by remove is
                        // never stepped over.
                        history.remove(i);
                        break;
                    }
                }
            }
        } else {
            history = new ArrayList<>();
        }
        HistoryRecord mHistoryRecord = new HistoryRecord();
        // 上报给服务器最近查看的项目
        HomeRecommendAdapter.postEvent(String.valueOf(1), piId);
        mHistoryRecord.setType(1);
        mHistoryRecord.setLabelType(1);
        mHistoryRecord.setPiId(piId);
        mHistoryRecord.setLcId(lcId);
        mHistoryRecord.setCoverImg(mCoverImage);
        mHistoryRecord.setTitle(name);
        mHistoryRecord.setTime(Util.getCurrentMonth(System.currentTimeMillis(), "MM-dd HH:mm"));
        mHistoryRecord.setNumber(mLiveCartoonInfo.episodeNo);
        // Newest first.
        history.add(0, mHistoryRecord);
        String newHistoryString = GsonUtils.instance().toJson(history);
        ACache.get(this).put(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD", newHistoryString);

    }

    /**
     * Sends the same chapter request as liveCartoonInfo but only appends pages past those already
     * shown, leaving comments, lock dialog and mode untouched; used after a successful unlock so
     * the newly readable pages appear. It still replaces liveCartoonInfoResponse.
     */
    private void loadCartoonPages() {
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/getlivecartooninfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcId", mLcId)
                .addParam("piId", mPiId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            mBinding.previousPage.setEnabled(true);
                            mBinding.nextPage.setEnabled(true);
                            showOrHideLoading(false);
                            liveCartoonInfoResponse = (LiveCartoonInfoResponse) fromJson(s, LiveCartoonInfoResponse.class);
                            if (liveCartoonInfoResponse.isSuccess()) {
                                // 现有childCount
                                int count = mBinding.cartoonPageContainer.getChildCount();
                                addCartoonPagesToContainer(liveCartoonInfoResponse.data.listCartoonPage, count);
                            } else {
                                toast(liveCartoonInfoResponse.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mBinding.previousPage.setEnabled(true);
                        mBinding.nextPage.setEnabled(true);
                        showOrHideLoading(false);
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * 付费解锁本话
     */
    public void payToWatch() {
        // Pays for the current chapter. Result "0": close both lock dialogs, post the unlock event
        // with the returned unlockStatus, sync points and coupons, send analytics and append the
        // newly readable pages. "4009": set unlockMode and open ChargeActivity with Data and uuid,
        // so a successful top-up repeats this call. "4101" or "4102": a fixed toast. Anything
        // else: the decoded Desc. Loading is hidden on every reply.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/paytowatch")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcId", mLcId)
                .addParam("piId", mPiId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            showOrHideLoading(false);
                            JSONObject jsonObject = new JSONObject(s);
                            String Result = jsonObject.optString("Result");
                            String Desc = jsonObject.optString("Desc");
                            if ("0".equals(Result)) {
                                if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
                                    mCartoonLockDialog.dismiss();
                                }
                                if (mLockDialog != null && mLockDialog.isShowing()) {
                                    mLockDialog.dismiss();
                                }
                                toast(getString(R.string.unlock_drumming));
                                // Here unlockStatus, jPoint and coupon are read from the top level
                                // of the reply; allPayToWatch reads them from inside Data.
                                String unlockStatus = new JSONObject(s).optString("unlockStatus", "");
                                EventBus.getDefault().post(new CartoonUnlockEvent(uuid, mLcId, unlockStatus, false));
                                syncJpoint(new JSONObject(s).optInt("jPoint"));
                                AppContext.setCoupon(App.context, new JSONObject(s).optInt("coupon"));
                                growingIoSend();

                                loadCartoonPages();
                            } else if ("4009".equals(Result)) {
                                unlockMode = SINGLE_UNLOCK;
                                JSONObject data = jsonObject.optJSONObject("Data");
                                ChargeActivity.start(CartoonDetailActivity.this, data, uuid);
                            } else if ("4102".equals(Result) || "4101".equals(Result)) {
                                toast(getString(R.string.have_not_comic_output));
                            } else {
                                toast(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                    }
                }).build().execute();
    }

    /**
     * 一次性解锁整部漫画
     */
    public void allPayToWatch() {
        // Buys the whole comic by plcId. Result codes are handled as in payToWatch, with
        // ALL_UNLOCK as the mode to repeat and true as the unlock event's last argument.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/buyallcartoon")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("plcId", mPLcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            showOrHideLoading(false);
                            JSONObject jsonObject = new JSONObject(s);
                            String Result = jsonObject.optString("Result");
                            String Desc = jsonObject.optString("Desc");
                            // Data is taken as a string and parsed again below. If it is missing,
                            // optString gives an empty string and parsing that throws, which the
                            // catch prints after the dialogs are already closed.
                            String Data = jsonObject.optString("Data");
                            if ("0".equals(Result)) {
                                if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
                                    mCartoonLockDialog.dismiss();
                                }
                                if (mLockDialog != null && mLockDialog.isShowing()) {
                                    mLockDialog.dismiss();
                                }
                                toast(getString(R.string.unlock_drumming));
                                String unlockStatus = new JSONObject(Data).optString("unlockStatus", "");
                                EventBus.getDefault().post(new CartoonUnlockEvent(uuid, mLcId, unlockStatus, true));
                                syncJpoint(new JSONObject(Data).optInt("jPoint"));
                                AppContext.setCoupon(App.context, new JSONObject(Data).optInt("coupon"));
                                growingIoSend();
                                loadCartoonPages();
                            } else if ("4009".equals(Result)) {
                                unlockMode = ALL_UNLOCK;
                                JSONObject data = jsonObject.optJSONObject("Data");
                                ChargeActivity.start(CartoonDetailActivity.this, data, uuid);
                            } else if ("4102".equals(Result) || "4101".equals(Result)) {
                                toast(getString(R.string.have_not_comic_output));
                            } else {
                                toast(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                    }
                }).build().execute();
    }

    /**
     * 推送数据
     *
     * @throws JSONException
     */
    private void growingIoSend() throws JSONException {
        // Sends the "cartoon_success" analytics event with the live cartoon name, chapter title
        // and platform. It reads mLiveCartoonInfo, so a response must have arrived first.
        JSONObject json = new JSONObject();
        json.put("title", mLiveCartoonInfo.getLiveCartoonName());
        json.put("num", mLiveCartoonInfo.title);
        json.put("type", "Android");
        GrowingIO.getInstance().track("cartoon_success", json);
    }

    /**
     * Toggles the reader's like: action "C" when already liked, "A" otherwise. The icon is
     * disabled until the reply. On success the flag flips and the count moves by one: liked with
     * "12" becomes not liked with "11". A non-numeric count throws after the flag has flipped,
     * which the catch prints.
     */
    public void addOrCancelPraise(final CommentViewHolder holder, final Comment data) {
        holder.binding.likeIcon.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/addorcanclepraise")
                .addParam("pcId", data.getPcId())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("action", "Y".equals(data.getIsLike()) ? "C" : "A")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            holder.binding.likeIcon.setEnabled(true);
                            BaseResponse br = (BaseResponse) fromJson(s, BaseResponse.class);
                            if (br.isSuccess()) {
                                data.setIsLike("Y".equals(data.getIsLike()) ? "N" : "Y");
                                Integer likeNum = Integer.parseInt(data.getLikeNums());
                                data.setLikeNums("" + (likeNum + ("Y".equals(data.getIsLike()) ? 1 : -1)));
                                holder.binding.likeIcon.setImageResource("Y".equals(data.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                                holder.binding.likeNum.setText(data.getLikeNums());
                            } else {
                                toast(br.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        holder.binding.likeIcon.setEnabled(true);
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                }).build().execute();
    }

    /**
     * Posts a new comment for the project. On success the returned comment is appended and the
     * rows rebuilt only while fewer than 10 are listed; at 10 or more the rows on screen stay as
     * they are.
     */
    public void comment(String text) {
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/postprojectcomment")
                .addParam("piId", mPiId)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("content", text)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CartoonCommentResponse ccr = (CartoonCommentResponse) fromJson(s, CartoonCommentResponse.class);
                            if (ccr.isSuccess()) {
                                toast(getString(R.string.comment_on_success));
                                if (mLiveCartoonInfo.projectCommentList.size() < 10) {
                                    mLiveCartoonInfo.projectCommentList.add(ccr.data);
                                    initComment(mLiveCartoonInfo.projectCommentList);
                                }
                            } else {
                                toast(ccr.msg());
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
                }).build().execute();
    }

    /**
     * Starts the screen for a chapter; visible keeps its default of true, so the list button is
     * hidden.
     */
    public static void start(Activity activity, String piId, String lcId, String coverImage) {
        Intent intent = new Intent(activity, CartoonDetailActivity.class);
        intent.putExtra("piId", piId);
        intent.putExtra("lcId", lcId);
        intent.putExtra("coverImage", coverImage);
        activity.startActivity(intent);
    }

    /**
     * Same, but the caller chooses visible; false keeps the chapter list button.
     */
    public static void start(Activity activity, boolean visible, String piId, String lcId, String coverImage) {
        Intent intent = new Intent(activity, CartoonDetailActivity.class);
        intent.putExtra("piId", piId);
        intent.putExtra("lcId", lcId);
        intent.putExtra("visible", visible);
        intent.putExtra("coverImage", coverImage);
        activity.startActivity(intent);
    }

    /**
     * Charge results for other instances are ignored by uuid. On success, after a fixed 3000 ms
     * delay, the unlock named by unlockMode is sent again; nothing runs for a failed charge.
     */
    public void onEventMainThread(ChargeResult data) {
        // 消息过滤
        if (!uuid.equals(data.uuid)) {
            return;
        }
        if (data.success) {
            // 支付成功
            showOrHideLoading(true);
            mBinding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 按解锁方式重新解锁
                    if (unlockMode != null) {
                        switch (unlockMode) {
                            case SINGLE_UNLOCK:
                                payToWatch();
                                break;
                            case ALL_UNLOCK:
                                allPayToWatch();
                                break;
                        }
                    }
                }
            }, 3000);
        }

    }

    /**
     * Closes both lock dialogs and the loading view first. In dubbing mode back only returns to
     * barrage mode and the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
            mCartoonLockDialog.dismiss();
        }
        if (mLockDialog != null && mLockDialog.isShowing()) {
            mLockDialog.dismiss();
        }
        showOrHideLoading(false);
        // 配音状态，强制转换到滚屏状态
        if (mCurrentCartoonState instanceof CartoonDubbingHelper) {
            switchTo(STATE_DANMA);
            return;
        }
        super.onBackPressed();
    }

    /**
     * App's static share flags carry results from the share screens: isShareDialog marks the
     * reward prompt, isCartoonlock the lock dialog's share. Each is cleared after one check, and
     * isShareSuccess after it is used, so a result is acted on once. The current mode is resumed
     * and entered again, matching the exit in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
        if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
            mCartoonLockDialog.setCancelable(false);
        }

        if (App.isShareDialog) {
            if (App.isShareSuccess) {
                checkShareSuccess(App.shareType);
                App.isShareSuccess = false;

            }
            App.isShareDialog = false;

        }

        if (App.isCartoonlock) {
            if (App.isShareSuccess) {
                checklockSuccess();
                App.isShareSuccess = false;
            }
            App.isCartoonlock = false;
        }
        // mCartoonBarrageHelper exists only after a switchTo has run, so mCurrentCartoonState is
        // set here.
        if (mCartoonBarrageHelper != null) {
            // 先轮询动画恢复
            mCurrentCartoonState.onResume();
            mCurrentCartoonState.onEnter();
        }
    }

    /**
     * 分享解锁成功后重新弹出解锁弹框
     */
    private void checklockSuccess() {
        // Asks the server to unlock by share. On Result "0" both lock dialogs are closed and a new
        // mLockDialog opens with the same content and prices, the returned coupon text, and a
        // countdown to the new share deadline when that is still ahead. Failures are only logged.
        new NetworkTask.Builder().direct(App.SERVER_URL + "projectcartoon/shareunlock")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("shareType", App.shareType + "")
                .addParam("lcId", mLcId)
                .addParam("account", App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        LoginShareResponse loginShareResponse =
                                GsonUtils.fromJson(result, LoginShareResponse.class);
                        String Result = loginShareResponse.Result;


                        if ("0".equals(Result)) {
                            String activeShareReward = loginShareResponse.Data.activeShareReward;
                            String coupon = loginShareResponse.Data.coupon;
                            long shareTimeLimit = loginShareResponse.Data.shareTimeLimit;
                            long currentTimes = System.currentTimeMillis();
                            final long time = shareTimeLimit * 1000 - currentTimes;


                            if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
                                mCartoonLockDialog.dismiss();
                            }
                            if (mLockDialog != null && mLockDialog.isShowing()) {
                                mLockDialog.dismiss();
                            }
                            mLockDialog = new CartoonLockDialog(CartoonDetailActivity.this, mContent,
                                    projectOriginPrice, projectPrice, CartoonDetailActivity.this, showCb, shareUnlockSwitch,isVipView);
                            mLockDialog.getLockDialogView(new CartoonLockDialog.LockDialogView() {
                                @Override
                                public void lockView(TextView tv, Button bt) {
                                    if (time > 0) {
                                        // This timer is local; mLockCountDownTimer keeps only the
                                        // one from checkWatchPermission.
                                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(bt, time, 1000);
                                        myCountDownTimer.start();
                                    }
                                    tv.setText(coupon);
                                }
                            });

                            mLockDialog.show();

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e("======Comic unlock", e.toString());

                    }
                }).build().execute();
    }

    @Override
    protected void onPause() {
        // The current mode is paused and exited whenever the screen is hidden; onResume brings it
        // back.
        super.onPause();
        mobPause();
        if (mCurrentCartoonState != null) {
            // 先轮询动画暂停
            mCurrentCartoonState.onPause();
            mCurrentCartoonState.onExit();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops receiving events, cancels the tracked countdown and tears down each helper that
        // was built, in pause, exit, destroy order.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLockCountDownTimer != null) {
            mLockCountDownTimer.cancel();
        }
        if (mCartoonBarrageHelper != null) {
            mCartoonBarrageHelper.onPause();
            mCartoonBarrageHelper.onExit();
            mCartoonBarrageHelper.onDestroy();
        }
        if (mCartoonAutoPlayHelper != null) {
            mCartoonAutoPlayHelper.onPause();
            mCartoonAutoPlayHelper.onExit();
            mCartoonAutoPlayHelper.onDestroy();
        }
        if (mCartoonDubbingHelper != null) {
            mCartoonDubbingHelper.onPause();
            mCartoonDubbingHelper.onExit();
            mCartoonDubbingHelper.onDestroy();
        }
    }

    /**
     * Not filtered by uuid, so every registered instance reacts. The VIP screen opens 300 ms later
     * in non-VIP mode; without a bound root view the screen finishes instead.
     */
    public void onEventMainThread(VipDialogEvent event) {
        if (!isFinishing()) {
            if (mBinding != null && mBinding.getRoot() != null) {
                mBinding.getRoot().postDelayed(() -> vipDialogShow(false), 300);
            } else {
                finish();
            }
        }
    }


    /**
     * Countdown for the lock dialog's share button. Each tick disables it and shows the remaining
     * time as mm:ss plus a suffix; when done it is enabled again with the voucher text.
     */
    class MyCountDownTimer extends CountDownTimer {
        private final Button btn;

        public MyCountDownTimer(Button bt, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.btn = bt;
        }

        @Override
        public void onFinish() {
            btn.setText(getString(R.string.share_available_vouchers));
            btn.setBackgroundResource(R.drawable.btn_shape);
            btn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 90,500 ms left gives 90 s, so minute 1 and second 30 and the text "01:30".
            // Single digits get a leading zero; minutes of 100 or more show all their digits.
            millisUntilFinished = millisUntilFinished / 1000;
            long minute = millisUntilFinished / 60;
            long second = millisUntilFinished % 60;

            String sss = minute + "";
            String sfen = second + "";
            if (second / 10 == 0) {
                sfen = "0" + second;
            }
            if (minute / 10 == 0) {
                sss = "0" + minute;
            }
            if (minute == 0) {
                sss = "00";
            }
            String powtime = sss + ":" + sfen;
            btn.setText(powtime + getString(R.string.after_sharing_again));
            btn.setBackgroundResource(R.drawable.btn_lock_normal);
            btn.setEnabled(false);
        }
    }

    /**
     * Only results for this instance's uuid close the lock dialogs.
     */
    public void onEventMainThread(OpenVipEvent event) {
        if (!uuid.equals(event.uuid)) {
            return;
        }
        if (mCartoonLockDialog != null && mCartoonLockDialog.isShowing()) {
            mCartoonLockDialog.dismiss();
        }
        if (mLockDialog != null && mLockDialog.isShowing()) {
            mLockDialog.dismiss();
        }
    }

    /**
     * 检测录音权限
     *
     * @return
     */
    private boolean checkRecordPermission() {
        // Below Android 6.0 the permission is granted at install, so this returns true. From 6.0 a
        // missing permission is requested with REQUEST_CODE_AUDIO and false is returned; the
        // answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_AUDIO:
                // The switch to dubbing happens only when the permission was granted; a
                // denial shows a toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toast(getString(R.string.the_recording_permissions_have_been_banned));
                } else if (grantResults.length > 0) {
                    switchTo(STATE_DUBBING);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A share result carrying "success" reports the share to the server; other results are only
     * logged.
     */
    public void onEventMainThread(ShareEvent result) {
        Log.d(TAG, "result=" + result.result);
        if ("success".equals(result.result)) {
            Log.d(TAG, "share success");
            onShareSucess();
        }
    }

    /**
     * Reports a share of type "1" for the project. No listener is attached, so the reply is not
     * read here.
     */
    public void onShareSucess() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "projectcartoon/share")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", mPiId)
                .addParam("shareType", "1")
                .retry(0)
                .build()
                .execute();

    }

    /**
     * Binds one comment row and wires its like and row clicks; data is the comment last bound.
     */
    private class CommentViewHolder {
        Comment data;
        ItemCartoonCommentBinding binding;

        public CommentViewHolder(ItemCartoonCommentBinding binding) {
            this.binding = binding;
        }

        /**
         * Appends the placeholder text "icon" to originString and covers those four characters
         * with the image, scaled to 15 dp wide with its aspect kept. If 15 dp comes to 45 px, a 60
         * px wide bitmap is scaled by 0.75.
         */
        private void assembleIcon(TextView textView, String originString, int resId) {
            String icon = "icon";
            Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), resId);
            int destIconWidth = DensityUtil.dip2px(textView.getContext(), 15);
            float scale = 1.0f * destIconWidth / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            String iconString = originString + icon;
            SpannableString spannableString = new SpannableString(iconString);
            BitmapDrawable drawable = new BitmapDrawable(destBitmap);
            drawable.setBounds(0, 0, destBitmap.getWidth(), destBitmap.getHeight());
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(imageSpan, originString.length(), iconString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        public void bind(Comment data) {
            this.data = data;
            binding.ownerLabel.setVisibility("Y".equals(data.getIsOwner()) ? View.VISIBLE : View.GONE);
            binding.guardianLabel.setVisibility("Y".equals(data.getIsBigPapa()) ? View.VISIBLE : View.GONE);
            binding.firstBloodLabel.setVisibility("Y".equals(data.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
            GlideUtil.setAvatar(data.getHeadImgUrl(), binding.avatar);
            binding.name.setText(data.getUserNick());
            // Role "2" gets the actor icon, otherwise an isVip of "Y" gets the VIP icon, otherwise
            // plain text. The two trailing spaces are added only to a non-blank nick; a blank nick
            // shows the nameless string with no spaces, since the concatenation belongs to the
            // nick branch of the ternary.
            if ("2".equals(data.getUserRole())) {
                assembleIcon(binding.name, Util.isBlank(data.getUserNick()) ? getString(R.string.nameless) : data.getUserNick() + "  ", R.drawable.jnwtv_icon_v_actor);
            } else if ("Y".equals(data.isVip)) {//不是演员判定是否是vip
                assembleIcon(binding.name, Util.isBlank(data.getUserNick()) ? getString(R.string.nameless) : data.getUserNick() + "  ", R.drawable.jnwtv_vip_enable);
            } else {
                binding.name.setText(Util.isBlank(data.getUserNick()) ? getString(R.string.nameless) : data.getUserNick() + "  ");
            }
            binding.grade.setText(String.format("LV.%s", data.getLvNo()));
            binding.time.setText(String.format(getString(R.string.the_s_floor) + "  %s", data.getFloor(), TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss")));
            binding.content.setText(data.getContent());
            // The icon mapping matches addOrCancelPraise: liked shows zambia_normal.
            binding.likeIcon.setImageResource("Y".equals(data.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            binding.likeNum.setText(data.getLikeNums());
            binding.commentNum.setText(data.getReplyNums());
            binding.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tourists cannot like.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(CartoonDetailActivity.this);
                    } else {
                        addOrCancelPraise(CommentViewHolder.this, data);
                    }
                }
            });
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The row, its id and holder are remembered before the tourist check, so a
                    // later DeleteLogEvent removes this row.
                    mPcid = data.getPcId();
                    commentView = binding.getRoot();
                    commentViewHolder = CommentViewHolder.this;
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(CartoonDetailActivity.this);
                    } else {
                        Intent intent = new Intent(CartoonDetailActivity.this, MoreCommentsActivity.class);
                        intent.putExtra("pcId", data.getPcId());
                        intent.putExtra("pid", mPiId);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The back key first goes through finishIntercept; when that shows the collect prompt the key
     * is consumed and the screen stays.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (finishIntercept()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intercepts one exit per project: when the response says the reader is not chasing ("N") and
     * CollectRecord has no mark for mPiId, the mark is stored and the collect prompt shown,
     * returning true. The next exit finds the mark and returns false. Without a response or an
     * isChased value nothing is intercepted.
     */
    private boolean finishIntercept() {
        if (this.liveCartoonInfoResponse != null &&
                this.liveCartoonInfoResponse.data != null &&
                !TextUtils.isEmpty(liveCartoonInfoResponse.data.isChased)) {
            boolean isRecord = CollectRecord.getInstance().isRecord(mPiId);
            if (!isRecord && "N".equals(liveCartoonInfoResponse.data.isChased)) {
                CollectRecord.getInstance().recordCollect(mPiId);
                alertCollect();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel closes the prompt and finishes the screen; confirm closes it and chases the project
     * through collectProxy.
     */
    private void alertCollect() {
        CommonDialog aDialog = new CommonDialog();
        aDialog.setTitle(getString(R.string.add_the_collection));
        aDialog.setContentText(getString(R.string.just_put_it_in_the_favorites));
        aDialog.setCancelText(getString(R.string.no_update));
        aDialog.setSureText(getString(R.string.collect));
        aDialog.setCancelClickListener(aView -> {
            aDialog.dismiss();
            CartoonDetailActivity.this.finish();
        });
        aDialog.setSureClickListener(aView -> {
            aDialog.dismiss();
            collectProxy();
        });
        FragmentManager manager = getSupportFragmentManager();
        String tag = CommonDialog.class.getName();
        aDialog.show(manager, tag);
    }

    /**
     * Checks the network first and toasts when offline; otherwise sends action "Y" for this
     * project, with the reply going to mINetworkListener.
     */
    private void collectProxy() {
        if (!Util.isNetworkConnected(CartoonDetailActivity.this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "projectcartoon/chaseorcancel")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("piId", mPiId)
                    .addParam("action", "Y")
                    .listen(mINetworkListener)
                    .build()
                    .execute();
        }
    }

    /**
     * Reply handler for the chase request. Result "0" posts the chase and state-change events and
     * finishes the screen; another result shows the decoded Desc. A null parse throws inside the
     * try and ends in printError's toast.
     */
    private INetworkListener mINetworkListener = new INetworkListener() {
        @Override
        public void onSuccess(String s) {
            try {
                SimpleResponse sr = GsonUtils.instance().fromJson(s, SimpleResponse.class);
                if (sr != null && "0".equals(sr.getResult())) {//追剧成功
                    EventBus.getDefault().post(new ChaseCartoonEvent());
                    EventBus.getDefault().post(new StateChangeEvent("Y"));
                    CartoonDetailActivity.this.finish();
                } else {
                    ToastUtil.show(Util.unicode2String(sr.getDesc()));
                }
            } catch (Exception e) {
                printError(e);
            }
        }

        @Override
        public void onFailure(Exception e) {
            printError(e);
        }
    };

    /**
     * Prints the error and shows the generic retry toast.
     */
    private void printError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(CartoonDetailActivity.this.getString(R.string.operation_failed_please_retry_later));
    }


    /**
     * 关闭分享页面
     * @param event
     */
    public void onEventMainThread(NormalShareEvent event) {
        // Closes the normal share dialog when a share screen reports back through this event.
        cancelShareDialog();
    }

    /**
     * Dismisses only a share dialog that exists and is showing; mQQUiListener calls it too.
     */
    private void cancelShareDialog(){
        if ( mNormalShareDialog != null
                && mNormalShareDialog.isShowing()){
            mNormalShareDialog.dismiss();
        }
    }

}
