/*
 * Shows one post with its paged comments, plus a composer for replying with text, @mentions,
 * emoji, images, and either a gift or a ballot. LogCommentListAdapter drives loading: asking for
 * the footer row's view type first fetches the post through detail(), then pages of comments
 * through listComment(). Sending runs onSend → getQiniuToken → uploadImage (chained once per
 * picture) → comment() or canvassingComment(), chosen by logSubType. Compose state is shared by
 * these steps through fields (picData, keys, current, commentType, hint, input) and cleared by
 * resetSate. Results spread as EventBus events that the adapter and the activity handle.
 */
package com.ixtetor.activity.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.ixtetor.App;
import com.ixtetor.PaymentManage;
import com.ixtetor.R;
import com.ixtetor.activity.AnswercardActivity;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.LinkActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.adapter.GiftChooserAdapter;
import com.ixtetor.bean.AnswerInfo;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.CommentLogResponse;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.ListGiftResponse;
import com.ixtetor.bean.ListLogCommentResponse;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.bean.LogDetailResponse;
import com.ixtetor.bean.LogReply;
import com.ixtetor.bean.Response.DiscountResponse;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.bean.VoteStatistics;
import com.ixtetor.bean.VoteStatisticsResponse;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.dialog.TipsDialog;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ActivityLogDetailBinding;
import com.ixtetor.databinding.ItemLogCommentBinding;
import com.ixtetor.databinding.ItemLogDetailHeaderBinding;
import com.ixtetor.dialog.CommonDialog;
import com.ixtetor.dialog.GenderDialog;
import com.ixtetor.dialog.JNWGeneralDialog;
import com.ixtetor.dialog.ReportDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.AnswerCardEvent;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.CommentLogEvent;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.events.DiscountEvent;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.util.luban.SpacesItemDecoration;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;
import com.ixtetor.view.CountdownView;
import com.ixtetor.view.MultiImageViewLayout;
import com.ixtetor.view.MyEmojiEditText;
import com.ixtetor.view.SmallVideo;
import com.ixtetor.view.VerticalImageSpan;
import com.pingplusplus.android.Pingpp;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiHandler;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情
 */
public class LogDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, TextWatcher {
    private static final String TAG = LogDetailActivity.class.getSimpleName();

    /**
     * Values of commentType: "comment" for a top-level comment and "reply" for a reply to
     * replyCommentId. isReply() and afterTextChanged compare against these.
     */
    public static final String COMMENT_TYPE_COMMENT = "comment";
    /**
     * Request code for the mention picker that go2at starts; onActivityResult turns the users it
     * returns into @ spans.
     */
    public static final int LOGDETAIL_REMIND_REQUEST = 512;
    public static final String COMMENT_TYPE_REPLY = "reply";
    /**
     * Reset value for commentType, hint and input, used by resetSate and afterTextChanged.
     */
    public static final String COMMENT_NONE = "";

    /**
     * Keeps the header's follow button in step with follow changes posted from anywhere, including
     * this screen's own toggleAttention. It only acts for the post author's account. It needs
     * mLogDetail loaded and the header already bound, because it reads mAdapter.headerViewHolder,
     * which onBindViewHolder fills.
     */
    public void onEventMainThread(CheckAttentionEvent event) {
        if (event.account.equals(mLogDetail.account)) {
            if (event.isAdd) {
                mLogDetail.isAttention = Y;
            } else {
                mLogDetail.isAttention = N;
            }
            ItemLogDetailHeaderBinding binding = mAdapter.headerViewHolder.binding;
            binding.tvAttention.setText(mLogDetail.isAttention() ? getString(R.string._attention) : getString(R.string.attentionit));
            if (mLogDetail.isAttention()) {
                binding.tvAttention.setTextColor(getResources().getColor(R.color.text_color_gray));
                binding.attention.setBackgroundResource(R.drawable.bg_attention_gray);
            } else {
                binding.tvAttention.setTextColor(getResources().getColor(R.color.title));
                binding.attention.setBackgroundResource(R.drawable.bg_attention_red);
            }
        }
    }

    ActivityLogDetailBinding mBinding;

    /**
     * Post id from the intent. It is sent with the detail, comment list, comment, report and
     * delete requests, and it is used to match CommentLogEvent.
     */
    String pliId;
    /**
     * Read from the intent and sent only with the post detail request.
     */
    String mnId;
    /**
     * The loaded post, null until detail() succeeds. getItemCount adds the header row only once it
     * is set, and onLoadMore uses its null state to choose between loading the post and loading
     * comments.
     */
    LogDetail mLogDetail;

    private LogCommentListAdapter mAdapter;
    private EmojiPopup emojiPopup;
    private Button mButtonSend;
    private ImageButton mImageButtonEmoji, mImageButtonGift;
    private LinearLayout mLinearLayoutContent, mLinearLayoutGiftChooser, mLinearLayoutIndicatorContainer;
    private ViewPager mViewPagerGifts;
    /**
     * Gift for the send in progress, copied from current in onSend. Only resetSate clears it, and
     * only after a successful send, so after a 4009 charge redirect the ChargeResult handler can
     * resend with the same gift.
     */
    private GiftInfo gift;
    /**
     * commentType picks the reply or comment endpoint. replyCommentId is the plcId being replied
     * to; intentToComment sets it, and it goes out with every comment request whatever the type.
     */
    private String commentType, replyCommentId;

    private GiftChooserAdapter adapter;
    private TextView mTextViewJpoint;
    private TextView mTextViewCharge;
    private TextView mTextViewDiscounts;
    /**
     * Discount text shown on the discount button and passed to the gift adapter. getDiscountInfo
     * builds it from the server discount; it is null until that response arrives.
     */
    private String discounts;
    TextView mTextViewCoupon;
    private List<GiftInfo> gifts;
    private List<VoteInfo> voteInfos;
    /**
     * Dot bitmaps for the gift pager indicator; initIndicator draws them once and onPageSelected
     * swaps them.
     */
    private Bitmap indicatorSelected, indicatorNormal;
    /**
     * Index of the dot currently drawn as selected. It starts at 0 to match the first dot, which
     * initIndicator selects.
     */
    private int preIndex;
    /**
     * Holder of the gift or ballot tile the user picked, or null. onGiftClick toggles it, onSend
     * reads its data or voteInfo, and ensureBtnState uses it to decide whether there is anything
     * to send.
     */
    private GiftChooserAdapter.ViewHolder current;
    private ImageView mIvEmoij, mIvPic, mIvAt;
    private RelativeLayout mRlBack;
    private HoriLvAdapter mHoriLvAdapter;
    /**
     * Local paths of the images to attach. The same list object is handed to HoriLvAdapter and
     * PictureChannelDialog, so changes here appear in the preview strip after a notify. The iv_pic
     * button refuses to add more once the list holds nine.
     */
    private ArrayList<String> picData = new ArrayList<>();
    private RecyclerView mHoriLv;
    private String mPubKey;
    private int moreChannel;

    /**
     * Path the camera picture is written to. onSaveInstanceState saves it and onCreate restores
     * it, so a camera result that arrives after the activity was recreated can still be added to
     * picData.
     */
    private String mCameraOutputPath;
    private LinearLayout mLlEmoijPic;
    private UploadManager uploadManager;
    private String qiniuToken;
    /**
     * Upload keys of the picData images, appended in upload order; they are sent as imgKeyList.
     * The list is cleared when a new token arrives and when an upload fails.
     */
    private List<String> keys = new ArrayList<>();
    /**
     * Position in picData of the image uploadImage is currently sending.
     */
    private int index;
    private GvAdapter mGvAdapter;
    private SwipeRefreshLayout mSwipeRefreshExpandLayout;
    /**
     * Yes/no flag values the server uses; compared with isAttention, haveBought and the vote
     * statistics fields.
     */
    private static String N = "N";
    private static String Y = "Y";
    /**
     * Post sub-type set by detail(). In onSend, null, "2" and "3" send ballots through
     * canvassingComment, and any other value sends gifts through comment(). The chooser and its
     * icons test only for "2" and "3".
     */
    private String logSubType;
    private ImageButton btRelease;
    /**
     * Ballot for the send in progress, copied from current in onSend. Like gift, it survives a
     * charge redirect so the ChargeResult retry can use it.
     */
    private VoteInfo voteInfo;
    /**
     * Vote or answer statistics from queryQuestionResult. The header draws the countdown, the
     * action button and the result bars only when this is non-null.
     */
    private VoteStatistics voteData;
    /**
     * Question type of the post. "1" skips the statistics request. In the header, "2" gets the
     * answer-sheet button states and "3" gets the vote states with result bars.
     */
    private String questionType;
    /**
     * Progress drawables for the result bars, used in turn; the header picks seekbarBg[count % 7].
     */
    private int[] seekbarBg = new int[]
            {R.drawable.seekbarbackground_one,
                    R.drawable.seekbarbackground_two,
                    R.drawable.seekbarbackground_three,
                    R.drawable.seekbarbackground_four,
                    R.drawable.seekbarbackground_five,
                    R.drawable.seekbarbackground_six,
                    R.drawable.seekbarbackground_seven};
    /**
     * Running counter for the bar colours. It starts at the array length, 7, so the first bar gets
     * 7 % 7 = 0. It is never reset, so each later rebind carries on the cycle where the last one
     * stopped.
     */
    int count = seekbarBg.length;
    private String recommended;
    /**
     * Request code for the CAMERA permission and also for HuaweiApiAvailability.resolveError.
     * Permission replies arrive in onRequestPermissionsResult and the resolve result in
     * onActivityResult, so sharing the value 1000 causes no clash.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private String from;
    /**
     * Random id for this screen instance, given to ChargeActivity and AnswercardActivity.
     * ChargeResult events retry a send only when their uuid matches.
     */
    private String uuid;

