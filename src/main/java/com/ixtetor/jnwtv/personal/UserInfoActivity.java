/*
 * Shows a user's profile page, either the signed-in user's own or another account's, and lets the
 * viewer follow, unfollow, share, send gifts, edit the profile, add album photos or change the
 * cover image. Loading goes through the presenter in two steps: loadData fetches the profile,
 * loadPersonalCenterSuccess stores it, fills the header through processResult and then asks for
 * the first gallery page, and loadDetailDataSuccess appends further pages as the list scrolls.
 * Nearly every widget lives in one header view attached to TextAdapter, so the page scrolls as a
 * single RecyclerView. Own-page checks compare mApplyAccount with the stored login account and
 * decide which buttons and labels appear. Picture flows pass isUpdate and cameraOutputPath between
 * the picker, crop and upload screens through onActivityResult, and gift sending can detour
 * through a charge screen and resume when a matching ChargeResult event arrives.
 */
package com.ixtetor.jnwtv.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.UserPhotoMaxActivity;
import com.ixtetor.activity.detail.ChatLogAddActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.detail.RealLoveActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.activity.user.AmendUserInfoActivity;
import com.ixtetor.activity.user.PortraitChangeEvent;
import com.ixtetor.activity.user.UploadAlbumsActivity;
import com.ixtetor.activity.user.UserNickChangeEvent;
import com.ixtetor.adapter.UserPhotoAdapter;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.boson.ui.my.activity.TaWorksActivity;
import com.ixtetor.boson.ui.my.activity.WeekGiftRankActivity;
import com.ixtetor.boson.ui.my.adapter.TaWorksAdapter;
import com.ixtetor.boson.ui.my.model.WorkData;
import com.ixtetor.dialog.GiftPickerDialog;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.UserCoverEvent;
import com.ixtetor.events.VisitSuccessEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.GetUserInfoResponse;
import com.ixtetor.jnwtv.bean.UserInfoPhoto;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.listener.GiftPickerListener;
import com.ixtetor.jnwtv.personal.adapter.TextAdapter;
import com.ixtetor.jnwtv.personal.adapter.UserInfoGiftAdapter;
import com.ixtetor.jnwtv.personal.adapter.UserInfoLoveAdapter;
import com.ixtetor.jnwtv.personal.adapter.UserInfoMedalAdapter;
import com.ixtetor.jnwtv.personal.adapter.UserInfoPhotoAdapter;
import com.ixtetor.jnwtv.personal.listener.IUserInfoListener;
import com.ixtetor.jnwtv.personal.presenter.UserInfoPresenter;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.photo.PhotoActivity;
import com.ixtetor.model.DetailModel;
import com.ixtetor.model.PersonalCenterModel;
import com.ixtetor.model.UserInfoDeleteEvent;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUserInfoListener to receive the presenter's results, View.OnClickListener for the
 * back button and bottom action bar, and GiftPickerListener so the gift dialog can report which
 * gift the user has scrolled to.
 */
