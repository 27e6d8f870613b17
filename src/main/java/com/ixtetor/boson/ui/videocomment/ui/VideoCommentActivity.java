package com.ixtetor.boson.ui.videocomment.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.ixtetor.App;
import com.ixtetor.PaymentManage;
import com.ixtetor.R;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.ReportActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.adapter.GiftChooserAdapter;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.bean.LogReply;
import com.ixtetor.bean.Response.DiscountResponse;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.dialog.TipsDialog;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.boson.ui.videocomment.adapter.VideoCommentAdapter;
import com.ixtetor.boson.ui.videocomment.contract.VideoCommentContract;
import com.ixtetor.boson.ui.videocomment.presenter.VideoCommentPresenter;
import com.ixtetor.dialog.CoustomDialog.JNWProgressBarDialog;
import com.ixtetor.dialog.JNWGeneralDialog;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.CommentLogEvent;
import com.ixtetor.events.DiscountEvent;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.MyEmojiEditText;
import com.ixtetor.view.SmallVideo;
import com.ixtetor.view.SmallVideoSurfaceView;
import com.ixtetor.view.VerticalImageSpan;
import com.pingplusplus.android.Pingpp;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiHandler;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class VideoCommentActivity extends MvpActivity<VideoCommentPresenter> implements VideoCommentContract.View {

    /**
     * commentType values: "reply" when answering an existing comment and "comment" otherwise;
     * isReply() checks only for the reply value.
     */
    private static final String COMMENT_TYPE_COMMENT = "comment";
    private static final String COMMENT_TYPE_REPLY = "reply";
    /**
     * Value resetSate puts in commentType after a send; anything but the reply value is treated as
     * a plain comment.
     */
    private static final String COMMENT_NONE = "";
    /**
     * Intent extra key read in processLogic for the post id.
     */
    public static final String VIDEO_COMMENT_POST_ID = "VIDEO_COMMENT_POST_ID";
    public static final String VIDEO_COMMENT_VIDEO_THUMB = "VIDEO_COMMENT_POST_ID";
    public static final String VIDEO_COMMENT_VIDEO_PATH = "VIDEO_COMMENT_POST_ID";
    public static final String INVITATION_FC_ID = "INVITATION_FC_ID";
    /**
     * Request code for RemindActivity; its result carries the chosen users, which onActivityResult
     * turns into @ spans.
     */
    private static final int LOGDETAIL_REMIND_REQUEST = 0x200;
    /**
     * Request code passed to resolveError for a resolvable HuaweiApiClient connection error;
     * onActivityResult hands that result to PaymentManage.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private CircleImageView civAvatar;
    private ImageView ivBack, ivMore, ivLikeBtn, ivDegree, ivCommentBtn, ivInpuBtn, ivStart;
    private TextView tvAttentionBtn, tvLickCount, tvCommentCount, tvAttentionView, tvNickName, tvBottomReport,
            tvBottomSave, tvBottomDelete, tvBottomCancel, tvPopCommentCount, tvFullText;
    private MedalView mvUserMedal;
    private EmojiTextView etvDesc;
    private LinearLayout llBottomMore, llInputLayout, llGiftChooser, llSorftBottom, llPoplayout /* 评论列表 */, llEmoijPic;
    private RelativeLayout rlParentLayout;
    private View vBottomDeleteView;
    private RecyclerView rcvComments;
    private SmallVideo slVideo;
    private ImageView ivClose;
    private FrameLayout flLayout;
    private RelativeLayout rlVideoLayout;

    private UploadManager uploadManager;
    private LogDetail mLogDetail;
    private String account;
    private String videoUrl;
    private String logSubType;
    /**
     * Trimmed input text from before the latest edit, captured by the TextWatcher so
     * afterTextChange can see what was just typed.
     */
    private String beforInput;
    /**
     * Maps the service form of each @ mention to the text shown in the input; rebuilt from scratch
     * on every RemindActivity result.
     */
    private Map<String, String> boAtMap;
    /**
     * All comment pages loaded so far; the comment button and a successful vote post clear it and
     * restart at page 1.
     */
    private List<LogReply> replies = new ArrayList<>();
    private VideoCommentAdapter videoCommentAdapter;
    private SmallVideoSurfaceView smallVideoSurfaceView;


    private EmojiPopup emojiPopup;
    private ImageButton mImageButtonEmoji;
    private MyEmojiEditText mEmojiEditText;
    private ImageButton mImageButtonGift;
    private ImageView mIvEmoij, mIvPic, mIvAt;
    /**
     * Set true while the emoji/picture/@ panel is showing in place of the keyboard; changeAdd
     * flips it.
     */
    private boolean isKeyboardOpen = false;

    private Button mButtonSend;

    private GiftInfo gift;
    private List<GiftInfo> gifts;
    private List<VoteInfo> voteInfos;
    private VoteInfo voteInfo;
    /**
     * hint is the reply prefix drawn as an image at the start of the input; input is the text
     * typed after it, and the send check and the 300-character limit use input.
     */
    private String hint = "";
    private String input = "";
    private String commentType;
    private String replyCommentId;
    private String pId;
    private String productName, productDesc;
    private PaymentManage paymentManage;
    private String discounts;
    private JNWGeneralDialog ensureBuyDiscountDialog;
    private TextView mTextViewJpoint;
    private TextView mTextViewCoupon;

    private TextView mTextViewDiscounts;
    private TextView mTextViewCharge;

    /**
     * Price of the discount product, overwritten by showDiscountInfo; the buy dialog and the
     * payment calls read it.
     */
    private String money = "1";
    /**
     * haveBought mirrors the server's Y/N flag; isBoughtSuccess is set after a payment so that the
     * next discount refresh reopens the gift list.
     */
    private boolean haveBought = false;
    private boolean isBoughtSuccess = false;
    private ViewPager mViewPagerGifts;
    private LinearLayout mLinearLayoutIndicatorContainer;
    /**
     * Gift or vote cell currently selected in the chooser, or null; it decides the send button
     * state and the item sent with a comment.
     */
    private GiftChooserAdapter.ViewHolder current;
    /**
     * Local paths of pictures attached to the next comment, at most 9; uploadImage sends them in
     * order.
     */
    private ArrayList<String> picData = new ArrayList<>();
    /**
     * Path for the next camera shot, kept across recreation through onSaveInstanceState.
     */
    private String mCameraOutputPath;
    private GiftChooserAdapter giftChooserAdapter;
    private Bitmap indicatorNormal;
    private Bitmap indicatorSelected;
    /**
     * Indicator dot of the last selected chooser page, so onPageSelected can reset it.
     */
    private int preIndex = 0;
    /**
     * Upload keys returned for each picture, in picData order, sent with the comment; index is the
     * picData position currently uploading.
     */
    private List<String> keys = new ArrayList<>();
    private int index = 0;
    private String qiniuToken;
    private JNWProgressBarDialog mProgressBarDialog;
    private HuaweiApiClient huaweiApiClient;
    String postId;
    /**
     * Random id made once in initView and passed with every comment post from this screen.
     */
    private String uuid;
    private String fcId;
    private boolean isManager;
    private boolean isAttention, isLike;
    private ImageView ivThumb, ivCover;
    /**
     * Comment page to request next; showComments stores the page the presenter reports.
     */
    private int pageNow = 1;

    private MethodContext methodContext;


    @Override
    protected VideoCommentPresenter createPresenter() {
        return new VideoCommentPresenter(this);
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_vide_comment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // A camera path saved before recreation is restored so the camera result can still be
        // attached.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (getIntent() != null) {
            postId = getIntent().getStringExtra(VIDEO_COMMENT_POST_ID);
            fcId = getIntent().getStringExtra(INVITATION_FC_ID);
        }
        // isManager is true only when the stored role equals "Y"; it decides whether the delete
        // row appears in the more menu.
        String userRole = AppContext.getAdministrator(this);
        if (userRole.equals("Y")) {
            isManager = true;
        } else {
            isManager = false;
        }
        initService();
        initView();
    }

    private void initService() {
        // PaymentManage is always created; a HuaweiApiClient is built and connected only when the
        // channel meta-data equals "HUAWEI", otherwise it stays null and onDestroy skips
        // disconnecting it.
        paymentManage = new PaymentManage(this);
        paymentManage.initHuaweiService(this);
        // 华为支付初始化
        if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(connectionResult -> {
                        android.util.Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
                        // A user-resolvable error is resolved on the main thread, and its outcome
                        // arrives in onActivityResult under REQUEST_CODE_INVOKE_CAMERA; any other
                        // error only shows a toast with the code.
                        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                            int errorCode = connectionResult.getErrorCode();
                            Handler handler = new Handler(getMainLooper());
                            // 调用resolveError触发错误处理流程。
                            handler.post(() -> HuaweiApiAvailability.getInstance().resolveError(VideoCommentActivity.this, errorCode, REQUEST_CODE_INVOKE_CAMERA));
                        } else {
                            toast("出错了；" + connectionResult.getErrorCode());
                        }
                    })
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            android.util.Log.i(TAG, "HuaweiApiClient 连接成功");
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension unless the activity is already
                            // finishing or destroyed, so a closing screen does not reopen the
                            // connection.
                            if (!isDestroyed() && !isFinishing()) {
                                huaweiApiClient.connect(VideoCommentActivity.this);
                            }
                            android.util.Log.i(TAG, "HuaweiApiClient 连接断开");
                        }
                    })
                    .build();
            huaweiApiClient.connect(this);
        }
    }

    private void initView() {
        // Binds all views, wires every click handler, sets up the comment list and fires the first
        // detail and discount requests; the uuid made here stays the same for all posts sent from
        // this screen.
        uuid = UUID.randomUUID().toString();
        ivStart = findViewById(R.id.start);
        slVideo = findViewById(R.id.videocomment_v_main_video);
        flLayout = findViewById(R.id.videocomment_fl_layout);

        civAvatar = findViewById(R.id.videocomment_civ_avatar);
        ivBack = findViewById(R.id.videocomment_iv_back);
        ivMore = findViewById(R.id.videocomment_iv_more);
        tvAttentionBtn = findViewById(R.id.videocomment_tv_attention);
        ivLikeBtn = findViewById(R.id.videocomment_iv_like);
        tvLickCount = findViewById(R.id.videocomment_tv_likecount);
        ivCommentBtn = findViewById(R.id.videocomment_iv_comments);
        tvCommentCount = findViewById(R.id.videocomment_tv_commentcount);
        tvAttentionView = findViewById(R.id.videocomment_tv_attention_text);

        tvNickName = findViewById(R.id.videocomment_tv_nickname);
        ivDegree = findViewById(R.id.videocomment_iv_degree);
        mvUserMedal = findViewById(R.id.videocomment_mv_medalview);
        etvDesc = findViewById(R.id.videocomment_tv_desc);

        ivInpuBtn = findViewById(R.id.videocomment_iv_inpu_comment);

        llBottomMore = findViewById(R.id.videocomment_ll_bottom_more);
        tvBottomReport = findViewById(R.id.videocomment_tv_report);
        tvBottomSave = findViewById(R.id.videocomment_tv_save);
        tvBottomDelete = findViewById(R.id.videocomment_tv_delete);
        vBottomDeleteView = findViewById(R.id.videocomment_v_line_delete);
        tvBottomCancel = findViewById(R.id.videocomment_tv_cancel);

        llInputLayout = findViewById(R.id.ll_input_layout);
        mImageButtonEmoji = (ImageButton) findViewById(R.id.btn_emoji);
        mEmojiEditText = findViewById(R.id.edit);
        mImageButtonGift = (ImageButton) findViewById(R.id.btn_gift);
        mButtonSend = (Button) findViewById(R.id.btn_send);
        llEmoijPic = findViewById(R.id.ll_emoij_pic);

        llGiftChooser = findViewById(R.id.gift_chooser);
        mIvEmoij = findViewById(R.id.iv_emoij);
        mIvPic = findViewById(R.id.iv_pic);
        mIvAt = findViewById(R.id.iv_at);
        mViewPagerGifts = findView(R.id.viewPager);
        mLinearLayoutIndicatorContainer = findView(R.id.indicator_container);

        mTextViewDiscounts = (TextView) findView(R.id.btn_discount);
        mTextViewJpoint = (TextView) findView(R.id.jpoint);
        mTextViewCoupon = (TextView) findView(R.id.coupon);
        mTextViewCharge = (TextView) findView(R.id.btn_charge);

        ivThumb = findView(R.id.thumb);
        ivCover = findView(R.id.cover);
        smallVideoSurfaceView = findView(R.id.surfaceView);
        rlParentLayout = findView(R.id.parentview);
        tvFullText = findViewById(R.id.videocomment_tv_full_text);
        llSorftBottom = findViewById(R.id.content);
        tvPopCommentCount = findViewById(R.id.pop_tv_videocomment_count);
        ivClose = findViewById(R.id.pop_iv_videocomment_close);
        rcvComments = findViewById(R.id.pop_rcv_videocomment_comments);
        llPoplayout = findViewById(R.id.pop_ll_layout);
        rlVideoLayout = findViewById(R.id.videocontrol_rl_layout);

        /**-----------------------------初始化表情面板---------------------------------**/
        setupEmojiPop();
        // The input bar starts hidden; it appears from the comment icon or once a comment page
        // loads.
        setInputLayoutVisible(false);

        boAtMap = new HashMap<>();
        methodContext = new MethodContext();
        // The @ mention helper is bound to the input here, before any RemindActivity result is
        // handled.
        if (mEmojiEditText != null) {
            initMethod();
        }

        mEmojiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved before each change so afterTextChange can tell whether the text grew and
                // what was appended.
                beforInput = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                afterTextChange(s.toString().trim());
            }
        });

        // 头像点击
        civAvatar.setOnClickListener(v -> {
            // This check guards each header action: it runs only when the comment list, more menu,
            // input bar, gift chooser and emoji/picture panel are all hidden; otherwise the click
            // just collapses all of them and hides the keyboard. Here it pauses the video, opens
            // the profile for account (set by showPostDetail), then closes this screen.
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {
                if (slVideo != null) {
                    slVideo.setVideoPause();
                }
                UserInfoActivity.startSelf(this, account);
                finish();
            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);
            }
        });


        // 返回按钮
        ivBack.setOnClickListener(v -> {
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                    && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE
                    && llEmoijLayout == View.GONE) {
                if (slVideo != null) {
                    // Releases the player before finishing rather than only pausing it.
                    slVideo.releaseResource();
                }
                finish();
            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);
            }
        });
        ivMore.setOnClickListener(v -> {
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                    && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {
                // Shows the more menu; the delete row and its divider appear only when isManager
                // is set.
                int visibility = llBottomMore.getVisibility();
                setInputLayoutVisible(false);
                if (visibility == View.VISIBLE) {
                    llBottomMore.setVisibility(View.GONE);
                } else {
                    llBottomMore.setVisibility(View.VISIBLE);
                    if (isManager) {
                        tvBottomDelete.setVisibility(View.VISIBLE);
                        vBottomDeleteView.setVisibility(View.VISIBLE);
                    } else {
                        tvBottomDelete.setVisibility(View.GONE);
                        vBottomDeleteView.setVisibility(View.GONE);
                    }
                }
            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);
            }

        });
        // 点击关注点击布局
        tvAttentionBtn.setOnClickListener(v -> {
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                    && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {
                // Sends the current follow state; the presenter answers through showAttentionCase.
                mPresenter.postAttention(account, isAttention);

            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);
            }

        });
        ivLikeBtn.setOnClickListener(v -> {
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                    && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {
                // Sends the current like state; the result comes back through showLikeCase.
                mPresenter.postLike(postId, isLike);
            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);
            }

        });
        // 评论点击事件
        ivCommentBtn.setOnClickListener(v -> {
            int llPopLayout = llPoplayout.getVisibility();
            int llBottomLayout = llBottomMore.getVisibility();
            int llInputSortfLayout = llInputLayout.getVisibility();
            int llGiftLayout = llGiftChooser.getVisibility();
            int llEmoijLayout = llEmoijPic.getVisibility();
            // The list and page counter are reset before the panel check, so even a click that
            // only collapses panels empties the loaded comments; with all panels hidden, page 1 is
            // loaded again.
            pageNow = 1;
            if (replies != null) {
                replies.clear();
            }
            if (videoCommentAdapter != null && videoCommentAdapter.datas != null) {
                videoCommentAdapter.datas.clear();
            }
            if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                    && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {

                getComments();
            } else {
                llPoplayout.setVisibility(View.GONE);// 底部评论布局
                llBottomMore.setVisibility(View.GONE);// 更多布局
                llGiftChooser.setVisibility(View.GONE);// 礼物布局
                llEmoijPic.setVisibility(View.GONE);//图文混编布局
                setInputLayoutVisible(false);

            }

        });

        // 点击评论图标弹出评论
        ivInpuBtn.setOnClickListener(v -> {
            setInputLayoutVisible(true);
        });


        // 举报
        tvBottomReport.setOnClickListener(v -> gotoReport());
        // 保存
        tvBottomSave.setOnClickListener(v -> {
            // Storage permission uses request code 1001; when it still has to be granted,
            // onRequestPermissionsResult starts the save instead.
            boolean checkResult = PermissionUtil.checkAndRequestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            if (checkResult) {
                // 下载文件
                mPresenter.saveVideoToLocal(videoUrl);
            }
        });
        // 删除
        tvBottomDelete.setOnClickListener(v -> new TipsDialog(this, getString(R.string.are_you_sure_you_want_to_delete_this_post), getString(R.string.cancel), getString(R.string.delete), () -> mPresenter.postDeletePost(postId)).show());


        // 点击取消
        tvBottomCancel.setOnClickListener(v -> {
            llBottomMore.setVisibility(View.GONE);
        });

        mImageButtonEmoji.setOnClickListener(v -> changeAdd());
        mEmojiEditText.setOnClickListener(v -> showSoftInput());
        mImageButtonGift.setOnClickListener(v -> showGiftListView());
        mButtonSend.setOnClickListener(v -> {
            // Sending needs at least text, a selected gift or vote, or a picture; text is counted
            // after the reply prefix, so the drawn prefix alone does not count, and a body over
            // 300 characters is refused.
            if (TextUtils.isEmpty(input) && current == null && picData.size() == 0) {
                ToastUtil.show(getString(R.string.please_fill_in_the_reply_content_or_gift));
            } else if (input.length() > 300) {
                Toast.makeText(this, getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG)
                        .show();
            } else {
                hideGiftChooser();
                onSend();
            }
        });
        mTextViewCharge.setOnClickListener(v -> getProductList());
        mTextViewDiscounts.setOnClickListener(v -> {
            // Once the discount is owned, the button only reports the remaining time; otherwise it
            // asks the user to confirm the purchase.
            if (haveBought) {
                showBuyDiscountSuccessful();
            } else {
                ensureBuyDiscount();
            }
        });
        mIvPic.setOnClickListener(v -> {
            // Nine attached pictures is the cap; the emoji icon is disabled here and re-enabled
            // 200 ms after the picture dialog opens, which blocks repeated taps.
            if (picData.size() == 9) {
                toast(getString(R.string.only_upload_9_images_at_a_time));
            } else {
                mIvEmoij.setEnabled(false);
                onCameraClick();
            }
        });
        mIvEmoij.setOnClickListener(v -> {
            // Opens the emoji popup after closing the gift chooser and the emoji/picture panel.
            mIvEmoij.setEnabled(false);
            hideGiftChooser();
            llEmoijPic.setVisibility(View.GONE);
            emojiPopup.showEmoij();
        });

        smallVideoSurfaceView.setOnClickListener(view -> {
            // Taps on the video toggle play and pause, or only collapse the panels when one is
            // open.
            setFullScreenEvent();
        });
        rlParentLayout.setOnClickListener(view -> {
            setFullScreenEvent();
        });
        mIvAt.setOnClickListener(v -> {
            llEmoijPic.setVisibility(View.GONE);
            go2at();
        });
        // 视频简介点击事件
        tvFullText.setVisibility(View.GONE);
        tvFullText.setOnClickListener(v -> {
            // Opening the full description releases the player and replaces this screen with the
            // detail screen.
            llEmoijPic.setVisibility(View.GONE);
            if (slVideo != null) {
                slVideo.releaseResource();
            }
            LogDetailActivity.start(postId, getResources().getString(R.string.details), this);
            finish();
        });
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> llPoplayout.setVisibility(View.GONE));
        }
        //评论展示
        rcvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's load-more callback asks the presenter for the requested page, appending
        // into replies; deleting a comment goes through postDeleteReply and comes back in
        // showReplyDeleteCase.
        videoCommentAdapter = new VideoCommentAdapter(rcvComments, this, postId, onContentClick);
        videoCommentAdapter.setCommentLoadMoreListener(pageNow -> mPresenter.getComments(postId, pageNow, replies));
        videoCommentAdapter.setRemoveItemCommentListener(plcId -> mPresenter.postDeleteReply(plcId));
        rcvComments.setAdapter(videoCommentAdapter);
        llPoplayout.setVisibility(View.GONE);
        // 详情
        mPresenter.getPostDetail(postId);
        // 优惠
        mPresenter.getDiscountInfo();
        // The progress dialog has to exist before the first download callback, since
        // showDownloading draws on it.
        configProgressbarCircleDialog();

    }

    private void setFullScreenEvent() {
        // With all panels hidden, a visible start icon makes the video play and a hidden one makes
        // it pause; with any panel open, the call only collapses them.
        int llPopLayout = llPoplayout.getVisibility();
        int llBottomLayout = llBottomMore.getVisibility();
        int llInputSortfLayout = llInputLayout.getVisibility();
        int llGiftLayout = llGiftChooser.getVisibility();
        int llEmoijLayout = llEmoijPic.getVisibility();
        if (llPopLayout == View.GONE && llBottomLayout == View.GONE
                && llInputSortfLayout == View.GONE && llGiftLayout == View.GONE && llEmoijLayout == View.GONE) {
            if (slVideo != null && ivStart != null) {
                int visibility = ivStart.getVisibility();
                if (visibility == View.VISIBLE) {
                    slVideo.setVideoPlay();
                } else {
                    slVideo.setVideoPause();
                }
            }

        } else {
            llPoplayout.setVisibility(View.GONE);// 底部评论布局
            llBottomMore.setVisibility(View.GONE);// 更多布局
            llGiftChooser.setVisibility(View.GONE);// 礼物布局
            llEmoijPic.setVisibility(View.GONE);//图文混编布局
            setInputLayoutVisible(false);
        }
    }

    private void getComments() {
        // Shows the loading state and requests page pageNow; the presenter appends into replies
        // and calls showComments, which ends the loading state.
        showOrHideLoading(true);
        // 评论页
        mPresenter.getComments(postId, pageNow, replies);
        hideSoftInput(mEmojiEditText);
    }

    private void showSoftInput() {
        // While the emoji popup is showing, only the icon changes; otherwise the input takes
        // focus, the keyboard is forced open, and isKeyboardOpen is cleared because the
        // emoji/picture panel was just hidden.
        hideGiftChooser();
        llEmoijPic.setVisibility(View.GONE);
        if (emojiPopup != null && emojiPopup.isShowing()) {
            mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
        } else {
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            isKeyboardOpen = false;
            mEmojiEditText.setFocusable(true);
            mEmojiEditText.setFocusableInTouchMode(true);
            mEmojiEditText.requestFocus();
            mEmojiEditText.findFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEmojiEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void configProgressbarCircleDialog() {
        // Circle-style progress dialog reused by the save-to-local download callbacks.
        mProgressBarDialog = new JNWProgressBarDialog.Builder(mContext)
                .setStyle(JNWProgressBarDialog.STYLE_CIRCLE)
                .build();
    }

    //日志保存结果，需要读取权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 1001 (storage, for saving the video) is handled; a grant starts the save
        // right away.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 下载文件
                    mPresenter.saveVideoToLocal(videoUrl);
                } else {
                    toast(getString(R.string.save_failed_please_make_sure_has_the_authority_to_read_the_file_system));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path so the result for request code 1732 can still add the
        // picture if the activity was recreated while the camera was open.
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Codes 1731 and 1735 replace picData with the
        // returned "selected_images" list, 1732 appends the camera path prepared in onCameraClick,
        // and the Pingpp payment code, 4001 and REQUEST_CODE_INVOKE_CAMERA go to PaymentManage.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1731) {
                if (data != null) {
                    picData.clear();
                    ArrayList<String> selected = data.getStringArrayListExtra("selected_images");
                    picData.addAll(selected);
                    ensureBtnState();
                }
            } else if (requestCode == 1735) {
                if (data != null) {
                    picData.clear();
                    ArrayList<String> path = data.getStringArrayListExtra("selected_images");
                    picData.addAll(path);
                    ensureBtnState();
                }
            } else if (requestCode == 1732) {
                picData.add(mCameraOutputPath);
                ensureBtnState();
            } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                // A successful payment refreshes the discount data and sets isBoughtSuccess, so
                // showDiscountInfo reopens the gift list with the bought state.
                boolean dealStatus = paymentManage.dealPayMentCode(data, this, money, pId, productName, productDesc);
                if (dealStatus) {
                    mPresenter.getDiscountInfo();
                    isBoughtSuccess = true;
                    showBuyDiscountSuccessful();
                }
            } else if (requestCode == REQUEST_CODE_INVOKE_CAMERA) {
                //在这里调用华为支付服务类处理华为支付异常问题
                paymentManage.dealHmsResolveError(data);
            } else if (requestCode == 4001) {
                paymentManage.dealPayCode(data, resultCode, this, pId, money);
            } else if (requestCode == LOGDETAIL_REMIND_REQUEST && data != null) {
                // Chosen users become @ spans. First, an "@" right before the cursor is removed:
                // with "Hi @" and the cursor at 4, the character at 3 is "@" and the text becomes
                // "Hi ". The spans are then appended at the end of the text, each followed by a
                // space.
                ArrayList<RemindData> listExtra = data.getParcelableArrayListExtra("Tag_Remind_Data");
                if (listExtra != null && !listExtra.isEmpty()) {
                    int selectionIndex = mEmojiEditText.getSelectionStart();
                    int startIndex = selectionIndex - 1;
                    if (startIndex >= 0) {
                        Editable editableText = mEmojiEditText.getEditableText();
                        CharSequence charSequence = editableText.subSequence(selectionIndex - 1, selectionIndex);
                        if (charSequence.toString().equals("@")) {
                            editableText.delete(selectionIndex - 1, selectionIndex);
                        }
                    }

                    // boAtMap holds only this result's users, keyed by service text with the shown
                    // text as the value.
                    boAtMap.clear();
                    for (RemindData remindData : listExtra) {
                        BoAtUser boAtUser = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                        Spannable sp = methodContext.newSpannable(boAtUser, methodContext);
                        CharSequence serviceSpannable = methodContext.newServiceSpannable(boAtUser);
                        SpannableStringBuilder text = (SpannableStringBuilder) mEmojiEditText.getText();
                        text.append(sp);
                        text.append(" ");
                        boAtMap.put(serviceSpannable.toString(), sp.toString());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 编辑和发送情况显示布局
     */
    private void setInputLayoutVisible(boolean isVisible) {
        // Showing the bar also opens the keyboard, and hiding it closes the keyboard too.
        if (llInputLayout != null) {
            if (isVisible) {
                llInputLayout.setVisibility(View.VISIBLE);
                showSoftInput();
            } else {
                llInputLayout.setVisibility(View.GONE);
                hideSoftInput(mEmojiEditText);
            }
        }
    }

    private void afterTextChange(String afterInpt) {
        // Derives input from the trimmed text. Empty text returns to comment mode. In reply mode
        // the first hint.length() characters are the drawn prefix: with a 10-character hint and 14
        // characters in the field, input is the last 4. If the text becomes shorter than the hint,
        // the prefix was partly deleted, so the field is cleared and comment mode restored; that
        // setText call fires this watcher again with empty text.
        if (afterInpt.length() == 0) {
            commentType = COMMENT_TYPE_COMMENT;
            input = "";
            hint = "";
        } else if (COMMENT_TYPE_REPLY.equals(commentType)) {
            if (afterInpt.length() >= hint.length()) {
                input = afterInpt.substring(hint.length());
            } else {
                input = "";
                hint = "";
                mEmojiEditText.setText("");
                commentType = COMMENT_TYPE_COMMENT;
            }
        } else {
            input = afterInpt;
        }

        // An "@" just typed opens the mention picker: going from "hi" to "hi @" leaves the tail "
        // @", which trims to "@". When the text did not grow, a body of exactly "@" opens it too.
        if (afterInpt.length() > beforInput.length()) {
            String inputContent = afterInpt.substring(beforInput.length()).trim();
            String atText = "@";
            if (inputContent.equals(atText)) {
                go2at();
            }
        } else {
            if (input.equals("@")) {
                go2at();
            }
        }

        ensureBtnState();
    }

    private void intentToComment(String replyCommentId, String name, String commentType) {
        // Enters reply mode for the given comment id; only the reply type draws the name prefix
        // into the input.
        this.replyCommentId = replyCommentId;
        this.commentType = commentType;
        hideGiftChooser();
        showSoftInput(mEmojiEditText);
        llEmoijPic.setVisibility(View.GONE);
        if (COMMENT_TYPE_REPLY.equals(commentType)) {
            showHint(name, getResources());
        }
    }

    private void showHint(String name, Resources res) {
        // Draws the prefix as a bitmap chip. Width is the text width plus twice the horizontal
        // padding, height the text size plus twice the vertical padding. The background rectangle
        // ends at the padding plus the width of the prefix without its last character, so the
        // trailing ":" sits outside it. baseX works out to about the horizontal padding, and baseY
        // centres the text using ascent and descent.
        hint = getString(R.string.reply) + name + ":";
        Paint paint = new Paint();
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.reply_text_size));
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(this, R.color.shadow_bg));
        int width = (int) paint.measureText(hint) + res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) * 2;
        int height = (int) paint.getTextSize() + res.getDimensionPixelSize(R.dimen.reply_hint_padding_vertical) * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float right = res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal)
                + paint.measureText(hint.substring(0, hint.length() - 1));
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(ContextCompat.getColor(this, R.color.activity_layout2_bg));
        canvas.drawRect(0, 0, right, height, bgPaint);
        int baseX = (int) (canvas.getWidth() / 2 - paint.measureText(hint) / 2);
        int baseY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(hint, baseX, baseY, paint);
        // The chip is an image span over exactly the prefix characters, followed by any input
        // already typed; the cursor goes to the end.
        SpannableString spannableString = new SpannableString(hint + input);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, width, height);
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmojiEditText.setText(spannableString);
        mEmojiEditText.setSelection(hint.length() + input.length());
        mEmojiEditText.setIndex(hint.length());
    }

    public void onEventMainThread(final DiscountEvent event) {
        // A DiscountEvent counts only when its product id equals pId from the last
        // showDiscountInfo; it then refreshes the discount data just like a successful payment
        // result.
        if (event != null) {
            if (event.getpId() != null) {
                if (event.getpId().equals(pId)) {
                    mPresenter.getDiscountInfo();
                    isBoughtSuccess = true;
                    showBuyDiscountSuccessful();
                }
            }
        }
    }

    /**
     * 评论内容@名片
     */
    private void initMethod() {
        // Binds the mention helper to TextAtUtils and the input; methodContext.newSpannable in
        // onActivityResult relies on this setup.
        methodContext.setMethod(TextAtUtils.INSTANCE);
        methodContext.init(mEmojiEditText);
    }


    private void go2at() {
        // The picker's result is handled under LOGDETAIL_REMIND_REQUEST in onActivityResult.
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, LOGDETAIL_REMIND_REQUEST);
    }

    private void onCameraClick() {
        // Camera permission is checked with request code 1000. When it is granted, a new output
        // path is stored before the picture dialog opens so the 1732 result can add it; the dialog
        // also receives the current picData.
        boolean checkResult;
        checkResult = PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, 1000);
        if (checkResult) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, picData);
            //处理重复点击问题,暂时用 mIvEmoij
            mIvEmoij.postDelayed(() -> mIvEmoij.setEnabled(true), 200);
        }
    }

    @Override
    public void showPostDetail(LogDetail postDetail) {
        // Fills the header from the loaded post, stores mLogDetail for the comment adapter and
        // account for the follow and profile actions, then starts the video.
        if (postDetail != null) {
            mLogDetail = postDetail;

            GlideUtil.setImage(this, postDetail.headImgUrl, civAvatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            //关注的遮罩
            setAttentionView(postDetail.isAttention());
            isLike = postDetail.isLike();
            account = postDetail.account;
            //视频和视频缩略图
            slVideo.setVisibility(View.VISIBLE);
            slVideo.setUp(postDetail.videoUrl, postDetail.videoCoverUrl, "");
            slVideo.setBottomControlVisible(false);
            //logSubType(投票)
            logSubType = postDetail.logSubType;

            //视频地址
            videoUrl = postDetail.videoUrl;
            //点赞数
            tvLickCount.setText(String.valueOf(postDetail.praiseNums));
            // isInit true only sets the icon, so the count shown stays the server's praiseNums.
            setLikeView(postDetail.isLike(), true);
            //评论数
            tvCommentCount.setText(String.valueOf(postDetail.commentNums));
            //帖子子用户昵称
            String userNick = postDetail.userNick;
            tvNickName.setText(userNick);
            //V|VIP标识设置
            String userRole = postDetail.userRole;
            // userRole "2" and "3" pick different badge images; any other value hides the badge.
            if ("2".equals(userRole)) {
                ivDegree.setVisibility(View.VISIBLE);
                ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(userRole)) {
                ivDegree.setVisibility(View.VISIBLE);
                ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                ivDegree.setVisibility(View.GONE);
            }
            //勋章
            if (TextUtils.isEmpty(postDetail.getUtbiId())) {
                mvUserMedal.setVisibility(View.GONE);
            } else {
                mvUserMedal.setVisibility(View.VISIBLE);
                mvUserMedal.setImageId(postDetail.getUtbiId());
                mvUserMedal.setLevel(postDetail.getUserTitleCnt());
                mvUserMedal.setClickShowWindiow(true);
                mvUserMedal.setOnClickListener(null);
            }

            etvDesc.setVisibility(TextUtils.isEmpty(postDetail.content) ? View.GONE : View.VISIBLE);
            SpannableStringBuilder content = TextAtUtils.INSTANCE
                    .showServiceContent(postDetail.content,
                            etvDesc.getContext());
            EmojiHandler.addEmojis(this, content, DensityUtil.dip2px(this, 14));
            if (!TextUtils.isEmpty(postDetail.content)) {
                etvDesc.setText(content);
                // Link movement is turned on only when the description contains @ mentions.
                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(postDetail.content);
                if (isAtStr) {
                    //解决点击@冲突
                    etvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
                Util.clickInvalid(etvDesc);
            }
            // Descriptions longer than two lines are cut to two, and the full-text link is shown.
            if (etvDesc.getLineCount() > 2) {
                Util.ellipsizeTextViews(etvDesc, 2);
                tvFullText.setVisibility(View.VISIBLE);
            } else {
                tvFullText.setVisibility(View.GONE);
            }


            // Starting through post runs the start from the view's message queue instead of inside
            // this callback.
            slVideo.post(() -> slVideo.setVideoStart());
        }
    }


    @Override
    public void showComments(List<LogReply> replies, int pageNow, boolean isLoadMoreEnabled, int start, int end) {
        // Appends the new page to replies, opens the comment panel and input bar, and passes
        // paging state to the adapter. The panel header copies the count from tvCommentCount,
        // which must hold an integer string.
        this.replies.addAll(replies);
        this.pageNow = pageNow;
        //评论内容布局
        llPoplayout.setVisibility(View.VISIBLE);
        llInputLayout.setVisibility(View.VISIBLE);

        videoCommentAdapter.setmLogDetail(mLogDetail);
        videoCommentAdapter.setLoadingMore(false);
        videoCommentAdapter.setPageNow(pageNow);
        videoCommentAdapter.setLoadMoreEnabled(isLoadMoreEnabled);
        //设置详情评论数目
        if (tvCommentCount != null) {
            int commentCount = Integer.valueOf(tvCommentCount.getText().toString());
            setPopCommentCount(commentCount);
        }
        showOrHideLoading(false);
        setCommentData(replies);
    }

    private void setCommentData(List<LogReply> replies) {
        // Adds the page to the adapter's list and redraws; a later page is added only when it has
        // items.
        if (videoCommentAdapter.datas.isEmpty()) {
            videoCommentAdapter.datas.addAll(replies);
        } else if (replies != null && !replies.isEmpty()) {
            videoCommentAdapter.datas.addAll(replies);
        }
        videoCommentAdapter.notifyDataSetChanged();
    }


    public void onEventMainThread(CommentLogEvent commentLogEvent) {
        // A comment posted elsewhere is placed at the top of the list.
        if (commentLogEvent != null) {
            if (videoCommentAdapter != null && videoCommentAdapter.datas != null) {
                if (commentLogEvent.data != null) {
                    videoCommentAdapter.datas.add(0, commentLogEvent.data);
                    videoCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showAttentionCase(boolean isAttention) {
        // Stores the new follow state for the next tap and broadcasts it so other screens showing
        // this account stay in step.
        setAttentionView(isAttention);
        this.isAttention = isAttention;
        EventBus.getDefault().post(new CheckAttentionEvent(account, isAttention));
    }

    private void setAttentionView(boolean isAttention) {
        // Followed shows the label view and hides the button; not followed does the reverse.
        if (isAttention) {
            tvAttentionBtn.setVisibility(View.GONE);
            tvAttentionView.setVisibility(View.VISIBLE);
        } else {
            tvAttentionBtn.setVisibility(View.VISIBLE);
            tvAttentionView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLikeCase(boolean isLike) {
        // Adjusts the shown count by one, stores the state and broadcasts it as "Y" or "N".
        setLikeView(isLike, false);
        this.isLike = isLike;
        EventBus.getDefault().post(new PraiseEvent(postId, isLike ? "Y" : "N"));
    }

    private void setLikeView(boolean isLike, boolean isInit) {
        // Reads the count from the label, so the label must hold an integer. Outside init, a like
        // adds one (10 becomes 11) and an unlike subtracts one, but never below 0.
        int likeCount = Integer.valueOf(tvLickCount.getText().toString());
        if (isLike) {
            ivLikeBtn.setImageResource(R.drawable.ic_comment_like);
            if (!isInit) {
                likeCount++;
            }
        } else {
            ivLikeBtn.setImageResource(R.drawable.ic_comment_unlike);
            if (likeCount > 0 && !isInit) {
                likeCount--;
            }
        }
        tvLickCount.setText(String.valueOf(likeCount));
    }


    @Override
    public void showChatDeleteCase(boolean isDelete) {//删除帖子
        // Leaves the screen only after a confirmed delete.
        if (isDelete) {
            ToastUtil.show(getString(R.string.delete_success));
            finish();
        }
    }

    // 举报
    private void gotoReport() {
        // Opens the report screen for this post; setFullScreenEvent then collapses the more menu,
        // which is still open at this point.
        ReportActivity.start(this, null, postId, "report");
        setFullScreenEvent();
    }

    /**
     * ------------------------------投票相关-----------------------------------
     */
    @Override
    public void showVoteList(List<VoteInfo> list) {
        // Caches the vote list so showGiftChooser skips the request next time, then builds the
        // chooser in vote mode and shows it.
        voteInfos = list;
        initGiftChooser(null, voteInfos);
        showGiftChooser();
    }

    @Override
    public void showGiftList(List<GiftInfo> gifts) {
        // The result is cached, so later opens reuse it.
        this.gifts = gifts;
        initGiftChooser(gifts, null);
        showGiftChooser();
    }

    private void initGiftChooser(List<GiftInfo> gifts, List<VoteInfo> voteInfos) {
        // Builds a new adapter each time: vote mode when gifts is null, otherwise gift mode with
        // the discount text and bought flag. The page listener swaps the indicator bitmaps of the
        // previous and the new page, and dots are created only in gift mode.
        if (gifts == null) {
            giftChooserAdapter = new GiftChooserAdapter(this, onGiftClick, voteInfos);
        } else {
            giftChooserAdapter = new GiftChooserAdapter(this, gifts, onGiftClick, discounts, haveBought);
        }
        mViewPagerGifts.setAdapter(giftChooserAdapter);
        mViewPagerGifts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Indicator children match pages by index; a missing child is skipped.
                ImageView pre = (ImageView) mLinearLayoutIndicatorContainer.getChildAt(preIndex);
                if (pre != null) {
                    pre.setImageBitmap(indicatorNormal);
                }
                ImageView now = (ImageView) mLinearLayoutIndicatorContainer.getChildAt(position);
                if (now != null) {
                    now.setImageBitmap(indicatorSelected);
                }
                preIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        if (gifts != null) {
            initIndicator(getResources());
        }
    }

    private void initIndicator(Resources res) {
        // One dot per page of six gifts, rounded up: 12 gifts give 2 dots and 13 give 3. The first
        // dot starts selected. Exceptions are printed and leave the dots as they are.
        try {
            indicatorNormal = drawCircle(50, res.getColor(R.color.unfocusind));
            indicatorSelected = drawCircle(50, res.getColor(R.color.focusind));
            int count = gifts.size();
            int size;
            if (count % 6 == 0) {
                size = count / 6;
            } else {
                size = (count / 6) + 1;
            }

            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setImageBitmap(i == 0 ? indicatorSelected : indicatorNormal);
                mLinearLayoutIndicatorContainer.addView(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap drawCircle(int size, int color) {
        // Draws a circle of radius size/6 centred at (size/6, size/6) on a size-by-size bitmap;
        // for 50, integer division gives 8, so an 8-pixel-radius dot sits in the top-left corner
        // and the rest stays transparent.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(size / 6, size / 6, size / 6, paint);
        return bitmap;
    }

    /**
     * DON'T CHANGE
     */
    private void showGiftListView() {
        // The chooser is shown 120 ms after the keyboard is asked to close, not at once.
        mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
        isKeyboardOpen = false;
        hideSoftInput(mEmojiEditText);
        mImageButtonEmoji.postDelayed(() -> showGiftChooser(), 120);
    }

    private void showGiftChooser() {
        // Loads data on first use: gift posts without a cached gift list fetch one, and posts with
        // logSubType "2" or "3" and no cached votes fetch votes. Each result calls back into this
        // method, which then takes the last branch, refreshing the balance labels and showing the
        // panel after 80 ms. A null logSubType takes the gift branch here.
        hideSoftInput(mEmojiEditText);
        llEmoijPic.setVisibility(View.GONE);
        //视频礼物
        if (gifts == null && !"2".equals(logSubType) && !"3".equals(logSubType)) {
            mPresenter.getGiftList();
        } else if (("2".equals(logSubType) || "3".equals(logSubType)) && voteInfos == null) {
            mPresenter.getVoteList();
        } else {
            flLayout.postDelayed(() -> {
                updateJpoint();
                llGiftChooser.setVisibility(View.VISIBLE);
            }, 80);
        }
    }

    private void updateJpoint() {
        // Shows the coupon count from AppContext and the jpoint balance from the user info, each
        // value in a coloured span.
        Spanned sp = Html.fromHtml(getString(R.string.my_coupon) + ": <font color=\"#FF859D\">  "
                + AppContext.getCoupon(this) + "</font>");
        mTextViewCoupon.setText(sp);
        Spanned span = Html.fromHtml(getString(R.string.my_jpoint) + ": <font color=\"#FF859D\">  "
                + App.getUserInfo().getJpoint() + "</font>");
        mTextViewJpoint.setText(span);
    }

    private void changeAdd() {
        // Toggles between the keyboard and the emoji/picture/@ panel; opening the panel hides the
        // keyboard, shows the panel 120 ms later and re-enables its icons.
        hideGiftChooser();
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (isKeyboardOpen) {
            isKeyboardOpen = false;
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            llEmoijPic.setVisibility(View.GONE);
            showSoftInput(mEmojiEditText);
        } else {
            mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
            hideSoftInput(mEmojiEditText);
            llEmoijPic.postDelayed(() -> llEmoijPic.setVisibility(View.VISIBLE), 120);
            mIvEmoij.setEnabled(true);
            mIvPic.setEnabled(true);
            isKeyboardOpen = true;
        }
    }

    private void hideGiftChooser() {
        llGiftChooser.setVisibility(View.GONE);
    }

    private void setupEmojiPop() {
        // The popup is anchored on flLayout and types into the input; its shown and dismissed
        // callbacks open and close the keyboard, and closing the keyboard dismisses it.
        emojiPopup = EmojiPopup.Builder
                .fromRootView(flLayout)
                .setOnEmojiPopupShownListener(() -> showSoftInput(mEmojiEditText))
                .setOnEmojiPopupDismissListener(() -> hideSoftInput(mEmojiEditText))
                .setOnSoftKeyboardCloseListener(() -> {
                    emojiPopup.dismiss();
                })
                .build(mEmojiEditText);
    }

    private void ensureBtnState() {
        // The send button is marked selected when there is text, a selected item or a picture.
        // Gift posts use gift icons and logSubType "2" or "3" uses box icons, each in a selected
        // form while current is set.
        if (TextUtils.isEmpty(input) && current == null && picData.size() == 0) {
            mButtonSend.setSelected(false);
        } else {
            mButtonSend.setSelected(true);
        }
        if (!"2".equals(logSubType) && !"3".equals(logSubType)) {
            mImageButtonGift.setImageResource(current == null ? R.drawable.input_gift
                    : R.drawable.input_gift_selected);
        } else {
            mImageButtonGift.setImageResource(current == null ? R.drawable.icon_mybox_normal
                    : R.drawable.icon_mybox_pressed);
        }
    }

    public void onSend() {
        // Takes the vote path when logSubType is null, "2" or "3", and the gift path otherwise,
        // copying the selected item into voteInfo or gift. Without pictures the post is sent at
        // once; with pictures an upload token is requested first and showQiNiuToken continues. The
        // body is the service form of the input produced by TextAtUtil.
        showOrHideLoading(true);
        if (logSubType == null || "2".equals(logSubType) || "3".equals(logSubType)) {
            voteInfo = current != null ? current.voteInfo : null;
            if (picData == null || picData.size() == 0) {
                mPresenter.postCanvassingComment(isReply(), postId, replyCommentId, TextAtUtil.setServiceContent(mEmojiEditText), voteInfo, picData, keys, uuid);
            } else {
                mPresenter.getQiNiuToken();
            }
        } else {
            gift = current != null ? current.data : null;
            if (picData == null || picData.size() == 0) {
                mPresenter.postReplyOrComment(isReply(), postId, replyCommentId, TextAtUtil.setServiceContent(mEmojiEditText), gift, picData, keys, uuid);
            } else {
                mPresenter.getQiNiuToken();
            }
        }
        hideSoftInput(mEmojiEditText);
    }

    @Override
    public void showReplyOrCommentCast() {
        // After a successful gift-path post, send is re-enabled, the form is reset, the count goes
        // up by one and the panel is hidden.
        if (mButtonSend != null) {
            mButtonSend.setEnabled(true);
        }
        resetSate();
        setCommentCount();
        if (llEmoijPic != null) {
            llEmoijPic.setVisibility(View.GONE);
        }
    }

    private void setCommentCount() {
        // Adds one to the shown count and mirrors it in the panel header: 7 becomes 8 and "(8)".
        if (tvCommentCount != null) {
            int commentCount = Integer.valueOf(tvCommentCount.getText().toString());
            tvCommentCount.setText(String.valueOf(++commentCount));
            setPopCommentCount(commentCount);
        }
    }

    private void setPopCommentCount(int commentCount) {
        if (tvPopCommentCount != null) {
            tvPopCommentCount.setText("(" + commentCount + ")");
        }
    }

    public void resetSate() {
        // Clears reply mode, text, the selected item and pictures; the selected cell's mark is
        // hidden before current is dropped.
        commentType = COMMENT_NONE;
        input = "";
        hint = "";
        gift = null;
        if (current != null) {
            current.selected.setVisibility(View.GONE);
            current = null;
        }
        mEmojiEditText.setText("");
        picData.clear();
        llEmoijPic.setVisibility(View.GONE);
        ensureBtnState();
    }

    private boolean isReply() {
        return COMMENT_TYPE_REPLY.equals(commentType);
    }

    @Override
    public void showQiNiuToken(boolean isSuccessful, String qiniuToken) {
        // A token restarts the upload chain from the first picture with an empty keys list; a
        // failure re-enables send and ends the loading state.
        if (isSuccessful) {
            this.qiniuToken = qiniuToken;
            index = 0;
            keys.clear();
            uploadImage();
        } else {
            ToastUtil.show(getString(R.string.upload_failed_please_try_again_later));
            mButtonSend.setEnabled(true);
            showOrHideLoading(false);
        }
    }

    private void uploadImage() {
        // Uploads picData[index] and, on success, the next one, so files go one at a time and keys
        // stays in picData order. Paths ending in "gif" in any letter case are uploaded as they
        // are with a .gif key; others go through ImageUtil.processLocalImage and get a .jpg key.
        // Each key joins "PLIC", the account, the current time and a random number.
        File uploadFile;
        String upload = picData.get(index);
        String uploadKey;
        if (upload.substring(upload.length() - 3, upload.length()).equalsIgnoreCase("gif")) { // 检查后缀名
            uploadFile = new File(upload);
            uploadKey = "PLIC" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".gif";
        } else {
            uploadFile = new File(ImageUtil.processLocalImage(picData.get(index)));
            uploadKey = "PLIC" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        }

        // The upload manager is created once and reused for later pictures.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // The progress handler is empty, so upload progress is not shown.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, (key, percent) -> {
        }, null);
        uploadManager.put(uploadFile, uploadKey, qiniuToken, (key, info, response) -> {
            if (info.isOK()) {
                try {
                    keys.add(key);
                    // After the last file the comment is posted with all keys: with 3 pictures,
                    // successes at index 0 and 1 recurse, and the success at index 2 makes index +
                    // 1 equal 3, which posts.
                    if (index + 1 >= picData.size()) {
                        index = 0;

                        if (logSubType == null || "2".equals(logSubType) || "3".equals(logSubType)) {
                            mPresenter.postCanvassingComment(isReply(), postId, replyCommentId, TextAtUtil.setServiceContent(mEmojiEditText), voteInfo, picData, keys, uuid);
                        } else {
                            mPresenter.postReplyOrComment(isReply(), postId, replyCommentId, TextAtUtil.setServiceContent(mEmojiEditText), gift, picData, keys, uuid);
                        }
                    } else {
                        index++;
                        uploadImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure drops the keys gathered so far, so a retry uploads every picture
                    // again.
                    index = 0;
                    keys.clear();
                    toast(getString(R.string.upload_failed_please_try_again_later));
                    mButtonSend.setEnabled(true);
                    showOrHideLoading(false);
                }
            } else {
                index = 0;
                keys.clear();
                toast(getString(R.string.upload_failed_please_try_again_later));
                mButtonSend.setEnabled(true);
                showOrHideLoading(false);
            }
        }, uploadOptions);
    }

    @Override
    public void showPostCanvassing(boolean isSuccessful) {
        // On success, the toast depends on whether a vote item was sent. A voted cell loses one
        // vote, never going below zero; at zero it shows its jpoint price, otherwise the remaining
        // count. The cell is updated before resetSate clears current, then the count rises and
        // comments reload from page 1.
        if (!isSuccessful) {
            showOrHideLoading(false);
            return;
        }

        ToastUtil.show(voteInfo == null ? getString(R.string.reply_to_success) : getString(R.string.ballots_were_sent));

        if (current != null) {
            VoteInfo voteInfo = current.voteInfo;
            if (voteInfo != null) {
                if (voteInfo.voteNum > 0) {
                    --voteInfo.voteNum;
                }
                if (voteInfo.voteNum <= 0) {
                    current.num.setText(Html.fromHtml(String.format("<font color=\"#fa7d3c\">%s" + getString(R.string.jpoint) + "</font>", voteInfo.voteJpoint)));
                    current.name.setTextColor(getResources().getColor(R.color.textColorSecondary));
                } else {
                    current.num.setText(Html.fromHtml(String.format("<font color=\"#FF859D\">" + getString(R.string.have_zhang) + "</font>", voteInfo.voteNum)));
                    current.name.setTextColor(getResources().getColor(R.color.title));
                }
            }
        }
        resetSate();
        setCommentCount();
        pageNow = 1;
        replies.clear();
        videoCommentAdapter.datas.clear();
        getComments();
    }

    private View.OnClickListener onGiftClick = v -> {
        // Single selection: tapping with nothing selected marks the cell, tapping the selected
        // cell clears it, and tapping another cell moves the mark. The holder comes from the
        // view's tag.
        GiftChooserAdapter.ViewHolder holder = (GiftChooserAdapter.ViewHolder) v.getTag();
        if (current == null) {
            holder.selected.setVisibility(View.VISIBLE);
            current = holder;
        } else if (current == holder) {
            holder.selected.setVisibility(View.GONE);
            current = null;
        } else {
            current.selected.setVisibility(View.GONE);
            holder.selected.setVisibility(View.VISIBLE);
            current = holder;
        }
        ensureBtnState();
    };

    private View.OnClickListener onContentClick = v -> {
        // Tapping a comment starts a reply to it, using its plcId and the commenter's nick for the
        // prefix.
        VideoCommentAdapter.ItemViewHolder viewHolder = (VideoCommentAdapter.ItemViewHolder) v.getTag();
        intentToComment(viewHolder.data.plcId, viewHolder.data.oprNick, COMMENT_TYPE_REPLY);
    };

    private INetworkListener mGetProductListListener = new INetworkListener() {
        // Parses the product list reply: Result "0" with a non-empty productList opens PayActivity
        // with the products and tips. An empty list, a parse error or a failed request shows the
        // service-error toast, and any other Result shows the decoded Desc.
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    ArrayList<ProductTip> tips = GsonUtils.instance().fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                    }.getType());
                    if (products != null && products.size() > 0) {
                        Intent intent = new Intent(VideoCommentActivity.this, PayActivity.class);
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

    private void getProductList() {
        // Requests the product list only when the network is connected; offline taps do nothing.
        if (Util.isNetworkConnected(App.context)) {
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

    private void showBuyDiscountSuccessful() {
        // Toasts the bought message followed by the value from DateUtil.getRemainSecondsOneDay.
        String remainingTime = getResources().getString(R.string.discounts_buy_successful);
        ToastUtil.show(remainingTime + DateUtil.getRemainSecondsOneDay());
    }

    private void ensureBuyDiscount() {
        initBuyDiscountDialog();
        ensureBuyDiscountDialog.show();
    }

    private void initBuyDiscountDialog() {
        // The dialog is built only once, so its text keeps the money and discount values from that
        // moment, while the confirm handler reads money, pId and the product fields when it is
        // tapped.
        if (ensureBuyDiscountDialog == null) {
            String hint = getResources().getString(R.string.alert);
            String content = getResources().getString(R.string.enjoy_discount, money, discounts);
            String ensure = getResources().getString(R.string.confirm_buy);
            ensureBuyDiscountDialog = new JNWGeneralDialog(this, hint, content, "", ensure, true, false, true);
            ensureBuyDiscountDialog.setEnsureClickListener(() -> {
                paymentManage.go2payDialog(money, pId, productName, productDesc);
                ensureBuyDiscountDialog.dismiss();
            });
        }
    }

    @Override
    public void showDiscountInfo(DiscountResponse discountResponse) {
        // A null response hides the discount button. Otherwise the product fields, price and
        // bought flag are stored and the button shows the discount text; haveBought changes only
        // for "Y" or "N". After a purchase, the gift adapter gets the new flag and the gift list
        // opens again.
        if (discountResponse == null) {
            if (mTextViewDiscounts != null) {
                mTextViewDiscounts.setVisibility(View.GONE);
            }
        } else {
            // 获取折扣信息
            pId = discountResponse.data.getDiscountInfo().getpId();
            productName = discountResponse.data.getDiscountInfo().getProductName();
            productDesc = discountResponse.data.getDiscountInfo().getProductDesc();
            String discount = discountResponse.data.getDiscountInfo().getDiscount();
            boolean isPositiveInteger = StringUtils.getInstance().strIsPositiveInteger(discount);
            // The server discount is divided by 10 for display. An integer string keeps its
            // decimal only when it has one, so "85" becomes "8.5" and "80" becomes "8". Any other
            // string is parsed as a float, so "8.5" becomes "0.85".
            if (isPositiveInteger) {
                int discountFlt = Integer.valueOf(discount);
                int v = discountFlt / 10;
                discounts = discountFlt % 10 == 0 ? String.valueOf(v) : String.valueOf(discountFlt / 10f);
            } else {
                Float discountFlt = Float.valueOf(discount);
                float v = discountFlt / 10;
                discounts = String.valueOf(v);
            }
            money = discountResponse.data.getDiscountInfo().getProductMoney();
            String haveBoughtStr = discountResponse.data.getDiscountInfo().getHaveBought();
            if (mTextViewDiscounts != null) {
                mTextViewDiscounts.setVisibility(View.VISIBLE);
                mTextViewDiscounts.setText(discounts + getResources().getText(R.string.discount_buy).toString());
            }
            if ("Y".equals(haveBoughtStr)) {
                haveBought = true;
            } else if ("N".equals(haveBoughtStr)) {
                haveBought = false;
            }
            initBuyDiscountDialog();
            if (isBoughtSuccess) {
                if (giftChooserAdapter != null) {
                    giftChooserAdapter.setHaveBought(haveBought);
                    giftChooserAdapter.notifyDataSetChanged();
                }
                showGiftListView();
            }
        }
    }

    @Override
    public void showReplyDeleteCase(boolean isDelete, String plcId) {
        // A deleted reply stays in the list with plcStatus "2"; only the first entry with a
        // matching plcId changes.
        if (isDelete && videoCommentAdapter != null) {
            if (videoCommentAdapter.datas != null && !videoCommentAdapter.datas.isEmpty()) {
                for (LogReply data : videoCommentAdapter.datas) {
                    if (data.plcId.equals(plcId)) {
                        data.setPlcStatus("2");
                        break;
                    }
                }
            }
            videoCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDownloading(int soFarBytes, int totalBytes) {
        mProgressBarDialog.showProgress(soFarBytes, totalBytes, getPercent(soFarBytes, totalBytes) + "%", true);
    }

    private long getPercent(long soFarBytes, long totalBytes) {
        long percent;
        // Multiplies in long before dividing, so large sizes do not overflow: 30,000,000 of
        // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. A zero total gives 0.
        long soFar = soFarBytes * 100;
        percent = totalBytes == 0 ? 0 : (soFar / totalBytes);

        return percent;
    }

    @Override
    public void showDownloadCompleted(String path, String fileName) {
        // Sets the dialog to 100, toasts the saved path, then dismisses it.
        mProgressBarDialog.showProgress(100, "完成", false);
        ToastUtil.show("下載完成，下载路径：" + path);
        mProgressBarDialog.dismiss();
    }

    @Override
    public void showDownloadError() {

    }

    @Override
    public void showLoading(boolean isVisible) {
        showOrHideLoading(isVisible);
    }


    @Override
    public void onBackPressed() {

        // Back closes layers first: an open emoji popup is dismissed, and unless the emoji/picture
        // panel is also open nothing else happens. An open panel is hidden and the emoji icon
        // reset. Only with neither open are all videos released and the screen finished.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            if (llEmoijPic.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        if (llEmoijPic.getVisibility() == View.VISIBLE) {
            llEmoijPic.setVisibility(View.GONE);
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            isKeyboardOpen = false;
        } else {
            if (slVideo != null) {
                SmallVideo.releaseAllVideos();
            }
            finish();
            super.onBackPressed();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starts the video again whenever the screen becomes visible, pairing with the pause in
        // onPause.
        if (slVideo != null) {
            slVideo.setVideoStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (slVideo != null) {
            slVideo.setVideoPause();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases all players and disconnects the Huawei client if it was created.
        if (slVideo != null) {
            SmallVideo.releaseAllVideos();
        }
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
        super.onDestroy();
    }

}
