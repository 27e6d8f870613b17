/*
 * Shows the profile of the account passed in the "applyAccount" extra. onCreate builds the views,
 * sizes the header from the screen width, then fetches the profile; processResult fills the header
 * from the mUserInfo it returns. A ViewPager holds three fragments, and the selected one is handed
 * to ScrollableLayout so the header scrolls with it. Header buttons follow or unfollow, share into
 * ChatLogAddActivity, or open a gift picker whose send path can detour through ChargeActivity and
 * retry. EventBus events keep the follow state, cover image and profile data in sync with other
 * screens while this activity is registered.
 */
package com.ixtetor.jnwtv.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.detail.ChatLogAddActivity;
import com.ixtetor.activity.detail.RealLoveActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.boson.ui.my.activity.WeekGiftRankActivity;
import com.ixtetor.dialog.GiftPickerDialog;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.UserCoverEvent;
import com.ixtetor.events.VisitSuccessEvent;
import com.ixtetor.fragment.AlbumListFragment;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Follower;
import com.ixtetor.jnwtv.bean.UserInfo;
import com.ixtetor.jnwtv.listener.GiftPickerListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for header clicks, for page changes (to switch the scroll container)
 * and for the gift picker (to track the highlighted gift).
 */
public class UserInfoCopyActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        GiftPickerListener {

    private static final String TAG = UserInfoCopyActivity.class.getSimpleName();

    //签名盐值
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private ViewPager mViewPager;
    private de.hdodenhof.circleimageview.CircleImageView mCivPeopleHead;
    private RelativeLayout mRlVisitBed;

    private SlidingTabLayout mSlidingTabLayout;
    private ScrollableLayout mScrollableLayout;

    private FragmentManager mSupportFragmentManager;
    private ImageView mImageViewHeaderBg;
    private ImageView mImageViewGoBack;
    private ImageView add;


    private LinearLayout mllAttention;//关注
    private LinearLayout mllShare;//分享
    private LinearLayout mllReward;
    private TextView mBtnAttention;//关注
    private TextView mBtnReward;

    private UserInfo mUserInfo;
    /**
     * Created once per activity instance and handed to ChargeActivity, so that only a ChargeResult
     * carrying this same value retries the gift here.
     */
    private String uuid;
    /**
     * Message text sent with a gift, taken from the tag of the clicked send view just before
     * giveGift runs.
     */
    private String message;
    private String mApplyAccount;//当前显示人的账号
    private LoadingDialog mLoadingDialog;

    //动态/作品/相册
    private WorksFragment mWorksFragment;
    private UserPhotoFargment mUserPhotoFargment;
    private AlbumListFragment mAlbumListFragment;

    private CircleImageView icon, iconOne, iconTwo, iconThree;
    private TextView bounty, content;//赏金
    private TextView name, level, fans, focus;
    private TextView truelv;
    private RelativeLayout userinfoRl;

    private int width;


    /**
     * Gift catalogue cache. It stays empty until listGift succeeds, and after that the reward
     * button reopens the picker from it without a new request.
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();
    private GiftPickerDialog mGiftPickerDialog;
    /**
     * Gift that giveGift sends. It is reset to the first entry whenever the picker opens and is
     * moved by onScroll.
     */
    private GiftInfo giftInfo;
    /**
     * Index order is fixed: 0 is the album list, 1 the photo fragment and 2 the works fragment.
     * onPageSelected and onActivityResult read it by position and cast entries to those types.
     */
    private List<BaseFragment> fragments = new ArrayList<>();


