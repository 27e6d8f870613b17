/*
 * Drives the signed-in user's profile tab. Each time the tab is resumed and visible, it requests
 * the user's info and unread-message counts from the server. The user-info callback fills the
 * header, the level bar and the row of counters, and copies fields into App.getUserInfo(), the
 * user DAO, preferences and AppContext. Badge counts arrive in two ways: the network response, and
 * EventBus events that re-read counts stored in AppContext. The fragment registers with EventBus
 * in onAttach and unregisters in onDetach. Accounts whose way is "2" skip both fetches, and taps
 * on the rows open the matching activities.
 */
package com.ixtetor.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.FeedbackActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.detail.MyMessageActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.user.DramaPointActivity;
import com.ixtetor.activity.user.FansActivity;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.activity.user.UploadAlbumsActivity;
import com.ixtetor.activity.youth.YouthModeService;
import com.ixtetor.activity.youth.YouthModeSwitchActivity;
import com.ixtetor.bean.NotificationEvent;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.UserInfoUtils;
import com.ixtetor.boson.common.util.VipSwitchUtil;
import com.ixtetor.boson.common.view.dialog.ReLoginDialog;
import com.ixtetor.boson.ui.my.activity.HistoryRecordActivity;
import com.ixtetor.boson.ui.my.activity.MyWithdrawActivity;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.dao.DaoManager;
import com.ixtetor.dao.UserDao;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.GetUserInfoResponse;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.controller.focuson.FocusOnRefactoringActivity;
import com.ixtetor.jnwxv.controller.havepay.HavePayActivity;
import com.ixtetor.jnwxv.controller.medal.MedalActivity;
import com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity;
import com.ixtetor.jnwxv.controller.setting.SettingActivity;
import com.ixtetor.jnwxv.controller.usergift.UserGiftActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.view.MedalWindow;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.AccessTokenKeeper;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.LogoutAPI;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VerticalImageSpan;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for view clicks, dialog button clicks and pull-to-refresh, so
 * onClick(View), onClick(DialogInterface, int) and onRefresh all arrive on this instance.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code used when the task list is opened for a result, from both the task row and the
     * coupon counter; onActivityResult's switch has no case for 201, so such results only reach
     * the super call.
     */
    public static final int REQUEST_TASK = 201;
    private CircleImageView mImageViewAvatar;
    private ProgressBar mIvProgress;
    private TextView mLevel;
    private MedalView mMedalView;
    /**
     * Given to the logout call in the dialog handler; when that call reports result "true", the
     * stored access token is cleared.
     */
    private WeiboListener mWeiboListener = new WeiboListener();
    /**
     * Parallel one-element arrays that loadData reads at the same index i, so all three must keep
     * the same length as the loop bound used there.
     */
    private String[] mTitles = {App.context.getString(R.string.my_photo_album)};
    private int[] mIconUnselectIds = {R.drawable.jnwtv_icon_album_pressed};
    private int[] mIconSelectIds = {R.drawable.jnwtv_icon_album_pressed};
    /**
     * Cleared and rebuilt on each successful user-info load, so repeated refreshes do not stack
     * duplicate entries.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Null until onCameraClick runs; onActivityResult case 1732 puts this path into the upload
     * list.
     */
    private String mCameraOutputPath;
    /**
     * Ties the camera permission request to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private TextView mTextViewNickName;
    TextView mImageViewMedalRed;
    TextView mTaskTips;
    private TextView mTextViewDesc;
    private LinearLayout mLlOpenVip;
    private LinearLayout mLlWithdraw;
    private boolean hasAlbum = false;
    private boolean hasCollection = false;
    /**
     * Last parsed user-info response, null until the first response parses. It is assigned before
     * the result code is checked, so a non-"0" reply also replaces it; click handlers and
     * isAutoUnlock null-check it.
     */
    private GetUserInfoResponse mGetUserInfoResponse;

    private LinearLayout mLayoutSundryContainer;
    /**
     * Receives the "over/next" text built in loadData, for example "30/100".
     */
    private TextView mLvNum;//等级信息

    private SwipeRefreshLayout mSwipelayout;
    /**
     * Filled from AccessTokenKeeper only when the logout button of a dialog is pressed.
     */
    private Oauth2AccessToken mAccessToken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are cached into fields here. Some of those fields (record, mLlTask, redTips,
        // gift_red and others) are declared further down the class.
        View view = inflater.inflate(R.layout.activity_user, container, false);

        mImageViewAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mTextViewNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTextViewDesc = (TextView) view.findViewById(R.id.tv_desc);
        mLayoutSundryContainer = (LinearLayout) view.findViewById(R.id.layout_sundry_container);
        record = (LinearLayout) view.findViewById(R.id.record);
        mLlTask = (LinearLayout) view.findViewById(R.id.layout_tasklist);
        mMedalView = (MedalView) view.findViewById(R.id.medal_view);
        mLLHeartTest = (LinearLayout) view.findViewById(R.id.ll_heart_test);
        mIvProgress = (ProgressBar) view.findViewById(R.id.iv_clip_progress);
        gift_red = (TextView) view.findViewById(R.id.gift_red);
        // This row has its own listener rather than a case in onClick(View); it still reports the
        // click to VdsAgent first, as the other listeners do.
        view.findViewById(R.id.havebuy).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HavePayActivity.launch(getContext());
            }
        });

        mLvNum = (TextView) view.findViewById(R.id.tv_lvnum);

        mImageViewMedalRed = (TextView) view.findViewById(R.id.medal_red);
        mLevel = (TextView) view.findViewById(R.id.tv_nick_level);
        redTips = (TextView) view.findViewById(R.id.iv_redtips);
        medalLinearLayout = (LinearLayout) view.findViewById(R.id.medalLinearLayout);
        earningsImageView = (TextView) view.findViewById(R.id.earnings_image);
        mTaskTips = (TextView) view.findViewById(R.id.iv_task_redtips);
        mSwipelayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);

        // The rows kept in locals here are used only to attach this fragment as their click
        // listener.
        LinearLayout personal = (LinearLayout) view.findViewById(R.id.layout_personal);
        mLlOpenVip = (LinearLayout) view.findViewById(R.id.ll_open_vip);
        mLlOpenVip.setOnClickListener(this);
        LinearLayout charge = (LinearLayout) view.findViewById(R.id.layout_charge);
        mLlWithdraw = (LinearLayout) view.findViewById(R.id.ll_withdraw);
        LinearLayout baogao = (LinearLayout) view.findViewById(R.id.layout_about_jnwtv);
        LinearLayout message = (LinearLayout) view.findViewById(R.id.layout_my_chase);
        LinearLayout box = (LinearLayout) view.findViewById(R.id.layout_my_treasure);
        LinearLayout giftLinearLayout = (LinearLayout) view.findViewById(R.id.giftLinearLayout);
        LinearLayout youthmode = (LinearLayout) view.findViewById(R.id.youth_model);
        giftLinearLayout.setOnClickListener(this);
        // This local shadows the field of the same name assigned above; both refer to the same
        // view, and the listener is attached through the local.
        LinearLayout medalLinearLayout = (LinearLayout) view.findViewById(R.id.medalLinearLayout);
        medalLinearLayout.setOnClickListener(this);

        record.setOnClickListener(this);
        mLlTask.setOnClickListener(this);
        mLLHeartTest.setOnClickListener(this);
        personal.setOnClickListener(this);
        charge.setOnClickListener(this);
        mLlWithdraw.setOnClickListener(this);
        baogao.setOnClickListener(this);
        message.setOnClickListener(this);
        box.setOnClickListener(this);
        mMedalView.setOnClickListener(this);
        mSwipelayout.setColorSchemeColors(Color.RED);
        // The spinner starts on while the view is created. The user-info callbacks, on success or
        // failure, turn it off again, and onViewCreated turns it off for accounts with way "2".
        mSwipelayout.setRefreshing(true);
        // Pull-to-refresh calls onRefresh, which re-runs only the user-info request.
        mSwipelayout.setOnRefreshListener(this);
        youthmode.setOnClickListener(this);
        // The settings screen, where the user logs out, opens from this tab.
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> SettingActivity.launch(getActivity(), isAutoUnlock()));

        return view;
    }

    @Override
    public void onRefresh() {
        getUserInfo();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initOverseasUi must run before any user-info result reaches initSundry, because
        // haveCanWithdrawAndEarnings reads mPageSwitchMap.
        super.onViewCreated(view, savedInstanceState);
        initOverseasUi();
        // For way "2" no red-dot request starts here, and the spinner is stopped because nothing
        // else will stop it.
        if (!"2".equals(App.getUserInfo().getWay())) {
            initView();
        } else {
            mSwipelayout.setRefreshing(false);
        }
        // The VIP row's visibility is set whatever the account's way is.
        setVipSwitch();
    }

    private void initOverseasUi() {
        // Read once per view creation; later changes in AppSetting are not picked up until the
        // view is created again.
        mPageSwitchMap = AppSetting.getSwitchMap();
    }

    private void setVipSwitch() {
        // Only an exact "N" hides the VIP row; any other value, null included, shows it.
        if ("N".equals(VipSwitchUtil.getVipSwitch().getUserSwitch())) {
            mLlOpenVip.setVisibility(View.GONE);
        } else {
            mLlOpenVip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initView() {
        if (!"GOOGLE".equals(PackageUtils.getMetaData(getActivity(), "UMENG_CHANNEL")) && "HUAWEI".equals(PackageUtils.getMetaData(getActivity(), "UMENG_CHANNEL"))) {
        }


        // The only request started from here is the red-dot one; the user-info request comes from
        // onResume.
        getRedDot();
    }

    /**
     * Receives the result of getUserInfo and is also the path taken on pull-to-refresh.
     */
    private INetworkListener mGetUserInfoListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            Log.d("HLB", "==============getUserInfo response:" + response);
            // The spinner is stopped before parsing, so it is off even when parsing or loadData
            // throws.
            mSwipelayout.setRefreshing(false);
            try {
                mGetUserInfoResponse = (GetUserInfoResponse) GsonUtils.fromJson(response, GetUserInfoResponse.class);
                if ("0".equals(mGetUserInfoResponse.getResult())) {
                    // Saved only when present, so a reply without autoUnlock leaves the earlier
                    // stored value alone.
                    if (mGetUserInfoResponse.getData() != null && mGetUserInfoResponse.getData().getAutoUnlock() != null) {
                        AppSetting.saveIsAutoUnlock(mGetUserInfoResponse.getData().getAutoUnlock());
                    }
                    // The youth-mode service is started after loadData, by which point the
                    // youth-model fields have been copied into App.getUserInfo().
                    loadData();
                    YouthModeService.startServiceWithAciton(getActivity(), "youth_check", "false");
                } else {
                    // Any result other than "0" shows the server's Desc text after unicode2String
                    // converts it.
                    toast(Util.unicode2String(mGetUserInfoResponse.getDesc()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            mSwipelayout.setRefreshing(false);
        }
    };
    /**
     * Handles getProductList: a "0" result with a non-empty productList opens PayActivity carrying
     * the products and tips; every other outcome shows the abnormal_service toast.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    // If Data is missing, data is null and the next line throws; the catch below
                    // turns that into the abnormal_service toast.
                    JSONObject data = json.optJSONObject("Data");
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"),
                            new TypeToken<ArrayList<Product>>() {
                            }.getType());
                    ArrayList<ProductTip> tips = GsonUtils.instance().fromJson(data.optString("productTips"),
                            new TypeToken<ArrayList<ProductTip>>() {
                            }.getType());
                    // A null or empty product list shows the toast instead of opening the pay
                    // screen, while tips are passed on even when null.
                    if (products != null && products.size() > 0) {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("products", products);
                        intent.putExtra("tips", tips);
                        startActivity(intent);
                    } else {
                        toast(getString(R.string.abnormal_service));
                    }
                } else {
                    toast(Util.unicode2String(json.optString("Desc")));
                }

            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            toast(getString(R.string.abnormal_service));


        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with the unregister in onDetach, so onEventMainThread gets events
        // for as long as the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles getRedDot: result "0" updates the five badges and stores the counts in AppContext,
     * result "8" shows the re-login dialog, and other results are ignored.
     */
    private INetworkListener mGetRedDotListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                String desc = json.optString("Desc");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    // Each count falls back to 0 when its key is missing, which hides the matching
                    // badge.
                    int normal = data.optInt("notifyMsgCount", 0);
                    int gift = data.optInt("giftMsgCount", 0);
                    int logmsg = data.optInt("logMsgCount", 0);
                    int coinIncrMsgCount = data.optInt("coinIncrMsgCount", 0);
                    int medalCount = data.optInt("userTitleMsgCount", 0);
                    int taskMsgCount = data.optInt("taskMsgCount", 0);
                    String isHaveTask = data.optString("haveTaskMsg");
                    int num = normal + gift + coinIncrMsgCount;
                    //小红点
                    if (normal > 0) {
                        // This badge is only shown or hidden here; its number text is set only by
                        // the event handler for type 5.
                        redTips.setVisibility(View.VISIBLE);
                    } else {
                        redTips.setVisibility(View.GONE);
                    }
                    // The badges below follow one rule: a count above 0 is shown as its number
                    // (for example, gift 3 shows "3"), while 0 or less hides the badge.
                    if (gift > 0) {
                        gift_red.setText(String.valueOf(gift));
                        gift_red.setVisibility(View.VISIBLE);
                    } else {
                        gift_red.setVisibility(View.GONE);
                    }

                    if (taskMsgCount > 0) {
                        mTaskTips.setText(String.valueOf(taskMsgCount));
                        mTaskTips.setVisibility(View.VISIBLE);
                    } else {
                        mTaskTips.setVisibility(View.GONE);
                    }
                    if (coinIncrMsgCount > 0) {
                        earningsImageView.setText(String.valueOf(coinIncrMsgCount));
                        earningsImageView.setVisibility(View.VISIBLE);
                    } else {
                        earningsImageView.setVisibility(View.GONE);
                    }
                    if (medalCount > 0) {
                        mImageViewMedalRed.setText(String.valueOf(medalCount));
                        mImageViewMedalRed.setVisibility(View.VISIBLE);
                    } else {
                        mImageViewMedalRed.setVisibility(View.GONE);
                    }
                    // The counts are stored so that onEventMainThread can later read them back for
                    // event types 4, 2, 10 and 11 without a new request.
                    AppContext.setMedalMsgCount(getActivity(), medalCount);
                    AppContext.setCoinIncrMsgCount(getActivity(), coinIncrMsgCount);
                    AppContext.setNormalNotificationNum(getActivity(), normal);
                    AppContext.setGiftNotificationNum(getActivity(), gift);
                    AppContext.setLogmsgNotificationNum(getActivity(), logmsg);
                } else if ("8".equals(result)) {
                    ReLoginDialog dialog = new ReLoginDialog(getActivity(), StringUtils.getInstance().setText(Util.unicode2String(desc)), () -> {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        App.onlyLogin();
                    });
                    dialog.show();
                    // GrowingIO dialog tracking
                    int handled = 0;
                    if (VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/ReLoginDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) dialog);
                        handled = 1;
                    }
                    if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/ReLoginDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        handled = 1;
                    }
                    if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/ReLoginDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        handled = 1;
                    }
                    if (handled == 0 && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/ReLoginDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            // A failed request is only logged, so the badges keep their previous state.
            e.printStackTrace();
        }
    };
    // 未读消息红点
    TextView redTips;
    private LinearLayout record, mLlTask;
    /**
     * Set in initOverseasUi and read by haveCanWithdrawAndEarnings.
     */
    private PageSwitchMap mPageSwitchMap;
    private LinearLayout mLLHeartTest;
    private LinearLayout medalLinearLayout;
    TextView earningsImageView;
    TextView gift_red;

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before dispatch, so every case, including ids with no
        // case, is recorded.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {


            case R.id.record:
                Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_personal:
                // Before the first successful load this tap does nothing.
                if (null != mGetUserInfoResponse) {
                    UserInfoActivity.startSelf(getActivity(), App.getUserInfo().getAccount(), mGetUserInfoResponse.getData());
                }
                break;
            case R.id.medal_view:
                if (mGetUserInfoResponse != null && mGetUserInfoResponse.getData() != null) {
                    // The medal window shows the medal whose id is utbiId from the last loaded
                    // data.
                    MedalWindow.getInstance().setMedalImage(mGetUserInfoResponse.getData().getUtbiId());
                }

                break;
            case R.id.layout_tasklist:
                // Started for a result under REQUEST_TASK, the same as the coupon counter in
                // initSundry.
                startActivityForResult(new Intent(getActivity(), TaskListActivity.class), REQUEST_TASK);
                break;
            case R.id.ll_open_vip:
                Intent intentVip = new Intent(getActivity(), JnwtvVipActivity.class);
                // The avatar URL is added only once data has loaded; otherwise the VIP screen
                // opens without that extra.
                if (mGetUserInfoResponse != null && mGetUserInfoResponse.getData() != null)
                    intentVip.putExtra("headImgUrl", mGetUserInfoResponse.getData().getHeadImgUrl());
                startActivity(intentVip);

                break;
            case R.id.layout_charge:
                MobclickAgent.onEvent(getActivity(), "recharge");//友盟 充值页
                Intent payIntent = new Intent(getActivity(), PayActivity.class);
                startActivity(payIntent);
                break;
            case R.id.ll_withdraw:
                startActivity(new Intent(getActivity(), MyWithdrawActivity.class));
                break;
            case R.id.layout_my_treasure://我的宝箱
                Intent intent2 = new Intent(getActivity(), TreasureBoxActivity.class);
                startActivity(intent2);
                break;
            case R.id.medalLinearLayout://勋章
                Intent intent1 = new Intent(getActivity(), MedalActivity.class);
                startActivity(intent1);
                break;
            case R.id.giftLinearLayout://礼物
                Intent intent3 = new Intent(getActivity(), UserGiftActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_heart_test:
                Intent intent4 = new Intent(getActivity(), SelectSexActivity.class);
                // The extra key is the full string spelled out here, with value true; the
                // receiving screen must read the same key.
                intent4.putExtra("com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity.LOAD_TAG", true);
                startActivity(intent4);
                break;
            case R.id.layout_my_chase:
                Intent intent5 = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent5);
                break;

            case R.id.layout_about_jnwtv:
                Intent intentFeedback = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.youth_model:
                startActivity(new Intent(getActivity(), YouthModeSwitchActivity.class));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) { // fragment可见时执行加载数据的操作
            onResume();
        } else if (!isVisibleToUser) {

            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasAlbum = false;
        hasCollection = false;
        // Fetches only while the tab is visible and the way is not "2", so a fragment resumed
        // off-screen makes no requests.
        if (getUserVisibleHint() && !"2".equals(App.getUserInfo().getWay())) {
            getUserInfo();
            getRedDot();
        }

    }

    /**
     * Result handler for the logout request sent from the dialog handler.
     */
    public class WeiboListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // An empty response is ignored. A missing "result" key makes getString throw
            // JSONException, which is caught, and the token is cleared only for "true" in any
            // letter case.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");
                    if ("true".equalsIgnoreCase(value)) {
                        AccessTokenKeeper.clear(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    /**
     * Posts the stored account and token to user/getuserinfo; the outcome goes to
     * mGetUserInfoListener.
     */
    private void getUserInfo() {
        Log.d("HLB", "=============================================================================getUserInfo");
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getuserinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(mGetUserInfoListener)
                .build()
                .execute();
    }

    /**
     * True only for an exact "Y" in the last loaded data; no response, no data, or any other value
     * gives false.
     */
    public boolean isAutoUnlock() {
        if (mGetUserInfoResponse == null || mGetUserInfoResponse.getData() == null) {
            return false;
        }
        return "Y".equals(mGetUserInfoResponse.getData().getAutoUnlock());
    }

    /**
     * Called only after a "0" result. It assumes mGetUserInfoResponse.getData() is non-null, and
     * any throw here is caught by the user-info listener.
     */
    private void loadData() {
        // The VIP end date is parsed with the "yyyy-MM-dd" pattern into a timestamp and stored in
        // AppContext.
        AppContext.setVipValidateDate(getActivity(), Util.formatDateToTimeStamp("yyyy-MM-dd", mGetUserInfoResponse.getData().vipOutDt));
        // Actors get the actor badge; everyone else gets the enabled or disabled VIP badge. The
        // badge is drawn 13 dp wide after the nickname, and the trailing space separates the name
        // from the badge.
        if ("Y".equals(mGetUserInfoResponse.getData().getIsActor())) {
            assembleIcon(mTextViewNickName, mGetUserInfoResponse.getData().getUserNick() + " ", R.drawable.jnwtv_icon_v_actor, 13.0f);
        } else {
            assembleIcon(mTextViewNickName, mGetUserInfoResponse.getData().getUserNick() + " ", AppContext.validateVipAuth(getActivity()) ? R.drawable.jnwtv_vip_enable : R.drawable.jnwtv_vip_disable, 13.0f);
        }

        // Both branches give 1, so the loop below adds a single entry built from index 0 of the
        // title and icon arrays.
        int size;
        if ("Y".equals(mGetUserInfoResponse.getData().getIsActor())) {
            size = 1;
        } else {
            size = 1;
        }

        mTabEntities.clear();
        // Shows the level as "Lv." plus the number, for example "Lv.5".
        mLevel.setText("Lv." + mGetUserInfoResponse.getData().getLvNo());
        for (int i = 0; i < size; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i], false));
        }

        GlideUtil.setAvatar(mGetUserInfoResponse.getData().getHeadImgUrl(), mImageViewAvatar);
        mTextViewDesc.setText(mGetUserInfoResponse.getData().getUserDesc());
        //等级进度条
        String nextLvAmount = mGetUserInfoResponse.getData().getNextLvAmount();
        String overAmount = mGetUserInfoResponse.getData().getOverAmount();
        // The bar is updated only when both amounts are present, and progress is capped at the
        // maximum. For example, over 150 and next 100 set max 100, progress 100 and the text
        // "100/100". Non-numeric text throws, and the listener catches it.
        if (!TextUtils.isEmpty(nextLvAmount) && !TextUtils.isEmpty(overAmount)) {
            if (Integer.valueOf(overAmount) > Integer.valueOf(nextLvAmount)) {
                overAmount = nextLvAmount;
            }
            mIvProgress.setMax(Integer.valueOf(nextLvAmount));
            mIvProgress.setProgress(Integer.valueOf(overAmount));
            mLvNum.setText(overAmount + "/" + nextLvAmount);
        }

        initSundry();

        UserDao userDao = new DaoManager(getActivity()).getUserDao();
        // JPoint and Coupon are parsed as ints; a null or non-numeric value throws, and nothing
        // after that line runs.
        userDao.updateJPoint(Integer.parseInt(mGetUserInfoResponse.getData().getJPoint()), App.getUserInfo().getAccount());
        AppContext.setCoupon(App.context, Integer.parseInt(mGetUserInfoResponse.getData().getCoupon()));
        App.reloadUserInfo();
        App.getUserInfo().setImgurl(mGetUserInfoResponse.getData().getHeadImgUrl());
        App.getUserInfo().setMobile(mGetUserInfoResponse.getData().getBindMobile());
        App.getUserInfo().setIsActor(mGetUserInfoResponse.getData().getIsActor());
        App.getUserInfo().setBirthday(mGetUserInfoResponse.getData().getBirthday());
        App.getUserInfo().setWxNick(mGetUserInfoResponse.getData().getWxNick());
        // The WeChat head image is set from the same headImgUrl as imgurl.
        App.getUserInfo().setWxHeadImg(mGetUserInfoResponse.getData().getHeadImgUrl());
        App.getUserInfo().setYouthModel(mGetUserInfoResponse.getData().getYouthModel());
        App.getUserInfo().setYouthModelPwd(mGetUserInfoResponse.getData().getYouthModelPwd());
        //记录usersn
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString("USERSN", mGetUserInfoResponse.getData().getUserSn());
        // Stored under the key "COINBANLANCE", spelled as shown; readers must use that exact key.
        mPreferencesUtil.putString("COINBANLANCE", mGetUserInfoResponse.getData().getUsableAmt());

        if (mGetUserInfoResponse != null && mGetUserInfoResponse.getData() != null) {
            if (mMedalView != null) {
                // The medal view is shown and filled only for a non-empty utbiId; with an empty id
                // its visibility is left as it was.
                if (!TextUtils.isEmpty(mGetUserInfoResponse.getData().getUtbiId())) {
                    mMedalView.setVisibility(View.VISIBLE);
                    mMedalView.setImageId(mGetUserInfoResponse.getData().getUtbiId());
                    mMedalView.setLevel(mGetUserInfoResponse.getData().getUserTitleCnt());
                    mMedalView.setClickShowWindiow(true);
                }
            }

        }

        UserInfoUtils mUserInfoUtils = UserInfoUtils.getInstance();
        mUserInfoUtils.saveUserInfo(mGetUserInfoResponse.getData());

    }

    /**
     * Reads container children at indices 0, 2, 4, 6 and 8, so the layout must keep the counter
     * items at those positions. A missing child is null, and SundryHolder would then throw.
     */
    private void initSundry() {
        View item0 = mLayoutSundryContainer.getChildAt(0);
        SundryHolder holder0 = new SundryHolder(item0);
        holder0.tv_item_name.setText(getString(R.string.attention));
        holder0.tv_amount.setText(mGetUserInfoResponse.getData().getAttentionNums());
        // Each load sets a new listener on the item, replacing the one set by the previous load.
        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), FocusOnRefactoringActivity.class);
                startActivity(intent);
            }
        });

        View item2 = mLayoutSundryContainer.getChildAt(2);
        SundryHolder holder2 = new SundryHolder(item2);
        holder2.tv_item_name.setText(getString(R.string.fans));
        holder2.tv_amount.setText(mGetUserInfoResponse.getData().getFollowerNums());
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), FansActivity.class);
                startActivity(intent);
            }
        });

        View item4 = mLayoutSundryContainer.getChildAt(4);
        SundryHolder holder4 = new SundryHolder(item4);
        holder4.tv_item_name.setText(getString(R.string.jpoint));
        holder4.tv_amount.setText(mGetUserInfoResponse.getData().getJPoint());
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), DramaPointActivity.class);
                startActivity(intent);
            }
        });
        View item6 = mLayoutSundryContainer.getChildAt(6);
        SundryHolder holder6 = new SundryHolder(item6);
        holder6.tv_item_name.setText(getString(R.string.coupon));
        holder6.tv_amount.setText(mGetUserInfoResponse.getData().getCoupon());
        // The coupon counter opens the task list for a result under REQUEST_TASK, the same as the
        // task row.
        item6.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivityForResult(new Intent(getActivity(), TaskListActivity.class), REQUEST_TASK);
            }
        });
        View item8 = mLayoutSundryContainer.getChildAt(8);
        SundryHolder holder8 = new SundryHolder(item8);
        holder8.tv_item_name.setText(getString(R.string.can_cash_yuan));
        // The amount is formatted with Util.switchAward only when non-empty; otherwise the earlier
        // text stays.
        if (!TextUtils.isEmpty(mGetUserInfoResponse.getData().getUsableAmt())) {
            holder8.tv_amount.setText(Util.switchAward(mGetUserInfoResponse.getData().getUsableAmt()));
        }
        item8.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(getActivity(), MyWithdrawActivity.class));
            }
        });
        // Both the withdraw counter and the withdraw row are hidden when the switch says "N";
        // nothing in this code shows them again.
        if (!haveCanWithdrawAndEarnings()) {
            item8.setVisibility(View.GONE);
            mLlWithdraw.setVisibility(View.GONE);
        }
    }

    private boolean haveCanWithdrawAndEarnings() {
        // Anything other than an exact "N", null included, counts as enabled; mPageSwitchMap must
        // already be set by initOverseasUi.
        return !"N".equals(mPageSwitchMap.getWithdrawEarnings());
    }

    /**
     * Looks up the amount and name text views inside one counter item.
     */
    private class SundryHolder {
        private TextView tv_amount;
        private TextView tv_item_name;

        public SundryHolder(View item) {
            tv_amount = (TextView) item.findViewById(R.id.tv_amount);
            tv_item_name = (TextView) item.findViewById(R.id.tv_item_name);
        }
    }


    private void onCameraClick() {
        // Continues only when checkAndRequestPermission returns true. The request code routes the
        // permission answer to onRequestPermissionsResult, which calls this method again when
        // permission is granted.
        if (PermissionUtil.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            // The output path is stored before the picker opens, so onActivityResult case 1732 can
            // read it when the result returns.
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(getActivity(), true, mCameraOutputPath, null, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // Only the first grant result is checked; an empty array, which happens when the
                // request is cancelled, leads to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button does anything. It revokes the Weibo token when the session is
        // valid, clears last_update_time, deletes the local user, clears the account, and then
        // opens LoginActivity.
        VdsAgent.onClick(this, dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mAccessToken = AccessTokenKeeper.readAccessToken(getActivity());
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    new LogoutAPI(getActivity(), "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(getActivity())).logout(mWeiboListener);
                }
                SharedPreferences sp = getActivity().getSharedPreferences("com.ixtetor", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("last_update_time", "");
                // commit writes synchronously, so the cleared time is stored before the user row
                // is deleted.
                editor.commit();
                UserDao dao = new UserDao(getActivity());
                dao.delete();
                // After this, App.getUserInfo().getAccount() returns null for any later request
                // built from it.
                App.getUserInfo().setAccount(null);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                App.onlyLogin();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only RESULT_OK results are routed. Cases 1731, 1732 and 1734 all lead to
        // UploadAlbumsActivity, started for a result under 1738.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1731:
                    // Case 1731 reuses the returned intent with its extras and changes only the
                    // target class.
                    data.setClass(getActivity(), UploadAlbumsActivity.class);
                    startActivityForResult(data, 1738);
                    break;
                case 1732:
                    data = new Intent(getActivity(), UploadAlbumsActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    // Case 1732 uploads the single file whose path was stored by onCameraClick.
                    list.add(mCameraOutputPath);
                    data.putExtra("selected_images", list);
                    startActivityForResult(data, 1738);
                    break;
                case 1734:
                    if (data != null) {
                        // Case 1734 takes the "target_image" path from the returned intent and
                        // wraps it as a one-item list.
                        String path = data.getStringExtra("target_image");
                        data = new Intent(getActivity(), UploadAlbumsActivity.class);
                        ArrayList<String> datas = new ArrayList<String>();
                        datas.add(path);
                        data.putExtra("selected_images", datas);
                        startActivityForResult(data, 1738);
                    }
                    break;
                default:
                    break;
            }


        }
        // Because data is reassigned in cases 1732 and 1734, super receives the new upload intent,
        // not the one that came back.
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void getProductList() {
        // Without a network connection, no request is made and nothing is shown.
        if (Util.isNetworkConnected(getActivity())) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener)
                    .build()
                    .execute();
        }
    }

    /**
     * Appends the placeholder "icon" to text and covers those four characters with the image,
     * scaled evenly so that its width is lengthInDp. For example, if dip2px returns 39 and the
     * bitmap is 78 px wide, the scale is 0.5 and both sides are halved.
     */
    private void assembleIcon(TextView tv, String text, int iconId, float lengthInDp) {
        final String key = "icon";
        Bitmap originBitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), iconId);

        int length = DensityUtil.dip2px(tv.getContext(), lengthInDp);
        float scale = (float) length / (float) originBitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        String resultText = text + key;

        SpannableString spannableString = new SpannableString(resultText);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The bounds match the scaled bitmap, so the span draws at the scaled size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The span covers only the placeholder. For "Ann " (length 4) plus "icon", that is the
        // range 4 to 8, and the name text stays plain.
        spannableString.setSpan(new VerticalImageSpan(drawable), text.length(), resultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
    }

    public void getRedDot() {
        // Sends the stored account and token with client type "A"; the reply is handled by
        // mGetRedDotListener, and nothing is sent when offline.
        if (Util.isNetworkConnected(getActivity())) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "user/getmsgscount")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetRedDotListener)
                    .build()
                    .execute();
        }
    }


    /**
     * Called through the EventBus registration made in onAttach. Type 5 uses the count carried by
     * the event, types 4, 2, 10 and 11 re-read counts stored in AppContext, and other types change
     * nothing.
     */
    public void onEventMainThread(NotificationEvent item) {
        if (5 == item.getEventType()) {
            int num = item.getNotificationNum();
            if (num > 0) {
                redTips.setText(String.valueOf(num));
                redTips.setVisibility(View.VISIBLE);
            } else {
                redTips.setVisibility(View.GONE);
            }
        } else if (4 == item.getEventType() || 2 == item.getEventType()) {
            // Types 4 and 2 refresh both the notification badge and the gift badge from the counts
            // last stored by the red-dot response.
            int num = AppContext.getNormalNotificationNum(getActivity());

            int gift = AppContext.getGiftNotificationNum(getActivity());

            if (num > 0) {
                redTips.setText(String.valueOf(num));
                redTips.setVisibility(View.VISIBLE);
            } else {
                redTips.setVisibility(View.GONE);
            }
            if (gift > 0) {
                gift_red.setText(String.valueOf(gift));
                gift_red.setVisibility(View.VISIBLE);
            } else {
                gift_red.setVisibility(View.GONE);
            }


        } else if (10 == item.getEventType()) {
            // Type 10 refreshes the earnings badge from the stored coin-increase count.
            int num = AppContext.getCoinIncrMsgCount(getActivity());
            if (num > 0) {
                earningsImageView.setText(String.valueOf(num));
                earningsImageView.setVisibility(View.VISIBLE);
            } else {
                earningsImageView.setVisibility(View.GONE);
            }
        } else if (11 == item.getEventType()) {
            // Type 11 refreshes the medal badge from the stored medal count.
            int num = AppContext.getMedalMsgCount(getActivity());
            if (num > 0) {
                mImageViewMedalRed.setText(String.valueOf(num));
                mImageViewMedalRed.setVisibility(View.VISIBLE);
            } else {
                mImageViewMedalRed.setVisibility(View.GONE);
            }
        }
    }

}