    /**
     * Order matters. The saved camera path is restored first. The intent extras are read before
     * init() sets the adapter, because the adapter's loads read pliId and mnId. setupEmojiPop
     * needs the views that init() finds. The EventBus registration made here is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_log_detail);
        pliId = getIntent().getStringExtra("pliId");
        mnId = getIntent().getStringExtra("mnId");
        from = getIntent().getStringExtra("from");
        recommended = getIntent().getStringExtra("recommended");
        initToolbar(getString(R.string.details));
        init();
        setupEmojiPop();
        EventBus.getDefault().register(this);
    }

    /**
     * Scrolls at most once to the comment whose plcId came in the "key4" extra. The extra is
     * removed before the search, so later page loads, which also call this, do nothing. The work
     * is handed to Utils.idleHandlerEvent instead of running at once. If the comment is not yet in
     * datas, the extra is still used up and no scroll happens.
     */
    private void position() {
        try {
            Utils.idleHandlerEvent(new Runnable() {
                @Override
                public void run() {
                    if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("key4")))
                        return;
                    String plcId = getIntent().getStringExtra("key4");
                    getIntent().removeExtra("key4");
                    if (mBinding.recyclerView == null || mAdapter == null || mAdapter.datas == null || !(mBinding.recyclerView.getAdapter() instanceof LogCommentListAdapter)) {
                        return;
                    }
                    for (int i = 0; i < mAdapter.datas.size(); i++) {
                        if (plcId.equals(mAdapter.datas.get(i).plcId)) {
                            // Comment i sits at adapter position i + 1 because the header takes
                            // position 0, and the scroll targets one row further, i + 2. Example:
                            // the third comment (i = 2) is at position 3, and the scroll goes to
                            // 4.
                            mBinding.recyclerView.smoothScrollToPosition(i + 2);
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires up the views, the comment list and the composer, fetches discount info, and on the
     * Huawei channel connects the HMS client. Setting the adapter is what starts loading: once the
     * list lays out, the footer row's view type triggers detail().
     */
    public void init() {
        this.uuid = UUID.randomUUID().toString();

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter = new LogCommentListAdapter(mBinding.recyclerView, this));
        // The toolbar's release button is reused here as a report button, and onClick sends it to
        // ReportDialog.
        btRelease = (ImageButton) findViewById(R.id.bt_release);
        btRelease.setVisibility(View.VISIBLE);
        btRelease.setImageResource(R.drawable.ic_report);
        btRelease.setOnClickListener(this);
        mLlEmoijPic = (LinearLayout) findView(R.id.ll_emoij_pic);
        mIvEmoij = (ImageView) findView(R.id.iv_emoij);
        mIvPic = (ImageView) findView(R.id.iv_pic);
        mIvAt = (ImageView) findView(R.id.iv_at);
        mImageButtonEmoji = findView(R.id.btn_emoji);
        mImageButtonGift = findView(R.id.btn_gift);
        mLinearLayoutContent = findView(R.id.content);
        mRootView = findView(R.id.root);
        mButtonSend = findView(R.id.btn_send);
        mEmojiEditText = findView(R.id.edit);
        mLinearLayoutGiftChooser = findView(R.id.gift_chooser);
        mLinearLayoutIndicatorContainer = findView(R.id.indicator_container);
        mTextViewJpoint = findView(R.id.jpoint);
        mTextViewCoupon = findView(R.id.coupon);
        mTextViewCharge = findView(R.id.btn_charge);
        mTextViewDiscounts = findView(R.id.btn_discount);
        mViewPagerGifts = findView(R.id.viewPager);
        mRlBack = findView(R.id.rl_back);
        mHoriLv = (RecyclerView) findView(R.id.hori_listview);
        initSwipeReFresh();

        // The preview strip is horizontal and laid out in reverse, so position 0 is placed where a
        // normal layout would end. Bgupload scrolls to the last position after each change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setStackFromEnd(false);
        layoutManager.setReverseLayout(true);
        mHoriLv.setLayoutManager(layoutManager);

        mHoriLvAdapter = new HoriLvAdapter(picData);
        mHoriLv.setAdapter(mHoriLvAdapter);
        mHoriLv.addItemDecoration(new SpacesItemDecoration(5, 0, 0, 5));

        mLinearLayoutContent.setOnClickListener(this);
        mImageButtonEmoji.setOnClickListener(this);
        mImageButtonGift.setOnClickListener(this);
        mButtonSend.setOnClickListener(this);
        mEmojiEditText.setOnClickListener(this);
        mTextViewCharge.setOnClickListener(this);
        mTextViewDiscounts.setOnClickListener(this);
        mEmojiEditText.addTextChangedListener(this);
        mIvEmoij.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvAt.setOnClickListener(this);
        // Detects the soft keyboard from layout changes and hides the gift chooser when the
        // keyboard opens; see mOnGlobalLayoutListener.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // PaymentManage handles the discount purchase: go2payDialog starts it, and the payment
        // results come back through onActivityResult. Discount info is fetched now so the discount
        // button and purchase dialog have their text.
        paymentManage = new PaymentManage(this);
        paymentManage.initHuaweiService(this);
        getDiscountInfo();

        // boAtMap and methodContext must exist before initMethod runs and before any mention
        // result arrives in onActivityResult.
        boAtMap = new HashMap<>();
        methodContext = new MethodContext();

        if (mEmojiEditText != null) {
            initMethod();
        }
        // An HMS client with the pay API is built and connected only when the channel meta-data
        // reads "HUAWEI"; otherwise huaweiApiClient stays null.
        if ("HUAWEI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(connectionResult -> {
                        android.util.Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
                        // A user-resolvable error is passed to resolveError on the main thread
                        // with request code 1000, and its result comes back through
                        // onActivityResult to paymentManage.dealHmsResolveError. Any other error
                        // only shows a toast with the code.
                        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                            int errorCode = connectionResult.getErrorCode();
                            new Handler(getMainLooper()).post(() -> {
                                HuaweiApiAvailability.getInstance().resolveError(LogDetailActivity.this, errorCode, REQUEST_CODE_INVOKE_CAMERA);
                            });

                        } else {
                            toast("出错了；" + connectionResult.getErrorCode());
                        }
                    })
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            android.util.Log.i(TAG, "HuaweiApiClient 连接成功");
                        }

                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onConnectionSuspended(int i) {
                            if (!isDestroyed() && !isFinishing()) {
                                huaweiApiClient.connect(LogDetailActivity.this);
                            }
                            android.util.Log.i(TAG, "HuaweiApiClient 连接断开");
                        }
                    }).build();
            huaweiApiClient.connect(LogDetailActivity.this);
        }
    }

    private MethodContext methodContext;

    /**
     * Installs TextAtUtils.INSTANCE as the mention handler on the edit text. methodContext later
     * builds the display and server spans for the users picked in the mention screen.
     */
    private void initMethod() {

        methodContext.setMethod(TextAtUtils.INSTANCE);
        methodContext.init(mEmojiEditText);


    }

    /**
     * Pull to refresh reloads comments from page 1 but keeps the post header already loaded. datas
     * is cleared before the request, but the list is redrawn only when updateState runs in
     * listComment's callbacks, which also stop the spinner.
     */
    private void initSwipeReFresh() {
        mSwipeRefreshExpandLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mSwipeRefreshExpandLayout.setColorSchemeColors(Color.RED);
        mSwipeRefreshExpandLayout.setOnRefreshListener(() -> {
            mSwipeRefreshExpandLayout.setRefreshing(true);
            mAdapter.datas.clear();
            mAdapter.pageNow = 1;
            mAdapter.listComment();
        });
    }

    private PaymentManage paymentManage;

    private HuaweiApiClient huaweiApiClient;
    /**
     * Tapping a comment row starts a reply to it. The clicked view's tag must be that row's
     * ItemViewHolder, which bind sets on the row root. The holder's plcId becomes replyCommentId
     * and its nick goes into the reply hint.
     */
    private View.OnClickListener onContentClick = v -> {
        LogCommentListAdapter.ItemViewHolder holder = (LogCommentListAdapter.ItemViewHolder) v.getTag();
        intentToComment(holder.data.plcId, holder.data.oprNick, COMMENT_TYPE_REPLY);
    };

    /**
     * Passed to ReportDialog. When it is chosen there, it asks the server to sink this post
     * through managersink.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            managersink(pliId);
        }
    };

    /**
     * Ties the emoji popup to the soft keyboard: showing the popup shows the keyboard, dismissing
     * it hides the keyboard, and closing the keyboard dismisses the popup. It needs
     * mLinearLayoutContent and mEmojiEditText from init().
     */
    private void setupEmojiPop() {
        emojiPopup = EmojiPopup.Builder.fromRootView(mLinearLayoutContent)
                .setOnEmojiPopupShownListener(() -> showSoftInput(mEmojiEditText))
                .setOnEmojiPopupDismissListener(() -> hideSoftInput(mEmojiEditText))
                .setOnSoftKeyboardCloseListener(() -> emojiPopup.dismiss())
                .build(mEmojiEditText);
    }

    /**
     * Points the composer at a reply target and opens the keyboard. For a reply, showHint replaces
     * the text with a "reply name:" chip followed by any text typed so far; a plain comment leaves
     * the text as it is.
     */
    final void intentToComment(String replyCommentId, String name, String commentType) {
        this.replyCommentId = replyCommentId;
        this.commentType = commentType;
        hideGiftChooser();
        showSoftInput(mEmojiEditText);
        mLlEmoijPic.setVisibility(View.GONE);
        if (COMMENT_TYPE_REPLY.equals(commentType)) {
            showHint(name, getResources());
        }
    }

    /**
     * Copies the current selection into voteInfo or gift, then sends. With no pictures the comment
     * goes out at once. With pictures, a token is fetched and every image is uploaded first, and
     * the last upload calls the same send method. The loading view shown here is hidden by
     * whichever request ends the chain.
     */
    public void onSend() {
        showOrHideLoading(true);
        if (logSubType == null || "2".equals(logSubType) || "3".equals(logSubType)) {
            voteInfo = (current == null ? null : current.voteInfo);
            if (picData == null || picData.size() == 0) {
                canvassingComment();
            } else {
                getQiniuToken();
            }
        } else {
            gift = (current == null ? null : current.data);
            if (picData == null || picData.size() == 0) {
                comment();
            } else {
                getQiniuToken();
            }
        }
    }

    /**
     * Fetches an upload token for the images. On success, index and keys are reset before the
     * first upload, so every attempt starts from the first picture. A bad response or a network
     * failure re-enables release and hides the loading view.
     */
    private void getQiniuToken() {
        if (Util.isNetworkConnected(this)) {
            release.setEnabled(false);
            String url = App.SERVER_URL + "common/getqiniutoken";
            new NetworkTask.Builder().direct(url).
                    addParam("account", App.getUserInfo().getAccount()).
                    addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                qiniuToken = json.optString("qiniuToken");
                                index = 0;
                                keys.clear();
                                uploadImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                release.setEnabled(true);
                                showOrHideLoading(false);


                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            release.setEnabled(true);
                            showOrHideLoading(false);
                        }
                    }).build().execute();
        } else {
            toast(getString(R.string.network_not_connected));
            showOrHideLoading(false);
        }
    }

    /**
     * Uploads picData[index]. On success it moves on to the next image, or after the last one
     * sends the comment with all the keys. Uploads run strictly one after another, so keys end up
     * in picData order. Any failure resets index and keys and stops the chain, and the user has to
     * send again.
     */
    private void uploadImage() {
        String upload = picData.get(index);
        File file;
        String key;
        // A path ending in "gif" (any case) is uploaded unchanged with a .gif key. Any other path
        // goes through ImageUtil.processLocalImage and gets a .jpg key. Each key joins "PLIC", the
        // account, the current millis and Util.randomNmu().
        if (upload.substring(upload.length() - 3, upload.length()).equalsIgnoreCase("gif")) {
            file = new File(upload);
            key = "PLIC" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".gif";
        } else {
            file = new File(ImageUtil.processLocalImage(picData.get(index)));
            key = "PLIC" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        }
        // Created on first use and reused by later sends.
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }
        // Upload progress is not shown; the progress callback is empty.
        UploadOptions options = new UploadOptions(null, null, false, (key1, percent) -> {


        }, null);
        uploadManager.put(file, key, qiniuToken, ((key1, info, response) -> {

            if (info.isOK()) {
                try {//上传成功
                    keys.add(key1);
                    // Example with three images: uploads run for index 0, 1 and 2. After the
                    // third, index + 1 = 3 reaches the size, so index goes back to 0 and the send
                    // starts with three keys.
                    if (index + 1 >= picData.size()) {
                        index = 0;
                        if (logSubType == null || "2".equals(logSubType) || "3".equals(logSubType)) {
                            canvassingComment();
                        } else {
                            comment();
                        }
                    } else {
                        index++;
                        uploadImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    index = 0;
                    keys.clear();
                    toast(getString(R.string.upload_failed_please_try_again_later));
                    release.setEnabled(true);
                    showOrHideLoading(false);
                }
            } else {
                index = 0;
                keys.clear();
                toast(getString(R.string.upload_failed_please_try_again_later));
                release.setEnabled(true);
                showOrHideLoading(false);
            }
        }), options);

    }

    /**
     * Posts a gift-mode comment or reply. The send button is disabled during the request and
     * re-enabled in every outcome. A 4009 result opens ChargeActivity with the server Data and
     * this screen's uuid. The composer is not reset in that case, so the ChargeResult handler can
     * resend the same gift, text and image keys once payment succeeds.
     */
    private void comment() {
        mButtonSend.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + (isReply() ? "gift/postlogreply" : "gift/postlogcomment"))
                .addParam("pliId", pliId)
                .addParam("oprAccount", App.getUserInfo().getAccount())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("replyCommentId", replyCommentId)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("content", TextAtUtil.setServiceContent(mEmojiEditText))
                .addParam("giftId", gift == null ? null : gift.getGiftId())
                .addParam("imgKeyList", picData.size() == 0 ? "" : JsonUtil.list2json(keys))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            mButtonSend.setEnabled(true);
                            showOrHideLoading(false);
                            Log.d(TAG, "response=" + response);
                            CommentLogResponse r = fromJson(response, CommentLogResponse.class);

                            if (r.isSuccess()) {
                                // The adapter receives this CommentLogEvent, raises the comment
                                // count and inserts the new comment at the top.
                                EventBus.getDefault().post(new CommentLogEvent(pliId, r.data));
                                int intimacyCnt = r.data.getIntimacyCnt();
                                // The + binds tighter than the ternary, so intimacyCnt is appended
                                // only to the gift message. The plain reply message shows without
                                // it.
                                ToastUtil.show(gift == null ? getString(R.string.reply_to_success) : getString(R.string.gifts_to_send_success_increase_intimacy) + intimacyCnt);
                                // A gift costs points. The returned jPoint is written to the user
                                // dao and to the in-memory user, and the coupon count is written
                                // to AppContext.
                                if (gift != null) {
                                    App.daoManager.getUserDao().updateJPoint(r.data.jPoint, App.getUserInfo().getAccount());
                                    App.getUserInfo().setJpoint(r.data.jPoint);
                                    AppContext.setCoupon(App.context, r.data.coupon);
                                }
                                resetSate();
                            } else if ("4009".equals(r.Result)) {
                                //需要充值
                                ChargeActivity.start(LogDetailActivity.this, new JSONObject(response).optJSONObject("Data"), uuid);
                            } else {
                                ToastUtil.show(r.msg());
                                mButtonSend.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mButtonSend.setEnabled(true);

                        }


                    }

                    @Override
                    public void onFailure(Exception e) {
                        showOrHideLoading(false);
                        e.printStackTrace();
                        mButtonSend.setEnabled(true);
                    }
                }).build().execute();
    }

    /**
     * Ballot-mode version of comment(). It posts to the oscar endpoints with voteType instead of
     * giftId, and it sends no account field. Its outcomes match comment(), including the 4009
     * charge redirect.
     */
    private void canvassingComment() {
        mButtonSend.setEnabled(false);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + (isReply() ? "oscar/postlogreply" : "oscar/postlogcomment"))
                .addParam("pliId", pliId)
                .addParam("replyCommentId", replyCommentId)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("content", TextAtUtil.setServiceContent(mEmojiEditText))
                .addParam("voteType", voteInfo == null ? null : voteInfo.voteType)
                .addParam("imgKeyList", picData.size() == 0 ? "" : JsonUtil.list2json(keys))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            showOrHideLoading(false);
                            mButtonSend.setEnabled(true);
                            Log.d(TAG, "response=" + response);
                            CommentLogResponse r = fromJson(response, CommentLogResponse.class);
                            if (r.isSuccess()) {
                                EventBus.getDefault().post(new CommentLogEvent(pliId, r.data));
                                ToastUtil.show(voteInfo == null ? getString(R.string.reply_to_success) : getString(R.string.ballots_were_sent));
                                if (voteInfo != null) {
                                    App.daoManager.getUserDao().updateJPoint(r.data.jPoint, App.getUserInfo().getAccount());
                                    App.getUserInfo().setJpoint(r.data.jPoint);
                                    AppContext.setCoupon(App.context, r.data.coupon);
                                    // After a ballot is spent, the chosen tile's count drops by
                                    // one, never below zero. At zero or less the tile shows its
                                    // voteJpoint price in orange with the secondary name colour;
                                    // otherwise it shows the remaining count. Example: voteNum 1
                                    // becomes 0, so the price label appears. resetSate then clears
                                    // the selection.
                                    if (current != null) {
                                        VoteInfo info = current.voteInfo;
                                        if (info != null) {
                                            if (info.voteNum > 0) {
                                                info.voteNum--;
                                            }
                                            if (info.voteNum <= 0) {
                                                current.num.setText(Html.fromHtml(String.format("<font color=\"#fa7d3c\">%s" + getString(R.string.jpoint) + "</font>", info.voteJpoint)));
                                                current.name.setTextColor(getResources().getColor(R.color.textColorSecondary));
                                            } else {
                                                current.num.setText(Html.fromHtml(String.format("<font color=\"#FF859D\">" + getString(R.string.have_zhang) + "</font>", info.voteNum)));
                                                current.name.setTextColor(getResources().getColor(R.color.title));
                                            }
                                        }
                                    }
                                }
                                resetSate();
                            } else if ("4009".equals(r.Result)) {
                                ChargeActivity.start(LogDetailActivity.this, new JSONObject(response).optJSONObject("Data"), uuid);

                            } else {
                                ToastUtil.show(r.msg());
                                mButtonSend.setEnabled(true);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mButtonSend.setEnabled(true);

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showOrHideLoading(false);
                        e.printStackTrace();
                        mButtonSend.setEnabled(true);
                    }
                }).build().execute();
    }

    /**
     * Loads the gift list, which showGiftChooser calls while gifts is null. On success the pager
     * is built and showGiftChooser runs again; this time it finds gifts set and reveals the panel.
     */
    private void listGift() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "gift/getgiftlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        ListGiftResponse r = fromJson(response, ListGiftResponse.class);
                        if (r.isSuccess()) {
                            gifts = r.gifts;
                            initGiftChooser(gifts, null);
                            showGiftChooser();
                        } else {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }

                }).build().execute();
    }

    /**
     * Ballot-mode version of listGift. It reads Data.voteList into voteInfos, builds the pager
     * without indicator dots and shows the panel. A non-zero Result shows the server Desc instead.
     */
    private void queryvotelist() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "oscar/queryvotelist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject response = new JSONObject(result);
                            JSONObject json = response.optJSONObject("Data");
                            if ("0".equals(response.optString("Result"))) {
                                List<VoteInfo> voteInfos = GsonUtils.instance().fromJson(json.optString("voteList").toString(), new TypeToken<List<VoteInfo>>() {
                                }.getType());
                                LogDetailActivity.this.voteInfos = voteInfos;
                                initGiftChooser(null, LogDetailActivity.this.voteInfos);
                                showGiftChooser();
                            } else {
                                toast(Util.unicode2String(response.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }

                }).build().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Same emptiness test as ensureBtnState: text, a chosen gift or ballot, or at
                // least one picture is enough to send.
                if (TextUtils.isEmpty(input) && current == null && picData.size() == 0) {
                    ToastUtil.show(getString(R.string.please_fill_in_the_reply_content_or_gift));
                    return;
                }
                // The 300 limit applies to input, which in reply mode leaves out the "reply name:"
                // hint.
                if (input.length() > 300) {
                    Toast.makeText(this, getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG).show();
                    return;
                }
                hideGiftChooser();
                hideSoftInput(mEmojiEditText);
                onSend();
                break;

            case R.id.btn_charge:
                getProductList();
                break;

            case R.id.btn_emoji:
                changeAdd();
                break;
            case R.id.iv_pic:
                // picData holds at most nine images, so the picker is not opened at nine. mIvEmoij
                // is disabled here and re-enabled 200 ms after onCameraClick opens the picker.
                if (picData.size() == 9) {
                    toast(getString(R.string.only_upload_9_images_at_a_time));
                } else {
                    mIvEmoij.setEnabled(false);
                    onCameraClick();
                }
                break;

            case R.id.btn_gift:
                showGiftListView();
                break;
            case R.id.btn_discount:
                // Once the discount is bought, the button only repeats the success toast with the
                // remaining time instead of offering the purchase again.
                if (haveBought) {
                    showBuyDiscountSuccessful();
                    return;
                }
                ensureBuyDiscount();
                break;
            case R.id.edit:
                hideGiftChooser();
                mLlEmoijPic.setVisibility(View.GONE);
                // While the emoji popup is showing, tapping the text only swaps the button icon
                // and the popup keeps control of the keyboard. Otherwise the add-panel state is
                // reset and the keyboard is shown.
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
                    break;
                }
                mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
                isKeyboardOpen = false;
                showSoftInput(mEmojiEditText);
                break;
            case R.id.iv_emoij:
                mIvEmoij.setEnabled(false);
                hideGiftChooser();
                mLlEmoijPic.setVisibility(View.GONE);
                emojiPopup.showEmoij();
                break;
            case R.id.bt_release:
                hideSoftInput(mEmojiEditText);
                ReportDialog.start(this, listener, pliId, "dramaCircle");
                break;
            case R.id.iv_at:
                go2at();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the mention picker. It runs from the @ button and from afterTextChanged when an @ is
     * typed.
     */
    private void go2at() {
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, LOGDETAIL_REMIND_REQUEST);
    }

    /**
     * Resets the emoji button to its add icon, closes the keyboard, and opens the gift panel 120
     * ms later.
     */
    private void showGiftListView() {
        mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
        isKeyboardOpen = false;
        hideSoftInput(mEmojiEditText);
        mImageButtonEmoji.postDelayed(((Runnable) () -> showGiftChooser()), 120);
    }

    /**
     * Price and product fields for the discount purchase. money stays "1" until getDiscountInfo
     * replaces it with the server price.
     */
    private String money = "1";
    private String channel = "upacp";
    /**
     * Request code whose result is passed to paymentManage.dealPayCode.
     */
    private static final int REQ_CODE_PAY = 4001;

    private void ensureBuyDiscount() {
        initBuyDiscountDialog();
        ensureBuyDiscountDialog.show();
    }

    /**
     * Builds the purchase dialog only once. Its text uses money and discounts as they are at that
     * moment and is not rebuilt later. Confirming calls paymentManage.go2payDialog with the
     * current price and product fields.
     */
    private void initBuyDiscountDialog() {
        if (ensureBuyDiscountDialog == null) {
            String hint = getResources().getString(R.string.alert);
            String content = getResources().getString(R.string.enjoy_discount, money, discounts);
            String name = getResources().getString(R.string.confirm_buy);
            ensureBuyDiscountDialog = new JNWGeneralDialog(this, hint, content, "", name, true, false, true);
            ensureBuyDiscountDialog.setEnsureClickListener(() -> {
                paymentManage.go2payDialog(money, pId, productName, productDesc);
                ensureBuyDiscountDialog.dismiss();
            });
        }
    }

    /**
     * A purchase reported for this discount product (matched by pId) refreshes discount info and
     * shows the success toast. isBoughtSuccess makes that refresh reopen the gift list.
     */
    public void onEventMainThread(DiscountEvent event) {
        if (event != null && event.getpId() != null && event.getpId().equals(pId)) {
            getDiscountInfo();
            isBoughtSuccess = true;
            showBuyDiscountSuccessful();
        }
    }

    /**
     * The toast text is the success string followed by DateUtil.getRemainSecondsOneDay().
     */
    private void showBuyDiscountSuccessful() {
        String text = getResources().getString(R.string.discounts_buy_successful);
        ToastUtil.show(text + DateUtil.getRemainSecondsOneDay());
    }

    /**
     * True while the emoji/picture panel is shown in place of the keyboard; changeAdd flips it. It
     * is separate from mIsKeyboardOpen, which the layout listener keeps.
     */
    private boolean isKeyboardOpen = false;

    /**
     * Toggles between the keyboard and the emoji/picture panel, closing any gift panel and emoji
     * popup first. Opening the panel hides the keyboard, shows the panel 120 ms later, and
     * re-enables the emoji and picture buttons.
     */
    private void changeAdd() {
        hideGiftChooser();
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (isKeyboardOpen) {
            isKeyboardOpen = false;
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            mLlEmoijPic.setVisibility(View.GONE);
            showSoftInput(mEmojiEditText);
        } else {
            mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
            hideSoftInput(mEmojiEditText);
            mLlEmoijPic.postDelayed(() -> mLlEmoijPic.setVisibility(View.VISIBLE), 120);
            mIvEmoij.setEnabled(true);
            mIvPic.setEnabled(true);
            isKeyboardOpen = true;
        }
    }

    /**
     * The picker opens only when checkAndRequestPermission returns true for CAMERA. A grant
     * reported to onRequestPermissionsResult calls this method again. A fresh output path is
     * generated before PictureChannelDialog opens, and the current picData is passed along.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, picData);

            mIvEmoij.postDelayed(() -> {
                mIvEmoij.setEnabled(true);
            }, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // Only the first result is checked, since CAMERA is the only permission requested
                // with this code.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    /**
     * Dispatches by request code, for RESULT_OK only. Codes 1731 and 1735 replace picData with the
     * returned selected_images, and 1732 appends mCameraOutputPath. The payment codes go to
     * PaymentManage, 1000 goes to the HMS resolve handler, and the mention picker's users become @
     * spans. Bgupload refreshes the preview strip after each picture change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1731) {
                if (data != null) {
                    picData.clear();
                    ArrayList<String> path =
                            data.getStringArrayListExtra("selected_images");

                    picData.addAll(path);
                    Bgupload();
                }
            } else if (requestCode == 1735) {
                if (data != null) {
                    picData.clear();
                    ArrayList<String> path =
                            data.getStringArrayListExtra("selected_images");
                    picData.addAll(path);
                    Bgupload();
                }
            } else if (requestCode == 1732) {
                picData.add(mCameraOutputPath);
                Bgupload();
            } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                // dealPayMentCode decides whether the payment succeeded. On success, discount info
                // is refreshed and isBoughtSuccess makes that refresh reopen the gift list.
                boolean dealStatus = paymentManage.dealPayMentCode(data, this, money, pId, productName, productDesc);
                if (dealStatus) {
                    getDiscountInfo();
                    isBoughtSuccess = true;
                    showBuyDiscountSuccessful();
                }
            } else if (requestCode == 1000) {
                paymentManage.dealHmsResolveError(data);

            } else if (requestCode == REQ_CODE_PAY) {
                paymentManage.dealPayCode(data, resultCode, this, pId, money);
            } else if (requestCode == LOGDETAIL_REMIND_REQUEST && data != null) {
                ArrayList<RemindData> remindDataList = data.getParcelableArrayListExtra("Tag_Remind_Data");
                if (remindDataList != null && !remindDataList.isEmpty()) {
                    // If the character just before the cursor is the "@" whose typing opened the
                    // picker, it is deleted so the mention takes its place. Example: "hi @" with
                    // the cursor at 4 loses the "@" at index 3.
                    int selectionStart = mEmojiEditText.getSelectionStart();
                    if (selectionStart - 1 >= 0) {
                        CharSequence charSequence = mEmojiEditText.getEditableText().subSequence(selectionStart - 1, selectionStart);
                        if (charSequence.toString().equals("@")) {
                            mEmojiEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                    // Each picked user gets a display span and a space appended at the end of the
                    // text, not at the cursor. boAtMap is cleared first and then maps each user's
                    // server text to its display text, so it only ever holds the latest pick.
                    boAtMap.clear();
                    for (RemindData remindData : remindDataList) {
                        BoAtUser boAtUser = new BoAtUser(remindData.getAccount()
                                , remindData.getUsernick());

                        Spannable textSpan = methodContext.newSpannable(boAtUser, methodContext);
                        CharSequence serviceText = methodContext.newServiceSpannable(boAtUser);
                        SpannableStringBuilder builder = (SpannableStringBuilder) mEmojiEditText.getText();
                        builder.append(textSpan);
                        builder.append(" ");
                        boAtMap.put(serviceText.toString(), textSpan.toString());
                    }
                }
            }
        }
        // super runs last, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Map<String, String> boAtMap;

    /**
     * Shows or hides the preview strip after picData changes. With pictures, the back area gets a
     * dark background at alpha 100 of 255; without, the strip is hidden and the background made
     * transparent. It ends with ensureBtnState because pictures alone make a comment sendable.
     */
    private void Bgupload() {
        if (picData.size() > 0) {
            mRlBack.setBackgroundColor(ContextCompat.getColor(this, R.color.name_Black));
            mRlBack.getBackground().setAlpha(100);
            mHoriLv.setVisibility(View.VISIBLE);
        } else {
            mHoriLv.setVisibility(View.GONE);
            mRlBack.getBackground().setAlpha(0);
        }
        mHoriLvAdapter.notifyDataSetChanged();
        if (picData.size() >= 1) {
            //底部显示最新发布的图片
            mHoriLv.scrollToPosition(picData.size() - 1);
        }
        ensureBtnState();
    }

    /**
     * Asks the server to sink the post. Whatever the Result, the server's Desc is shown after
     * unicode2String.
     */
    final void managersink(final String pliId) {
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/managersink")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", pliId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                toast(Util.unicode2String(desc));
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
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
     * Closes the panels and keyboard and releases every SmallVideo player while the screen is not
     * in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideGiftChooser();
        hideSoftInput(mEmojiEditText);
        mobPause();
        SmallVideo.releaseAllVideos();
    }

    /**
     * The adapter registered itself on EventBus in its constructor, so it is unregistered here
     * along with the activity. The layout listener is removed through the emoji library's helper.
     */
    @Override
    protected void onDestroy() {
        mAdapter.onDetach();
        com.vanniktech.emoji.Utils.removeOnGlobalLayoutListener(mLinearLayoutContent, mOnGlobalLayoutListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    public static void start(String pliId, String title, Activity activity) {
        Intent intent = new Intent(activity, LogDetailActivity.class);
        intent.putExtra("pliId", pliId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * isRecommended becomes the recommended extra. "Y" shows the recommended tag in the header,
     * any other non-empty value shows the chasing tag, and an empty or missing value hides it.
     */
    public static void start(Activity activity, String pliId, String title, String isRecommended) {
        Intent intent = new Intent(activity, LogDetailActivity.class);
        intent.putExtra("pliId", pliId);
        intent.putExtra("title", title);
        intent.putExtra("recommended", isRecommended);
        activity.startActivity(intent);
    }

    private boolean isReply() {
        return COMMENT_TYPE_REPLY.equals(commentType);
    }

    /**
     * Withdraws one of the user's own comments. On success the row is not removed: its plcStatus
     * becomes "2" and the redraw shows the withdrawn text.
     */
    final void deleteComment(final LogReply data, final int position) {
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/recallcomment")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("plcId", data.plcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                toast(getString(R.string.withdraw_the_success));
                                data.setPlcStatus("2");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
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
     * Deletes the post. On success, a DeleteLogEvent tells other subscribers, a stack holding
     * LogDetailActivity.class is handed to AppContext.removerActivity, and this screen finishes.
     */
    final void deletePost(final String pliId) {
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/delchat")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", pliId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                toast(getString(R.string.delete_success));
                                EventBus.getDefault().post(new DeleteLogEvent(pliId));
                                if (pliId != null) {
                                    Stack<Class> classes = new Stack<>();
                                    classes.add(LogDetailActivity.class);
                                    AppContext.removerActivity(classes);

                                }
                                finish();
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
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
     * Draws an indicator dot in a circleWidth square bitmap: a circle of radius circleWidth / 6,
     * centred at (circleWidth / 6, circleWidth / 6). With 50, as used here, integer division gives
     * 8, so an 8 px circle sits in the top-left of a 50 by 50 bitmap.
     */
    private Bitmap drawCircle(int circleWidth, int color) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        Bitmap newb = Bitmap.createBitmap(circleWidth, circleWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawCircle(circleWidth / 6, circleWidth / 6, circleWidth / 6, mPaint);
        return newb;
    }

    /**
     * Shows the gift or ballot panel, loading its list first if needed. Gift mode with no gifts
     * calls listGift, and ballot mode ("2" or "3") with no voteInfos calls queryvotelist; both
     * call back here once loaded. Otherwise the point and coupon labels are refreshed and the
     * panel appears 80 ms later.
     */
    private void showGiftChooser() {
        hideSoftInput(mEmojiEditText);
        mLlEmoijPic.setVisibility(View.GONE);
        if (gifts == null && !"2".equals(logSubType) && !"3".equals(logSubType)) {
            listGift();
        } else if (("2".equals(logSubType) || "3".equals(logSubType)) && voteInfos == null) {
            queryvotelist();
        } else {
            mLinearLayoutContent.postDelayed(() -> {
                updateJpoint();
                mLinearLayoutGiftChooser.setVisibility(View.VISIBLE);
            }, 80);
        }
    }

    private void hideGiftChooser() {
        mLinearLayoutGiftChooser.setVisibility(View.GONE);
    }

    /**
     * Builds the pager adapter. A null gifts list means ballot mode, built from voteInfos. In gift
     * mode the adapter also receives the discount text and haveBought, and the indicator dots are
     * added.
     */
    private void initGiftChooser(List<GiftInfo> gifts, List<VoteInfo> voteInfos) {

        if (gifts == null) {
            adapter = new GiftChooserAdapter(this, onGiftClick, voteInfos);
        } else {
            adapter = new GiftChooserAdapter(this, gifts, onGiftClick, discounts, haveBought);
        }
        mViewPagerGifts.setAdapter(adapter);
        // Only gift pages have dots for the listener to move.
        mViewPagerGifts.setOnPageChangeListener(gifts != null ? this : null);
        if (gifts != null) {
            initIndicator(getResources());
        }
    }

    /**
     * Adds one dot per pager page, six gifts to a page, with the first dot selected. The page
     * count is count / 6 rounded up: 12 gifts give 2 dots and 13 give 3. Dots are appended to the
     * container without clearing it first.
     */
    private void initIndicator(Resources res) {
        try {
            this.indicatorNormal = drawCircle(50, res.getColor(R.color.unfocusind));
            this.indicatorSelected = drawCircle(50, res.getColor(R.color.focusind));
            int count = gifts.size();
            int size;
            if (count % 6 == 0) {
                size = count / 6;
            } else {
                size = count / 6 + 1;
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Moves the selected dot from preIndex to the new page. This relies on the container holding
     * one dot per page, in page order.
     */
    @Override
    public void onPageSelected(int position) {
        ImageView pre = (ImageView) mLinearLayoutIndicatorContainer.getChildAt(preIndex);
        pre.setImageBitmap(indicatorNormal);
        ImageView now = (ImageView) mLinearLayoutIndicatorContainer.getChildAt(position);
        now.setImageBitmap(indicatorSelected);
        preIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Single selection over the gift or ballot tiles, using the holder stored in the view's tag.
     * With nothing selected, a tap selects the tile; tapping the selected tile clears it; tapping
     * another tile moves the selection. The send button and gift icon follow through
     * ensureBtnState.
     */
    private View.OnClickListener onGiftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
        }
    };

    /**
     * The send button looks active (selected) when there is text, a chosen tile or a picture. The
     * gift button shows the selected or normal icon for the mode: box icons for ballots ("2" or
     * "3") and gift icons otherwise.
     */
    private void ensureBtnState() {
        if (TextUtils.isEmpty(input) && current == null && picData.size() == 0) {
            mButtonSend.setSelected(false);
        } else {
            mButtonSend.setSelected(true);
        }

        if ("2".equals(logSubType) || "3".equals(logSubType)) {
            mImageButtonGift.setImageResource(current == null ? R.drawable.icon_mybox_normal : R.drawable.icon_mybox_pressed);
        } else {
            mImageButtonGift.setImageResource(current == null ? R.drawable.input_gift : R.drawable.input_gift_selected);
        }
    }

    /**
     * Back first closes the emoji/picture panel and stays on the screen. Dismissing the emoji
     * popup alone does not use up the press: if the panel is hidden, the screen closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }

        if (mLlEmoijPic.getVisibility() == View.VISIBLE) {
            mLlEmoijPic.setVisibility(View.GONE);
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            isKeyboardOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * haveBought mirrors the server's haveBought flag. isBoughtSuccess is set after a purchase on
     * this screen, and it makes later discount refreshes update the gift adapter and reopen the
     * panel.
     */
    private boolean haveBought = false;
    private boolean isBoughtSuccess = false;
    private String pId;
    private String productName;
    private String productDesc;

    /**
     * Loads the discount product and fills pId, productName, productDesc, money, discounts and
     * haveBought. It then shows the discount button and builds the purchase dialog if that is not
     * built yet. A failed request hides the button. Nothing is requested without a network
     * connection.
     */
    private void getDiscountInfo() {
        if (Util.isNetworkConnected(App.context)) {
            new NetworkTask.Builder().direct(App.SERVER_URL + "gift/discountrel")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            DiscountResponse discountResponse = GsonUtils.fromJson(response, DiscountResponse.class);
                            pId = discountResponse.data.getDiscountInfo().getpId();
                            productName = discountResponse.data.getDiscountInfo().getProductName();
                            productDesc = discountResponse.data.getDiscountInfo().getProductDesc();

                            String discount = discountResponse.data.getDiscountInfo().getDiscount();
                            // The discount is divided by 10 for display. A string StringUtils
                            // reports as a positive integer keeps its decimal only when it has
                            // one, so "85" gives "8.5" and "80" gives "8". Anything else uses
                            // float division, so "8.5" gives "0.85".
                            boolean isPositiveInteger = StringUtils.getInstance().strIsPositiveInteger(discount);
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
                            // A value other than Y or N leaves haveBought unchanged.
                            if (Y.equals(haveBoughtStr)) {
                                haveBought = true;
                            } else if (N.equals(haveBoughtStr)) {
                                haveBought = false;
                            }

                            initBuyDiscountDialog();
                            // After a purchase, the gift adapter is given the new bought state and
                            // the gift list opens again.
                            if (isBoughtSuccess) {
                                if (adapter != null) {
                                    adapter.setHaveBought(haveBought);
                                    adapter.notifyDataSetChanged();
                                }
                                showGiftListView();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (mTextViewDiscounts != null) {
                                mTextViewDiscounts.setVisibility(View.GONE);
                            }
                            e.printStackTrace();
                        }

                    }).build().execute();
        }

    }


    /**
     * Charge button: loads the product list for client type "A" and opens PayActivity with the
     * products and tips. An empty list or a failure shows the abnormal-service toast.
     */
    private void getProductList() {
        if (Util.isNetworkConnected(App.context)) {
            new NetworkTask.Builder().direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A").
                    listen(mGetProductListListener).build().execute();
        }
    }

    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    final ArrayList<Product> products = GsonUtils.instance().fromJson(
                            data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                            }.getType());
                    final ArrayList<ProductTip> tips = GsonUtils.instance().fromJson(
                            data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                            }.getType());
                    if (products != null && products.size() > 0) {
                        Intent intent = new Intent(LogDetailActivity.this, PayActivity.class);
                        intent.putExtra("products", products);
                        intent.putExtra("tips", tips);
                        LogDetailActivity.this.startActivity(intent);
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

    /**
     * Refreshes the coupon and point balances in the chooser from AppContext and the cached user.
     * It runs each time the panel is shown, so balances changed by a gift or ballot appear.
     */
    private void updateJpoint() {
        Spanned sp = Html.fromHtml(getString(R.string.my_coupon) + ": <font color=\"#FF859D\">"
                + "  " + AppContext.getCoupon(this) + "</font>");
        mTextViewCoupon.setText(sp);
        Spanned span = Html.fromHtml(getString(R.string.my_jpoint) + ": <font color=\"#FF859D\">"
                + "  " + App.getUserInfo().getJpoint() + "</font>");
        mTextViewJpoint.setText(span);
    }

    /**
     * hint is the "reply name:" prefix at the start of the text in reply mode, and input is the
     * user's own text without it. beforInput is the trimmed text before each change, used to spot
     * a typed "@".
     */
    String hint = COMMENT_NONE;
    String input = COMMENT_NONE;
    String beforInput;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforInput = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes input from the text. Empty text returns to comment mode. In reply mode the hint
     * prefix is cut off. If the text is now shorter than the hint, the user deleted into it: reply
     * mode ends and the text is cleared, which runs this watcher again with empty text. Example:
     * with hint "Reply Ann:" (10 characters), the text "Reply Ann:hi" gives input "hi".
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        if (str.length() == 0) {
            commentType = COMMENT_TYPE_COMMENT;
            input = COMMENT_NONE;
            hint = COMMENT_NONE;

        } else if (COMMENT_TYPE_REPLY.equals(commentType)) {
            if (str.length() >= hint.length()) {
                input = str.substring(hint.length());

            } else {
                input = COMMENT_NONE;
                hint = COMMENT_NONE;
                mEmojiEditText.setText("");
                commentType = COMMENT_TYPE_COMMENT;
            }
        } else {
            input = str;
        }
        // A typed "@" opens the mention picker. That happens when the text grew and the new
        // trimmed tail is exactly "@", or when the text did not grow and input is just "@".
        // Example: before "hi", after "hi@" gives the tail "@".
        if (str.length() > beforInput.length()) {
            String s1 = str.substring(beforInput.length()).trim();
            String s2 = "@";
            if (s1.equals(s2)) {
                go2at();
            }
        } else {
            if (input.equals("@")) {
                go2at();
            }
        }
        ensureBtnState();
    }

    /**
     * Draws the "reply name:" hint as a bitmap chip and places it at the start of the text as an
     * image span over the hint characters, followed by any existing input, with the cursor at the
     * end. Because hint is set before setText, the watcher that setText triggers cuts exactly
     * hint.length() characters to get input.
     */
    private void showHint(String name, Resources res) {
        hint = getString(R.string.reply) + name + ":";
        Paint paint = new Paint();
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.reply_text_size));
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(this, R.color.shadow_bg));
        // Chip size is the text width plus the horizontal padding on both sides, by the text size
        // plus the vertical padding on both sides.
        int width = (int) paint.measureText(hint) + res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) * 2;
        int height = (int) paint.getTextSize() + res.getDimensionPixelSize(R.dimen.reply_hint_padding_vertical) * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The shaded rectangle stops at the width of the hint minus its last character (the
        // colon), plus one padding. The text starts one padding in, so the colon is drawn just
        // past the shaded part.
        float right = paint.measureText(hint.substring(0, hint.length() - 1)) + res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(this, R.color.activity_layout2_bg));
        canvas.drawRect(0, 0, right, height, mPaint);
        int baseX = (int) (canvas.getWidth() / 2 - paint.measureText(hint) / 2);
        // baseY centres the text vertically: half the height minus the midpoint of ascent and
        // descent, both measured from the baseline.
        int baseY = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);
        canvas.drawText(hint, baseX, baseY, paint);
        SpannableString spannableString = new SpannableString(hint + input);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, width, height);
        spannableString.setSpan(new VerticalImageSpan(bitmapDrawable), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmojiEditText.setText(spannableString);
        mEmojiEditText.setSelection(hint.length() + input.length());
        mEmojiEditText.setIndex(hint.length());
    }

    /**
     * Clears the composer after a successful send: mode, hint and input, the chosen gift, the
     * selected tile and its highlight, the text, the pictures and the preview strip. voteInfo and
     * keys are left as they are. onSend sets voteInfo again in ballot mode, and getQiniuToken
     * clears keys.
     */
    public void resetSate() {
        commentType = COMMENT_NONE;
        input = COMMENT_NONE;
        hint = COMMENT_NONE;
        gift = null;
        if (current != null) {
            current.selected.setVisibility(View.GONE);
            current = null;
        }
        mEmojiEditText.setText("");
        picData.clear();
        mHoriLv.setVisibility(View.GONE);
        mLlEmoijPic.setVisibility(View.GONE);
        if (mRlBack.getBackground() != null) {
            mRlBack.getBackground().setAlpha(0);
        }
        ensureBtnState();
    }

    MyEmojiEditText mEmojiEditText;
    private View mRootView;
    private JNWGeneralDialog ensureBuyDiscountDialog;

    /**
     * Loads vote or answer statistics into voteData, then redraws the list, header included,
     * through updateState. It runs when questionType is not "1" and again after an AnswerCardEvent.
     */
    public void queryQuestionResult() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "question/queryquestionresult")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pliId", pliId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {

                        try {
                            VoteStatisticsResponse r = GsonUtils.fromJson(response.toString(), VoteStatisticsResponse.class);
                            if (r.isSuccess()) {
                                voteData = r.data;
                                mAdapter.updateState(true);
                            } else {
                                toast(r.msg());
                            }
                        } catch (Exception e) {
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
     * Full screen height: from the display metrics on API 17 and up, and from the root view height
     * below that.
     */
    int getUsableScreenHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mRootView.getRootView().getHeight();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
    }

    /**
     * Soft keyboard state as last seen by the layout listener.
     */
    private boolean mIsKeyboardOpen = false;
    /**
     * Treats the keyboard as open whenever the visible frame differs from the screen height minus
     * the status bar. Example: a 1920 px screen with a 72 px status bar expects 1848, so a frame
     * of 1100 means open. The gift panel is hidden only on the change to open, not on every layout
     * pass while it stays open.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.d(TAG, "onGlobalLayout()");
            Rect rect = new Rect();
            mRootView.getWindowVisibleDisplayFrame(rect);
            final int visibleHeight = rect.bottom - rect.top;
            final boolean isOpen = visibleHeight != getUsableScreenHeight() - DensityUtil.getStatusBarHeight(getResources());
            if (isOpen) {
                if (!mIsKeyboardOpen) {
                    mIsKeyboardOpen = true;
                    mLinearLayoutGiftChooser.setVisibility(View.GONE);
                }
            } else {
                mIsKeyboardOpen = false;
            }
        }
    };

    /**
     * Comment list with a header row for the post, one row per comment, and a footer row that
     * shows loading, no-more or empty. Loading is pulled by the footer: asking the footer's view
     * type runs onLoadMore, and updateState ends each load. The adapter also handles the post and
     * comment events from EventBus.
     */
    public class LogCommentListAdapter extends RecyclerView.Adapter implements MultiImageViewLayout.OnItemClickListener {

        /**
         * Set each time the header is bound; the event handlers update counts and buttons through
         * it.
         */
        private HeaderViewHolder headerViewHolder;
        /**
         * True while a post or comment load started by the footer is running, so repeated
         * getItemViewType calls start only one load.
         */
        public boolean mIsLoadingMore = false;
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NO_MORE = 3;
        private static final int VIEW_TYPE_EMPTY_VIEW = 4;
        private static final int VIEW_TYPE_HEADER = 5;


        private RecyclerView recyclerView;
        private BaseActivity activity;
        private LayoutInflater inflater;

        /**
         * While true, the footer is a loading row that fetches more. updateState sets it according
         * to whether another page is expected.
         */
        public boolean mIsLoadMoreEnabled = true;

        public LogCommentListAdapter(RecyclerView recyclerView, BaseActivity activity) {
            this.recyclerView = recyclerView;
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            // This registration lasts until onDetach, which the activity calls in onDestroy.
            EventBus.getDefault().register(this);
        }

        /**
         * Comments in display order; adapter position p shows datas[p - 1].
         */
        public List<LogReply> datas = new ArrayList<>();

        /**
         * Next comment page to request. It starts at 1 and advances only after a full page.
         */
        public int pageNow = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    ItemLogDetailHeaderBinding headerBinding = DataBindingUtil.inflate(inflater,
                            R.layout.item_log_detail_header, parent, false);
                    holder = new HeaderViewHolder(headerBinding);
                    break;
                case VIEW_TYPE_ITEM:
                    ItemLogCommentBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.item_log_comment, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
                case VIEW_TYPE_LOADING:
                    View loading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                    holder = new FooterViewHolder(loading);
                    break;
                case VIEW_TYPE_NO_MORE:
                    View view = inflater.inflate(R.layout.layout_no_more, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                case VIEW_TYPE_EMPTY_VIEW:
                    View empty = inflater.inflate(R.layout.layout_empty_view, parent, false);
                    ImageView iv = (ImageView) empty.findViewById(R.id.img);
                    TextView tv = (TextView) empty.findViewById(R.id.description);
                    iv.setImageResource(R.drawable.jnw_img_empty_comment);
                    tv.setText(getString(R.string.no_comments_yet));
                    holder = new FooterViewHolder(empty);
                    break;
                default:
                    break;
            }
            return holder;
        }


        /**
         * Every list redraw requested by updateState is posted through this handler rather than
         * called directly. updateState can run inside getItemViewType during layout, where
         * RecyclerView rejects notify calls; posting moves the redraw past that pass.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CODE_NOTIFY_ITEM:
                        notifyItemInserted(msg.arg1);
                        break;
                    case MSG_CODE_NOTIFY_RANGE:
                        // A load may add the header and rows as well as change them.
                        notifyDataSetChanged();
                        break;
                    case MSG_CODE_SCROLL_TO:
                        recyclerView.smoothScrollToPosition(0);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Also records the header holder every time the header is bound, for the event handlers.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (VIEW_TYPE_ITEM == getItemViewType(position)) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                LogReply data = datas.get(position - 1);
                vh.bind(data, position);
            } else if (VIEW_TYPE_HEADER == getItemViewType(position)) {
                HeaderViewHolder vh = (HeaderViewHolder) holder;
                headerViewHolder = vh;
                vh.bind(mLogDetail);
            }
        }

        /**
         * Row count is the comments, plus the footer, plus the header once mLogDetail exists.
         * Before the post loads that is 1 (footer only). After it loads with no comments it is 2,
         * and with 10 comments it is 12 (header, 10 comments, footer).
         */
        @Override
        public int getItemCount() {
            return datas.size() + 1 + (mLogDetail == null ? 0 : 1);
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Decides row types and, as a side effect, starts loading. The last row is the footer;
         * while load more is on, reaching it calls onLoadMore unless a load is already running.
         * With load more off, a lone row (no post and no comments, as after a failed detail())
         * becomes the empty view; otherwise the footer is the no-more row. Position 0 is the
         * header only when it is not also the last row.
         */
        @Override
        public int getItemViewType(int position) {
            int type = VIEW_TYPE_ITEM;
            if (position == getItemCount() - 1) {
                if (mIsLoadMoreEnabled) {
                    type = VIEW_TYPE_LOADING;
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();
                    }
                } else {
                    if (getItemCount() == 1) {
                        type = VIEW_TYPE_EMPTY_VIEW;
                    } else {
                        type = VIEW_TYPE_NO_MORE;
                    }
                }
            } else if (position == 0) {
                type = VIEW_TYPE_HEADER;
            }
            return type;
        }

        public static final int MSG_CODE_NOTIFY_ITEM = 1;
        public static final int MSG_CODE_NOTIFY_RANGE = 2;
        public static final int MSG_CODE_SCROLL_TO = 3;

        private boolean isLongClickModule = false;

        /**
         * Must be called when the activity is destroyed, because the constructor registered this
         * adapter on EventBus.
         */
        public void onDetach() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Toggles the bookmark: action "2" when already collected, "1" otherwise. On success,
         * haveCollect is flipped locally and the list redrawn so the header icon follows. Only
         * adding shows a toast.
         */
        private void collectEvent() {
            showOrHideLoading(true);
            new NetworkTask.Builder().direct(App.SERVER_URL + "chat/collect")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("pliId", mLogDetail.pliId)
                    .addParam("action", "Y".equals(mLogDetail.haveCollect) ? "2" : "1")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                String desc = json.optString("Desc");
                                if ("0".equals(result)) {
                                    mLogDetail.haveCollect = "Y".equals(mLogDetail.haveCollect) ? "N" : "Y";
                                    mAdapter.notifyDataSetChanged();
                                    if ("Y".equals(mLogDetail.haveCollect)) {
                                        ToastUtil.show(getString(R.string.collection_of_success));
                                    }
                                } else {
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (JSONException e) {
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
         * Ends a load: clears the in-flight flag, sets whether the footer may load again, and asks
         * for the list to be redrawn.
         */
        public void updateState(boolean enabled) {
            mIsLoadingMore = false;
            mIsLoadMoreEnabled = enabled;
            handler.sendEmptyMessage(MSG_CODE_NOTIFY_RANGE);
        }

        /**
         * Adds the gift's remote icon to the end of a gift line whose text the caller has already
         * set. When Glide delivers a bitmap drawable, the icon is scaled to 18 dp wide, keeping
         * its aspect ratio. A VerticalImageSpan then draws it over the appended text "icon". Any
         * other drawable type leaves the plain text.
         */
        private void assembleGiftMessage(final TextView tv, final String giftMessage, String giftIcon) {
            Glide.with(tv.getContext()).load(giftIcon).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (resource instanceof GlideBitmapDrawable) {
                        String CB = "icon";
                        Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                        int target = DensityUtil.dip2px(tv.getContext(), 18);
                        // Example: a 72 px wide icon and 18 dp = 54 px at density 3 give a scale
                        // of 0.75, so a 72 by 48 icon becomes 54 by 36.
                        float scale = target * 1.0f / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        String str = giftMessage + CB;
                        SpannableString spannableString = new SpannableString(str);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        spannableString.setSpan(new VerticalImageSpan(bitmapDrawable), giftMessage.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableString);
                    }
                }
            });
        }

        /**
         * Same as the remote version, but the icon is a local drawable decoded at once.
         */
        private void assembleGiftMessage(TextView tv, String giftMessage, @DrawableRes int giftIcon) {
            String CB = "icon";
            Bitmap bitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), giftIcon);
            int target = DensityUtil.dip2px(tv.getContext(), 18);
            float scale = target * 1.0f / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            String str = giftMessage + CB;
            SpannableString spannableString = new SpannableString(str);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            spannableString.setSpan(new VerticalImageSpan(bitmapDrawable), giftMessage.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public LogReply data;

            private ItemLogCommentBinding binding;

            public ItemViewHolder(ItemLogCommentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Fills one comment row. Later steps can override earlier ones: the withdrawn check at
             * the end replaces the content and hides the pictures and the recall button.
             */
            public void bind(LogReply data, final int position) {
                this.data = data;
                if (data.thumbImgUrlList.size() > 0) {
                    binding.gvPicture.setVisibility(View.VISIBLE);
                    // Each bind creates a fresh GvAdapter for the row's pictures; mGvAdapter just
                    // holds the latest one.
                    mGvAdapter = new GvAdapter(data);
                    binding.gvPicture.setAdapter(mGvAdapter);
                } else {
                    binding.gvPicture.setVisibility(View.GONE);
                }

                // The medal's click listener is cleared on every bind, and click-to-show is turned
                // on only when the user has a medal id.
                MedalView aMedalView = (MedalView) binding.getRoot().findViewById(R.id.medal_view);
                aMedalView.setOnClickListener(null);
                if (TextUtils.isEmpty(data.getUtbiId())) {
                    aMedalView.setVisibility(View.GONE);
                } else {
                    aMedalView.setVisibility(View.VISIBLE);
                    aMedalView.setImageId(data.getUtbiId());
                    aMedalView.setLevel(data.getUserTitleCnt());
                    aMedalView.setClickShowWindiow(true);
                }

                OnUserInfoClickListener userInfoClickListener = new OnUserInfoClickListener(data.oprAccount);

                GlideUtil.setAvatar(activity, data.oprHeadImgUrl, binding.avatar);
                binding.avatar.setOnClickListener(userInfoClickListener);
                // userRole "2" shows the verified-actor badge and "3" the VIP badge; any other
                // value hides the badge.
                if ("2".equals(data.userRole)) {
                    binding.ivDegree.setVisibility(View.VISIBLE);
                    binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
                } else if ("3".equals(data.userRole)) {
                    binding.ivDegree.setVisibility(View.VISIBLE);
                    binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
                } else {
                    binding.ivDegree.setVisibility(View.GONE);
                }
                binding.name.setText(data.oprNick);
                binding.name.setOnClickListener(userInfoClickListener);
                if (TextUtils.isEmpty(data.getUserStatus())) {
                    binding.tvStatus.setVisibility(View.GONE);
                } else {
                    binding.tvStatus.setVisibility(View.VISIBLE);
                    binding.tvStatus.setText("（" + data.getUserStatus() + "）");
                }
                binding.level.setText(String.format("LV.%s", data.lvNo));
                // Recall is offered only on the user's own comments: those without a gift, or with
                // a gift but empty content. It is also limited to the first two minutes after
                // posting.
                if (App.getUserInfo().getAccount().equals(data.oprAccount)) {
                    if (data.haveGift == null || "N".equals(data.haveGift)
                            || "Y".equals(data.haveGift) && data.content != null && "".equals(data.content)) {
                        // 自己的评论发出两分钟内可撤回
                        if ((data.sysTimestmp * 1000L - Long.valueOf(DateUtil.getTimestamp(data.createDate, "yyyy-MM-dd HH:mm:ss"))) > 120 * 1000) {
                            binding.llRecall.setVisibility(View.GONE);
                        } else {
                            binding.llRecall.setVisibility(View.VISIBLE);
                            binding.llRecall.setOnClickListener(v -> {
                                TipsDialog dialog = new TipsDialog(LogDetailActivity.this, getString(R.string.are_you_sure_you_want_to_withdraw_the_comment),
                                        getString(R.string.cancel), getString(R.string.to_withdraw), new TipsDialog.Callback() {
                                    @Override
                                    public void cancelOnClick() {
                                    }

                                    @Override
                                    public void sureOnClick() {
                                        deleteComment(data, position);
                                    }

                                    @Override
                                    public void itemOnClick() {

                                    }

                                    @Override
                                    public void dismissDialogOnClick() {

                                    }
                                });
                                dialog.show();
                            });
                        }
                    }
                } else {
                    binding.llRecall.setVisibility(View.GONE);
                }
                // Shows the floor number and the formatted creation time, separated by a grey bar.
                Spanned time = Html.fromHtml(String.format(getString(R.string.the_s_floor) + " <font color=\"#e8e8e8\"> | </font>%s", data.floor, TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss")));
                binding.time.setText(time);
                binding.crewLabel.setVisibility("Y".equals(data.isProjectCrew) ? View.VISIBLE : View.GONE);
                binding.firstBloodLabel.setVisibility("Y".equals(data.isFirstBlood) ? View.VISIBLE : View.GONE);
                binding.guardianLabel.setVisibility("Y".equals(data.isPapa) ? View.VISIBLE : View.GONE);
                binding.ownerLabel.setVisibility("Y".equals(data.isOwner) ? View.VISIBLE : View.GONE);

                // Three content cases. A reply with no text shows "reply name" in link colour.
                // Text shows mention spans and emoji, and for replies is prefixed by a clickable
                // name that opens the replied user's profile. With no text, the container stays
                // visible only when there are pictures for the grid.
                if (data.replyNick != null && TextUtils.isEmpty(data.content)) {
                    binding.content.setVisibility(View.VISIBLE);
                    binding.llContent.setVisibility(View.VISIBLE);
                    binding.content.setText(getString(R.string.the_reply_) + data.replyNick);
                    binding.content.setTextColor(getResources().getColor(R.color.linkColor));
                } else if (!TextUtils.isEmpty(data.content)) {
                    binding.content.setVisibility(View.VISIBLE);
                    binding.llContent.setVisibility(View.VISIBLE);
                    SpannableStringBuilder content = TextAtUtils.INSTANCE.showServiceContent(data.content, binding.content.getContext());
                    EmojiHandler.addEmojis(activity, content, DensityUtil.dip2px(activity, 14));
                    if ("Y".equals(data.isReply)) {
                        String name = getString(R.string.the_reply_) + data.replyNick;
                        SpannableString span = new SpannableString(name);
                        span.setSpan(new ClickSpan(activity, data.replyAccount), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        binding.content.setText(span);
                        binding.content.append(content);
                        binding.content.setTextColor(getResources().getColor(R.color.play_black));
                        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                        binding.content.setTag(this);
                        binding.itemContent.setOnClickListener(onContentClick);
                    } else {
                        binding.content.setText(content);
                        binding.content.setTextColor(getResources().getColor(R.color.play_black));
                        binding.content.setTag(this);
                        binding.itemContent.setOnClickListener(onContentClick);
                    }
                    // Mention spans only respond to taps with LinkMovementMethod, so it is set
                    // whenever the text contains a mention.
                    boolean atStr = TextAtUtils.INSTANCE.checkAtString(data.content);
                    if (atStr) {
                        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    Util.clickInvalid(binding.content);
                } else {
                    if (data.thumbImgUrlList.size() > 0) {
                        binding.content.setVisibility(View.GONE);
                        binding.llContent.setVisibility(View.VISIBLE);
                    } else {
                        binding.content.setVisibility(View.GONE);
                        binding.llContent.setVisibility(View.GONE);
                    }
                }
                // The root's tag is this holder; onContentClick reads it to reply to this comment.
                binding.getRoot().setTag(this);
                binding.getRoot().setOnClickListener(onContentClick);
                // A long press on the content or on a picture opens the moderation dialog, for
                // administrators only. Returning false for everyone else leaves the event
                // unconsumed.
                binding.itemContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if ("Y".equals(AppContext.getAdministrator(LogDetailActivity.this))) {
                            GenderDialog sexDialog = new GenderDialog(LogDetailActivity.this, true, data.plcId, pliId);
                            sexDialog.showGenderDialog(LogDetailActivity.this);
                        } else {
                            return false;
                        }
                        return true;
                    }
                });
                binding.gvPicture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if ("Y".equals(AppContext.getAdministrator(LogDetailActivity.this))) {
                            GenderDialog sexDialog = new GenderDialog(LogDetailActivity.this, true, data.plcId, pliId);
                            sexDialog.showGenderDialog(LogDetailActivity.this);
                        } else {
                            return false;
                        }
                        return true;
                    }
                });

                // haveGift shows the gift message with its remote icon. haveReply shows the reply
                // message with a local icon chosen by replyType: voice_imag for "1", response_text
                // for "2", and text only for any other value.
                if ("Y".equals(data.haveGift)) {
                    binding.giftOut.setVisibility(View.VISIBLE);
                    binding.giftOut.setText(data.giftMsg);
                    assembleGiftMessage(binding.giftOut, data.giftMsg + " ", data.giftThumbImg);
                } else {
                    binding.giftOut.setVisibility(View.GONE);
                }
                if ("Y".equals(data.haveReply)) {
                    binding.giftIn.setVisibility(View.VISIBLE);
                    binding.giftIn.setText(data.replyMsg);
                    if ("1".equals(data.replyType)) {
                        assembleGiftMessage(binding.giftIn, data.replyMsg + " ", R.drawable.voice_imag);
                    } else if ("2".equals(data.replyType)) {
                        assembleGiftMessage(binding.giftIn, data.replyMsg + " ", R.drawable.response_text);
                    }

                } else {
                    binding.giftIn.setVisibility(View.GONE);
                }
                // Withdrawn comments (plcStatus "2") get the withdrawn text and have their
                // pictures and recall button hidden. This runs last in bind, so it wins.
                if ("2".equals(data.plcStatus)) {
                    binding.llRecall.setVisibility(View.GONE);
                    binding.content.setText(getString(R.string.the_review_has_been_withdrawn));
                    binding.gvPicture.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Requests page pageNow and appends it to datas. A full page (currentSize >= pageSize)
         * means more may follow, so pageNow advances and load more stays on. A short page turns it
         * off and the footer shows no-more. Example: with pageSize 20, a currentSize of 20 moves
         * on to page 2, while 7 ends paging. A failure also turns load more off.
         */
        public void listComment() {
            new NetworkTask.Builder().direct(App.SERVER_URL + "project/getlogreplylist").
                    addParam("token", App.getUserInfo().getToken()).
                    addParam("pliId", pliId).
                    addParam("oprAccount", App.getUserInfo().getAccount()).
                    addParam("pageNow", String.valueOf(pageNow))
                    .listen(new INetworkListener() {

                        @Override
                        public void onSuccess(final String response) {
                            // The refresh spinner is stopped on every outcome.
                            mSwipeRefreshExpandLayout.setRefreshing(false);
                            ListLogCommentResponse r = GsonUtils.fromJson(response, ListLogCommentResponse.class);
                            if (r.isSuccess()) {
                                datas.addAll(r.data.replyList);

                                boolean enableLoadMore = false;
                                if (r.data.currentSize >= r.data.pageSize) {
                                    ++pageNow;
                                    enableLoadMore = true;
                                }
                                updateState(enableLoadMore);
                                // Then scrolls to a comment named in the launch intent, if there
                                // is one.
                                position();
                            } else {
                                ToastUtil.show(r.msg());
                                updateState(false);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mSwipeRefreshExpandLayout.setRefreshing(false);
                            e.printStackTrace();
                            updateState(false);
                        }
                    }).build().execute();

        }

        /**
         * Loads the post. For questionType "1" the header is bound at once. Other types wait for
         * queryQuestionResult, which binds it after voteData arrives. The logSubType stored here
         * chooses gift or ballot icons and the endpoint used by onSend. A load that fails ends as
         * a failed reply page does: loading stops and the footer shows no-more.
         */
        public void detail() {
            if (!Util.isNetworkConnected(App.context)) {
                toast(getResources().getString(R.string.network_error));
                // Offline, the load ends at once. This call comes from inside getItemViewType,
                // which is why updateState posts its redraw.
                updateState(false);
                return;
            }
            new NetworkTask.Builder().direct(App.SERVER_URL + "project/getprojectloginfobypliid").
                    addParam("account", App.getUserInfo().getAccount()).
                    addParam("token", App.getUserInfo().getToken()).
                    addParam("pliId", pliId).
                    addParam("mnId", mnId).
                    listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {

                            try {
                                LogDetailResponse r = GsonUtils.fromJson(response, LogDetailResponse.class);
                                if (r.isSuccess()) {
                                    mLogDetail = r.data;
                                    // logSubType and questionType are kept on the activity for the
                                    // composer and the header.
                                    logSubType = r.data.logSubType;
                                    questionType = r.data.questionType;
                                    if ("1".equals(questionType)) {
                                        updateState(true);
                                    } else {
                                        queryQuestionResult();
                                    }

                                    if ("2".equals(logSubType) || "3".equals(logSubType)) {
                                        mImageButtonGift.setImageResource(R.drawable.icon_mybox_normal);
                                    } else {
                                        mImageButtonGift.setImageResource(R.drawable.input_gift);
                                    }
                                } else if ("4060".equals(r.Result)) {
                                    toast(getString(R.string.this_post_has_been_deleted));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 800);


                                } else {
                                    ToastUtil.show(r.msg());
                                    updateState(false);
                                    if ("4060".equals(r.Result)) {
                                        onBackPressed();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                updateState(false);
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            updateState(false);
                        }


                    }).build().execute();
        }


        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            ItemLogDetailHeaderBinding binding;

            public HeaderViewHolder(ItemLogDetailHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public LogDetail data;

            @SuppressLint("ResourceAsColor")
            public void bind(LogDetail data) {
                this.data = data;
                GlideUtil.setAvatar(activity, data.headImgUrl, binding.portrait);
                binding.portrait.setOnClickListener(new OnUserInfoClickListener(data.account));

                App.getActivitiesInStack();
                MedalView aMedalView = (MedalView) binding.getRoot().findViewById(R.id.medal_view);
                aMedalView.setOnClickListener(null);
                if (TextUtils.isEmpty(data.getUtbiId())) {
                    aMedalView.setVisibility(View.GONE);
                } else {
                    aMedalView.setVisibility(View.VISIBLE);
                    aMedalView.setImageId(data.getUtbiId());
                    aMedalView.setLevel(data.getUserTitleCnt());
                    aMedalView.setClickShowWindiow(true);
                }

                ImageButton btn_collection = (ImageButton) binding.getRoot().findViewById(R.id.btn_collection);
                TextView collection_status = (TextView) binding.getRoot().findViewById(R.id.collection_status);
                // haveCollect "Y" shows the collected icon and text; the button toggles the state
                // through collectEvent.
                if ("Y".equals(data.haveCollect)) {
                    btn_collection.setImageResource(R.drawable.uncollection_icon);
                    collection_status.setText(getString(R.string.have_collect));
                    collection_status.setTextColor(ContextCompat.getColor(LogDetailActivity.this, R.color.text_hint_color));

                } else {
                    btn_collection.setImageResource(R.drawable.collection_icon);
                    collection_status.setText(getString(R.string.collect));
                    collection_status.setTextColor(ContextCompat.getColor(LogDetailActivity.this, R.color.colorPrimaryDark));
                }
                btn_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectEvent();
                    }
                });

                if ("2".equals(data.userRole)) {
                    binding.ivDegree.setVisibility(View.VISIBLE);
                    binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
                } else if ("3".equals(data.userRole)) {
                    binding.ivDegree.setVisibility(View.VISIBLE);
                    binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
                } else {
                    binding.ivDegree.setVisibility(View.GONE);
                }
                binding.name.setText(data.userNick);
                binding.name.setTag(data.account);
                binding.name.setOnClickListener(new OnUserInfoClickListener(data.account));
                if (TextUtils.isEmpty(data.getUserStatus())) {
                    binding.tvStatus.setVisibility(View.GONE);
                } else {
                    binding.tvStatus.setVisibility(View.VISIBLE);
                    binding.tvStatus.setText("（" + data.getUserStatus() + "）");
                }
                // An empty level is shown as LV.1.
                binding.lvNo.setText(String.format("LV.%s", TextUtils.isEmpty(data.lvNo) ? "1" : data.lvNo));
                binding.tvAttention.setText(data.isAttention() ? getString(R.string._attention) : getString(R.string.attentionit));
                if (data.isAttention()) {
                    binding.tvAttention.setTextColor(getResources().getColor(R.color.text_color_gray));
                    binding.attention.setBackgroundResource(R.drawable.bg_attention_gray);
                } else {
                    binding.tvAttention.setTextColor(getResources().getColor(R.color.title));
                    binding.attention.setBackgroundResource(R.drawable.bg_attention_red);
                }
                // Spans and emoji are built even for empty content, but they are only set when
                // there is text.
                binding.content.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
                SpannableStringBuilder content = TextAtUtils.INSTANCE.showServiceContent(data.content, binding.content.getContext());
                EmojiHandler.addEmojis(activity, content, DensityUtil.dip2px(activity, 14));
                if (!TextUtils.isEmpty(data.content)) {
                    binding.content.setText(content);
                    boolean atStr = TextAtUtils.INSTANCE.checkAtString(data.content);
                    if (atStr) {
                        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    Util.clickInvalid(binding.content);
                }
                // mediaType "I" shows the image grid, whose taps open the viewer through
                // onItemClick. "V" shows the video cover, which opens the video comment screen
                // with the post id and fcId.
                binding.multiImg.setVisibility("I".equalsIgnoreCase(data.mediaType) ? View.VISIBLE : View.GONE);
                if ("I".equalsIgnoreCase(data.mediaType)) {
                    binding.multiImg.setList(data.thumbImgUrlList);
                    binding.multiImg.setOnItemClickListener(LogCommentListAdapter.this);
                }

                binding.flVideoLayout.setVisibility("V".equalsIgnoreCase(data.mediaType) ? View.VISIBLE : View.GONE);
                if ("V".equalsIgnoreCase(data.mediaType)) {
                    binding.flVideoLayout.setVisibility(View.VISIBLE);
                    binding.flVideoLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, VideoCommentActivity.class);
                        intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                        intent.putExtra("INVITATION_FC_ID", data.getFcId());
                        activity.startActivity(intent);
                    });

                    // Shows duration seconds as mm:ss for up to one minute: 7 gives "00:07", 45
                    // gives "00:45" and 60 gives "01:00". Zero or less hides the label.
                    if (data.videoDuration > 0) {

                        binding.tvMainVideoDuration.setVisibility(View.VISIBLE);
                        String duration;
                        if (data.videoDuration >= 10) {
                            if (data.videoDuration == 60) {
                                duration = "01:00";
                            } else {
                                duration = "00:" + String.valueOf(data.videoDuration);
                            }
                        } else {
                            duration = "00:0" + String.valueOf(data.videoDuration);
                        }
                        binding.tvMainVideoDuration.setText(duration);
                    } else {
                        binding.tvMainVideoDuration.setVisibility(View.GONE);
                    }

                    // Landscape videos (width greater than height) fill the width and use
                    // ivMainVideo. Portrait, square or unknown sizes wrap their content and use
                    // ivMainVideo2.
                    if (data.videoWidth != null && data.videoHeight != null) {
                        Float videoWidth = Float.valueOf(data.videoWidth);
                        Float videoHeight = Float.valueOf(data.videoHeight);
                        if (videoWidth > videoHeight) {
                            binding.ivMainVideo.setVisibility(View.VISIBLE);
                            binding.ivMainVideo2.setVisibility(View.GONE);
                            GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo, R.drawable.failedtoload, R.drawable.failedtoload);
                            ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                            aLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            binding.flVideoLayout.setLayoutParams(aLayoutParams);
                        } else {
                            ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                            aLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            binding.flVideoLayout.setLayoutParams(aLayoutParams);
                            binding.ivMainVideo.setVisibility(View.GONE);
                            binding.ivMainVideo2.setVisibility(View.VISIBLE);
                            GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                        }
                    } else {
                        ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                        aLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.flVideoLayout.setLayoutParams(aLayoutParams);
                        binding.ivMainVideo.setVisibility(View.GONE);
                        binding.ivMainVideo2.setVisibility(View.VISIBLE);
                        GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                    }
                }
                // Attached item card. Sub-type "4" shows a fan work's cover and names. "5", "6"
                // and "7" show the related item's image (or a default), content and title. Any
                // other sub-type hides the card.
                if ("4".equals(data.logSubType)) {
                    binding.rlFan.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getCoverUrl())) {
                        Glide.with(activity).load(data.getCoverUrl()).into(binding.ivFan);
                    }
                    binding.tvFanDesc.setText(data.getFanDesc());
                    binding.tvFanName.setText(data.getFanName());
                } else if ("5".equals(data.logSubType) || "6".equals(data.logSubType) || "7".equals(data.logSubType)) {
                    binding.rlFan.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getRelImgUrl())) {
                        Glide.with(activity).load(data.getRelImgUrl()).into(binding.ivFan);
                    } else {
                        binding.ivFan.setImageResource(R.drawable.jnw_dujin_default_img);
                    }
                    binding.tvFanDesc.setText(data.getRelContent());
                    binding.tvFanName.setText(data.getRelTitle());
                } else {
                    binding.rlFan.setVisibility(View.GONE);
                }
                binding.rlFan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests (way "2") get the tourist dialog. Otherwise the tap depends on
                        // the sub-type. "4" reads the chapter at once when viewChapterCnt is "1",
                        // and otherwise opens the chapter list. "5" opens a profile, "6" opens
                        // project details and "7" opens cartoon detail.
                        if ("2".equals(App.getUserInfo().getWay())) {
                            TouristsDialog.start(activity);
                        } else if ("4".equals(data.logSubType)) {
                            if (data.getViewChapterCnt() != null && data.getViewChapterCnt().equals("1")) {
                                loadInfo(data.getfId(), data.getFcId(), data.getFanName(), binding.rlFan);
                            } else {
                                Intent intent = new Intent(LogDetailActivity.this, DoujinNumActivity.class);
                                intent.putExtra("fId", data.getfId());
                                startActivity(intent);
                            }
                        } else if ("5".equals(data.logSubType)) {
                            UserInfoActivity.startSelf(activity, data.getRelAccount());
                        } else if ("6".equals(data.logSubType)) {
                            ProjectDetailsActivity.startSelf(activity, data.getRelId(), "cartoon");
                        } else if ("7".equals(data.logSubType)) {
                            CartoonDetailActivity.start(activity, "0", data.getRelId(), data.getRelImgUrl());
                        } else {
                            Log.d(TAG, data.logSubType);
                        }

                    }
                });
                // Link posts (logType "3") show a link card with the resource count.
                // permissionType "1" hides the badge, "2" shows the level badge and "3" the
                // members badge. Without permission (havePermission "N"), a tap shows msgInfo
                // instead of opening the links.
                if ("3".equals(data.logType)) {
                    binding.layoutLink.setVisibility(View.VISIBLE);
                    binding.linkTitle.setText(data.resTitle);
                    binding.linkSub.setText(String.format(activity.getString(R.string.contains_link_), data.resNum));
                    binding.splante.setVisibility("1".equals(data.permissionType) ? View.GONE : View.VISIBLE);
                    if ("2".equals(data.permissionType)) {
                        binding.splante.setSlantedBackgroundColor(R.color.owner_color_bg);
                        binding.splante.setText(getString(R.string.level));
                    } else if ("3".equals(data.permissionType)) {
                        binding.splante.setSlantedBackgroundColor(R.color.rd_bg);
                        binding.splante.setText(getString(R.string.members));
                    }
                    binding.layoutLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("N".equals(data.havePermission)) {
                                CommonDialog dialog = new CommonDialog(activity, data.msgInfo);
                                dialog.show();
                            } else {
                                LinkActivity.start(activity, data.resLinks, data.pliId);
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(recommended)) {
                    binding.recommendContainer.setVisibility(View.VISIBLE);

                    if ("Y".equals(recommended)) {
                        binding.recommend.setText(getString(R.string.recommended));
                    } else {
                        binding.recommend.setText(getString(R.string.chasing));
                        binding.recommend.setTextColor(activity.getResources().getColor(R.color.textColorHint));
                    }

                } else {
                    binding.recommendContainer.setVisibility(View.GONE);

                }
                binding.time.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));

                // Delete is offered only on the user's own post and only when isVip is "Y"; it
                // asks for confirmation first.
                if (data.getIsVip() != null && "Y".equals(data.getIsVip()) && App.getUserInfo().getAccount().equals(data.account)) {
                    binding.llDelete.setVisibility(View.VISIBLE);
                    binding.llDelete.setOnClickListener(v -> {
                            TipsDialog dialog = new TipsDialog(LogDetailActivity.this, getString(R.string.are_you_sure_you_want_to_delete_this_post),
                                    getString(R.string.cancel), getString(R.string.delete), new TipsDialog.Callback() {
                                @Override
                                public void cancelOnClick() {
                                }

                                @Override
                                public void sureOnClick() {
                                    deletePost(data.pliId);
                                }

                                @Override
                                public void itemOnClick() {

                                }

                                @Override
                                public void dismissDialogOnClick() {

                                }
                            });
                            dialog.show();
                    });
                } else {
                    binding.llDelete.setVisibility(View.GONE);
                }
                // The praise icon reflects isLike. The icon and count change only when a
                // PraiseEvent comes back, not on the tap itself.
                binding.btnPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                binding.btnPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addOrCanclePraiseLog(HeaderViewHolder.this);
                    }
                });

                // The follow button requests the opposite of the author's current isAttention.
                binding.attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleAttention(HeaderViewHolder.this, mLogDetail.account, !mLogDetail.isAttention());
                    }
                });

                // A zero count shows the action word instead of 0.
                if (data.praiseNums == 0) {
                    binding.praiseNum.setText(getString(R.string.praise));
                } else {
                    binding.praiseNum.setText("" + data.praiseNums);
                }
                if (data.commentNums == 0) {
                    binding.commentNum.setText(getString(R.string.reply));
                } else {
                    binding.commentNum.setText("" + data.commentNums);
                }
                if (data.commentNums == 0) {
                    binding.commentTitle.setText(getString(R.string.comments));
                } else {
                    Spanned span = Html.fromHtml(getString(R.string.comments) + "<font color=\"#999999\">(" + data.commentNums + ")</font>");
                    binding.commentTitle.setText(span);
                }

                // Chat posts set the author badge and nick again. Other posts show the project
                // name, underlined in the sub-line, and the recommend container opens project
                // details.
                if (data.isChat()) {
                    if ("2".equals(data.userRole)) {
                        binding.ivDegree.setVisibility(View.VISIBLE);
                        binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
                    } else if ("3".equals(data.userRole)) {
                        binding.ivDegree.setVisibility(View.VISIBLE);
                        binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
                    } else {
                        binding.ivDegree.setVisibility(View.GONE);
                    }
                    binding.name.setText(data.userNick);
                } else {
                    binding.projectName.setText(data.projectName);
                    binding.projectNameSub.setText(data.projectName);
                    binding.projectNameSub.getPaint().setFlags(binding.projectNameSub.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    binding.projectNameSub.getPaint().setAntiAlias(true);
                    binding.recommendContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ProjectDetailsActivity.startSelf(LogDetailActivity.this, data.piId, "cartoon");
                        }
                    });
                }
                if (voteData != null) {
                    // Appending "000" turns the currentDt and endDt values into millisecond
                    // strings for TimeUtil.getDateTimeByMillisecond; for example "123" becomes
                    // "123000". Both round-trip through a yyyy-MM-dd HH:mm:ss string, so between
                    // counts whole seconds in ms. A parse failure leaves it at 0, which reads as
                    // ended.
                    String currentDt = voteData.currentDt + "000";
                    String endDt = voteData.endDt + "000";
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long between = 0;
                    try {
                        Date begin = dfs.parse(TimeUtil.getDateTimeByMillisecond(currentDt, "yyyy-MM-dd HH:mm:ss"));
                        Date end = dfs.parse(TimeUtil.getDateTimeByMillisecond(endDt, "yyyy-MM-dd HH:mm:ss"));
                        between = end.getTime() - begin.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // timeLimit "N" (no limit) shows a long-term notice, worded for votes ("3") or
                    // for answer sheets ("2").
                    if ("N".equals(voteData.timeLimit)) {//不限时
                        binding.abortTime.setVisibility(View.VISIBLE);
                        if (questionType != null) {
                            switch (questionType) {
                                case "3":
                                    binding.abortTime.setText(getString(R.string.the_vote_effectively_for_a_long_time));
                                    break;
                                case "2":
                                    binding.abortTime.setText(getString(R.string.the_paper_effectively_for_a_long_time));
                                    break;
                            }
                        }
                    } else {//限时
                        // With a time limit, a remaining time of zero or less shows the ended
                        // notice and hides the countdown and the action button. Otherwise the
                        // countdown runs for between ms; when it ends, it is replaced by the ended
                        // notice and a toast.
                        if (between <= 0) {
                            binding.abortTime.setVisibility(View.VISIBLE);
                            binding.abortTime.setText(getString(R.string.has_abort));
                            binding.CountdownViewLl.setVisibility(View.GONE);
                            binding.amendLl.setVisibility(View.GONE);
                        } else {
                            binding.CountdownViewLl.setVisibility(View.VISIBLE);
                            binding.CountdownView.start(between);
                            binding.abortTime.setVisibility(View.GONE);
                            binding.CountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    toast(getString(R.string.has_abort));
                                    binding.CountdownViewLl.setVisibility(View.GONE);
                                    binding.timeLimit.setVisibility(View.VISIBLE);
                                    binding.abortTime.setVisibility(View.VISIBLE);
                                    binding.abortTime.setText(getString(R.string.has_abort));
                                }
                            });
                        }
                    }
                    if (questionType != null) {
                        switch (questionType) {
                            case "1":
                                binding.voteLl.setVisibility(View.GONE);
                                binding.votePerson.setVisibility(View.GONE);
                                break;
                            case "2":
                                binding.voteLl.setVisibility(View.VISIBLE);
                                binding.votePerson.setVisibility(View.GONE);
                                // Answer-sheet ("2") button states, checked in order. Finished and
                                // changes allowed: modify. Finished, changes locked and results
                                // shown: see results. Finished and locked: a disabled "answered".
                                // Anything else: answer.
                                if (Y.equals(voteData.enableChange) && Y.equals(voteData.haveFinished)) {
                                    binding.amend.setText(getString(R.string.modify_the_paper));
                                    binding.amend.setEnabled(true);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                                } else if (Y.equals(voteData.showResult) && Y.equals(voteData.haveFinished) && N.equals(voteData.enableChange)) {
                                    binding.amend.setText(getString(R.string.answer_to_see_the_results));
                                    binding.amend.setEnabled(true);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                                } else if (Y.equals(voteData.haveFinished) && N.equals(voteData.enableChange)) {
                                    binding.amend.setText(getString(R.string.have_answers));
                                    binding.amend.setEnabled(false);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_normal);
                                } else {
                                    binding.amend.setText(getString(R.string.to_answer));
                                    binding.amend.setEnabled(true);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                                }
                                break;
                            case "3":
                                binding.voteLl.setVisibility(View.VISIBLE);
                                if (Y.equals(voteData.showResult)) {
                                    binding.votePerson.setVisibility(View.VISIBLE);
                                } else {
                                    binding.votePerson.setVisibility(View.GONE);
                                }
                                // Vote ("3") button states, checked in order. Finished and changes
                                // allowed: modify. Finished and locked: a disabled "voted".
                                // Anything else: vote.
                                if (Y.equals(voteData.enableChange) && Y.equals(voteData.haveFinished)) {
                                    binding.amend.setText(getString(R.string.modify_the_vote));
                                    binding.amend.setEnabled(true);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                                } else if (Y.equals(voteData.haveFinished) && N.equals(voteData.enableChange)) {
                                    binding.amend.setText(getString(R.string.have_to_vote));
                                    binding.amend.setEnabled(false);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_normal);
                                } else {
                                    binding.amend.setText(getString(R.string.to_vote));
                                    binding.amend.setEnabled(true);
                                    binding.amend.setBackgroundResource(R.drawable.bg_answer_next_pressed);
                                }
                                break;
                        }
                    }
                    // Opens the answer card with the question id and this screen's uuid. An
                    // AnswerCardEvent for the question later refreshes the statistics.
                    binding.amend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AnswercardActivity.class);
                            intent.putExtra("questionId", voteData.questionId);
                            intent.putExtra("uuid", uuid);
                            startActivity(intent);
                        }
                    });
                    // The result bars are rebuilt from scratch: the container is cleared, then one
                    // bar is added per option, with max = total choices and progress = that
                    // option's choices.
                    binding.votePerson.removeAllViews();
                    int totalnum = 0;
                    for (int i = 0; i < voteData.subjectOptionList.size() && voteData.subjectOptionList.size() != 0; i++) {
                        totalnum += voteData.subjectOptionList.get(i).choicedNum;
                    }
                    for (int i = 0; i < voteData.subjectOptionList.size() && voteData.subjectOptionList.size() != 0; i++) {

                        //仅投票
                        if (questionType != null && !"3".equals(questionType)) {
                            return;
                        }
                        View view = inflater.inflate(R.layout.layout_vote, binding.votePerson, false);
                        AnswerInfo answer = voteData.subjectOptionList.get(i);
                        // Each option's share of the total; for example, 3 of 12 gives 0.25, which
                        // is passed to Util.parsePercent. A zero count shows "0.00%" directly,
                        // which also avoids dividing 0 by a zero total.
                        float vote = ((float) answer.choicedNum * 1) / totalnum;
                        TextView name = (TextView) view.findViewById(R.id.name);
                        TextView num = (TextView) view.findViewById(R.id.num);
                        ProgressBar seelbar = (ProgressBar) view.findViewById(R.id.Seekbar);
                        seelbar.setMax(totalnum);
                        seelbar.setProgress(answer.choicedNum);
                        seelbar.setProgressDrawable(getResources().getDrawable(seekbarBg[count % 7]));
                        count++;
                        name.setText(answer.optionDesc);
                        if (answer.choicedNum == 0) {
                            num.setText("0.00%");
                        } else {
                            num.setText(Util.parsePercent(vote));
                        }
                        binding.votePerson.addView(view);
                    }
                }
                // Sub-types "2" and "3" show the selection card with extraImgUrl and extraMsg;
                // tapping the card toggles the gift or ballot panel.
                if (data.logSubType != null) {
                    switch (data.logSubType) {
                        case "1":
                            binding.layoutSelect.setVisibility(View.GONE);
                            break;
                        case "2":
                        case "3":
                            binding.layoutSelect.setVisibility(View.VISIBLE);
                            GlideUtil.setImage(activity, data.extraImgUrl, binding.selectImg, R.drawable.failedtoload);
                            binding.selectTv.setText(data.extraMsg);
                            break;
                    }
                }

                binding.layoutSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLinearLayoutGiftChooser.isShown()) {
                            mLinearLayoutGiftChooser.setVisibility(View.GONE);
                        } else {
                            showGiftChooser();
                        }
                    }
                });
            }
        }

        /**
         * 关注或者取消关注了某人
         */
        private void toggleAttention(final HeaderViewHolder holder, final String account, final boolean isAdd) {
            holder.binding.attention.setEnabled(false);
            new NetworkTask.Builder().direct(App.SERVER_URL + (isAdd ? "AddUserAttention" : "RemoveAttention"))
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("account_attention", account)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + account + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                    .listen(new INetworkListener() {

                        @Override
                        public void onSuccess(String response) {
                            holder.binding.attention.setEnabled(true);
                            BaseResponse r = GsonUtils.fromJson(response, BaseResponse.class);
                            Log.d(TAG, "r.isSuccess=" + r.isSuccess());
                            if (r.isSuccess()) {
                                toggleAttention(holder, isAdd);
                            } else {
                                ToastUtil.show(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            holder.binding.attention.setEnabled(true);
                            e.printStackTrace();
                            ToastUtil.show(isAdd ? activity.getString(R.string.attention_to_fail) : activity.getString(R.string.cancel_attention_to_fail));
                        }

                    }).build().execute();
        }

        /**
         * Applies a successful follow change: posts CheckAttentionEvent so other subscribers
         * update, stores Y or N, and restyles the button. The activity is also registered for this
         * event and applies the same state in its own handler.
         */
        public void toggleAttention(HeaderViewHolder holder, boolean isAdd) {
            EventBus.getDefault().post(new CheckAttentionEvent(mLogDetail.account, isAdd));
            mLogDetail.isAttention = isAdd ? Y : N;
            holder.binding.tvAttention.setText(isAdd ? getString(R.string._attention) : getString(R.string.attentionit));
            if (isAdd) {
                holder.binding.tvAttention.setTextColor(getResources().getColor(R.color.text_color_gray));
                holder.binding.attention.setBackgroundResource(R.drawable.bg_attention_gray);
            } else {
                holder.binding.tvAttention.setTextColor(getResources().getColor(R.color.title));
                holder.binding.attention.setBackgroundResource(R.drawable.bg_attention_red);
            }

        }

        /**
         * Adds ("A") or cancels ("C") the praise depending on isLike. Success posts a PraiseEvent
         * with the flipped value, and this adapter's PraiseEvent handler then changes the icon and
         * count.
         */
        public void addOrCanclePraiseLog(final HeaderViewHolder holder) {
            holder.binding.btnPraise.setEnabled(false);
            new NetworkTask.Builder().direct(App.SERVER_URL + "project/addorcanclepraiselog").
                    addParam("account", App.getUserInfo().getAccount()).
                    addParam("pliId", pliId).
                    addParam("action", mLogDetail.isLike() ? "C" : "A").
                    addParam("token", App.getUserInfo().getToken()).
                    listen(new INetworkListener() {

                        @Override
                        public void onSuccess(String response) {
                            holder.binding.btnPraise.setEnabled(true);
                            BaseResponse r = GsonUtils.fromJson(response, BaseResponse.class);
                            if (r.isSuccess()) {
                                EventBus.getDefault().post(new PraiseEvent(mLogDetail.pliId, mLogDetail.isLike() ? N : Y));
                            } else {
                                ToastUtil.show(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            holder.binding.btnPraise.setEnabled(true);
                        }
                    }).build().execute();
        }

        /**
         * Opens the profile of the account given at construction.
         */
        public class OnUserInfoClickListener implements View.OnClickListener {

            private String target;

            public OnUserInfoClickListener(String target) {
                this.target = target;
            }

            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(activity, target);
            }
        }

        /**
         * Removes the matching comment, stopping at the first match. notifyItemRemoved uses i + 1
         * because the header is row 0. The count drops by one, and at zero the header shows the
         * action words instead of numbers.
         */
        public void onEventMainThread(DeleteCommentEvent event) {
            for (int i = 0; i < datas.size(); i++) {
                LogReply reply = datas.get(i);
                if (event.isMePlcId(reply.plcId)) {
                    datas.remove(reply);
                    mAdapter.notifyItemRemoved(i + 1);
                    mLogDetail.commentNums--;
                    if (mLogDetail.commentNums == 0) {
                        headerViewHolder.binding.commentNum.setText(getString(R.string.reply));
                        headerViewHolder.binding.commentTitle.setText(getString(R.string.comments));
                    } else {
                        headerViewHolder.binding.commentNum.setText("" + mLogDetail.commentNums);
                        Spanned span = Html.fromHtml(getString(R.string.comments) + "<font color=\"#999999\">(" + mLogDetail.commentNums + ")</font>");
                        headerViewHolder.binding.commentTitle.setText(span);
                    }
                    return;
                }
            }

        }

        /**
         * Applies a praise change only when it differs from the stored isLike, so a repeated event
         * does not count twice. Example: with isLike "N", an event carrying "Y" raises praiseNums
         * by one.
         */
        public void onEventMainThread(PraiseEvent event) {
            if (event.isMe(mLogDetail.pliId)) {
                String isLike = event.data;
                if (!isLike.equals(mLogDetail.isLike)) {
                    mLogDetail.isLike = isLike;
                    headerViewHolder.binding.btnPraise.setImageResource(mLogDetail.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    mLogDetail.praiseNums += mLogDetail.isLike() ? 1 : -1;
                    headerViewHolder.binding.praiseNum.setText("" + mLogDetail.praiseNums);
                }
            }
        }

        /**
         * A finished answer card for this question marks it finished at once and reloads the
         * statistics, which redraws the header.
         */
        public void onEventMainThread(AnswerCardEvent event) {
            if (voteData != null && event.isMe(voteData.questionId)) {

                // 更新状态
                voteData.haveFinished = Y;

                // 请求更新
                queryQuestionResult();

            }
        }

        /**
         * A new comment on this post raises the count at once. The comment itself is inserted at
         * the top by a runnable posted through the title view, followed by a full redraw.
         */
        public void onEventMainThread(CommentLogEvent event) {
            if (event.isMe(pliId)) {
                mLogDetail.commentNums++;
                headerViewHolder.binding.commentNum.setText("" + mLogDetail.commentNums);
                Spanned span = Html.fromHtml(getString(R.string.comments) + "<font color=\"#999999\">(" + mLogDetail.commentNums + ")</font>");
                headerViewHolder.binding.commentTitle.setText(span);
                LogDetailActivity.this.mTextViewTitle.post(new Runnable() {

                    @Override
                    public void run() {
                        datas.add(0, event.data);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * A tap in the post's image grid opens the full-size viewer at that image, with both URL
         * lists.
         */
        @Override
        public void onItemClick(View view, int position) {
            AcdseeActivity.startImagePagerActivity(activity, mLogDetail.imgUrlList, mLogDetail.thumbImgUrlList, position);
        }


        /**
         * Clickable reply prefix that opens the replied user's profile. updateDrawState only sets
         * the link colour and does not call super, so ClickableSpan's default underline is not
         * applied.
         */
        public class ClickSpan extends ClickableSpan {

            private BaseActivity activity;
            public String target;

            public ClickSpan(BaseActivity activity, String target) {
                this.activity = activity;
                this.target = target;
            }

            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(activity, target);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.linkColor));
            }
        }

        /**
         * Loads the post first; once it exists, loads the next comment page after a 1 s delay.
         */
        private void onLoadMore() {
            if (mLogDetail == null) {
                detail();
            } else {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listComment();
                    }
                }, 1000);
            }
        }

        /**
         * 支付完成
         */
        public void onEventMainThread(ChargeResult data) {
            if (uuid.equals(data.uuid) && data.success) {
                showOrHideLoading(true);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (voteInfo != null) {
                            canvassingComment();
                        } else if (gift != null) {
                            comment();
                        }
                    }
                }, 3000);

            }
        }
    }

    /**
     * Picture grid for one comment. Each thumbnail is sized from its imgWidth and imgHeight in dp,
     * gets a GIF badge when its URL is a GIF, and opens the viewer over imgUrlList at its
     * position.
     */
    private class GvAdapter extends BaseAdapter {
        private List<LogReply.ThumbImgWH> data;
        private ImageView mIv;
        private ImageView gif;
        private List<String> imgData;
        private LogReply mData;

        public GvAdapter(LogReply data) {
            this.mData = data;
            this.data = data.thumbImgUrlList;
            this.imgData = data.imgUrlList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(LogDetailActivity.this).inflate(R.layout.item_logdetail_pic, null);
            mIv = (ImageView) convertView.findViewById(R.id.iv);
            gif = (ImageView) convertView.findViewById(R.id.iv_gif);
            Glide.with(LogDetailActivity.this).load(data.get(position).thumbUrl).into(mIv);
            ViewGroup.LayoutParams layoutParams = mIv.getLayoutParams();
            layoutParams.height = Util.getPXWithDP(Integer.valueOf(data.get(position).imgHeight));
            layoutParams.width = Util.getPXWithDP(Integer.valueOf(data.get(position).imgWidth));
            mIv.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The badge gets a left margin of imgWidth − 27 dp and a top margin of −15 dp; for a
            // 100 dp wide image the left margin is 73 dp.
            param.setMargins(Util.getPXWithDP(Integer.valueOf(data.get(position).imgWidth) - 27), -Util.getPXWithDP(15), 0, 0);
            gif.setLayoutParams(param);
            if (ImageUtil.isGif(data.get(position).thumbUrl)) {
                gif.setVisibility(View.VISIBLE);
            } else {
                gif.setVisibility(View.GONE);
            }
            mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcdseeActivity.startImagePagerActivity(LogDetailActivity.this, imgData, position);
                }
            });
            return convertView;
        }
    }

    /**
     * Preview strip over picData (the same list object), with a delete button on each image.
     */
    private class HoriLvAdapter extends RecyclerView.Adapter {


        private List<String> data;

        public HoriLvAdapter(List<String> picData) {
            this.data = picData;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LogDetailActivity.this).inflate(R.layout.item_logdetail_hori, null);
            return new RecyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecyViewHolder viewHolder = (RecyViewHolder) holder;
            viewHolder.bind(data.get(position), position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        class RecyViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIv;
            private final RelativeLayout mRlDel;

            public RecyViewHolder(View itemView) {
                super(itemView);
                mIv = (ImageView) itemView.findViewById(R.id.iv);
                mRlDel = (RelativeLayout) itemView.findViewById(R.id.rl_del);
            }

            public void bind(String s, final int position) {
                // GIFs load animated, with the source cached on disk; other images load plainly.
                if (ImageUtil.isGif(s)) {
                    Glide.with(LogDetailActivity.this).load(s).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.failedtoload).into(mIv);
                } else {
                    Glide.with(LogDetailActivity.this).load(s).into(mIv);
                }
                // Removes the image at its bound position. notifyDataSetChanged rebinds every row,
                // so the positions captured by later rows are current again. Emptying the list
                // hides the strip and updates the send button.
                mRlDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picData.remove(position);

                        if (picData.size() == 0) {
                            mHoriLv.setVisibility(View.GONE);
                            mRlBack.getBackground().setAlpha(0);
                            ensureBtnState();
                        }
                        HoriLvAdapter.this.notifyDataSetChanged();
                    }
                });

            }
        }
    }

    /**
     * Loads a fan work chapter and opens the reader with the chapter items and their metadata. The
     * tapped card is disabled during the request and enabled again when it ends, whatever the
     * outcome. An empty chapter list shows a toast; a non-success result only hides the loading
     * view.
     */
    final void loadInfo(final String fId, final String fcId, final String name, final View view) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        view.setEnabled(false);
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapterinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fId)
                .addParam("fcId", fcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        ReadDoujinResponse r = fromJson(response, ReadDoujinResponse.class);
                        if (r.isSuccess()) {
                            if (r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0) {
                                Intent intent = new Intent(LogDetailActivity.this, ReadDoujinActivity.class);
                                intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo", r.mData.itemNo);
                                intent.putExtra("commentCnt", r.mData.commentCnt);
                                intent.putExtra("havePraise", r.mData.havePraise);
                                intent.putExtra("haveStep", r.mData.haveStep);
                                intent.putExtra("fcId", fcId);
                                intent.putExtra("name", name);
                                intent.putExtra("fId", fId);
                                intent.putExtra("headUrl", r.mData.headImgUrl);
                                intent.putExtra("account", r.mData.account);
                                intent.putExtra("share", r.mData.shareUrlInfo);
                                intent.putExtra("author", r.mData.author);
                                intent.putExtra("isAttention", r.mData.isAttention);
                                intent.putExtra("nextId", r.mData.nextFcId);
                                intent.putExtra("essayLength", r.mData.essayLength);
                                intent.putExtra("feiId", r.mData.feiId);
                                intent.putExtra("essayTitle", r.mData.essayTitle);
                                intent.putExtra("essayStatus", r.mData.essayStatus);
                                intent.putExtra("rankNo", r.mData.rankNo);
                                intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                                intent.putExtra("updateState", r.mData.updateState);
                                intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                                intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                                intent.putExtra("fanType", r.mData.fanType);
                                intent.putExtra("coverUrl", r.mData.coverUrl);
                                intent.putExtra("episodeNo", r.mData.episodeNo);
                                startActivity(intent);
                            } else {
                                toast(getString(R.string.the_work_is_no_reading_content));
                            }
                        }
                        view.setEnabled(true);

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        view.setEnabled(true);
                        showOrHideLoading(false);
                    }

                }).build().execute();
    }
}