    /**
     * Follow sets it to 1 and unfollow sets it to 0. Any value other than CHANGED_ATTENTION makes
     * onBackPressed return RESULT_OK with it to the caller.
     */
    private int praiseChanged = CHANGED_ATTENTION;//3 代表关注状态未改变
    private static final int CHANGED_ATTENTION = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = UUID.randomUUID().toString();
        // May be null when the extra is absent; the own-profile checks in initView and initData
        // compare against it only after a null check.
        mApplyAccount = getIntent().getStringExtra("applyAccount");
        setContentView(R.layout.activity_user_info_copy);
        mLoadingDialog = new LoadingDialog(this);
        // Paired with the unregister in onDestroy; the onEventMainThread overloads receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // Runs last because the request's callbacks touch the views and the loading dialog created
        // above.
        userInfo();


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //初始化View
    private void initView() {
        //返回布局
        mImageViewGoBack = findView(R.id.iv_go_back);

        mSlidingTabLayout = findView(R.id.tab_layout);
        add = findView(R.id.add);
        mViewPager = findView(R.id.view_pager);
        mScrollableLayout = findView(R.id.scroll_layout);
        mImageViewHeaderBg = findView(R.id.iv_bg_header);

        //关注、分享布局
        mllAttention = findView(R.id.btn_attention);
        mllShare = findView(R.id.btn_share);
        //关注按钮
        mBtnAttention = findView(R.id.btn_attentions);

        mBtnReward = findView(R.id.btn_gift);
        mllReward = findView(R.id.btn_reward);
        bounty = findView(R.id.bounty);
        icon = findView(R.id.others_iv);
        iconOne = findView(R.id.icon_one);
        iconTwo = findView(R.id.icon_two);
        iconThree = findView(R.id.icon_three);
        name = findView(R.id.name);
        level = findView(R.id.tv_label);
        fans = findView(R.id.fans_num);
        focus = findView(R.id.focus_num);
        truelv = findView(R.id.truelv);
        content = findView(R.id.tv_content);
        userinfoRl = (RelativeLayout) findViewById(R.id.userinfo_rl);
        mRlVisitBed = (RelativeLayout) findViewById(R.id.rl_visit_bed);
        mCivPeopleHead = (de.hdodenhof.circleimageview.CircleImageView) findViewById(R.id.civ_people_head);

        //各个页面
        mWorksFragment = WorksFragment.newInstance(mApplyAccount);
        mUserPhotoFargment = UserPhotoFargment.newInstance(mApplyAccount);
        mAlbumListFragment = AlbumListFragment.newInstance(mApplyAccount);

        // Titles are read by the same index, so the title arrays must keep this order and length.
        fragments.add(mAlbumListFragment);
        fragments.add(mUserPhotoFargment);
        fragments.add(mWorksFragment);

        String[] titles = {getString(R.string.ta_dynamic), getString(R.string.ta_album), getString(R.string.ta_works)};
        String[] myTitles = {getString(R.string.my_dynamic), getString(R.string.my_photo_album), getString(R.string.my_works)};
        //布局适配器
        mSupportFragmentManager = getSupportFragmentManager();
        // Viewing your own account switches the tab titles to the "my" set; otherwise the "ta" set
        // is used.
        if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
            mViewPager.setAdapter(new FragmentAdapter(mSupportFragmentManager, fragments, myTitles));
        } else {
            mViewPager.setAdapter(new FragmentAdapter(mSupportFragmentManager, fragments, titles));
        }