public class UserInfoActivity extends MvpActivity<UserInfoPresenter> implements
        IUserInfoListener, View.OnClickListener, GiftPickerListener {
    /**
     * Request code used for the camera permission request and, in onActivityResult, also one of
     * the codes forwarded to the gift picker dialog.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private FragmentManager mSupportFragmentManager;
    private MySwipeRefreshLayout swipe_refresh_layout;
    private ImageView mImageViewGoBack;       //返回
    private TextView mBtnReward;              //赠送礼物
    private de.hdodenhof.circleimageview.CircleImageView mCivPeopleHead;              // 守护模块头像
    private RecyclerView mRecyclerViewMedal;    //勋章
    private RecyclerView mRecyclerViewWorks;   // 作品
    private RecyclerView mRecyclerViewGift;     //礼物
    /**
     * Account whose profile is shown, read from the "applyAccount" extra; when it is null every
     * own-page check treats the page as someone else's.
     */
    private String mApplyAccount;             //传进来的account
    private PersonalCenterModel mModel;       //赋值view
    private RelativeLayout userinfoRl;        //背景图片
    private LoadingDialog mLoadingDialog;     //加载框
    private TextView name, level, fans, focus, charm_num, content, dynamic_text, works_text, gift_text, medal_text;  //UI控件
    private LinearLayout giftLinearLayout;
    private TextView love_text, plagued_text_view;
    /**
     * 图片语录部分
     */
    private TextAdapter aTextAdapter;
    /**
     * Header view holding nearly all profile widgets; it is attached as the adapter header, so its
     * children are looked up through it rather than through the activity.
     */
    private View aView;
    /**
     * Created in processResult only when the profile has photos, so event handlers check it for
     * null before using it.
     */
    private UserInfoPhotoAdapter aUserInfoPhotoAdapter;

    /**
     * 相片墙控件
     */
    private RecyclerView photo_recycler;
    private LinearLayout photo_linear, plagued_linear_layout;

    /**
     * Random per instance so that a ChargeResult event, which every registered UserInfoActivity
     * receives, resumes the gift only in the instance that started the charge; stacked profile
     * pages opened from the visit section each hold their own value.
     */
    private String uuid;

    /**
     * 作品
     */
    private LinearLayout works_linear;
    private LinearLayout more_works;

    private ImageView mImageViewHeaderBg, iv_add, mImageViewGift, mMedalImage;               //点击更换背景图
    private UserInfoGiftAdapter mUserInfoGiftAdapter;
    private ImageView add;
    private CircleImageView icon;

    /**
     * 正在关注的Adapter等
     */
    private TextView mBtnAttention;                    //关注
    private LinearLayout love_fen, mllAttention, mllShare, remarkLinearLayout, mllReward;
    private UserInfoMedalAdapter mUserInfoMedalAdapter;
    private TextView remark;

    private RelativeLayout mRlVisitBed;         // 访问墙

    /**
     * Path of the cropped cover image, handed to the presenter's getQiniuToken.
     */
    private String uploadFilePath;


    /**
     * 以下赠送礼物部分
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();
    private GiftPickerDialog mGiftPickerDialog;
    /**
     * Gift currently chosen in the picker: set to the first entry when the dialog opens, updated
     * by onScroll, and read by giveGift when sending.
     */
    private GiftInfo giftInfo;
    /**
     * Main-thread handler that delays giveGift until after the loading dialog has appeared.
     */
    private Handler handler = new Handler();
    /**
     * Optional text sent with the gift, taken from the tag of the clicked view, or an empty string
     * when there is no tag.
     */
    private String message;
    private static final String TAG = UserInfoActivity.class.getSimpleName();
    /**
     * The value 3 marks that no follow change has happened yet; the follow and unfollow callbacks
     * overwrite it with 1 or 0, and onBackPressed returns it to the caller only when it is no
     * longer 3.
     */
    private int praiseChanged = 3;
    /**
     * One-based page of gallery entries; pull-to-refresh and visit events reset it to 1, and
     * load-more increments it before each request.
     */
    private int page = 1;                               // 当前在第几页

    /**
     * onActivityResult branches on this flag, so it must be set before onCameraClick opens the
     * picture dialog.
     */
    private boolean isUpdate = true;                   // true 上传相册，false 更换主页背景图

    /**
     * File the camera writes to; it is saved with the instance state so a photo taken while the
     * activity was recreated can still be found.
     */
    private String cameraOutputPath;

    /**
     * Opens a profile without cached user data, so editing from that page needs a fresh user-info
     * request in mListener.
     */
    public static void startSelf(Context context, String applyAccount) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("applyAccount", applyAccount);
        context.startActivity(intent);
    }


    /**
     * Also passes already loaded user data as "dataBean", which mListener uses to open the edit
     * screen without another request.
     */
    public static void startSelf(Context context, String applyAccount, GetUserInfoResponse.DataBean aDataBean) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("dataBean", aDataBean);
        intent.putExtra("applyAccount", applyAccount);
        context.startActivity(intent);
    }

    /**
     * 加载详情
     *
     * @param aApplyAccount
     * @param aPage
     */
    private void loadDetailData(String aApplyAccount, int aPage) {
        // The refresh layout is passed so the presenter can stop its spinner when the request
        // ends.
        mPresenter.loadDetailData(aApplyAccount, aPage, swipe_refresh_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before anything else, because a camera result can arrive
        // right after the activity is recreated.
        if (savedInstanceState != null) {
            cameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        // A new id on every creation, recreation included, so a charge begun by an earlier
        // instance no longer matches this one.
        uuid = UUID.randomUUID().toString();
        mApplyAccount = getIntent().getStringExtra("applyAccount");             // 我们调用个人主页传递过来的登录号
        mLoadingDialog = new LoadingDialog(this);
        // Registered before loading starts so events posted during setup are not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // initView must run before initData and loadData, since both use the views it finds.
        initView();
        initData();
        loadData(mApplyAccount);
    }


    /**
     * 加载个人中心数据
     */
    private void loadData(String oprAccount) {
        // The presenter replies through loadPersonalCenterSuccess, which then triggers the gallery
        // load.
        mPresenter.loadData(oprAccount, swipe_refresh_layout);
    }


    @Override
    public boolean enableToolbar() {
        // Returns false so this screen shows no toolbar, after still letting the base class run
        // its own logic.
        super.enableToolbar();
        return false;
    }


    @Override
    protected int layoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before base teardown so no event handler touches the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled here; all other codes go to the base class.
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // An empty grant array, as when the request is interrupted, is treated the same as
                // a refusal and shows the banned-permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling onCameraClick again re-checks the permission, which is now held, and
                    // goes straight to the picture dialog.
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


    /**
     * 消息框播报
     *
     * @param aMessage
     */
    private void print(final String aMessage) {
        // Going through runOnUiThread lets callbacks running off the main thread still show a
        // toast.
        runOnUiThread(() -> ToastUtil.show(aMessage));
    }


    /**
     * 打开相机拍照
     */
    private void onCameraClick() {
        // Continues only when the permission check passes; otherwise the result arrives in
        // onRequestPermissionsResult, which calls this method again once granted.
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            // The output path is created before the dialog opens so a later camera result can be
            // read from cameraOutputPath.
            cameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, cameraOutputPath, null, 1);
        }
    }

    private void initView() {
        swipe_refresh_layout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh restarts from page 1 and reloads the whole profile, which in turn
        // reloads the first gallery page.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(mApplyAccount);
            }
        });
        mImageViewGoBack = (ImageView) findView(R.id.iv_go_back);
        mllAttention = (LinearLayout) findView(R.id.btn_attention);
        add = (ImageView) findView(R.id.add);
        mBtnAttention = (TextView) findView(R.id.btn_attentions);
        mllShare = (LinearLayout) findView(R.id.btn_share);
        mllReward = (LinearLayout) findView(R.id.btn_reward);
        mBtnReward = (TextView) findView(R.id.btn_gift);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        aTextAdapter = new TextAdapter();

        // Inflated without a parent; the adapter supplies the container when it adds the header.
        aView = LayoutInflater.from(this).inflate(R.layout.item_pull_header, null);

        remark = (TextView) aView.findViewById(R.id.remark);
        remarkLinearLayout = (LinearLayout) aView.findViewById(R.id.remarkLinearLayout);

        // The header is added before the adapter is attached to the RecyclerView so it shows as
        // the first row.
        aTextAdapter.addHeaderView(aView);
        aTextAdapter.init();
        // Each load-more asks for the next page with a pre-increment, so the first load-more after
        // a refresh requests page 2.
        aTextAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDetailData(mApplyAccount, ++page);
            }
        }, recycler_view);
        recycler_view.setAdapter(aTextAdapter);
        dynamic_text = (TextView) aView.findViewById(R.id.dynamic_text);
        more_works = (LinearLayout) aView.findViewById(R.id.more_works);

        more_works.setOnClickListener(mOnClickListener);    // 更多按钮事件

        photo_text = (TextView) aView.findViewById(R.id.photo_text);
        medal_text = (TextView) aView.findViewById(R.id.medal_text);
        works_text = (TextView) aView.findViewById(R.id.works_text);
        gift_text = (TextView) aView.findViewById(R.id.gift_text);
        plagued_text_view = (TextView) aView.findViewById(R.id.plagued_text_view);
        charm_num = (TextView) aView.findViewById(R.id.charm_num);
        love_fen = (LinearLayout) aView.findViewById(R.id.love_fen);
        photo_recycler = (RecyclerView) aView.findViewById(R.id.photo_recycler);
        LinearLayoutManager aLinearLayoutManager = new LinearLayoutManager(this);
        aLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_recycler.setLayoutManager(aLinearLayoutManager);
        mRecyclerViewWorks = (RecyclerView) aView.findViewById(R.id.works_recycler);
        love_text = (TextView) aView.findViewById(R.id.love_text);
        works_linear = (LinearLayout) aView.findViewById(R.id.works_linear);

        mRecyclerViewMedal = (RecyclerView) aView.findViewById(R.id.medal_recycler_view);  //勋章
        // Six columns; processResult caps the collapsed title list at six so it fills exactly one
        // row.
        GridLayoutManager aGridLayoutManager = new GridLayoutManager(this, 6);    // 最大显示6个
        mRecyclerViewMedal.setLayoutManager(aGridLayoutManager);
        mRecyclerViewMedal.setAdapter(mUserInfoMedalAdapter = new UserInfoMedalAdapter());

        giftLinearLayout = (LinearLayout) aView.findViewById(R.id.giftLinearLayout);
        mRecyclerViewGift = (RecyclerView) aView.findViewById(R.id.gift_recycler_view);  // 礼物
        // Four columns, matching the four gifts shown while the gift list is collapsed.
        GridLayoutManager giftLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerViewGift.setLayoutManager(giftLayoutManager);
        mRecyclerViewGift.setAdapter(mUserInfoGiftAdapter = new UserInfoGiftAdapter());
        mImageViewGift = (ImageView) aView.findViewById(R.id.gift_image);

        plagued_linear_layout = (LinearLayout) aView.findViewById(R.id.plagued_linear_layout);
        recycler_view_love = (RecyclerView) aView.findViewById(R.id.recycler_view_love);   // 守护部分
        // Six columns for guardians; processResult shows at most six of them.
        LinearLayoutManager loveLayoutManager = new GridLayoutManager(this, 6);    // 每行显示6个
        recycler_view_love.setLayoutManager(loveLayoutManager);

        mMedalImage = (ImageView) aView.findViewById(R.id.medal_image);  // 勋章
        mImageViewHeaderBg = (ImageView) aView.findViewById(R.id.iv_bg_header);     //头部背景图
        // Only the owner can change the cover: clearing isUpdate sends the chosen picture to the
        // crop screen instead of the album upload.
        mImageViewHeaderBg.setOnClickListener((view) -> {
            // 更换主页背景图
            if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
                this.isUpdate = false;
                onCameraClick();
            }
        });
        iv_add = (ImageView) aView.findViewById(R.id.iv_add);   //添加相册按钮
        // Setting isUpdate sends the picked or taken picture to UploadAlbumsActivity as a new
        // album photo.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = true;
                onCameraClick();
            }
        });

        // The add-photo button appears only on the user's own page.
        if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {            // 是否显示添加相册按钮
            aView.findViewById(R.id.iv_add_linear).setVisibility(View.VISIBLE);
        } else {
            aView.findViewById(R.id.iv_add_linear).setVisibility(View.GONE);
        }

        icon = (CircleImageView) aView.findViewById(R.id.others_iv);                //头像
        name = (TextView) aView.findViewById(R.id.name);                            //用户名
        level = (TextView) aView.findViewById(R.id.tv_label);                       //用户等级
        photo_linear = (LinearLayout) aView.findViewById(R.id.photo_linear);        //相册模块

        fans = (TextView) aView.findViewById(R.id.fans_num);                     //粉丝人数
        focus = (TextView) aView.findViewById(R.id.focus_num);
        content = (TextView) aView.findViewById(R.id.tv_content);                   //个人描述
        userinfoRl = (RelativeLayout) aView.findViewById(R.id.userinfo_rl);         //背景图
        mRlVisitBed = (RelativeLayout) aView.findViewById(R.id.rl_visit_bed);       // 访问床
        mCivPeopleHead = (de.hdodenhof.circleimageview.CircleImageView) aView.findViewById(R.id.civ_people_head); //访问头像
        medalLayout = (LinearLayout) aView.findViewById(R.id.medal_layout);   // 勋章

        // Works only after the profile has loaded; the owner passes "2" as the last argument while
        // other users' pages pass the profile's sex value.
        aView.findViewById(R.id.more_photo).setOnClickListener(new View.OnClickListener() {             // 更多照片
            @Override
            public void onClick(View v) {
                if (mModel != null) {
                    if (isMine()) {
                        PhotoActivity.launch(UserInfoActivity.this, mApplyAccount, "2");
                    } else {
                        PhotoActivity.launch(UserInfoActivity.this, mApplyAccount, mModel.sex);
                    }
                }
            }
        });

        LinearLayout editorLinearLayout = (LinearLayout) aView.findViewById(R.id.editor_linear);

        // 添加监听
        if (isMine()) {
            editorLinearLayout.setVisibility(View.VISIBLE);
            editorLinearLayout.setOnClickListener(mListener);
            icon.setOnClickListener(mListener);
        } else {
            editorLinearLayout.setVisibility(View.GONE);
        }

        mSupportFragmentManager = getSupportFragmentManager();

        // These four buttons are dispatched by the switch in onClick.
        mImageViewGoBack.setOnClickListener(this);
        mllReward.setOnClickListener(this);
        mllAttention.setOnClickListener(this);
        mllShare.setOnClickListener(this);
    }

    /**
     * Opens AmendUserInfoActivity with the description, nickname, level amounts, level number,
     * edit limit and last nickname edit date. When the activity was started with a "dataBean"
     * extra these values come from it directly; otherwise the user info is requested again and the
     * screen opens only if the response Result is "0".
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GetUserInfoResponse.DataBean dataBean = (GetUserInfoResponse.DataBean) getIntent().getSerializableExtra("dataBean");
            if (dataBean == null) {
                // 重新查询该用户信息
                mPresenter.getUserInfo(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        GetUserInfoResponse mGetUserInfoResponse = GsonUtils.fromJson(response, GetUserInfoResponse.class);
                        if ("0".equals(mGetUserInfoResponse.getResult())) {
                            Intent intent = new Intent(UserInfoActivity.this, AmendUserInfoActivity.class);
                            intent.putExtra("desc", mGetUserInfoResponse.getData().getUserDesc());
                            intent.putExtra("name", mGetUserInfoResponse.getData().getUserNick());
                            intent.putExtra("nextLvAmount", mGetUserInfoResponse.getData().getNextLvAmount());
                            intent.putExtra("overAmount", mGetUserInfoResponse.getData().getOverAmount());
                            intent.putExtra("lv", mGetUserInfoResponse.getData().getLvNo());
                            intent.putExtra("updateStatusLvLimit", mGetUserInfoResponse.getData().getUpdateStatusLvLimit());
                            intent.putExtra("lastEditNickDate", mGetUserInfoResponse.getData().getLastEditNickDate());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });

            } else {
                Intent intent = new Intent(UserInfoActivity.this, AmendUserInfoActivity.class);
                intent.putExtra("desc", dataBean.getUserDesc());
                intent.putExtra("name", dataBean.getUserNick());
                intent.putExtra("nextLvAmount", dataBean.getNextLvAmount());
                intent.putExtra("overAmount", dataBean.getOverAmount());
                intent.putExtra("lv", dataBean.getLvNo());
                intent.putExtra("updateStatusLvLimit", dataBean.getUpdateStatusLvLimit());
                intent.putExtra("lastEditNickDate", dataBean.getLastEditNickDate());
                startActivity(intent);
            }
        }
    };

    private void initData() {
        width = DensityUtil.getWidthInPx(this);
        int height = width * 35 / 374;
        // Header height scales with screen width at 220 to 374, multiplying before dividing so
        // integer division keeps precision: a 1080 px wide screen gives 1080 * 220 / 374 = 635 px.
        int userinfoBgheight = width * 220 / 374;
        userinfoRl.getLayoutParams().height = userinfoBgheight;

        // Follow and reward are hidden on one's own page and shown on everyone else's.
        if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
            mllAttention.setVisibility(View.GONE);
            mllReward.setVisibility(View.GONE);
        } else {
            mllAttention.setVisibility(View.VISIBLE);
            mllReward.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是不是自己
     *
     * @return
     */
    private boolean isMine() {
        // A null account counts as not mine, so a page opened without an account shows the visitor
        // layout.
        return mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount());
    }

    /**
     * 加载封面图片
     *
     * @param imgUrl
     */
    private void setCoverImg(String imgUrl) {
        // Loads the image as a bitmap into the header background; used both for cover URLs and for
        // the avatar fallback.
        Glide.with(this).load(imgUrl).asBitmap().into(mImageViewHeaderBg);
    }

    @Override
    public void onScroll(int position) {
        // Called by the gift picker while the user scrolls, keeping giftInfo on the gift currently
        // in view.
        giftInfo = giftInfos.get(position);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");
        int id = view.getId();
        switch (id) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.btn_attention:
                // When the stored login way is "2" the TouristsDialog is shown instead of acting;
                // otherwise nothing happens until the profile model has loaded.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else if (mModel != null) {
                    // The model's attention flag picks unfollow or follow; both request callbacks
                    // and the CheckAttentionEvent handler keep that flag current.
                    if (Integer.parseInt(mModel.getIsAttention()) == 1) {
                        RemoveAttention(mApplyAccount);
                    } else {
                        AddUserAttention(mApplyAccount);
                    }
                }
                break;
            case R.id.btn_share:
                // 点击分享
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else if (mModel != null) {
                    // Sharing opens ChatLogAddActivity with the profile's avatar, nickname,
                    // description and account, marked with isFan.
                    Intent intent = new Intent(UserInfoActivity.this, ChatLogAddActivity.class);
                    intent.putExtra("fanUrl", mModel.getHeadImgUrl());
                    intent.putExtra("fanName", mModel.getUserNick());
                    intent.putExtra("fanDesc", mModel.getUserDesc());
                    intent.putExtra("userAccount", mApplyAccount);
                    intent.putExtra("isFan", true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_reward:
                // 点击赠送礼物
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(this);
                } else {
                    // Reuses the cached gift list and preselects its first gift; with an empty
                    // cache listGift fetches the list and opens the dialog itself.
                    if (giftInfos.size() > 0) {
                        mGiftPickerDialog = GiftPickerDialog.start(this, false, giftInfos, this);
                        giftInfo = giftInfos.get(0);
                    } else {
                        listGift();
                    }
                }
                break;
            // A click on the view with id im sends the gift, taking its tag as the message.
            case R.id.im:
                message = view.getTag() == null ? "" : (String) view.getTag();
                mLoadingDialog.show();
                // The loading dialog appears first and the request goes out one second later.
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
     * 关注
     *
     * @param attention
     */
    private void AddUserAttention(String attention) {
        // With no network connection no request is made and a network error toast is shown.
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
            return;
        }
        // Posts the caller's account and token plus the target account, signed with an MD5 of the
        // caller's account, the target account, the token and a constant suffix joined in that
        // order.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "AddUserAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", attention)
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + attention + App.getUserInfo().getToken() + "YOUR_SIGN_SALT"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            // Result "0" means success; any other result shows the server's Desc
                            // text after unicode2String conversion.
                            if ("0".equals(result)) {
                                // Marks the profile as followed and records 1 in praiseChanged so
                                // onBackPressed reports the change to the caller.
                                mModel.setIsAttention("1");
                                praiseChanged = Integer.parseInt(mModel.getIsAttention());
                                if (Integer.parseInt(mModel.getIsAttention()) == 0) {
                                    mBtnAttention.setText(getString(R.string.attention));
                                    add.setVisibility(View.VISIBLE);
                                    mllAttention.setSelected(false);
                                    remark.setVisibility(View.GONE);
                                    remarkLinearLayout.setVisibility(View.GONE);
                                    mModel.setNickname("");
                                } else {
                                    // The followed look: selected button, hidden add icon, and a
                                    // visible remark row with the default label.
                                    mBtnAttention.setText(getString(R.string._attention));
                                    mllAttention.setSelected(true);
                                    add.setVisibility(View.GONE);
                                    remarkLinearLayout.setVisibility(View.VISIBLE);
                                    remark.setVisibility(View.VISIBLE);
                                    remark.setText("备注");
                                }
                                // Toast.LENGTH_LONG keeps the success message on screen longer
                                // than the default short toast.
                                Toast toast = Toast.makeText(UserInfoActivity.this, getString(R.string.attention_success), Toast.LENGTH_LONG);
                                toast.show();
                                // 粉丝量
                                mModel.setFollowerNums(Integer.parseInt(mModel.getFollowerNums()) + 1 + "");
                                // Tells other screens, including any other open UserInfoActivity
                                // for this account, that the follow happened.
                                EventBus.getDefault().post(new CheckAttentionEvent(attention, true, true));
                                // The signed-in user's own following count rises by one and is
                                // saved through the user DAO.
                                App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() + 1);
                                App.daoManager.getUserDao().save(App.getUserInfo());
                                fans.setText(getString(R.string.fans) + " " + mModel.getFollowerNums());
                            } else {
                                toast(com.ixtetor.util.Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }


    /**
     * 取消关注
     *
     * @param attention
     */
    private void RemoveAttention(String attention) {
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));

            return;
        }
        // Same parameters and signing as AddUserAttention, sent to the RemoveAttention endpoint.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "RemoveAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", attention)
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + attention + App.getUserInfo().getToken() + "YOUR_SIGN_SALT"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                // Mirrors the follow handler: the flag and praiseChanged become 0,
                                // the button returns to its unfollowed look, the remark row hides
                                // and the stored remark is cleared.
                                mModel.setIsAttention("0");
                                praiseChanged = Integer.parseInt(mModel.getIsAttention());
                                if (Integer.parseInt(mModel.getIsAttention()) == 0) {
                                    mBtnAttention.setText(getString(R.string.attention));
                                    mllAttention.setSelected(false);
                                    add.setVisibility(View.VISIBLE);
                                    remark.setVisibility(View.GONE);
                                    remarkLinearLayout.setVisibility(View.GONE);
                                    mModel.setNickname("");
                                } else {
                                    mBtnAttention.setText(getString(R.string._attention));
                                    mllAttention.setSelected(true);
                                    add.setVisibility(View.GONE);
                                    remarkLinearLayout.setVisibility(View.VISIBLE);
                                    remark.setVisibility(View.VISIBLE);
                                    remark.setText("备注");
                                }
                                Toast toast = Toast.makeText(UserInfoActivity.this, getString(R.string.successfully_cancel_the_attention), Toast.LENGTH_LONG);
                                toast.show();
                                EventBus.getDefault().post(new CheckAttentionEvent(attention, false, true));
                                // The follower count drops by one, "11" becoming "10", and the
                                // user's own following count drops and is saved.
                                mModel.setFollowerNums(Integer.parseInt(mModel.getFollowerNums()) - 1 + "");
                                fans.setText(getString(R.string.fans) + " " + mModel.getFollowerNums());
                                App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() - 1);
                                App.daoManager.getUserDao().save(App.getUserInfo());
                            } else {
                                // Here the Desc text is shown as received, without unicode2String.
                                toast(desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }


    /**
     * Opens the login screen with a reason extra; FLAG_ACTIVITY_CLEAR_TOP finishes the activities
     * above an existing LoginActivity in the task.
     */
    public static void enterLogin(Context context, String reason) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    /**
     * Sends the chosen gift and message from the signed-in user to the profile owner; giftInfo is
     * set by the picker flow before any send is triggered.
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
                            // The loading dialog opened before the delayed send is dismissed
                            // first, whatever the result.
                            mLoadingDialog.dismiss();
                            Log.d(TAG, "response=" + response);
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            // On success the intimacy gain is shown, then the point balance is
                            // updated through syncJpoint and the coupon balance through
                            // AppContext, all from the Data object.
                            if ("0".equals(result)) {
                                int intimacyCnt = json.optJSONObject("Data").optInt("intimacyCnt");
                                ToastUtil.show(getString(R.string.gifts_to_send_success_increase_intimacy) + intimacyCnt);

                                ///更新礼物余额+金币
                                syncJpoint(json.optJSONObject("Data").optInt("jPoint"));
                                AppContext.setCoupon(App.context, json.optJSONObject("Data").optInt("coupon"));
                            } else if ("4009".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(UserInfoActivity.this, data, uuid);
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
                }).build().execute();
    }

    public void onEventMainThread(ChargeResult data) {
        // Only a successful charge started by this instance resends the gift, three seconds after
        // showing the loading dialog.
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

    public void onEventMainThread(UserInfoDeleteEvent data) {
        if (data != null) {
            // A missing or empty photo list hides the album section; otherwise the adapter, if
            // processResult created one, receives the new list.
            if (data.getAllPhotoVOs() == null || data.getAllPhotoVOs().size() == 0) {
                photo_linear.setVisibility(View.GONE);
            } else {
                photo_linear.setVisibility(View.VISIBLE);
                if (aUserInfoPhotoAdapter != null) {
                    aUserInfoPhotoAdapter.setNewData(data.getAllPhotoVOs());
                }
            }
        }
    }

    /**
     * 查询礼物列表
     */
    private void listGift() {
        // The dialog is dismissed in both the success and the failure callback.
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
                            String result = json.optString("Result");
                            if ("0".equals(result)) {
                                // The cache is cleared before refilling so repeated calls never
                                // duplicate gifts.
                                giftInfos.clear();
                                List<GiftInfo> list = GsonUtils.instance().fromJson(json.optString("Data"), new TypeToken<List<GiftInfo>>() {
                                }.getType());
                                // The first gift becomes the preselected one before the dialog
                                // opens.
                                giftInfo = list.get(0);
                                giftInfos.addAll(list);
                                mGiftPickerDialog = GiftPickerDialog.start(UserInfoActivity.this, false, giftInfos, UserInfoActivity.this);
                            } else {
                                toast(com.ixtetor.util.Util.unicode2String(json.optString("Desc")));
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
                }).build().execute();
    }


    @Override
    public void onBackPressed() {
        // After a follow change the caller receives RESULT_OK with praiseChanged as 0 or 1;
        // otherwise the default back handling runs and no result is set.
        if (3 != praiseChanged) {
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
        // mobResume and mobPause are base-activity calls paired across onResume and onPause.
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    // 昵称
    public void onEventMainThread(UserNickChangeEvent event) {
        // Updates the shown name only for a non-empty nickname and only once the view exists.
        if (event != null && !TextUtils.isEmpty(event.getNick())) {
            if (name != null) {
                name.setText(event.getNick());
            }
        }
    }


    // 头像
    public void onEventMainThread(PortraitChangeEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getUrl())) {
            if (icon != null) {
                // The avatar is reloaded from the stored user info rather than from the event; the
                // event's URL only has to be non-empty.
                GlideUtil.setAvatar(App.getUserInfo().getImgurl(), icon);
            }
        }
    }

    /**
     * 关注的事件监听
     *
     * @param event
     */
    public void onEventMainThread(CheckAttentionEvent event) {
        // Acts only on events for the account shown here and only when isAlbum is false; it
        // updates the flag and follow button but not the follower count or remark row.
        if (event.account.equals(mApplyAccount)) {
            if (!event.isAlbum) {
                mModel.setIsAttention((event.isAdd) ? "1" : "0");
                if (Integer.parseInt(mModel.getIsAttention()) == 0) {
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
    }


    /**
     * Request code for the UploadAlbumsActivity launches started from onActivityResult.
     */
    private static final int REQUEST_CODE_RELEASE = 0X0C;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("camera_output_path", cameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are acted on, and every result still reaches the base class at
        // the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1731) {                      // 相册选图

                if (data != null) {
                    // With isUpdate set, the picker's own result intent is retargeted to
                    // UploadAlbumsActivity so its extras, such as selected_images, travel along;
                    // otherwise the first selected image is cropped with 360 and 228 as the size
                    // arguments.
                    if (isUpdate) {
                        data.setClass(this, UploadAlbumsActivity.class);
                        startActivityForResult(data, REQUEST_CODE_RELEASE);
                    } else {
                        ArrayList<String> imgesUrls = data.getStringArrayListExtra("selected_images");
                        PhotoCropActivity.startSelf(this, imgesUrls.get(0), 360, 228);
                    }
                }
            } else if (requestCode == 1732) {               // 拍照

                // The photo is at cameraOutputPath, so it is wrapped in a one-item selected_images
                // list for upload, or cropped when the cover is being changed.
                if (isUpdate) {
                    Intent intent = new Intent(this, UploadAlbumsActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(cameraOutputPath);
                    intent.putExtra("selected_images", list);
                    startActivityForResult(intent, REQUEST_CODE_RELEASE);
                } else {
                    PhotoCropActivity.startSelf(this, cameraOutputPath, 360, 228);
                }

            } else if (requestCode == 1734) {

                if (data != null) {
                    // This result is used only while changing the cover; its target_image is sent
                    // to cropping.
                    if (!isUpdate) {
                        String targetImage = data.getStringExtra("target_image");
                        PhotoCropActivity.startSelf(this, targetImage, 360, 228);
                    }
                }

            } else if (requestCode == 1736) {               // 裁剪完成，上传封面

                if (data != null) {
                    // The cropped file path is kept in uploadFilePath and the presenter's
                    // getQiniuToken is called with it.
                    uploadFilePath = data.getStringExtra("target_image");
                    mPresenter.getQiniuToken(uploadFilePath);
                }

            } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                // Payment results and the two other request codes are passed to the gift picker
                // dialog with their data and result code.
                mGiftPickerDialog.setDealData(Pingpp.REQUEST_CODE_PAYMENT, data, resultCode);
            } else if (requestCode == REQUEST_CODE_INVOKE_CAMERA) {
                mGiftPickerDialog.setDealData(REQUEST_CODE_INVOKE_CAMERA, data, resultCode);
            } else if (requestCode == 4001) {
                mGiftPickerDialog.setDealData(4001, data, resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(UserCoverEvent event) {
        // Only the owner's page applies a new cover, and an empty URL is ignored.
        if (mApplyAccount.equals(App.getUserInfo().getAccount())) {
            if (!TextUtils.isEmpty(event.getUrl())) {
                mModel.setCoverImgUrl(event.getUrl());
                setCoverImg(event.getUrl());
            }
        }

    }


    public void onEventMainThread(VisitSuccessEvent event) {
        // A successful visit reloads the profile from page 1 so the visit section shows the new
        // state.
        page = 1;
        loadData(mApplyAccount);                       // 访问成功
    }


    @Override
    public void setCoverSuccess(String aCoverImgUrl) {
        // The presenter's cover result goes straight into the header image.
        setCoverImg(aCoverImgUrl);
    }


    @Override
    public void loadPersonalCenterSuccess(PersonalCenterModel personalCenterModel) {
        // The model is stored before processResult and the detail load, since both read it.
        mModel = personalCenterModel;
        processResult();
        // Gallery loading waits for the profile so the empty case can use the model's write date.
        loadDetailData(mApplyAccount, page);
    }


    /**
     * 加载详情数据
     *
     * @param detailModel
     */
    @Override
    public void loadDetailDataSuccess(DetailModel detailModel) {

        // A non-empty page is grouped by presenter.addYear, which also receives the rows already
        // shown so grouping continues across pages.
        if (detailModel != null && detailModel.getGalleryList() != null && detailModel.getGalleryList().size() > 0) {
            // Page 1 replaces the list, while later pages append to it.
            if (page == 1) {
                List<UserInfoPhoto> aList = mPresenter.addYear(aTextAdapter.getData(), detailModel.getGalleryList());
                aTextAdapter.setNewData(aList);
                aTextAdapter.loadMoreComplete();
            } else {
                List<UserInfoPhoto> aList = mPresenter.addYear(aTextAdapter.getData(), detailModel.getGalleryList());
                aTextAdapter.addData(aList);
                aTextAdapter.loadMoreComplete();
            }
        } else {

            // An empty first page clears rows left from an earlier load.
            if (page == 1) {
                aTextAdapter.getData().clear();
                aTextAdapter.notifyDataSetChanged();
            }

            // When the profile has a write date, one synthetic row of resource type "999" holding
            // that date is appended through addYear.
            if (mModel != null && !TextUtils.isEmpty(mModel.wirteDate)) {
                List<UserInfoPhoto> aList = new ArrayList<>();
                UserInfoPhoto aUserInfoPhoto = new UserInfoPhoto();
                aUserInfoPhoto.setResourceType("999");
                aUserInfoPhoto.setCreateDate(mModel.getWirteDate());
                aList.add(aUserInfoPhoto);

                aTextAdapter.addData(mPresenter.addYear(aTextAdapter.getData(), aList));
            }
            aTextAdapter.loadMoreComplete();
            // loadMoreEnd stops further load-more requests until the list is replaced.
            aTextAdapter.loadMoreEnd();
        }


    }

    @Override
    public void alertRemarkSuccess(String remark) {
        // The model is kept in step so the next remark edit starts from the new value.
        mModel.setNickname(remark);
        this.remark.setText(remark);
    }


    /**
     * Screen width in pixels, set in initData.
     */
    private int width;
    private RecyclerView recycler_view_love;
    private LinearLayout medalLayout;
    private RecyclerView recycler_view;

    /**
     * 数据解析后处理ui
     */
    private void processResult() {
        GlideUtil.setAvatar(mModel.getHeadImgUrl(), icon);

        // 判断封面是否是空 空的话直接加载头像
        if (!TextUtils.isEmpty(mModel.getCoverImgUrl())) {             // 背景图加载
            setCoverImg(mModel.getCoverImgUrl());
        } else if (!TextUtils.isEmpty(mModel.getHeadImgUrl())) {
            setCoverImg(mModel.getHeadImgUrl());
        }

        // Counts are formatted by CompanyUtil.Companynum; the follower count is appended to ""
        // because its getter is also read as a string.
        fans.setText(getString(R.string.fans) + " " + CompanyUtil.Companynum(mModel.getFollowerNums() + ""));
        focus.setText(getString(R.string.attention) + " " + CompanyUtil.Companynum(mModel.getAttentionNums()));
        charm_num.setText(getString(R.string.charm) + " " + CompanyUtil.Companynum(mModel.getRewardNums()));

        // A blank description hides the text; otherwise line breaks are stripped so it shows as
        // one line.
        if (com.ixtetor.util.Util.isBlank(mModel.getUserDesc())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            String strCntent = mModel.getUserDesc();

            if (strCntent != null) {
                content.setText(strCntent.replace("\n", ""));
            }
        }

        name.setText(mModel.getUserNick());
        // A blank level is shown as LV.1.
        level.setText(com.ixtetor.util.Util.isBlank(mModel.getLvNo()) ? "LV.1" : "LV." + mModel.getLvNo());

        // Not followed hides the remark row; followed shows the stored remark, or the default
        // label when none is stored.
        if (Integer.parseInt(mModel.getIsAttention()) == 0) {
            mBtnAttention.setText(getString(R.string.attention));
            remark.setVisibility(View.GONE);
            remarkLinearLayout.setVisibility(View.GONE);
        } else {
            mBtnAttention.setText(getString(R.string._attention));
            remark.setVisibility(View.VISIBLE);
            remarkLinearLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mModel.getNickname())) {
                remark.setText(mModel.getNickname());
            } else {
                remark.setText("备注");
            }
        }

        // Tapping the remark sends the current remark to the presenter, whose result comes back in
        // alertRemarkSuccess.
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.alertRemark(mApplyAccount, mModel.getNickname());
            }
        });

        // The add icon shows only while not following, and the follow button's selected state
        // mirrors the same flag.
        if (Integer.parseInt(mModel.getIsAttention()) == 0) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }

        mllAttention.setSelected(Integer.parseInt(mModel.getIsAttention()) == 0 ? false : true);

        /***** 称号部分 *****/
        if (mModel.titles == null || mModel.titles.size() == 0) {
            medalLayout.setVisibility(View.GONE);
        } else {

            medalLayout.setVisibility(View.VISIBLE);                 // 有勋章的情况

            if (mModel.titles.size() > 6) {
                // subList is a view over the model's list rather than a separate copy.
                List<PersonalCenterModel.Titles> aTitles = mModel.titles.subList(0, 6);
                mUserInfoMedalAdapter.setNewData(aTitles);
                mMedalImage.setVisibility(View.VISIBLE);
            } else {
                mMedalImage.setVisibility(View.INVISIBLE);
                mUserInfoMedalAdapter.setNewData(mModel.titles);
            }

            // The arrow's tag, "down" or "up", holds the expanded state and is reset to collapsed
            // on every profile load.
            mMedalImage.setTag("down");
            mMedalImage.setImageResource(R.drawable.drop_down);
            mMedalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding shows every title and collapsing shows the first six again; the
                    // list changes only when there are more than six.
                    if ("down".equals(mMedalImage.getTag())) {       // 变成向上
                        mMedalImage.setImageResource(R.drawable.up_down);
                        mMedalImage.setTag("up");

                        if (mModel.titles != null && mModel.titles.size() > 6) {
                            mUserInfoMedalAdapter.setNewData(mModel.titles);
                        }

                    } else if ("up".equals(mMedalImage.getTag())) {
                        mMedalImage.setImageResource(R.drawable.drop_down);
                        mMedalImage.setTag("down");

                        if (mModel.titles != null && mModel.titles.size() > 6) {
                            List<PersonalCenterModel.Titles> aTitles = mModel.titles.subList(0, 6);
                            mUserInfoMedalAdapter.setNewData(aTitles);
                        }
                    }
                }
            });
        }


        /***** 礼物部分 *****/
        if (mModel.gifts == null || mModel.gifts.size() == 0) {
            giftLinearLayout.setVisibility(View.GONE);
        } else {
            giftLinearLayout.setVisibility(View.VISIBLE);
            if (mModel.gifts.size() > 4) {
                List<PersonalCenterModel.Gifts> aTitles = mModel.gifts.subList(0, 4);
                mUserInfoGiftAdapter.setNewData(aTitles);
                mImageViewGift.setVisibility(View.VISIBLE);
            } else {
                mImageViewGift.setVisibility(View.INVISIBLE);
                mUserInfoGiftAdapter.setNewData(mModel.gifts);
            }

            mImageViewGift.setTag("down");
            mImageViewGift.setImageResource(R.drawable.drop_down);
            mImageViewGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("down".equals(mImageViewGift.getTag())) {       // 变成向上
                        mImageViewGift.setImageResource(R.drawable.up_down);
                        mImageViewGift.setTag("up");

                        if (mModel.gifts != null && mModel.gifts.size() > 4) {
                            mUserInfoGiftAdapter.setNewData(mModel.gifts);
                        }

                    } else if ("up".equals(mImageViewGift.getTag())) {
                        mImageViewGift.setImageResource(R.drawable.drop_down);
                        mImageViewGift.setTag("down");
                        if (mModel.gifts != null && mModel.gifts.size() > 4) {
                            List<PersonalCenterModel.Gifts> aTitles = mModel.gifts.subList(0, 4);
                            mUserInfoGiftAdapter.setNewData(aTitles);
                        }
                    }
                }
            });

        }

        /***** 作品部分 *****/
        if (mModel.projectInfo == null) {
            // The works section shows a single project when the profile has one.
            works_linear.setVisibility(View.GONE);
        } else {
            works_linear.setVisibility(View.VISIBLE);
            proxyProjectInfo(mModel.projectInfo);
        }


        /***** 相册部分 *****/
        if (mModel.userPhotoList == null || mModel.userPhotoList.size() == 0) {
            photo_linear.setVisibility(View.GONE);
        } else {
            photo_linear.setVisibility(View.VISIBLE);
            // A new adapter is built on each profile load; the three lists below are created per
            // load, captured by the click listener and cleared on each click.
            aUserInfoPhotoAdapter = new UserInfoPhotoAdapter();
            aUserInfoPhotoAdapter.setNewData(mModel.userPhotoList);
            List<UserPhotoList> imgUrl = new ArrayList<>();
            ArrayList<String> imgList = new ArrayList<>();
            ArrayList<String> thumbs = new ArrayList<>();

            aUserInfoPhotoAdapter.setOnPhotoClickListen(new UserPhotoAdapter.OnPhotoClickListen() {
                @Override
                public void onPhotoClick(UserPhotoList info, int position) {
                    // Owner: collects every row that is not of type "tab" or "addPhoto" and moves
                    // the clicked position back once for each skipped row before it. Rows tab,
                    // photo, photo, addPhoto, photo clicked at 4 skip rows 0 and 3, so the viewer
                    // opens at index 2 of three photos.
                    if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().account)) {
                        imgUrl.clear();
                        int imgPosition = position;
                        for (int i = 0; i < aUserInfoPhotoAdapter.getData().size(); i++) {
                            if (!aUserInfoPhotoAdapter.getData().get(i).getType().equals("tab") && !aUserInfoPhotoAdapter.getData().get(i).getType().equals("addPhoto")) {
                                imgUrl.add(aUserInfoPhotoAdapter.getData().get(i));
                            } else {
                                if (i < position) {
                                    imgPosition--;
                                }
                            }
                        }

                        UserPhotoMaxActivity.startUserPhotoMaxActivity(UserInfoActivity.this, imgUrl, mApplyAccount, imgPosition);     // 自己身份获取自己的相册
                    } else {
                        // Other users: builds parallel full-size and thumbnail URL lists with the
                        // same skipping and position shift, then opens AcdseeActivity.
                        imgList.clear();
                        thumbs.clear();
                        int thumbPosition = position;
                        for (int i = 0; i < aUserInfoPhotoAdapter.getData().size(); i++) {
                            if (!aUserInfoPhotoAdapter.getData().get(i).getType().equals("tab") && !aUserInfoPhotoAdapter.getData().get(i).getType().equals("addPhoto")) {
                                imgList.add(aUserInfoPhotoAdapter.getData().get(i).getImgUrl());
                                thumbs.add(aUserInfoPhotoAdapter.getData().get(i).getThumbImgUrl());
                            } else {
                                if (i < position) {
                                    thumbPosition--;
                                }
                            }
                        }


                        // 新的浏览器
                        AcdseeActivity.startImagePagerActivity(UserInfoActivity.this, imgList, thumbs, thumbPosition);
                    }
                }
            });
            photo_recycler.setAdapter(aUserInfoPhotoAdapter);
        }

        /***** 守护部分 *****/
        if (mModel.followers == null || mModel.followers.size() == 0) {
            // No followers hides the guardian section; otherwise tapping it opens RealLoveActivity
            // and at most six guardians are listed.
            love_fen.setVisibility(View.GONE);
        } else {
            love_fen.setVisibility(View.VISIBLE);
            love_fen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealLoveActivity.launch(UserInfoActivity.this, mApplyAccount);
                }
            });
            UserInfoLoveAdapter aUserInfoLoveAdapter = new UserInfoLoveAdapter();
            if (mModel.followers.size() <= 6) {
                aUserInfoLoveAdapter.setNewData(mModel.followers);
            } else {
                aUserInfoLoveAdapter.setNewData(mModel.followers.subList(0, 6));
            }
            recycler_view_love.setAdapter(aUserInfoLoveAdapter);
        }

        /***** 访问床部分 *****/
        if (mModel.getSelectedUser() != null) {
            plagued_text_view.setText(getString(R.string.tonight_lingxing) + mModel.getSelectedUser().selectedNick);
            mCivPeopleHead.setVisibility(View.VISIBLE);
            plagued_linear_layout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mModel.getSelectedUser().getSelectedHeadImg())
                    .error(R.drawable.thedefault)
                    .dontAnimate()
                    .into(mCivPeopleHead);
            plagued_linear_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The owner's tap opens WeekGiftRankActivity with haveSelect and a message
                    // naming the selected user.
                    if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
                        Intent intent = new Intent(UserInfoActivity.this, WeekGiftRankActivity.class);
                        intent.putExtra("isOneself", true);
                        intent.putExtra("oprAccount", mApplyAccount);
                        intent.putExtra("haveSelect", true);
                        intent.putExtra("dialogmessage", getString(R.string.i_am_good_tonight) + mModel.getSelectedUser().selectedNick);
                        UserInfoActivity.this.startActivity(intent);
                    } else {
                        // A visitor's tap opens another UserInfoActivity for the selected account,
                        // which gets its own uuid and event registration.
                        Intent intent = new Intent(UserInfoActivity.this, UserInfoActivity.class);
                        intent.putExtra("applyAccount", mModel.getSelectedUser().getSelectedAccount());
                        UserInfoActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            // Without a selected user the owner sees a prompt and visitors see nothing; a tap
            // opens WeekGiftRankActivity with isOneself set for the owner.
            if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
                plagued_linear_layout.setVisibility(View.VISIBLE);
                plagued_text_view.setText(getString(R.string.tonight_you_are_not_good_friend));
            } else {
                plagued_linear_layout.setVisibility(View.GONE);
            }
            mCivPeopleHead.setVisibility(View.GONE);
            plagued_linear_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoActivity.this, WeekGiftRankActivity.class);
                    if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
                        intent.putExtra("isOneself", true);
                    } else {
                        intent.putExtra("isOneself", false);
                    }
                    intent.putExtra("oprAccount", mApplyAccount);
                    UserInfoActivity.this.startActivity(intent);
                }
            });
        }
        /***** 填充字符串 *****/
        isMineText();
    }


    /**
     * 显示字符串
     */
    private void isMineText() {
        // Owner pages use the "my" strings for every section title.
        if (mApplyAccount != null && mApplyAccount.equals(App.getUserInfo().getAccount())) {
            medal_text.setText(getString(R.string.my_title));
            gift_text.setText(getString(R.string.my_gift));
            love_text.setText(getString(R.string.my_guardian));
            works_text.setText(getString(R.string.my_works));
            dynamic_text.setText(getString(R.string.my_dynamic));
            photo_text.setText(getString(R.string.my_photo_album));
        } else {
            // Sex "1" uses the "his" strings; any other value, empty included, uses the "her"
            // strings.
            if (!TextUtils.isEmpty(mModel.sex) && mModel.sex.equals("1")) {
                works_text.setText(getString(R.string.his_works));
                medal_text.setText(getString(R.string.his_title));
                gift_text.setText(getString(R.string.his_gift));
                dynamic_text.setText(getString(R.string.his_dynamic));
                love_text.setText(getString(R.string.his_guardian));
                photo_text.setText(getString(R.string.his_album));
            } else {
                works_text.setText(getString(R.string.her_works));
                medal_text.setText(getString(R.string.her_title));
                gift_text.setText(getString(R.string.her_gift));
                dynamic_text.setText(getString(R.string.her_dynamic));
                love_text.setText(getString(R.string.her_guardian));
                photo_text.setText(getString(R.string.her_album));
            }
        }

    }


    private TextView photo_text;

    /**
     * 更多作品
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The works label set by isMineText becomes the title of TaWorksActivity.
            TaWorksActivity.launch(mContext, mApplyAccount, works_text.getText().toString());
        }
    };

    /**
     * 做品模块适配
     *
     * @param mWorkData
     */
    private void proxyProjectInfo(WorkData mWorkData) {
        // The single project is wrapped in a one-item list so TaWorksAdapter can show it.
        List<WorkData> mList = new ArrayList<>();
        mList.add(mWorkData);
        TaWorksAdapter mTaWorksAdapter = new TaWorksAdapter(mList);
        mRecyclerViewWorks.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewWorks.setAdapter(mTaWorksAdapter);
        mTaWorksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkData mData = (WorkData) adapter.getData().get(position);
                // The row's view type picks the target: type 1 opens project details as a cartoon
                // with SINGLE_TOP, type 2 goes through Util.loadInfoReadDoujin, and type 3 opens
                // project details with the project name.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        Intent intentCartoon = new Intent(mContext, ProjectDetailsActivity.class);
                        intentCartoon.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentCartoon.putExtra("piId", mData.getPiId());
                        intentCartoon.putExtra("type", "cartoon");
                        mContext.startActivity(intentCartoon);
                        break;
                    case 2:
                        Util.loadInfoReadDoujin(UserInfoActivity.this, mData.getViewChapterCnt(), mData.getPiId(), mData.getFcId(), mData.getProjectName());
                        break;
                    case 3:
                        Intent intentDrama = new Intent(mContext, ProjectDetailsActivity.class);
                        intentDrama.putExtra("projectName", mData.getProjectName());
                        intentDrama.putExtra("piId", mData.getPiId());
                        mContext.startActivity(intentDrama);
                        break;
                }
            }
        });
    }

}