        //联动策略 初始化第一个滚动对象
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a fragment
        // and its scroll state.
        mViewPager.setOffscreenPageLimit(2);
        //绑定布局
        mSlidingTabLayout.setViewPager(mViewPager);
        //设置ViewPager的滚动监听
        mViewPager.setOnPageChangeListener(this);
        //设置点击事件
        mImageViewGoBack.setOnClickListener(this);
        mllReward.setOnClickListener(this);
        mllAttention.setOnClickListener(this);
        mllShare.setOnClickListener(this);
    }

    private void initData() {
        width = DensityUtil.getWidthInPx(this);
        // Sizes scale with screen width against a 374-unit design, using integer division; at 1080
        // px wide, k = 37800 / 374 = 101 px and m = 237600 / 374 = 635 px.
        int k = width * 35 / 374;
        iconOne.getLayoutParams().width = k;
        iconOne.getLayoutParams().height = k;

        int m = width * 220 / 374;
        userinfoRl.getLayoutParams().height = m;

        // You cannot follow or reward yourself, so both buttons are hidden on your own profile.
        if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
            mllAttention.setVisibility(View.GONE);
            mllReward.setVisibility(View.GONE);
        } else {
            mllAttention.setVisibility(View.VISIBLE);
            mllReward.setVisibility(View.VISIBLE);
        }
        // Opens on the middle page. Because the page listener is already set, moving from page 0
        // to page 1 also calls onPageSelected, which makes that fragment the scroll container.
        mViewPager.setCurrentItem(1, true);

    }

    /**
     * 查询用户信息
     */
    public void userInfo() {
        // The buttons stay disabled until a response arrives. Reward is enabled again on any
        // response, whatever its code, while follow and share need a loaded mUserInfo. All stay
        // disabled after onFailure.
        mllReward.setEnabled(false);
        mllAttention.setEnabled(false);
        mllShare.setEnabled(false);
        mLoadingDialog.show();
        // The signed-in account goes in "applyAccount" and the viewed account goes in
        // "oprAccount", the reverse of how this class names them elsewhere.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getuserinfodetail")
                .addParam("applyAccount", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oprAccount", mApplyAccount)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            mLoadingDialog.dismiss();
                            Log.d(TAG, "response=" + response);
                            // On the first load mUserInfo is still null here, so follow and share
                            // stay disabled until a result code of "0" is parsed below.
                            mllAttention.setEnabled(mUserInfo != null);
                            mllShare.setEnabled(mUserInfo != null);
                            mllReward.setEnabled(true);
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("Result");
                            if ("0".equals(code)) {
                                // Replaces the cached profile only on result code "0"; any other
                                // code keeps the previous mUserInfo and shows the server's Desc
                                // text.
                                mUserInfo = GsonUtils.fromJson(json.optString("Data"), UserInfo.class);
                                mllAttention.setEnabled(mUserInfo != null);
                                mllShare.setEnabled(mUserInfo != null);
                                processResult();
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        e.printStackTrace();

                    }
                })
                .build()
                .execute();
    }

    /**
     * 处理查询用户信息返回结果
     */
    private void processResult() {
        //初始化用户详情
        bounty.setText(getString(R.string.have_exceptional) + CompanyUtil.Companynum(mUserInfo.getRewardNums()));
        GlideUtil.setAvatar(mUserInfo.getHeadImgUrl(), icon);
        // The cover falls back to the avatar URL; when both are empty the header background is
        // left as it was.
        if (!TextUtils.isEmpty(mUserInfo.getCoverImgUrl())) {
            setCoverImg(mUserInfo.getCoverImgUrl());
        } else {
            if (!TextUtils.isEmpty(mUserInfo.getHeadImgUrl())) {
                setCoverImg(mUserInfo.getHeadImgUrl());
            }
        }

        fans.setText(getString(R.string.fans) + " " + CompanyUtil.Companynum("" + mUserInfo.getFollowerNums()));
        focus.setText(getString(R.string.attention) + " " + CompanyUtil.Companynum(mUserInfo.getAttentionNums()));

        if (Util.isBlank(mUserInfo.getUserDesc())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(mUserInfo.getUserDesc());
        }
        name.setText(mUserInfo.getUserNick());
        // A blank level is shown as "LV.1", and any other value is prefixed with "LV.".
        level.setText(Util.isBlank(mUserInfo.getLvNo()) ? "LV.1" : "LV." + mUserInfo.getLvNo());
        // Only an isAttention of 0 counts as not followed here; any other value shows the followed
        // label, hides the add icon and selects the button.
        if (mUserInfo.getIsAttention() == 0) {//未关注
            mBtnAttention.setText(getString(R.string.attention));
        } else {//已关注
            mBtnAttention.setText(getString(R.string._attention));
        }
        if (mUserInfo.getIsAttention() == 0)
            add.setVisibility(View.VISIBLE);
        else
            add.setVisibility(View.GONE);
        //关注按钮初始化
        mllAttention.setSelected(mUserInfo.getIsAttention() != 0);

        //显示粉丝列表
        for (int i = 0; mUserInfo.getFollowersHeadImgUrlList() != null && i < mUserInfo.getFollowersHeadImgUrlList().size() && i < 3; i++) {
            Follower follower = mUserInfo.getFollowersHeadImgUrlList().get(i);
            if (i == 0) {
                GlideUtil.setAvatar(this, follower.getFollowerHeadImgUrl(), iconOne);
            } else if (i == 1) {
                GlideUtil.setAvatar(this, follower.getFollowerHeadImgUrl(), iconTwo);
            } else if (i == 2) {
                GlideUtil.setAvatar(this, follower.getFollowerHeadImgUrl(), iconThree);
                break;
            }
        }
        truelv.setText(CompanyUtil.Companynum("" + mUserInfo.getRealLoverCount()));
        // The listener is set on every successful load. It reads mUserInfo when clicked, so it
        // always uses the latest loaded profile.
        truelv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoCopyActivity.this, RealLoveActivity.class);
                intent.putExtra("account", mApplyAccount);
                intent.putExtra("amount", mUserInfo.getRewardNums());
                startActivity(intent);
            }
        });
        // When a selected user is present, the visitor box shows that user's avatar. Tapping it
        // opens the weekly gift rank as owner when you are the oprAccount, and otherwise opens
        // that selected user's profile in a new instance of this activity.
        if (mUserInfo.getSelectedUser() != null) {
            mCivPeopleHead.setVisibility(View.VISIBLE);
            Glide.with(this).load(mUserInfo.getSelectedUser().getSelectedHeadImg()).error(R.drawable.thedefault).dontAnimate().into(mCivPeopleHead);
            mRlVisitBed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserInfo.getOprAccount() != null && mUserInfo.getOprAccount().equals(App.getUserInfo().getAccount())) {
                        Intent intent = new Intent(UserInfoCopyActivity.this, WeekGiftRankActivity.class);
                        intent.putExtra("isOneself", true);
                        intent.putExtra("oprAccount", mUserInfo.getOprAccount());
                        intent.putExtra("haveSelect", true);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(UserInfoCopyActivity.this, UserInfoCopyActivity.class);
                        intent.putExtra("applyAccount", mUserInfo.getSelectedUser().getSelectedAccount());
                        startActivity(intent);
                    }
                }
            });
        } else {
            mCivPeopleHead.setVisibility(View.GONE);
            // Without a selected user, the tap always opens the weekly gift rank, with isOneself
            // computed from whether you are the oprAccount.
            mRlVisitBed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoCopyActivity.this, WeekGiftRankActivity.class);
                    if (mUserInfo.getOprAccount() !=null && mUserInfo.getOprAccount().equals(App.getUserInfo().getAccount())){
                        intent.putExtra("isOneself", true);
                    } else {
                        intent.putExtra("isOneself", false);
                    }
                    intent.putExtra("oprAccount", mUserInfo.getOprAccount());
                    startActivity(intent);

                }
            });
        }

    }

    private void setCoverImg(String url) {
        // Loads the image as a bitmap straight into the header background; it is called both when
        // the profile loads and when a cover-change event arrives.
        Glide.with(this).load(url).asBitmap().into(mImageViewHeaderBg);
    }

    /**
     * ViewPager的滑动监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * ViewPager的滚动选中
     */
    @Override
    public void onPageSelected(int position) {
        // Hands the newly selected fragment to ScrollableLayout so that header scrolling follows
        // the visible list.
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
    }

    /**
     * ViewPager的滚动状态改变
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(int index) {
        // Called by the gift picker as the user moves through it; the index must be within
        // giftInfos.
        giftInfo = giftInfos.get(index);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");
        switch (v.getId()) {
            case R.id.iv_go_back://返回
                onBackPressed();
                break;
            case R.id.btn_attention://关注
                // An account whose way is "2" gets TouristsDialog instead of follow, share or
                // reward.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    // Only an isAttention of exactly 1 unfollows; any other value sends a follow.
                    // This needs a loaded mUserInfo, which the disabled button guards until the
                    // first load.
                    if (mUserInfo.getIsAttention() == 1) {
                        RemoveAttention(mApplyAccount);
                    } else {
                        AddUserAttention(mApplyAccount);
                    }
                }

                break;
            case R.id.btn_share://分享
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    Intent intent = new Intent(this, ChatLogAddActivity.class);
                    intent.putExtra("fanUrl", mUserInfo.getHeadImgUrl());
                    intent.putExtra("fanName", mUserInfo.getUserNick());
                    intent.putExtra("fanDesc", mUserInfo.getUserDesc());
                    intent.putExtra("userAccount", mUserInfo.getOprAccount());
                    intent.putExtra("isFan", true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_reward:
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    // A cached catalogue opens the picker at once and resets the selection to its
                    // first gift; an empty cache fetches the list first, and listGift opens the
                    // picker itself.
                    if (giftInfos.size() > 0) {
                        mGiftPickerDialog = GiftPickerDialog.start(this, false, giftInfos, this);
                        giftInfo = giftInfos.get(0);
                    } else {
                        listGift();
                    }
                }
                break;
            // The send action. A view without a tag sends an empty message, and giveGift runs 1000
            // ms later with the loading dialog shown meanwhile.
            case R.id.im:
                message = v.getTag() == null ? "" : (String) v.getTag();
                mLoadingDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        giveGift();
                    }
                }, 1000);
                break;
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP lets an existing instance lower in the back stack be reused instead
     * of stacking a duplicate.
     */
    public static void startSelf(Context mContext, String applyAccount) {
        Intent intent = new Intent(mContext, UserInfoCopyActivity.class);
        intent.putExtra("applyAccount", applyAccount);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Created when the activity is constructed on the main thread, so the delayed gift sends run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * 关注操作
     *
     * @param mFolllowAccount 关注号码需要传入
     */
    private void AddUserAttention(final String mFolllowAccount) {
        // With no network, only a toast is shown and no request is sent; RemoveAttention does the
        // same.
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().
                    direct(App.SERVER_URL + "AddUserAttention").
                    addParam("account", App.getUserInfo().getAccount()).
                    addParam("token", App.getUserInfo().getToken()).
                    addParam("account_attention", mFolllowAccount).
                    addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mFolllowAccount + App.getUserInfo().getToken() + SIGN_SALT)).
                    listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                final JSONObject json = new JSONObject(response);
                                String code = json.optString("Result");
                                String msg = json.optString("Desc");
                                if ("0".equals(code)) {//关注成功
                                    // On success the follow state becomes 1 and is recorded in
                                    // praiseChanged, so returning from this screen reports the
                                    // change.
                                    mUserInfo.setIsAttention(1);
                                    praiseChanged = mUserInfo.getIsAttention();
                                    if (mUserInfo.getIsAttention() == 0) {
                                        mBtnAttention.setText(getString(R.string.attention));
                                        add.setVisibility(View.VISIBLE);
                                        mllAttention.setSelected(false);
                                    } else {
                                        mBtnAttention.setText(getString(R.string._attention));
                                        mllAttention.setSelected(true);
                                        add.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(UserInfoCopyActivity.this, getString(R.string.attention_success), Toast.LENGTH_LONG).show();
                                    //关注之后修改粉丝数据
                                    mUserInfo.setFollowerNums(Integer.parseInt(mUserInfo.getFollowerNums()) + 1 + "");
                                    // The event is posted with isAlbum true, so this activity's
                                    // own CheckAttentionEvent handler returns early and the UI is
                                    // not updated twice.
                                    EventBus.getDefault().post(new CheckAttentionEvent(mFolllowAccount, true, true));
                                    //关注之后修改自己的关注数量
                                    App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() + 1);
                                    App.daoManager.getUserDao().save(App.getUserInfo());
                                    fans.setText(getString(R.string.fans) + " " + mUserInfo.getFollowerNums());
                                } else {
                                    toast(Util.unicode2String(msg));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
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
    }

    /**
     * 取消关注操作
     *
     * @param mFolllowAccount 关注号码需要传入
     */
    private void RemoveAttention(final String mFolllowAccount) {
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().
                    direct(App.SERVER_URL + "RemoveAttention").
                    //请求参数
                    addParam("account", App.getUserInfo().getAccount()).
                    addParam("token", App.getUserInfo().getToken()).
                    addParam("account_attention", mFolllowAccount).
                    addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mFolllowAccount + App.getUserInfo().getToken() + SIGN_SALT)).
                    listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String code = json.optString("Result");
                                String msg = json.optString("Desc");
                                if ("0".equals(code)) {//取消关注成功
                                    mUserInfo.setIsAttention(0);
                                    praiseChanged = mUserInfo.getIsAttention();
                                    if (mUserInfo.getIsAttention() == 0) {
                                        mBtnAttention.setText(getString(R.string.attention));
                                        mllAttention.setSelected(false);
                                        add.setVisibility(View.VISIBLE);
                                    } else {
                                        mBtnAttention.setText(getString(R.string._attention));
                                        mllAttention.setSelected(true);
                                        add.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(UserInfoCopyActivity.this, getString(R.string.successfully_cancel_the_attention), Toast.LENGTH_LONG).show();
                                    // Other screens learn of the unfollow through isAdd false;
                                    // this activity skips it for the same isAlbum reason as the
                                    // follow path.
                                    EventBus.getDefault().post(new CheckAttentionEvent(mFolllowAccount, false, true));
                                    //取消关注之后，修改粉丝数据
                                    mUserInfo.setFollowerNums(Integer.parseInt(mUserInfo.getFollowerNums()) - 1 + "");
                                    fans.setText(getString(R.string.fans) + " " + mUserInfo.getFollowerNums());

                                    //取消关注之后修改自己的关注数量
                                    App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() - 1);
                                    App.daoManager.getUserDao().save(App.getUserInfo());
                                } else {
                                    toast(Util.unicode2String(msg));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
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
    }

    /**
     * 跳转到登陆页面
     */
    public static void enterLogin(Context activity, String ip) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("reason", ip);
        activity.startActivity(intent);
    }

    /**
     * Needs giftInfo already chosen through the picker and message set by the send click or kept
     * from an earlier send, since both are read when the request is built.
     */
    private void giveGift() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/giving2user")
                .addParam("oprAccount", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("applyAccount", mApplyAccount)
                .addParam("giftId", giftInfo.getGiftId())
                .addParam("oprMsg", message)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            mLoadingDialog.dismiss();
                            Log.d(TAG, "response=" + response);
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("Result");
                            if ("0".equals(code)) {
                                // On success, Data carries the intimacy gain shown in the toast,
                                // the new jPoint balance passed to syncJpoint and the coupon count
                                // stored in AppContext.
                                int dyNums = json.optJSONObject("Data").optInt("intimacyCnt");
                                ToastUtil.show(getString(R.string.gifts_to_send_success_increase_intimacy) + dyNums);
                                syncJpoint(json.optJSONObject("Data").optInt("jPoint"));
                                AppContext.setCoupon(App.context, json.optJSONObject("Data").optInt("coupon"));
                            } else if ("4009".equals(code)) {
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(UserInfoCopyActivity.this, data, uuid);
                            } else {
                                ToastUtil.show(Util.unicode2String("" + json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.send_failure_please_try_again_later));
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.send_failure_please_try_again_later));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Acts only on a successful ChargeResult whose uuid matches this instance, then resends the
     * same gift and message after 3000 ms.
     */
    public void onEventMainThread(ChargeResult data) {

        if (uuid.equals(data.uuid) && data.success) {
            mLoadingDialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giveGift();
                }
            }, 3000);
        }
    }

    /**
     * Shows the loading dialog, fetches the catalogue, replaces the cache on result code "0",
     * selects the first gift and opens the picker.
     */
    private void listGift() {
        mLoadingDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/getgiftlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            mLoadingDialog.dismiss();
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("Result");
                            if ("0".equals(code)) {
                                giftInfos.clear();
                                List<GiftInfo> giftList = GsonUtils.instance().fromJson(json.optString("Data"), new TypeToken<List<GiftInfo>>() {
                                }.getType());
                                // An empty list makes get(0) throw; the catch prints it, so no
                                // picker opens and the cache stays cleared.
                                giftInfo = giftList.get(0);
                                giftInfos.addAll(giftList);
                                GiftPickerDialog.start(UserInfoCopyActivity.this, false, giftInfos, UserInfoCopyActivity.this);
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onBackPressed() {
        // After a follow or unfollow, the caller gets RESULT_OK with the new state in
        // "praiseChanged"; otherwise back behaves normally.
        if (CHANGED_ATTENTION != praiseChanged) {
            Intent intent = new Intent();
            intent.putExtra("praiseChanged", praiseChanged);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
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
    /**
     * 取消关注等事件回调
     */
    public void onEventMainThread(CheckAttentionEvent event) {
        // Only events for the viewed account apply, and isAlbum events are ignored. The others set
        // the follow state and button look but leave the counts and praiseChanged untouched.
        if (event.account.equals(mApplyAccount)) {
            if (event.isAlbum) {
                return;
            }
            mUserInfo.setIsAttention(event.isAdd ? 1 : 0);
            if (mUserInfo.getIsAttention() == 0) {
                mBtnAttention.setText(getString(R.string.attention));
                add.setVisibility(View.VISIBLE);
                mllAttention.setSelected(false);
            } else {
                mBtnAttention.setText(getString(R.string._attention));
                mllAttention.setSelected(true);
                add.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, and only to the album list and photo fragments,
        // found by their fixed positions 0 and 1.
        if (resultCode == RESULT_OK) {
            AlbumListFragment albumListFragment = (AlbumListFragment) fragments.get(0);
            UserPhotoFargment userPhotoFargment = (UserPhotoFargment) fragments.get(1);
            albumListFragment.onActivityResult(requestCode, resultCode, data);
            userPhotoFargment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shares the activity's fragment list instead of copying it, and takes its page count from the
     * title array, so the two must have the same length.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private String[] mTitles;//页面标题集

        private List<BaseFragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
            super(fm);
            this.mTitles = titles;
            this.fragments = fragments;
        }

        /**
         * 获取Fragment
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * 获取页数
         */
        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * 获取页面标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

    }
    public void onEventMainThread(UserCoverEvent userCoverEvent) {
        // Only your own profile reacts to a cover change, and an empty URL is ignored; the new URL
        // is stored in mUserInfo and shown at once.
        if (mApplyAccount.equals(App.getUserInfo().getAccount())) {
            if (!TextUtils.isEmpty(userCoverEvent.getUrl())) {
                mUserInfo.setCoverImgUrl(userCoverEvent.getUrl());
                setCoverImg(userCoverEvent.getUrl());
            }
        }
    }

    /**
     * 收到访问成功事件后重新查询用户信息
     */
    public void onEventMainThread(VisitSuccessEvent visitSuccessEvent) {

        // Refetches the whole profile, which disables the header buttons again until the response
        // arrives.
        userInfo();
    }

}
