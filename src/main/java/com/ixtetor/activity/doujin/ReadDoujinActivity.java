/*
 * Presents one chapter of a dialogue-style work as a vertical chat list that reveals its items one
 * tap at a time, followed by an end panel and a selected-comments block. onCreate orders the items
 * from the launching Intent into mData by following their nextItemNo links. `data`, the list
 * EditAdapter renders, holds the revealed prefix of mData plus at most one inserted comment-panel
 * row, and the adapter appends two fixed rows after it. windowClick, reached from any row tap,
 * appends the next item and advances the progress bar, while the popup menu switches between
 * tap-to-reveal and show-everything modes through isClick. Back, the title or page icon, and the
 * event link each post a ReadDoujinLogEvent and send the last revealed item with the session
 * timestamps to the read-log endpoint.
 */
package com.ixtetor.activity.doujin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.adapter.ReadDoujinCommentsAdapter;
import com.ixtetor.bean.DoujinResponse.DoujinItemCommentResponse;
import com.ixtetor.bean.DoujinResponse.DoujinItemComments;
import com.ixtetor.bean.DoujinResponse.FanChapterReadInfo;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.bean.DoujinResponse.ShareList;
import com.ixtetor.bean.HurryUpdate;
import com.ixtetor.bean.ReadDoujinModel;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.dialog.HurryUpdateDialog;
import com.ixtetor.boson.ui.create.activity.CallForPagesDetailActivity;
import com.ixtetor.boson.ui.create.activity.ReportCreateActivity;
import com.ixtetor.boson.ui.create.activity.UnShelfActivity;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.cache.ACache;
import com.ixtetor.dialog.InputDialog;
import com.ixtetor.dialog.ReadDoujinPopup;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.ReadDoujinLogEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.controller.homerecommend.adapter.HomeRecommendAdapter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;
import com.ixtetor.view.BetterRecycleView;
import com.ixtetor.view.CircleImageView;
import com.vanniktech.emoji.EmojiTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Implements View.OnClickListener so the activity can be handed to InputDialog; of the clicks
 * routed here, only the send button's id is handled, and it calls sendComment.
 */
public class ReadDoujinActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.toolbar)Toolbar mToolbar;
    @Bind(R.id.title)TextView mTitle;
    @Bind(R.id.bt_release)ImageButton mBtRelease;
    @Bind(R.id.rl_over)RelativeLayout mRlOver;
    @Bind(R.id.iv_over)ImageView mIvOver;
    @Bind(R.id.iv_bear)ImageView mIvBear;
    @Bind(R.id.ll_bear)LinearLayout mLlBear;
    @Bind(R.id.iv_thumb)ImageView mIvThumb;
    @Bind(R.id.ll_thumb)LinearLayout mLlThumb;
    @Bind(R.id.rl_comment)RelativeLayout mRlComment;
    @Bind(R.id.rl_share)RelativeLayout mRlShare;
    @Bind(R.id.tv_comment)TextView mTvComment;
    @Bind(R.id.rl_click)RelativeLayout mRlClick;
    @Bind(R.id.ry)RecyclerView mRy;
    /**
     * Adapter over `data`; its item count is data.size() + 2 because the end panel and the
     * selected-comments block follow the revealed items.
     */
    private EditAdapter mEditAdapter;
    @Bind(R.id.progress) ProgressBar mProgress;
    @Bind(R.id.toolbar_shadow)View toolbarShadow;
    @Bind(R.id.iv_to_num)ImageView mIvToNum;
    /**
     * Items of the chapter exactly as received in the "list" extra, in no guaranteed order;
     * onCreate builds mData from it and intView checks its size.
     */
    private List<FanChapterReadInfo> mList;
    private InputDialog mInputDialog;
    /**
     * itemNo of the item to resume at, from the Intent. When it is null and the list is not empty,
     * intView reveals just the first item through windowClick; otherwise every item up to and
     * including the matching one is revealed at once.
     */
    private String mItemNo;
    /**
     * Whole chapter in reading order, built in onCreate and not reordered afterwards; its size is
     * the denominator of the progress values and the bound windowClick checks before revealing.
     */
    private List<FanChapterReadInfo> mData = new ArrayList<>();
    @Bind(R.id.rl_win)RelativeLayout mRlWin;
    /**
     * Revealed items, shared by reference with EditAdapter, so each add or remove here has to be
     * followed by a notify call on mEditAdapter. Besides items taken from mData it can hold one
     * placeholder with isChild set, at childPosition, which renders as the comment panel.
     */
    private List<FanChapterReadInfo> data = new ArrayList<>();
    private Subscription subscription;
    /**
     * When true, intView opens straight at the item whose fciId equals mChildOpenId and inserts
     * its comment panel, instead of using mItemNo.
     */
    private boolean mIsMessage;
    private EditText mEditTextComment;
    /**
     * Backing list of the nested DoujinCommentAdapter, in display order: optional hot header
     * (itemType 2), hot comments, optional latest header (itemType 3), then latest comments page
     * after page. showChild clears it when a panel opens.
     */
    private List<DoujinItemComments> norComList = new ArrayList<>();
    /**
     * Copy of the first-page head of norComList (hot header, hot comments, latest header); its
     * size is the index where a newly sent comment is inserted, so the comment lands at the top of
     * the latest comments.
     */
    private List<DoujinItemComments> hotList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager1;
    /**
     * Created by the ViewHolderChild constructor, so it stays null until a comment panel row has
     * been inflated; showComment, sendComment and addPriase notify it.
     */
    private EditAdapter.ViewHolderChild.DoujinCommentAdapter mDoujinCommentAdapter;
    private String mFId;
    private String mName;
    private String mNextId;
    private String feiId;
    private String mCommentCnt;
    private String mHavePraise;
    private String mHaveStep;
    private String mChildOpenId;
    private String mAuthor;
    private String mAccount;
    private String mHeadUrl;
    private String mFcId;
    private String mIsAttention;
    private ShareList mShare;
    /**
     * True while the comment-panel placeholder is in `data`; row taps, the report button and
     * vertical scrolls then close the panel instead of their usual action.
     */
    private boolean isChildShow = false;
    /**
     * Index in `data` of the comment-panel placeholder; showChild sets it to the item's index plus
     * one and hideChild removes the entry at it.
     */
    private int childPosition = 0;
    /**
     * Reading mode: true reveals one item per tap; false means every remaining item has been
     * appended and the progress bar follows the last visible row while scrolling.
     */
    private boolean isClick = true;
    private String mFciId;
    /**
     * Page number sent by showComment; showChild resets it to 1 and it advances only after a page
     * comes back full.
     */
    private int pageNow = 1;
    /**
     * Shared with the nested comment adapter: mIsLoadMoreEnabled turns its footer into a loading
     * row, and mIsLoadingMore stops that footer from starting a second request while one is
     * running.
     */
    public boolean mIsLoadingMore = false;
    public boolean mIsLoadMoreEnabled = false;
    /**
     * Set when a comment row is tapped and cleared by the panel's input icon; decides whether
     * sendComment strips the reply prefix and sends reFcicId.
     */
    private boolean isReply = false;
    private ReadDoujinPopup mReadDoujinPopup;
    private Button btnSend;
    /**
     * Price shown in the urge confirmation text, copied from the Intent as a string without
     * parsing.
     */
    private String urgeJpoint;
    /**
     * Pixels scrolled since the toolbar last changed state, counted only in the direction that
     * would flip it, and compared with HIDE_THRESHOLD.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private String essayLength;
    private String essayTitle;
    private String essayStatus;
    private String rankNo;
    private String shortEssayTitle;
    private String updateState;
    /**
     * Guards position so the jump to the comment named by the "key4" extra happens at most once
     * per activity instance.
     */
    private boolean isPosition = false;
    /**
     * Id and nickname of the comment being replied to; reFcicId is sent only in reply mode, and
     * the length of reNick decides how many characters of the reply prefix sendComment removes.
     */
    private String reFcicId = "";
    private String reNick = "";
    private String tencentAdSwitch;
    /**
     * Decided once in onCreate by initPoster from the ad switch and the open counter; when true
     * the end panel wraps its height and gets top padding.
     */
    private boolean hasPoster;
    /**
     * Index in mData of the last revealed item, -1 before any; windowClick pre-increments it,
     * changeType resets it from the scroll position, and intView and openChlidComment set it after
     * a bulk reveal.
     */
    private int i = -1;
    private String fanType;
    private String coverUrl;
    private String episodeNo;
    /**
     * Epoch seconds as strings; startTimestamp is taken when the screen opens and endTimestamp
     * just before each read-log request.
     */
    private String startTimestamp;
    private String endTimestamp;
    private static final int HIDE_THRESHOLD = 20;//滑动距离超过此值时隐藏或显示toolbar
    /**
     * Cleared by windowClick while a reveal is in progress and set again once its scroll has been
     * issued, so taps during the 500 ms image delay reveal nothing.
     */
    private boolean canClick = true;
    /**
     * Random id of this instance; HurryUpdate events are acted on only when they carry it, and it
     * is the id passed to ChargeActivity.
     */
    private String uuid;
    /**
     * Screen width in pixels, read once; image rows fit bitmaps with 3/5 and 6/5 of it, for
     * example 648 and 1296 on a screen 1080 pixels wide.
     */
    private int mWidthPixels;

    /**
     * Reads the extras, orders the chapter, builds the list and the input dialog, records history
     * and then requests the selected comments. Order matters: intView reads mData, mItemNo,
     * mIsMessage and mChildOpenId, so it comes after they are parsed, and initPoster reads the ad
     * switch, so that extra is read just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_doujin);
        setStatusBar();

        ButterKnife.bind(this);

        // Registration lets both onEventMainThread methods receive HurryUpdate and
        // CheckAttentionEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        uuid = UUID.randomUUID().toString();
        Intent intent = getIntent();

        mWidthPixels = getResources().getDisplayMetrics().widthPixels;

        tencentAdSwitch = intent.getStringExtra("tencentAdSwitch");
        initPoster();

        mList = (List<FanChapterReadInfo>) intent.getSerializableExtra("list");
        if (mList != null && mList.size() > 0) {    // 按nextItemNo顺序整理章节数据
            FanChapterReadInfo root = null;
            // Indexes every item by itemNo and takes the first one marked isFirst "Y" as the head.
            // The loop then follows nextItemNo: for A (first, next B), B (next C), C (next null)
            // it adds A and B, stops at C because its nextItemNo is null, and the add after the
            // loop appends C, giving A, B, C. Items no chain from the head reaches are left out,
            // and with duplicate itemNo values the later entry wins in the map.
            HashMap<String, FanChapterReadInfo> map = new HashMap<>();
            for (FanChapterReadInfo fanChapterReadInfo : mList) {
                map.put(fanChapterReadInfo.itemNo, fanChapterReadInfo);
                if (root == null && "Y".equals(fanChapterReadInfo.isFirst)) {
                    root = fanChapterReadInfo;
                }
            }
            // With no item marked "Y" nothing is added and mData stays empty.
            if (root != null) {
                while (root != null && root.nextItemNo != null) {
                    mData.add(root);
                    root = map.get(root.nextItemNo);
                }
                mData.add(root);
            }
        }
        mItemNo = intent.getStringExtra("itemNo");
        mCommentCnt = intent.getStringExtra("commentCnt");
        mHavePraise = intent.getStringExtra("havePraise");
        mHaveStep = intent.getStringExtra("haveStep");
        mFcId = intent.getStringExtra("fcId");
        mFId = intent.getStringExtra("fId");
        AppSetting.removeLikeForTypeAndId("2", mFId);
        mChildOpenId = intent.getStringExtra("fciId");
        mName = intent.getStringExtra("name");
        mHeadUrl = intent.getStringExtra("headUrl");
        mAccount = intent.getStringExtra("account");
        mAuthor = intent.getStringExtra("author");
        mShare = (ShareList) intent.getSerializableExtra("share");
        mIsAttention = intent.getStringExtra("isAttention");
        // Defaults to false when the extra is absent, which sends intView down the normal reveal
        // path.
        mIsMessage = intent.getBooleanExtra("isMessage", false);
        mNextId = intent.getStringExtra("nextId");
        essayLength = intent.getStringExtra("essayLength");
        feiId = intent.getStringExtra("feiId");
        essayTitle = intent.getStringExtra("essayTitle");
        essayStatus = intent.getStringExtra("essayStatus");
        rankNo = intent.getStringExtra("rankNo");
        shortEssayTitle = intent.getStringExtra("shortEssayTitle");
        updateState = intent.getStringExtra("updateState");
        urgeJpoint = intent.getStringExtra("urgeJpoint");
        fanType = intent.getStringExtra("fanType");
        coverUrl = intent.getStringExtra("coverUrl");
        episodeNo = intent.getStringExtra("episodeNo");

        // Start of this reading session in epoch seconds, sent with every read-log request of the
        // session.
        startTimestamp = String.valueOf(System.currentTimeMillis() / 1000);


        // Looks the toolbar and title up again through findView; the title shows the chapter name
        // at 16 sp.
        mToolbar = findView(R.id.toolbar);
        mTextViewTitle = findView(R.id.title);
        release = findView(R.id.release);
        ivShare = findView(R.id.iv_toolbar_share);
        mTextViewTitle.setText(mName);
        mTextViewTitle.setTextSize(16);
        // The navigation arrow goes through finishOnly, the same path as the hardware back key, so
        // a recorded mode change is handled either way.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnly();
            }
        });
        toolbarShadow.setVisibility(View.GONE);
        mIvToNum.setVisibility(View.VISIBLE);
        // Builds the list and reveals the starting items; it has to stay after the extras are read
        // and mData is built.
        intView();
        // The dialog's send button reaches this activity's onClick; its edit field and button are
        // kept for sendComment and the watcher below.
        mInputDialog = new InputDialog(this,this);
        mEditTextComment = (EditText) mInputDialog.findViewById(R.id.comment_edit);
        btnSend = (Button) mInputDialog.findViewById(R.id.btn_send);
        mEditTextComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state follows whether the trimmed text is non-empty: "  " leaves
                // the button unselected, while " a" selects it.
                if (s.toString().trim().length() > 0){
                    btnSend.setSelected(true);
                }else {
                    btnSend.setSelected(false);
                }
            }
        });
        // recordHistory declares Exception; a failure there is printed and the screen still opens.
        try {
            recordHistory(mFId, mFcId, fanType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called once per screen; its result is shown only if the comments row has already created
        // mTextAdapter.
        loadCommentsData();
    }

    /**
     * Keeps a per-account reading history in ACache under the account followed by
     * "MY_HISTORY_RECORD", stored as a JSON array of HistoryRecord, newest first. Each write
     * removes the matching type-3 entry for the same fId before prepending a new type-3 record
     * with cover, title, episode and time, so one entry per work is kept. It also posts
     * HomeRecommendAdapter.postEvent("3", fId). If the stored text parses to null, nothing is
     * written and no event is posted.
     */
    private void recordHistory(String mFId, String mFcId, String fanType) throws Exception{
        // The key starts with the account, so switching accounts reads a different history.
        String mString = ACache.get(this).getAsString(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD");
        List<HistoryRecord> mList;
        if(!TextUtils.isEmpty(mString)){
            mList = GsonUtils.instance().fromJson(mString, new TypeToken<ArrayList<HistoryRecord>>() {}.getType());
            if(mList != null){
                HistoryRecord mHistoryRecord = new HistoryRecord();
                for (int i = 0; i < mList.size(); i++) {
                    HistoryRecord tempHistoryRecord = mList.get(i);
                    if(3 == tempHistoryRecord.getType() ){
                        if(mFId != null && mFId.equals(tempHistoryRecord.getfId()) ){
                            mList.remove(i);
                        }
                    }
                }
                HomeRecommendAdapter.postEvent(String.valueOf(3), mFId);
                mHistoryRecord.setType(3);
                if (fanType != null) {
                    // fanType "1" to "4" set label types 3 to 6; for example "2" stores 4, while
                    // "5" or null matches no case and leaves HistoryRecord's default label.
                    switch (fanType) {
                        case "1":
                            mHistoryRecord.setLabelType(3);
                            break;
                        case "2":
                            mHistoryRecord.setLabelType(4);
                            break;
                        case "3":
                            mHistoryRecord.setLabelType(5);
                            break;
                        case "4":
                            mHistoryRecord.setLabelType(6);
                            break;
                        default:
                            break;
                    }
                }
                mHistoryRecord.setfId(mFId);
                mHistoryRecord.setFcId(mFcId);
                mHistoryRecord.setCoverImg(coverUrl);
                mHistoryRecord.setTitle(mName);
                // The time is the current clock formatted with the pattern "MM-dd HH:mm", month
                // and day followed by hour and minute.
                mHistoryRecord.setTime(Util.getCurrentMonth(System.currentTimeMillis(), "MM-dd HH:mm"));
                mHistoryRecord.setNumber(episodeNo);
                // Index 0 keeps the newest record first.
                mList.add(0, mHistoryRecord);
                String str = GsonUtils.instance().toJson(mList);
                ACache.get(this).put(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD", str);
            }
        }else{
            HistoryRecord mHistoryRecord = new HistoryRecord();
            mHistoryRecord.setType(3);
            HomeRecommendAdapter.postEvent(String.valueOf(3), mFId);
            if (fanType != null) {
                switch (fanType) {
                    case "1":
                        mHistoryRecord.setLabelType(3);
                        break;
                    case "2":
                        mHistoryRecord.setLabelType(4);
                        break;
                    case "3":
                        mHistoryRecord.setLabelType(5);
                        break;
                    case "4":
                        mHistoryRecord.setLabelType(6);
                        break;
                    default:
                        break;
                }
            }
            mHistoryRecord.setfId(mFId);
            mHistoryRecord.setFcId(mFcId);
            mHistoryRecord.setCoverImg(coverUrl);
            mHistoryRecord.setTitle(mName);
            mHistoryRecord.setTime(Util.getCurrentMonth(System.currentTimeMillis(), "MM-dd HH:mm"));
            mHistoryRecord.setNumber(episodeNo);
            mList = new ArrayList<HistoryRecord>();
            mList.add(mHistoryRecord);
            String str = GsonUtils.instance().toJson(mList);
            ACache.get(this).put(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD", str);
        }
    }

    /**
     * Created by the first ViewHolderComments, that is when the selected-comments row is first
     * inflated; until then both are null.
     */
    private RecyclerView mRecyclerView;
    private ReadDoujinCommentsAdapter mTextAdapter;

    /**
     * Asks "fan/selectioncommentlist" for the work's selected comments. A non-empty list is shown
     * in mTextAdapter under an inflated header row, then position may scroll to a comment named in
     * the Intent. An empty response, an empty list, a parse error or a missing adapter leaves the
     * block unchanged; a network failure is only printed.
     */
    private void loadCommentsData() {
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/selectioncommentlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        try {
                            ReadDoujinModel aModel = new Gson().fromJson(response, ReadDoujinModel.class);
                            if (aModel != null && aModel.getData() != null && aModel.getData().getFanSelectionCommentList() != null && aModel.getData().getFanSelectionCommentList().size() > 0){
                                if(mTextAdapter != null) {
                                    // Inflated with a null parent, so the header's own root layout
                                    // parameters are not applied.
                                    mTextAdapter.addHeaderView(LayoutInflater.from(ReadDoujinActivity.this).inflate(R.layout.read_doujin_adapter_head_layout, null));
                                    mTextAdapter.setNewData(aModel.getData().getFanSelectionCommentList());
                                    position(mRecyclerView, mTextAdapter);
                                }
                            }

                        } catch (Exception e) {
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

    /**
     * Scrolls to the selected comment whose fccId equals the "key4" extra, at most once. The work
     * is queued through Utils.idleHandlerEvent instead of running at once. It first scrolls the
     * outer list to its last row, the comments block, then smooth-scrolls the inner list to the
     * match's index plus 3, so a match at index 0 scrolls to 3. Without a match both lists stay
     * where they are.
     */
    private void position(RecyclerView recyclerView, ReadDoujinCommentsAdapter textAdapter) {
        if (isPosition){
            return;
        }else {
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key4"))){
                isPosition = true;
                String key4 = getIntent().getStringExtra("key4");
                try {
                    Utils.idleHandlerEvent(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecks when the runnable fires: by then the views may be gone or
                            // the inner list may hold another adapter.
                            if (recyclerView == null || textAdapter == null || !(recyclerView.getAdapter() instanceof ReadDoujinCommentsAdapter)){
                                return;
                            }
                            for (int i = 0; i < textAdapter.getData().size(); i++){
                                if (key4.equals(textAdapter.getData().get(i).fccId)){
                                    mRy.scrollToPosition(mEditAdapter.getItemCount() - 1);
                                    recyclerView.smoothScrollToPosition(i + 3);
                                    break;
                                }
                            }
                        }
                    });
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
            }
        }

    }

    /**
     * Fills the end panel's event block, shown only when feiId is set and essayLength is "2";
     * otherwise llShort is hidden. essayStatus "1" shows the first layout, whose name and vote
     * link both call startCallFor; "2" shows the second with a rank picture and label for rank "1"
     * to "3", and any other rank makes llRank INVISIBLE, which keeps its space. Any other status
     * changes neither layout.
     */
    private void initShort(final TextView tvActiveName1, LinearLayout llCallForPages1, ImageView ivRank,
                           LinearLayout llRank, final TextView tvActiveName2, final LinearLayout llCallForPages2,
                           LinearLayout llShort, TextView tvGoToVote, TextView tvRank) {
        if (!TextUtils.isEmpty(feiId)) {
            llShort.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(essayLength) && "2".equals(essayLength)) {
                switch (essayStatus) {
                    case "1":
                        llCallForPages1.setVisibility(View.VISIBLE);
                        llCallForPages2.setVisibility(View.GONE);
                        // The name reads "#" + shortEssayTitle + "#" followed by the
                        // R.string.huodong text, passed through StringUtils.setText.
                        tvActiveName1.setText(StringUtils
                                .getInstance()
                                .setText("#" + shortEssayTitle + "#" + getString(R.string.huodong)));
                        tvActiveName1.setOnClickListener(v -> startCallFor());
                        tvGoToVote.setOnClickListener(v -> startCallFor());
                        break;
                    case "2":
                        llCallForPages1.setVisibility(View.GONE);
                        llCallForPages2.setVisibility(View.VISIBLE);
                        tvActiveName2.setText(StringUtils
                                .getInstance()
                                .setText("#" + shortEssayTitle + "#" + getString(R.string.huodong)));
                        tvActiveName2.setOnClickListener(v -> startCallFor());
                        switch (rankNo) {
                            case "1":
                                ivRank.setImageResource(R.drawable.ic_call_for_pages_first);
                                tvRank.setText(getString(R.string.the_first));
                                break;
                            case "2":
                                ivRank.setImageResource(R.drawable.ic_call_for_pages_second);
                                tvRank.setText(getString(R.string.the_second));
                                break;
                            case "3":
                                ivRank.setImageResource(R.drawable.ic_call_for_pages_third);
                                tvRank.setText(getString(R.string.the_third));
                                break;
                            default:
                                llRank.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                llShort.setVisibility(View.GONE);
            }
        } else {
            llShort.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same read log as onBackPressed, then opens CallForPagesDetailActivity with feiId
     * under "ID". The request goes out only when at least one item is revealed; itemPosition is
     * data.size() and isFinish is "Y" when data and mData have equal sizes, so 8 of 8 gives "Y"
     * and 5 of 8 gives "N". The request is not awaited, so the detail screen opens at once.
     */
    private void startCallFor() {
        // Posted before the size check, so listeners hear about the chapter even with nothing
        // revealed.
        EventBus.getDefault().post(new ReadDoujinLogEvent(mFcId, data.size(), mData.size()));
        if (data.size() > 0){
            FanChapterReadInfo fanChapterReadInfo = data.get(data.size() - 1);
            endTimestamp = String.valueOf(System.currentTimeMillis()/1000);
            new NetworkTask
                    .Builder()
                    .direct(App.SERVER_URL + "fan/fanreadlog")
                    .addParam("account",App.getUserInfo().getAccount())
                    .addParam("token",App.getUserInfo().token)
                    .addParam("fId",mFId)
                    .addParam("fcId",mFcId)
                    .addParam("itemNo",fanChapterReadInfo.itemNo)
                    .addParam("itemPosition",String.valueOf(data.size()))
                    .addParam("isFinish",data.size() == mData.size() ? "Y" : "N")
                    .addParam("startTimestamp",startTimestamp)
                    .addParam("endTimestamp",endTimestamp)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result  = jsonObject.optString("Result");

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
        Intent intent = new Intent(this, CallForPagesDetailActivity.class);
        intent.putExtra("ID", feiId);
        startActivity(intent);
    }

    /**
     * Unregisters first so no EventBus callback reaches this instance during destruction, then
     * unsubscribes the Rx subscription if one is still active.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Reports progress before finishing: a ReadDoujinLogEvent with fcId and both sizes, and, when
     * something is revealed, the read-log request for the last revealed item with this session's
     * timestamps. nextFan also calls it to close this chapter before the next one opens.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ReadDoujinLogEvent(mFcId, data.size(), mData.size()));
        if (data.size() > 0){
            FanChapterReadInfo fanChapterReadInfo = data.get(data.size() - 1);
            endTimestamp = String.valueOf(System.currentTimeMillis()/1000);
            new NetworkTask
                    .Builder()
                    .direct(App.SERVER_URL + "fan/fanreadlog")
                    .addParam("account",App.getUserInfo().getAccount())
                    .addParam("token",App.getUserInfo().token)
                    .addParam("fId",mFId)
                    .addParam("fcId",mFcId)
                    .addParam("itemNo",fanChapterReadInfo.itemNo)
                    .addParam("itemPosition",String.valueOf(data.size()))
                    .addParam("isFinish",data.size() == mData.size() ? "Y" : "N")
                    .addParam("startTimestamp",startTimestamp)
                    .addParam("endTimestamp",endTimestamp)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result  = jsonObject.optString("Result");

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
        // Finishes once the request is queued; its response arrives after the screen is gone and
        // is only parsed.
        super.onBackPressed();
    }

    /**
     * Receives clicks from InputDialog; only the send button id has a case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                sendComment();
                break;
        }
    }

    /**
     * Posts the typed text as a comment on the item mFciId. On Result "0" it reads
     * Data.chapterItemNewCommentInfo into a DoujinItemComments, marks it as an ordinary comment
     * (itemType 1), inserts it at hotList.size(), dismisses and clears the input and refreshes the
     * panel. Other results show Desc after Util.unicode2String; JSON errors and network failures
     * are printed and shown as a toast.
     */
    private void sendComment() {
        // Offline, only a toast is shown and the typed text stays in the input.
        if(!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        String trim = mEditTextComment.getText().toString().trim();
        // In reply mode, the reply prefix of the trimmed text, reNick.length() + 3 characters, is
        // dropped before sending. Example: a 3-character nick drops 6 characters.
        if (isReply && trim.startsWith(getString(R.string.reply) + reNick + ":")) {
            trim = trim.substring(reNick.length() + 3);
        }
        // reFcicId goes out empty unless in reply mode, so plain comments and replies use the same
        // endpoint.
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/commentitem")
                .addParam("account",App.getUserInfo().getAccount())
                .addParam("token",App.getUserInfo().token)
                .addParam("fciId",mFciId)
                .addParam("content",trim)
                .addParam("reFcicId",isReply ? reFcicId : "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("Result");
                            String desc  = jsonObject.optString("Desc");
                            if(result.equals("0")){
                                JSONObject data = jsonObject.optJSONObject("Data");
                                DoujinItemComments info = new Gson().fromJson(data.optJSONObject("chapterItemNewCommentInfo").toString(),
                                        new TypeToken<DoujinItemComments>(){}.getType());
                                info.itemType = 1;
                                // Example: hotList holding the hot header, two hot comments and
                                // the latest header has size 4, so the new comment lands at index
                                // 4, first among the latest comments. With no hot section and no
                                // latest header, hotList is empty and it lands at 0.
                                norComList.add(hotList.size(),info);
                                // Clearing the text afterwards also deselects the send button
                                // through the watcher.
                                mInputDialog.dismiss();
                                mEditTextComment.setText("");
                                mDoujinCommentAdapter.notifyDataSetChanged();
                            }else{
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(e.toString());
                    }
                }).build().execute();
    }

    /**
     * Sets up the report button and list, then chooses how much to reveal: a message launch goes
     * to openChlidComment, a missing mItemNo with a non-empty list reveals the first item through
     * windowClick, and otherwise every item up to and including mItemNo is revealed. Last it adds
     * the scroll listener that hides the toolbar, tracks progress in show-all mode and closes the
     * comment panel.
     */
    private void intView() {
        mBtRelease.setVisibility(View.VISIBLE);
        mBtRelease.setImageResource(R.drawable.ic_report_black);
        mRlClick.setVisibility(View.GONE);
        mLinearLayoutManager1 = new LinearLayoutManager(this);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager1.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager1.setAutoMeasureEnabled(true);
        mRy.setLayoutManager(mLinearLayoutManager1);
        mRy.setNestedScrollingEnabled(false);
        mRy.setHasFixedSize(true);
        // `data` is passed by reference, so later changes to it show once a notify call follows.
        mEditAdapter = new EditAdapter(this, data);
        mRy.setAdapter(mEditAdapter);
        if (mIsMessage){
            openChlidComment();
        }else{
            if (mItemNo == null && mList.size() > 0) {
                windowClick();
            }else {
                // Example: ten items with mItemNo matching index 3 copy four items, set i to 3 and
                // the progress to (4 * 100) / 10 = 40. When nothing matches, the loop copies the
                // whole chapter.
                for (int j = 0; j < mData.size(); j++) {
                    data.add(mData.get(j));
                    if (mData.get(j).itemNo.equals(mItemNo)) {
                        break;
                    }
                }
                if (mData.size() > 0) {
                    i = data.size() - 1;
                    int progressValue = ((i + 1) * 100) / mData.size();
                    mProgress.setProgress(progressValue);
                    mEditAdapter.notifyDataSetChanged();
                    // Row data.size() is the end panel, so the list opens scrolled to just after
                    // the last revealed item.
                    mRy.scrollToPosition(data.size());
                }
            }
        }
        mRy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The threshold check runs before this event's dy is added: with dy 8 on each
                // event the total reaches 24 on the third event and the toolbar hides on the
                // fourth. Resetting to zero after a flip starts the count afresh for the other
                // direction.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    onHide();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    onShow();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }

                // Only movement that could flip the state is counted: down while shown, up while
                // hidden; scrolling up while shown leaves the total as it is.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
                // In show-all mode the bar tracks the last visible row: with ten items and row 4
                // last visible, the value is (5 * 100) / 10 = 50.
                if (!isClick){
                    int lastPosition = mLinearLayoutManager1.findLastVisibleItemPosition();
                    int value = ((lastPosition + 1) * 100) / mData.size();
                    mProgress.setProgress(value);
                }
                // Any vertical scroll while the panel is open removes it.
                if (isChildShow && dy != 0) {
                    hideChild();
                }

            }
        });
    }

    /**
     * Reveals items up to the one whose fciId equals mChildOpenId and opens its comment panel just
     * below it. Example: a match at index 2 copies three items, sets i to 2 and the progress to (3
     * * 100) / size, and showChild inserts the panel at index 3. Without a match the whole chapter
     * is copied and no panel opens.
     */
    private void openChlidComment() {
        boolean isStill = false;
        int position = 0;
        for (int j = 0; j < mData.size(); j++) {
            data.add(mData.get(j));
            if (mData.get(j).fciId.equals(mChildOpenId)) {
                isStill = true;
                position = j;
                break;
            }
        }
        if (mData.size() > 0) {
            i = data.size() - 1;
            int progressValue = ((i + 1) * 100) / mData.size();
            mProgress.setProgress(progressValue);
            mEditAdapter.notifyDataSetChanged();
            mRy.scrollToPosition(data.size());
        }
        if (isStill) {
            showChild(data.get(position).fciId,position);
        }
    }

    /**
     * Slides the toolbar up by its own height on an accelerating curve and hides the page-number
     * icon at once.
     */
    private void onHide() {
        mToolbar.animate().translationY(-mToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        mIvToNum.setVisibility(View.GONE);
    }

    /**
     * Slides the toolbar back on a decelerating curve; the page-number icon returns 200 ms later,
     * after the slide has started.
     */
    private void onShow() {
        mToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        mIvToNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvToNum.setVisibility(View.VISIBLE);
            }
        },200);
    }

    /**
     * Handles the toolbar and bound buttons. The title and page-number icon log the read like
     * onBackPressed and then open DoujinNumActivity for this work, first finishing the first
     * DoujinNumActivity found in App's activity stack so the new one replaces it. rl_win reveals
     * the next item, and the report button opens the ReadDoujinPopup menu or, with a comment panel
     * open, just closes the panel.
     */
    @OnClick({R.id.iv_to_num,R.id.title, R.id.rl_share, R.id.rl_comment, R.id.rl_click, R.id.rl_win,R.id.bt_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
            case R.id.iv_to_num:
                //跳转页码
                EventBus.getDefault().post(new ReadDoujinLogEvent(mFcId, data.size(), mData.size()));
                if (data.size() > 0){
                    FanChapterReadInfo fanChapterReadInfo = data.get(data.size() - 1);
                    endTimestamp = String.valueOf(System.currentTimeMillis()/1000);
                    new NetworkTask
                            .Builder()
                            .direct(App.SERVER_URL + "fan/fanreadlog")
                            .addParam("account",App.getUserInfo().getAccount())
                            .addParam("token",App.getUserInfo().token)
                            .addParam("fId",mFId)
                            .addParam("fcId",mFcId)
                            .addParam("itemNo",fanChapterReadInfo.itemNo)
                            .addParam("itemPosition",String.valueOf(data.size()))
                            .addParam("isFinish",data.size() == mData.size() ? "Y" : "N")
                            .addParam("startTimestamp",startTimestamp)
                            .addParam("endTimestamp",endTimestamp)
                            .listen(new INetworkListener() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String result  = jsonObject.optString("Result");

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
                // Without an fId the log is still sent but no page screen opens.
                if(!TextUtils.isEmpty(mFId)) {
                    List<Activity> activitiesInStack = App.getActivitiesInStack();
                    for (Activity activity : activitiesInStack) {
                        if (activity instanceof DoujinNumActivity){
                            activity.finish();
                            break;
                        }
                    }
                    Intent intent = new Intent(this,DoujinNumActivity.class);
                    intent.putExtra("fId", mFId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_share:
                toast("share");
                break;
            case R.id.rl_win:
                windowClick();
                break;
            case R.id.rl_click:
                toast("click");
                break;
            case R.id.rl_comment:
                toast("comment");
                break;
            case R.id.bt_release:
                //举报
                if (isChildShow){
                    hideChild();
                }else {
                    // The popup receives the current isClick; its callbacks switch mode, share,
                    // report, open UnShelfActivity with the chosen type, and record a mode change
                    // for finishOnly.
                    mReadDoujinPopup = new ReadDoujinPopup(this, isClick);
                    mReadDoujinPopup.setDoujinPopListen(new ReadDoujinPopup.DoujinPopListen(){

                        @Override
                        public void exchange() {
                            setPopView();
                        }

                        @Override
                        public void shareSome() {
                            Intent intent = ShareStartUtil.getIntent(ReadDoujinActivity.this);
                            Bundle bundle = new Bundle();
                            // The share link is the work's share URL with a client type and the
                            // build's channel metadata appended as query parameters; the end
                            // panel's share button builds the same Intent.
                            bundle.putString("webpageUrl", mShare.getShareUrl() + "&clientType=A&channel="+PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
                            bundle.putString("description", mShare.getFanDesc());
                            bundle.putString("title", mShare.getFanName());
                            bundle.putString("thumbImageUrl", mShare.getCoverUrl());
                            intent.putExtras(bundle);
                            intent.putExtra("hasChat",true);
                            intent.putExtra("fId",mFId);
                            intent.putExtra("fcId",mFcId);
                            intent.putExtra("fanShare",true);
                            intent.putExtra("user_action","share");
                            startActivity(intent);
                        }

                        @Override
                        public void report() {
                            Intent intent = new Intent(ReadDoujinActivity.this, ReportCreateActivity.class);
                            intent.putExtra("fcId", mFcId);
                            startActivity(intent);
                            mReadDoujinPopup.dismiss();
                        }

                        public void shelf(int type){
                            Intent intent = new Intent(ReadDoujinActivity.this, UnShelfActivity.class);
                            intent.putExtra("type",type);
                            intent.putExtra("fcId", mFcId);
                            intent.putExtra("fId",mFId);
                            startActivity(intent);
                            mReadDoujinPopup.dismiss();
                        }

                        // Writes the static flag read by finishOnly, so leaving the screen then
                        // reopens DoujinNumActivity instead of only going back.
                        public void modeChange(boolean isChange) {
                            isModeChange = isChange;
                        }
                    });
                    // Anchored below the report button, 30 pixels lower.
                    mReadDoujinPopup.showAsDropDown(view,0,30);

                }
                break;
        }

    }

    /**
     * Toggles isClick, applies the new mode through changeType and closes the popup.
     */
    private void setPopView() {
        if(isClick){
            isClick = false;
            changeType();
        }else {
            isClick = true;
            changeType();
        }
        mReadDoujinPopup.dismiss();
    }

    /**
     * Runs after isClick has been flipped. Back in tap mode (true) it keeps items through the last
     * visible row, minus one when that row is past 1, removes the rest from `data` and sets i
     * there; e.g. last visible row 6 sets i to 5 and removes items 6 onwards. In show-all mode
     * (false) it appends every item after i.
     */
    private void changeType() {
        if (isClick){
            int lastPosition = mLinearLayoutManager1.findLastVisibleItemPosition();
            if (lastPosition > 1){
                lastPosition --;
            }
            i = lastPosition;
            // List.remove(Object) removes by equality and leaves the list unchanged for items that
            // were not appended.
            for (int j = i + 1 ;j < mData.size();j++){
                data.remove(mData.get(j));
            }
            if (mData.size() > 0) {
                // Example: i of 5 in a ten-item chapter sets the bar to (6 * 100) / 10 = 60.
                int value = ((i + 1) * 100) / mData.size();
                mProgress.setProgress(value);
                mEditAdapter.notifyDataSetChanged();
                mRy.scrollToPosition(i);
            }
        }else {
            // Starts at i + 1 so nothing already revealed is added twice.
            for (int j = i + 1 ;j < mData.size();j++){
                data.add(mData.get(j));
            }
            mEditAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called for row taps and rl_win. First it adjusts the toolbar: it hides when visible with the
     * first visible row past 0, and shows again from the top only once the whole chapter is
     * revealed. Then, in tap mode with no reveal pending, it advances i, appends mData[i], updates
     * the progress and scrolls to the end panel. Past the last item i is clamped back to the last
     * index and nothing is added.
     */
    private void windowClick() {
        Log.e("======posi",""+mLinearLayoutManager1.findFirstVisibleItemPosition());
        if (controlsVisible && mLinearLayoutManager1.findFirstVisibleItemPosition() > 0) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (!controlsVisible && mLinearLayoutManager1.findFirstVisibleItemPosition() == 0) {
            if (data.size() == mData.size()) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
        }
        // canClick blocks a second reveal until the scroll below has been issued.
        if (canClick && isClick) {
            i++;
            canClick = false;
            // Example: with three items and i already 2, the increment makes it 3, which fails
            // this check, so the else branch puts i back to 2.
            if (i <= mData.size() - 1) {
                data.add(mData.get(i));
                // The new item counts: revealing index 1 of four gives (2 * 100) / 4 = 50.
                int value = ((i + 1) * 100) / mData.size();
                mProgress.setProgress(value);
                // The new item sits at data.size() - 1, the end panel at data.size() and the
                // comments block after it; the ranged update that follows rebinds those two rows
                // so the panel's visibility rules are rechecked.
                mEditAdapter.notifyItemInserted(data.size() - 1);
                // The end rows are rebound with a payload, so they keep their holders: the
                // selected-comments list lives in the first comments holder only.
                mEditAdapter.notifyItemRangeChanged(data.size(), 2, data);
                // For an image item (contentType 2) the scroll waits 500 ms and canClick stays
                // false until then; text items scroll and unlock at once.
                if (data.get(data.size() - 1).contentType == 2) {
                    mRy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRy.scrollToPosition(data.size());
                            canClick = true;
                        }
                    }, 500);
                }else {
                    mRy.scrollToPosition(data.size());
                    canClick = true;
                }
            } else {
                i = mData.size() - 1;
                canClick = true;
            }
        }
    }

    private void posterExposure(String action,String adId){
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/txadreport")
                .addParam("account",App.getUserInfo().getAccount())
                .addParam("token",App.getUserInfo().token)
                .addParam("adId",adId)
                .addParam("busiId",mFId)
                .addParam("busiSubId",mFcId)
                .addParam("busiType","1")
                .addParam("action",action)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();

                    }
                }).build().execute();
    }

    /**
     * Decides whether this open shows an ad: the ADRECORD counter is incremented and stored on
     * every open, and once it reaches ADFREQUENCY while the ad switch extra is "Y", hasPoster is
     * set and the counter returns to 0. Example with frequency 3 and the switch on: opens one and
     * two store 1 and 2, open three stores 3, which meets 3, so the ad shows and the counter
     * resets.
     */
    private void initPoster() {
        hasPoster = false;
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(this);
        int adRequency = mPreferencesUtil.getInt("ADFREQUENCY", 0);
        int record = mPreferencesUtil.getInt("ADRECORD", 0);
        record ++;
        mPreferencesUtil.putInt("ADRECORD",record);
        // A stored frequency of 0 or below is treated as 1, which shows the ad on every open with
        // the switch on.
        if (adRequency < 1) {
            adRequency = 1;
        }
        if (record >= adRequency && "Y".equals(tencentAdSwitch)) {
            hasPoster = true;
            mPreferencesUtil.putInt("ADRECORD",0);
            // checkAndRequestPermission uses runtime-permission calls from Android 6.0, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            }
        }
    }

    /**
     * Collects READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE when not granted and requests them
     * together with request code 1024; when both are granted nothing is requested.
     */
    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if(!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED )){
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED; an empty array, as delivered for an
     * interrupted request, counts as granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The warning toast appears for any request code other than 1024 and for a 1024 result with a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            // 未获得全部权限时提示用户
            Toast.makeText(this, getString(R.string.application_of_the_lack_of_necessary_permissions), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on a successful HurryUpdate carrying this instance's uuid, the one handed to
     * ChargeActivity when the urge request answered "4009", and then repeats the urge.
     */
    public void onEventMainThread(HurryUpdate data) {
        if (uuid != null && uuid.equals(data.uuid) && data.success){
            hurryUpdate();
        }
    }
    /**
     * Asks "fan/urge" to hurry the author of this work. Result "0" shows the new urge count, syncs
     * the jPoint balance and stores the coupon value; "4009" opens ChargeActivity with the
     * response Data and uuid; any other result shows Desc. The loading indicator is hidden on both
     * success and failure.
     */
    private void hurryUpdate() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        showOrHideLoading(true);
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/urge")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {

                            // Hidden before parsing, so a JSON error cannot leave the indicator on
                            // screen.
                            showOrHideLoading(false);
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)){
                                JSONObject data = json.optJSONObject("Data");
                                int times = data.optInt("urgeCnt");
                                toast(getString(R.string.you_push_the_work_more_successfully)+ times + getString(R.string.ci));
                                syncJpoint(data.optInt("jPoint"));
                                AppContext.setCoupon(App.context, data.optInt("coupon"));
                            } else if ("4009".equals(result)){
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(ReadDoujinActivity.this, data,uuid);
                            }else {
                                toast(Util.unicode2String(desc));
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
    private void growingIoSend() throws JSONException {
        JSONObject growingJson = new JSONObject();
        growingJson.put("title", mName);
        growingJson.put("type", "Android");
        GrowingIO.getInstance().track("pay_status", growingJson);
    }

    /**
     * Loads the chapter mNextId from "fan/chapterinfo". When it has items, this screen is closed
     * through onBackPressed, which also sends its read log, and a new ReadDoujinActivity starts
     * with the response's fields under the extra names onCreate reads. An empty item list shows a
     * toast; an unsuccessful result only hides the loading indicator.
     */
    private void nextFan(String nextId) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        showOrHideLoading(true);
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/chapterinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", mFId)
                .addParam("fcId", mNextId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        ReadDoujinResponse r = fromJson(response, ReadDoujinResponse.class);
                        if (r.isSuccess()) {
                            if (r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0) {
                                ReadDoujinActivity.this.onBackPressed();
                                Intent intent = new Intent(ReadDoujinActivity.this, ReadDoujinActivity.class);
                                intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo", r.mData.itemNo);
                                intent.putExtra("commentCnt", r.mData.commentCnt);
                                intent.putExtra("havePraise", r.mData.havePraise);
                                intent.putExtra("haveStep", r.mData.haveStep);
                                // The new screen's fcId is the id that was requested, and its
                                // nextId is the following chapter's id from the response, so the
                                // chain continues.
                                intent.putExtra("fcId", mNextId);
                                intent.putExtra("name", mName);
                                intent.putExtra("fId", mFId);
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
                                intent.putExtra("updateState",r.mData.updateState);
                                intent.putExtra("urgeJpoint",r.mData.urgeJpoint);
                                intent.putExtra("tencentAdSwitch",r.mData.tencentAdSwitch);
                                intent.putExtra("fanType",r.mData.fanType);
                                intent.putExtra("coverUrl",r.mData.coverUrl);
                                intent.putExtra("episodeNo",r.mData.episodeNo);
                                startActivity(intent);
                            }else{
                                toast(getString(R.string.the_work_is_no_reading_content));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(e.toString());
                    }
                }).build().execute();
    }

    /**
     * Follows mAccount. The button is disabled while the request runs and re-enabled on either
     * outcome. The sign is an MD5 of this account, the followed account, the token and a fixed
     * suffix. On Result "0" it switches the button to the followed style, posts
     * CheckAttentionEvent with isAdd true and raises the stored follow count by one; otherwise
     * Desc is shown.
     */
    private void attention(final TextView tv){
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        tv.setEnabled(false);
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "AddUserAttention")
                .addParam("account",App.getUserInfo().getAccount())
                .addParam("token",App.getUserInfo().getToken())
                .addParam("account_attention",mAccount)
                .addParam("sign", Util.MD5( App.getUserInfo().getAccount() + mAccount + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                .listen(new INetworkListener() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onSuccess(String response) {
                        tv.setEnabled(true);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)){
                                mIsAttention = "1";
                                tv.setText(getString(R.string._attention));
                                tv.setBackgroundResource(R.drawable.bg_attention_gray);
                                tv.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.text_hint_color));
                                Toast.makeText(ReadDoujinActivity.this, getString(R.string.attention_success), Toast.LENGTH_LONG).show();
                                // This activity receives the event too, so its onEventMainThread
                                // sets mIsAttention again and rebinds the end panel.
                                EventBus.getDefault().post(new CheckAttentionEvent(mAccount,true,true));
                                // The count on App's user info is saved through the user DAO so
                                // the change outlasts this screen.
                                App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() + 1);
                                App.daoManager.getUserDao().save(App.getUserInfo());
                            }else{
                                toast(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        tv.setEnabled(true);
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * Counterpart of attention for "RemoveAttention": on Result "0" it restores the follow style,
     * posts CheckAttentionEvent with isAdd false and lowers the stored follow count by one. A
     * failed result shows Desc as received, without unicode2String.
     */
    private void removeAttention(final TextView tv) {

        // Checks connectivity through Util.isNetworkConnected and shows the network_error string
        // rather than network_not_connected.
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
            return;
        }
        tv.setEnabled(false);
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "RemoveAttention")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account_attention", mAccount)
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mAccount + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        tv.setEnabled(true);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                mIsAttention = "0";
                                tv.setText(getString(R.string.attentionit));
                                tv.setBackgroundResource(R.drawable.bg_attention_red);
                                tv.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.colorPrimaryDark));
                                Toast.makeText(ReadDoujinActivity.this, getString(R.string.successfully_cancel_the_attention), Toast.LENGTH_LONG).show();
                                EventBus.getDefault().post(new CheckAttentionEvent(mAccount, false, true));
                                App.getUserInfo().setAttention_nums(App.getUserInfo().getAttention_nums() - 1);
                                App.daoManager.getUserDao().save(App.getUserInfo());
                            } else {
                                toast(desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        tv.setEnabled(true);
                        e.printStackTrace();
                    }
                }).build().execute();
    }


    /**
     * Called by the nested adapter when it hands out a loading footer; fetches the page in
     * pageNow.
     */
    private void onLoadMore() {
        showComment();
    }

    /**
     * Loads one page of comments for mFciId from "fan/chapteritemcomments" into norComList. Page 1
     * also builds the head: a hot header when hot comments exist, the hot comments, a latest
     * header when latest comments exist, and copies that head into hotList. Every page then
     * appends its latest comments. Offline or failed requests clear mIsLoadingMore so the footer
     * can start another.
     */
    private void showComment() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            mIsLoadingMore = false;
            return;
        }
        new NetworkTask
                .Builder()
                .direct(App.SERVER_URL + "fan/chapteritemcomments")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fciId", mFciId)
                .addParam("pageNow", String.valueOf(pageNow))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        DoujinItemCommentResponse r = fromJson(response, DoujinItemCommentResponse.class);
                        mIsLoadingMore = false;
                        if (r.isSuccess()) {
                            // Example: page 1 with 2 hot and 20 latest comments and pageSize 20
                            // gives [hot header, h1, h2, latest header, n1 to n20]; hotList holds
                            // 4 entries and pageNow becomes 2.
                            if (pageNow == 1){
                                DoujinItemComments doujinItemComments = new DoujinItemComments();
                                doujinItemComments.itemType = 2;
                                if (r.mData.chapterItemHotComments != null && r.mData.chapterItemHotComments.size() > 0) {
                                    norComList.add(0, doujinItemComments);
                                }
                                DoujinItemComments item = new DoujinItemComments();
                                item.itemType = 3;
                                if (r.mData.chapterItemHotComments != null) norComList.addAll(r.mData.chapterItemHotComments);
                                if (r.mData.chapterItemComments != null && r.mData.chapterItemComments.size() > 0) {
                                    norComList.add(norComList.size(), item);
                                }
                                // Copied from norComList at this point, so hotList holds the head
                                // without any latest comments.
                                hotList.addAll(norComList);
                            }
                            if (r.mData.chapterItemComments != null) norComList.addAll(r.mData.chapterItemComments);
                            // An equal count enables loading more and moves pageNow on; a last
                            // page that is exactly full therefore leads to one more request for
                            // the next page.
                            if (r.mData.pageSize == r.mData.currentSize) {
                                mIsLoadMoreEnabled = true;
                                pageNow++;
                            } else {
                                mIsLoadMoreEnabled = false;
                            }
                            mDoujinCommentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mIsLoadingMore = false;
                    }
                }).build().execute();
    }

    /**
     * Adapter for the chapter list. Rows below list.size() render `data`; the two rows after them
     * are the end panel and the selected-comments block. roleType "1" uses doujin_left, "2"
     * edit_doujin_middle and other values doujin_right.
     */
    private class EditAdapter extends RecyclerView.Adapter {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int VIEW_CHILD = 5;
        private Context context;
        private static final int VIEW_EMPTY = 4;
        private static final int VIEW_RIGHT = 2;
        private static final int VIEW_LEFT = 1;
        private static final int VIEW_MIDDLE = 3;
        private static final int VIEW_NONE = 6;
        private static final int VIEW_COMMENT = 7;
        private LayoutInflater mInflater;
        private List<FanChapterReadInfo> list;

        public EditAdapter(Context context, List<FanChapterReadInfo> data) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
            list = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_RIGHT:
                    View view_right = mInflater.inflate(R.layout.doujin_right, parent, false);
                    holder = new ViewHolderRight(view_right);
                    break;
                case VIEW_LEFT:
                    View view_left = mInflater.inflate(R.layout.doujin_left, parent, false);
                    holder = new ViewHolderLeft(view_left);
                    break;
                case VIEW_MIDDLE:
                    View view_middle = mInflater.inflate(R.layout.edit_doujin_middle, parent, false);
                    holder = new ViewHolderMiddle(view_middle);
                    break;
                case VIEW_EMPTY:
                    View view_empty = mInflater.inflate(R.layout.edit_doujin_empty, parent, false);
                    holder = new ViewHolder(view_empty);
                    break;
                case VIEW_CHILD:
                    View view_child = mInflater.inflate(R.layout.doujin_item_comment, parent, false);
                    holder = new ViewHolderChild(view_child);
                    break;
                // VIEW_NONE rows reuse the end panel's holder class but have no case in
                // onBindViewHolder, so they show the layout as inflated with only the row click
                // attached.
                case VIEW_NONE:
                    View view_none = mInflater.inflate(R.layout.doujin_item_none,parent,false);
                    holder = new ViewHolder(view_none);
                    break;
                case VIEW_COMMENT:
                    View aInflate = mInflater.inflate(R.layout.read_doujin_adapter_item_layout, parent, false);
                    holder = new ViewHolderComments(aInflate);
                    break;

            }
            return holder;
        }

        /**
         * Every row gets a click listener that closes an open comment panel or otherwise reveals
         * the next item, so tapping anywhere in the list advances the reading.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChildShow) {
                        hideChild();
                    }else {
                        windowClick();
                    }
                }
            });
            switch (getItemViewType(position)) {
                case VIEW_RIGHT:
                    ViewHolderRight holderRight = (ViewHolderRight) holder;
                    holderRight.bind(list.get(position), position);
                    // The placeholder image is set before loading, so a recycled holder does not
                    // show the previous item's picture meanwhile.
                    holderRight.mIvContent.setImageResource(R.drawable.bg_drawable);
                    if (list.get(position).contentType == 2) {
                        final FanChapterReadInfo fanChapterReadInfo = list.get(position);
                        // The tag marks which item this ImageView currently shows; the result
                        // below is applied only while the tag is still that item, so a late load
                        // for a recycled row does not overwrite a newer one.
                        holderRight.mIvContent.setTag(fanChapterReadInfo);
                        holderRight.mIvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AcdseeActivity.startImagePagerActivity(ReadDoujinActivity.this, new ArrayList<String>() {{
                                    add(fanChapterReadInfo.imgUrl);
                                }}, 0);
                            }
                        });
                        // Loads the full-size bitmap with Glide's blocking get on the AsyncTask's
                        // background thread; a failure is printed and yields null.
                        AsyncTask<Void, Void, Bitmap> voidBitmapAsyncTask = new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Glide.with(ReadDoujinActivity.this)
                                            .load(fanChapterReadInfo.imgUrl)
                                            .asBitmap()
                                            .dontAnimate()
                                            .placeholder(R.drawable.bg_drawable)
                                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                super.onPostExecute(bitmap);
                                // Fits the bitmap with 3/5 and 6/5 of the screen width, then
                                // resizes the ImageView to the result so the row takes the
                                // picture's shape.
                                Bitmap bitmap1 = ImageUtil.resizeFanBitmap(bitmap, (mWidthPixels*3/5), (mWidthPixels*6/5));
                                if (bitmap1 != null && holderRight.mIvContent.getTag() == fanChapterReadInfo) {
                                    ViewGroup.LayoutParams layoutParams = holderRight.mIvContent.getLayoutParams();
                                    layoutParams.height = bitmap1.getHeight();
                                    layoutParams.width = bitmap1.getWidth();
                                    holderRight.mIvContent.setLayoutParams(layoutParams);
                                    holderRight.mIvContent.setImageBitmap(bitmap1);
                                }
                            }
                        };
                        voidBitmapAsyncTask.execute();
                    }
                    break;
                case VIEW_LEFT:
                    ViewHolderLeft holderLeft = (ViewHolderLeft) holder;
                    holderLeft.bind(list.get(position), position);
                    // Unlike the right-hand row, the placeholder is set inside the image branch.
                    if (list.get(position).contentType == 2) {
                        final FanChapterReadInfo fanChapterReadInfo = list.get(position);
                        holderLeft.mIvContent.setTag(fanChapterReadInfo);
                        holderLeft.mIvContent.setImageResource(R.drawable.bg_drawable);
                        holderLeft.mIvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AcdseeActivity.startImagePagerActivity(ReadDoujinActivity.this, new ArrayList<String>() {{
                                    add(fanChapterReadInfo.imgUrl);
                                }}, 0);
                            }
                        });
                        AsyncTask<Void, Void, Bitmap> voidBitmapAsyncTask = new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Glide.with(ReadDoujinActivity.this)
                                            .load(fanChapterReadInfo.imgUrl)
                                            .asBitmap()
                                            .dontAnimate()
                                            .placeholder(R.drawable.bg_drawable)
                                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                super.onPostExecute(bitmap);
                                Bitmap bitmap1 = ImageUtil.resizeFanBitmap(bitmap, (mWidthPixels*3/5), (mWidthPixels*6/5));
                                if (bitmap1 != null && holderLeft.mIvContent.getTag() == fanChapterReadInfo) {
                                    ViewGroup.LayoutParams layoutParams = holderLeft.mIvContent.getLayoutParams();
                                    layoutParams.height = bitmap1.getHeight();
                                    layoutParams.width = bitmap1.getWidth();
                                    holderLeft.mIvContent.setLayoutParams(layoutParams);
                                    holderLeft.mIvContent.setImageBitmap(bitmap1);
                                }
                            }
                        };
                        voidBitmapAsyncTask.execute();
                    }
                    break;
                case VIEW_MIDDLE:
                    ViewHolderMiddle holderMiddle = (ViewHolderMiddle) holder;
                    holderMiddle.bind(list.get(position), position);

                    break;
                case VIEW_EMPTY:
                    ViewHolder holderEmpty = (ViewHolder) holder;
                    holderEmpty.bind(position);
                    break;
                case VIEW_CHILD:
                    ViewHolderChild holderchild = (ViewHolderChild) holder;
                    holderchild.bind(position);
                    break;
                case VIEW_COMMENT:
                    ViewHolderComments aViewHolderComments = (ViewHolderComments) holder;
                    aViewHolderComments.bind(position);
                    break;
            }
        }

        /**
         * Two rows after the items: the end panel and the selected-comments block.
         */
        @Override
        public int getItemCount() {
            return list.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {

            // Example with three entries in `data`: rows 0 to 2 come from the list, row 3 is
            // VIEW_EMPTY and row 4 is VIEW_COMMENT. A list entry is VIEW_CHILD when isChild is
            // set, VIEW_NONE when roleType is null, VIEW_LEFT for "1", VIEW_MIDDLE for "2" and
            // VIEW_RIGHT for any other roleType.
            return position == getItemCount() - 2 ?
                    VIEW_EMPTY :
                    position == getItemCount() - 1 ?
                            VIEW_COMMENT :
                            list.get(position).isChild ?
                                    VIEW_CHILD :
                                    list.get(position).roleType == null ?
                                            VIEW_NONE :
                                            list.get(position).roleType.equals("1") ?
                                                    VIEW_LEFT :
                                                    list.get(position).roleType.equals("2") ?
                                                            VIEW_MIDDLE :
                                                            VIEW_RIGHT;


        }

        /**
         * Row for roleType "1": name, avatar and either text (contentType 1) or an image card; the
         * image itself is loaded in onBindViewHolder.
         */
        private class ViewHolderLeft extends RecyclerView.ViewHolder {

            private final CardView mCv;
            private final TextView mTvNum;
            private final ImageView mIvContent;
            private final EmojiTextView mTvContent;
            private final RelativeLayout mRlContent;
            private final RelativeLayout mLl_left;
            private final CircleImageView mCiv;
            private final TextView mTvName;

            public ViewHolderLeft(View itemView) {
                super(itemView);
                mLl_left = (RelativeLayout) itemView.findViewById(R.id.ll_item_left);
                mCiv = (CircleImageView) itemView.findViewById(R.id.civ_head);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mTvNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
                mCv = (CardView) itemView.findViewById(R.id.cv);
            }

            /**
             * A commentCnt of "0" hides the count view; any other value is written as given.
             */
            public void bind(final FanChapterReadInfo fanChapterReadInfo, int position) {
                if (AppSetting.isApplicationNightMode()) {
                    mLl_left.setBackgroundColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.adapter_night_color));
                }
                if ("0".equals(fanChapterReadInfo.commentCnt)) {
                    mTvNum.setVisibility(View.GONE);
                }else {
                    mTvNum.setText(fanChapterReadInfo.commentCnt);
                }
                mTvName.setText(fanChapterReadInfo.roleName);
                Glide.with(context).load(fanChapterReadInfo.roleHeadImgUrl).into(mCiv);
                if (fanChapterReadInfo.contentType == 1) {
                    mIvContent.setVisibility(View.GONE);
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(fanChapterReadInfo.content);
                    mCv.setVisibility(View.GONE);
                } else {
                    mIvContent.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.GONE);
                    mCv.setVisibility(View.VISIBLE);
                }
                mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isChildShow) {
                        }
                    }
                });
            }
        }

        /**
         * Same as ViewHolderLeft for roleType values other than "1" and "2"; in night mode it also
         * restyles the text view's background and color.
         */
        private class ViewHolderRight extends RecyclerView.ViewHolder {

            private final RelativeLayout mLl_right;
            private final TextView mTvNum;
            private final CardView mCv;
            private final ImageView mIvContent;
            private final EmojiTextView mTvContent;
            private final RelativeLayout mRlContent;
            private final CircleImageView mCiv;
            private final TextView mTvName;

            public ViewHolderRight(View itemView) {
                super(itemView);
                mLl_right = (RelativeLayout) itemView.findViewById(R.id.ll_item_right);
                mCiv = (CircleImageView) itemView.findViewById(R.id.civ_head);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mTvNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
                mCv = (CardView) itemView.findViewById(R.id.cv);
            }

            public void bind(final FanChapterReadInfo fanChapterItemInfos, int position) {
                if (AppSetting.isApplicationNightMode()) {
                    mTvContent.setBackgroundResource(R.drawable.talk_right_);
                    mTvContent.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this,
                            R.color.cartoon_name_text_compatibility));
                    mLl_right.setBackgroundColor(ContextCompat.getColor(ReadDoujinActivity.this,
                            R.color.adapter_night_color));
                }
                if ("0".equals(fanChapterItemInfos.commentCnt)) {
                    mTvNum.setVisibility(View.GONE);
                }else {
                    mTvNum.setText(fanChapterItemInfos.commentCnt);
                }
                mTvName.setText(fanChapterItemInfos.roleName);
                Glide.with(context).load(fanChapterItemInfos.roleHeadImgUrl).into(mCiv);
                if (fanChapterItemInfos.contentType == 1) {
                    mIvContent.setVisibility(View.GONE);
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(fanChapterItemInfos.content);
                    mCv.setVisibility(View.GONE);
                } else {
                    mIvContent.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.GONE);
                    mCv.setVisibility(View.VISIBLE);
                }
                mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isChildShow) {
                        }
                    }
                });
            }
        }
        /**
         * Row for roleType "2", without name or avatar; the pen icon is hidden once at creation.
         */
        private class ViewHolderMiddle extends RecyclerView.ViewHolder {

            private RelativeLayout relative_layout;
            private EmojiTextView mTvContent;
            private final ImageView mIvContent;
            private CardView mCv;
            private ImageView mPen;

            public ViewHolderMiddle(View itemView) {
                super(itemView);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mPen = (ImageView) itemView.findViewById(R.id.iv_pen);
                mCv = (CardView) itemView.findViewById(R.id.cv);
                mPen.setVisibility(View.GONE);
                relative_layout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);
            }

            public void bind(final FanChapterReadInfo fanChapterItemInfos, int position) {
                if (AppSetting.isApplicationNightMode()) {
                    mTvContent.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.cartoon_name_text_compatibility));
                    relative_layout.setBackgroundColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.adapter_night_color));
                }
                if (fanChapterItemInfos.contentType == 1) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mCv.setVisibility(View.GONE);
                    // Two full-width spaces indent the first line of the text.
                    String content = "　　" + fanChapterItemInfos.content;
                    mTvContent.setText(content);
                } else if (fanChapterItemInfos.contentType == 2) {
                    mTvContent.setVisibility(View.GONE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mCv.setVisibility(View.VISIBLE);
                    mIvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AcdseeActivity.startImagePagerActivity(ReadDoujinActivity.this, new ArrayList<String>() {{
                                add(fanChapterItemInfos.imgUrl);
                            }}, 0);
                        }
                    });
                    // Loads through a SimpleTarget and fits the bitmap with 3/5 and 6/5 of the
                    // screen width like the other image rows, without a tag check.
                    Glide.with(context).
                            load(fanChapterItemInfos.imgUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Bitmap bitmap = ImageUtil.resizeFanBitmap(resource, (mWidthPixels*3/5), (mWidthPixels*6/5));
                                    if (bitmap != null) {
                                        ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
                                        layoutParams.height = bitmap.getHeight();
                                        layoutParams.width = bitmap.getWidth();
                                        mIvContent.setLayoutParams(layoutParams);
                                        mIvContent.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
            }
        }

        /**
         * Holder for the end panel and for VIEW_NONE rows. Its bind rereads the praise, step,
         * follow and next-chapter state held by the activity, so rebinding the row is enough to
         * refresh the panel.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            private final RelativeLayout mLlEmpty;
            private final RelativeLayout mOver;
            private final LinearLayout mLlBear;
            private final ImageView mIvBear;
            private final LinearLayout mLlThumb;
            private final ImageView mIvThum;
            private final TextView mTvThum;
            private final RelativeLayout mRlCom;
            private final TextView mTvCom;
            private final RelativeLayout mRlShare;
            private final CircleImageView ivCover;
            private final TextView mTvName;
            private final TextView mTvFollow;
            private final LinearLayout mLlNext;
            private final TextView mTvNext;
            private final ImageView mIvNext;
            private final LinearLayout mLlHurry;
            private final TextView mTvHurry;
            private final ImageView mIvHurry;
            private final TextView tvActiveName1;
            private final LinearLayout llCallForPages1;
            private final TextView tvRank;
            private final ImageView ivRank;
            private final LinearLayout llRank;
            private final TextView tvActiveName2;
            private final LinearLayout llCallForPages2;
            private final LinearLayout llShort;
            private final LinearLayout llPoster;
            private final FrameLayout flContainer;
            private final TextView tvGoToVote;


            public ViewHolder(View itemView) {
                super(itemView);
                mLlEmpty = (RelativeLayout) itemView.findViewById(R.id.ll_empty);
                mOver = (RelativeLayout) itemView.findViewById(R.id.rl_item_over);
                mLlBear = (LinearLayout) itemView.findViewById(R.id.ll_bear);
                mIvBear = (ImageView) itemView.findViewById(R.id.iv_bear);
                mLlThumb = (LinearLayout) itemView.findViewById(R.id.ll_thumb);
                mIvThum = (ImageView) itemView.findViewById(R.id.iv_thumb);
                mTvThum = (TextView) itemView.findViewById(R.id.tv_thumb);
                mRlCom = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
                mTvCom = (TextView) itemView.findViewById(R.id.tv_comment);
                mRlShare = (RelativeLayout) itemView.findViewById(R.id.rl_share);
                ivCover = (CircleImageView) itemView.findViewById(R.id.iv_over);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
                mLlNext = (LinearLayout) itemView.findViewById(R.id.ll_next);
                mTvNext = (TextView) itemView.findViewById(R.id.tv_next);
                mIvNext = (ImageView) itemView.findViewById(R.id.iv_next);
                mLlHurry = (LinearLayout) itemView.findViewById(R.id.ll_hurry);
                mTvHurry = (TextView) itemView.findViewById(R.id.tv_hurry);
                mIvHurry = (ImageView) itemView.findViewById(R.id.iv_hurry);
                tvActiveName1 = (TextView) itemView.findViewById(R.id.tv_active_name1);
                llCallForPages1 = (LinearLayout) itemView.findViewById(R.id.ll_call_for_pages1);
                ivRank = (ImageView) itemView.findViewById(R.id.iv_rank);
                llRank = (LinearLayout) itemView.findViewById(R.id.ll_rank);
                tvActiveName2 = (TextView) itemView.findViewById(R.id.tv_active_name2);
                llCallForPages2 = (LinearLayout) itemView.findViewById(R.id.ll_call_for_pages2);
                llShort = (LinearLayout) itemView.findViewById(R.id.ll_short);
                llPoster = (LinearLayout) itemView.findViewById(R.id.ll_poster);
                flContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
                tvGoToVote = (TextView) itemView.findViewById(R.id.tv_go_to_vote);
                tvRank = (TextView) itemView.findViewById(R.id.tv_rank);

            }

            /**
             * Sets the panel's height, the visibility of the author and event blocks, the counts,
             * and the handlers for share, follow, step, praise, comments, urge and next chapter.
             */
            @SuppressLint("ResourceAsColor")
            public void bind(int position) {
                if (AppSetting.isApplicationNightMode()){
                    mLlEmpty.setBackgroundColor(ContextCompat.getColor(ReadDoujinActivity.this,R.color.adapter_night_color));
                }
                boolean noPic = true;   //用于控制阅读页无图片时，空页面位置
                // Applies to chapters of up to four items with no image: the panel at row 2 gets
                // 400 dp, and at any later row 325 dp. Example: two revealed text items put the
                // panel at row 2, so it is 400 dp tall.
                if (mData.size() <= 4) {
                    for (FanChapterReadInfo fanChapterReadInfo : mData) {
                        if (fanChapterReadInfo.contentType == 2) {
                            noPic = false;
                            break;
                        }
                    }
                    if (position == 2 && noPic) {
                        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
                        layoutParams.height = Util.getPXWithDP(400);
                        mLlEmpty.setLayoutParams(layoutParams);
                    } else if (position > 2 && noPic) {
                        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
                        layoutParams.height = Util.getPXWithDP(325);
                        mLlEmpty.setLayoutParams(layoutParams);
                    }
                }
                // Builds the same share Intent as the popup's shareSome.
                mRlShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ShareStartUtil.getIntent(ReadDoujinActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("webpageUrl", mShare.getShareUrl() + "&clientType=A&channel="+PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
                        bundle.putString("description", mShare.getFanDesc());
                        bundle.putString("title", mShare.getFanName());
                        bundle.putString("thumbImageUrl", mShare.getCoverUrl());
                        intent.putExtras(bundle);
                        intent.putExtra("hasChat",true);
                        intent.putExtra("fId",mFId);
                        intent.putExtra("fcId",mFcId);
                        intent.putExtra("fanShare",true);
                        intent.putExtra("user_action","share");
                        startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(mHeadUrl)) Glide.with(context).load(mHeadUrl).into(ivCover);
                mTvName.setText(TextUtils.isEmpty(mAuthor) ? "" : mAuthor);
                // The avatar opens UserInfoActivity only when the author's account is known.
                if (!TextUtils.isEmpty(mAccount)) {
                    ivCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoActivity.startSelf(context, mAccount);
                        }
                    });
                }
                // The panel sits at index data.size(), so this compares the revealed count, less
                // an open comment-panel row, with the total. The author block and the event block
                // show only once every item is revealed.
                if (position - (isChildShow ? 1 : 0) < mData.size()) {
                    mOver.setVisibility(View.GONE);
                    llShort.setVisibility(View.GONE);
                } else {
                    mOver.setVisibility(View.VISIBLE);
                    llShort.setVisibility(View.VISIBLE);
                    initShort(tvActiveName1, llCallForPages1, ivRank, llRank, tvActiveName2,
                            llCallForPages2, llShort, tvGoToVote, tvRank);
                    // With an ad, the panel wraps its content and gets 60 pixels of top padding
                    // instead of a fixed height set above.
                    if (hasPoster) {
                        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mLlEmpty.setLayoutParams(layoutParams);
                        mLlEmpty.setPadding(0,60,0,0);
                    }
                }
                // mCommentCnt is shown as received from the Intent; sending comments here does not
                // change it.
                mTvCom.setText(mCommentCnt);
                // Flags compare case-insensitively, so "Y" and "y" both count as set.
                if ("y".equalsIgnoreCase(mHavePraise)) {
                    mIvThum.setImageResource(R.drawable.thumb_red);
                    mTvThum.setText(getString(R.string.have_praise));
                } else {
                    mIvThum.setImageResource(R.drawable.thumb_gray);
                    mTvThum.setText(getString(R.string.to_praise));
                }
                if ("y".equalsIgnoreCase(mHaveStep)) {
                    mIvBear.setImageResource(R.drawable.bear_paw_red);
                } else {
                    mIvBear.setImageResource(R.drawable.bear_paw_gray);
                }
                // The follow button shows only for another user's work; for the own account, or a
                // null mAccount, it is invisible and disabled.
                if (mAccount != null && !mAccount.equals(App.getUserInfo().getAccount())) {
                    mTvFollow.setVisibility(View.VISIBLE);
                    mTvFollow.setEnabled(true);
                } else {
                    mTvFollow.setVisibility(View.INVISIBLE);
                    mTvFollow.setEnabled(false);
                }
                // mIsAttention "1" means already followed, and tapping then unfollows; a null
                // value shows the follow style, and tapping only shows an error toast.
                if (mIsAttention != null && mIsAttention.equals("1")) {
                    mTvFollow.setText(getString(R.string._attention));
                    mTvFollow.setBackgroundResource(R.drawable.bg_attention_gray);
                    mTvFollow.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.text_hint_color));
                } else {
                    mTvFollow.setText(getString(R.string.attentionit));
                    mTvFollow.setBackgroundResource(R.drawable.bg_attention_red);
                    mTvFollow.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.colorPrimaryDark));
                }
                mTvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user's way is "2", TouristsDialog is shown instead of the
                        // action; the same check guards step, praise, urge, comment praise and the
                        // panel's input icon.
                        if("2".equals(App.getUserInfo().getWay())){
                            TouristsDialog.start(ReadDoujinActivity.this);
                            return;
                        }
                        if (mIsAttention == null) {
                            toast(getString(R.string.abnormal_service));
                        } else if (mIsAttention.equals("1")) {
                            removeAttention(mTvFollow);
                        } else {
                            attention(mTvFollow);
                        }
                    }
                });
                mLlBear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("2".equals(App.getUserInfo().getWay())){
                            TouristsDialog.start(ReadDoujinActivity.this);
                            return;
                        }
                        stepClick();
                    }
                });
                mLlThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("2".equals(App.getUserInfo().getWay())){
                            TouristsDialog.start(ReadDoujinActivity.this);
                            return;
                        }
                        thumbClick();
                    }
                });
                // Opens FanCommentActivity, the full comment list for this chapter.
                mRlCom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReadDoujinActivity.this,FanCommentActivity.class);
                        //跳转评论列表
                        intent.putExtra("fcId",mFcId);
                        startActivity(intent);
                    }
                });
                // Without a next chapter the next button is hidden and the urge block shows:
                // updateState "2" offers urging through a confirmation dialog whose text includes
                // urgeJpoint, and any other state shows the end label with no click action.
                if (mNextId == null) {
                    mLlNext.setEnabled(false);
                    mTvNext.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.tv_title_text_color));
                    mIvNext.setImageResource(R.drawable.doujin_arrow_no_next);
                    mLlNext.setVisibility(View.GONE);
                    mLlHurry.setVisibility(View.VISIBLE);
                    if ("2".equals(updateState)) {
                        mTvHurry.setText(getString(R.string.push_to_update));
                        mIvHurry.setImageResource(R.drawable.ic_create_hurry_serialize_);
                        mLlHurry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HurryUpdateDialog dialog = new HurryUpdateDialog(ReadDoujinActivity.this,
                                        getString(R.string.the_authors_will_receive_a_sms_a_push_more),
                                        getString(R.string.payment_)+urgeJpoint+getString(R.string.jpoint),
                                        getString(R.string.cancel),
                                        getString(R.string.ok),
                                        new HurryUpdateDialog.OnDialogListener() {

                                            @Override
                                            public void onDialogSure(Dialog mDialog) {
                                                mDialog.cancel();
                                                // The check runs after the dialog closes, so it
                                                // applies only on confirming.
                                                if("2".equals(App.getUserInfo().getWay())){
                                                    TouristsDialog.start(ReadDoujinActivity.this);
                                                    return;
                                                }
                                                hurryUpdate();
                                            }

                                            @Override
                                            public void onDialogCancel(Dialog mDialog) {
                                                mDialog.cancel();
                                            }
                                        });
                                dialog.show();
                            }
                        });
                    }else {
                        mTvHurry.setText(getString(R.string.the_end_la));
                        mIvHurry.setImageResource(R.drawable.ic_create_hurry_finish);
                    }
                } else {
                    mLlNext.setEnabled(true);
                    mTvNext.setTextColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.cartoon_name_text));
                    mIvNext.setImageResource(R.drawable.doujin_arrow_have_next);
                }
                // The click does nothing when mNextId is empty.
                mLlNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(mNextId))nextFan(mNextId);

                    }
                });
            }

            /**
             * Toggles praise for this chapter: action "C" when mHavePraise is "Y" in either case,
             * otherwise "A". On Result "0" the flag flips and the icons update, and a successful
             * praise also clears an active step. Offline taps only show a toast.
             */
            private void thumbClick() {
                if (!isNetworkConnected()) {
                    toast(getString(R.string.network_not_connected));
                } else {
                    new NetworkTask
                            .Builder()
                            .direct(App.SERVER_URL + "fan/addorcanclechapterpraise")
                            .addParam("account", App.getUserInfo().getAccount())
                            .addParam("token", App.getUserInfo().token)
                            .addParam("fcId", mFcId)
                            .addParam("action", "Y".equalsIgnoreCase(mHavePraise) ? "C" : "A")
                            .listen(new INetworkListener() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String result = jsonObject.optString("Result");
                                        if(result.equals("0")){
                                            mHavePraise = "Y".equalsIgnoreCase(mHavePraise) ? "N" : "Y";
                                            if ("Y".equalsIgnoreCase(mHavePraise)) {
                                                mIvThum.setImageResource(R.drawable.thumb_red);
                                                mTvThum.setText(getString(R.string.have_praise));
                                                if ("Y".equalsIgnoreCase(mHaveStep)) {
                                                    mHaveStep = "N";
                                                    mIvBear.setImageResource(R.drawable.bear_paw_gray);
                                                }
                                            } else {
                                                mIvThum.setImageResource(R.drawable.thumb_gray);
                                                mTvThum.setText(getString(R.string.to_praise));
                                            }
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
            }

            /**
             * Counterpart of thumbClick for the step flag: a successful step clears an active
             * praise and sets its label to praise_on.
             */
            private void stepClick() {
                if (!isNetworkConnected()) {
                    toast(getString(R.string.network_not_connected));
                } else {
                    new NetworkTask
                            .Builder()
                            .direct(App.SERVER_URL + "fan/addorcanclechapterstep")
                            .addParam("account", App.getUserInfo().getAccount())
                            .addParam("token", App.getUserInfo().token)
                            .addParam("fcId", mFcId)
                            .addParam("action", "Y".equalsIgnoreCase(mHaveStep) ? "C" : "A")
                            .listen(new INetworkListener() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String result = jsonObject.optString("Result");
                                        if(result.equals("0")){
                                            mHaveStep = "Y".equalsIgnoreCase(mHaveStep) ? "N" : "Y";
                                            if ("y".equalsIgnoreCase(mHaveStep)) {
                                                mIvBear.setImageResource(R.drawable.bear_paw_red);
                                                if ("Y".equalsIgnoreCase(mHavePraise)) {
                                                    mHavePraise = "N";
                                                    mIvThum.setImageResource(R.drawable.thumb_gray);
                                                    mTvThum.setText(getString(R.string.praise_on));
                                                }

                                            } else {
                                                mIvBear.setImageResource(R.drawable.bear_paw_gray);
                                            }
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
            }
        }

        /**
         * Holder for the comment-panel row. Its constructor creates a DoujinCommentAdapter over
         * norComList and stores it in mDoujinCommentAdapter, so the activity notifies the adapter
         * of the most recently created panel.
         */
        private class ViewHolderChild extends RecyclerView.ViewHolder {

            private final BetterRecycleView mRyItem;
            private final ImageView mIvCancel;
            private final ImageView mIvInput;

            public ViewHolderChild(View itemView) {
                super(itemView);
                mIvCancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
                mRyItem = (BetterRecycleView) itemView.findViewById(R.id.ry_item_com);
                mIvInput = (ImageView) itemView.findViewById(R.id.iv_input);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mRyItem.setLayoutManager(manager);
                mDoujinCommentAdapter = new DoujinCommentAdapter(context, norComList);
                mRyItem.setAdapter(mDoujinCommentAdapter);
            }

            /**
             * The cancel icon closes the panel; the input icon opens the dialog for a new comment
             * rather than a reply.
             */
            public void bind(int position) {
                mIvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideChild();
                    }
                });
                mIvInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("2".equals(App.getUserInfo().getWay())){
                            TouristsDialog.start(ReadDoujinActivity.this);
                            return;
                        }
                        // Clears reply mode left from tapping a comment, so sendComment sends no
                        // reply target.
                        isReply = false;
                        mInputDialog.show();

                    }
                });
            }

            /**
             * Lists norComList plus one footer row. The footer is a loading row while more pages
             * are expected, an empty view when there are no comments, or a no-more row after the
             * last page.
             */
            private class DoujinCommentAdapter extends RecyclerView.Adapter {
                public static final int VIEW_TYPE_LOADING = 2;
                public static final int VIEW_TYPE_EMPTY_VIEW = 4;
                public static final int VIEW_TYPE_NO_MORE = 3;
                public static final int VIEWTYPE_ITEM = 1;
                public static final int VIEWTYPE_HOT = 5;
                public static final int VIEWTYPE_NEW = 6;
                private Context context;
                private List<DoujinItemComments> comList;
                private LayoutInflater inflater;
                public DoujinCommentAdapter(Context context, List<DoujinItemComments> norComList) {
                    this.context = context;
                    inflater = LayoutInflater.from(context);
                    comList = norComList;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    RecyclerView.ViewHolder holder = null;
                    switch (viewType) {
                        case VIEWTYPE_ITEM:
                            holder = new CommentViewHolder(inflater.inflate(R.layout.item_doujin_comment, parent, false));
                            break;
                        case VIEW_TYPE_LOADING:
                            final View loading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                            loading.setBackgroundResource(R.drawable.item_click);
                            holder = new FooterViewHolder(loading);
                            break;
                        case VIEW_TYPE_NO_MORE:
                            final View noMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                            noMore.setBackgroundResource(R.drawable.item_click);
                            holder = new FooterViewHolder(noMore);
                            break;
                        case VIEW_TYPE_EMPTY_VIEW:
                            final View empty = inflater.inflate(R.layout.layout_empty_view, parent, false);
                            ImageView iv = (ImageView) empty.findViewById(R.id.img);
                            TextView tv = (TextView) empty.findViewById(R.id.description);
                            iv.setImageResource(R.drawable.jnw_img_empty_comment);
                            tv.setText(context.getString(R.string.description_no_comment));
                            holder = new FooterViewHolder(empty);
                            break;
                        case VIEWTYPE_HOT:
                            View view = inflater.inflate(R.layout.item_doujin_comment_type, parent, false);
                            TextView tv1 = (TextView) view.findViewById(R.id.tv_comment);
                            tv1.setText(getString(R.string.good_comments));
                            holder = new FooterViewHolder(view);
                            break;
                        case VIEWTYPE_NEW:
                            View view_new = inflater.inflate(R.layout.item_doujin_comment_type, parent, false);
                            TextView tv2 = (TextView) view_new.findViewById(R.id.tv_comment);
                            tv2.setText(getString(R.string.latest_comments));
                            holder = new FooterViewHolder(view_new);
                            break;
                    }
                    return holder;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    if (holder instanceof CommentViewHolder) {
                        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                        commentViewHolder.bind(comList.get(position),position);
                    }

                }

                /**
                 * Asking for the footer's type while more pages are enabled and none is loading
                 * sets mIsLoadingMore and calls onLoadMore, so the next page is fetched as soon as
                 * the RecyclerView needs the footer. With an empty list the footer is position 0
                 * and shows the empty view. Other rows map itemType 2 and 3 to the hot and latest
                 * headers, and any other itemType to an ordinary comment.
                 */
                @Override
                public int getItemViewType(int position) {
                    int type = 1;
                    if (position == getItemCount() - 1) {
                        if (mIsLoadMoreEnabled) {
                            if (!mIsLoadingMore) {
                                type = VIEW_TYPE_LOADING;
                                mIsLoadingMore = true;
                                onLoadMore();
                            } else {
                                type = VIEW_TYPE_LOADING;
                            }
                        } else {
                            if (position == 0) {
                                type = VIEW_TYPE_EMPTY_VIEW;
                            }else {
                                type = VIEW_TYPE_NO_MORE;
                            }
                        }
                    } else {
                        type = comList.get(position).itemType == 1 ? VIEWTYPE_ITEM : comList.get(position).itemType == 2 ? VIEWTYPE_HOT : comList.get(position).itemType == 3 ? VIEWTYPE_NEW : VIEWTYPE_ITEM;
                    }
                    return type;
                }

                /**
                 * One more than the list, for the footer.
                 */
                @Override
                public int getItemCount() {
                    return comList.size() + 1;
                }

                private class CommentViewHolder extends RecyclerView.ViewHolder {

                    private TextView mTvContent;
                    private CircleImageView mHead;
                    private ImageView mThumbs;
                    private TextView mName;
                    private TextView mThumbNum;
                    private RelativeLayout mItemContent;

                    public CommentViewHolder(View itemView) {
                        super(itemView);
                        mItemContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                        mHead = (CircleImageView) itemView.findViewById(R.id.civ_head);
                        mName = (TextView) itemView.findViewById(R.id.tv_name);
                        mThumbNum = (TextView) itemView.findViewById(R.id.tv_thumbs_num);
                        mThumbs = (ImageView) itemView.findViewById(R.id.iv_thumbs);
                        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
                    }

                    /**
                     * A comment with getIsReply "Y" shows the reply_ string and the target's
                     * nickname before the content, and only that prefix is colored by ClickSpan;
                     * with an 8-character prefix, characters 0 to 7 are colored and the content
                     * stays plain.
                     */
                    public void bind(final DoujinItemComments info, final int position) {
                        if (TextUtils.isEmpty(info.headImgUrl)){
                            mHead.setImageResource(R.drawable.ic_default_avatar);
                        }else {
                            Glide.with(context).load(info.headImgUrl).into(mHead);
                        }
                        mName.setText(info.userNick);
                        mThumbNum.setText(String.valueOf(info.praiseNum));
                        if ("Y".equalsIgnoreCase(info.getIsReply())){
                            String target = getString(R.string.reply_) + info.getReUserNick();
                            String txt = target + info.content;
                            SpannableString span = new SpannableString(txt);
                            span.setSpan(new ClickSpan(ReadDoujinActivity.this), 0, target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mTvContent.setText(span);
                        } else {
                            mTvContent.setText(info.content);
                        }
                        // isLike "Y" shows the red thumb; any other value the gray one.
                        if (info.isLike.equals("Y")) {
                            mThumbs.setImageResource(R.drawable.thumb_red);
                        } else {
                            mThumbs.setImageResource(R.drawable.thumb_gray);
                        }
                        mThumbs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if("2".equals(App.getUserInfo().getWay())){
                                    TouristsDialog.start(ReadDoujinActivity.this);
                                    return;
                                }
                                addPriase(info,position);
                            }
                        });
                        // Tapping a comment switches to reply mode for it, keeps its id and
                        // nickname for sendComment and opens the input with the nickname as hint.
                        mItemContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isReply = true;
                                reFcicId = info.fcicId;
                                reNick = info.userNick;
                                mInputDialog.show();
                                com.ixtetor.util.StringUtils.showHint(info.userNick, getResources(),mEditTextComment);
                            }
                        });

                    }

                    /**
                     * Toggles praise on one comment: "C" when isLike is "Y", else "A". On Result
                     * "0" it flips isLike and moves praiseNum by one in norComList at the bound
                     * position, then refreshes only that row.
                     */
                    private void addPriase(final DoujinItemComments info, final int position) {
                        if (!isNetworkConnected()) {
                            toast(getString(R.string.network_not_connected));
                            return;
                        }
                        new NetworkTask
                                .Builder()
                                .direct(App.SERVER_URL + "fan/addorcancleitemcommentpraise")
                                .addParam("account",App.getUserInfo().getAccount())
                                .addParam("token",App.getUserInfo().token)
                                .addParam("fcicId",info.fcicId)
                                .addParam("action",info.isLike.equals("Y") ? "C" : "A")
                                .listen(new INetworkListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String result = jsonObject.optString("Result");
                                            if(result.equals("0")){
                                                if (info.isLike.equals("Y")) {
                                                    norComList.get(position).isLike = "N";
                                                    norComList.get(position).praiseNum --;
                                                } else {
                                                    norComList.get(position).isLike = "Y";
                                                    norComList.get(position).praiseNum ++;
                                                }
                                                mDoujinCommentAdapter.notifyItemChanged(position);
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
                }

                /**
                 * Plain holder for footer and header rows, which need no binding.
                 */
                private class FooterViewHolder extends RecyclerView.ViewHolder {

                    public FooterViewHolder(View itemView) {
                        super(itemView);
                    }
                }
            }
        }

        /**
         * Holder for the selected-comments block, the last row of EditAdapter. The first one
         * created builds mRecyclerView and mTextAdapter, which loadCommentsData and position use.
         */
        private class ViewHolderComments extends RecyclerView.ViewHolder{
            /**
             * Height the row had before being collapsed, restored when the block is shown again; 0
             * until a collapse has happened.
             */
            private int mHeight = 0;
            private LinearLayout linear_layout;

            public ViewHolderComments(View itemView) {
                super(itemView);
                linear_layout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
                // The null check leaves the activity's list and adapter untouched when later
                // holders of this type are created.
                synchronized (this) {
                    if (mRecyclerView == null) {
                        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                        mTextAdapter = new ReadDoujinCommentsAdapter(new ArrayList<>());
                        mTextAdapter.init();
                        mRecyclerView.setAdapter(mTextAdapter);
                    }
                }


            }
            /**
             * Shows the block only when the row index is past mData.size(). With the panel closed
             * the row sits at data.size() + 1: eight items all revealed put it at 9, so it shows;
             * seven revealed put it at 8, so it collapses.
             */
            public synchronized void bind (int position) {
                if(AppSetting.isApplicationNightMode()) {
                    linear_layout.setBackgroundColor(ContextCompat.getColor(ReadDoujinActivity.this, R.color.cartoon_name_text));
                }
                if (position > mData.size()){
                    itemView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams aLayoutParams = itemView.getLayoutParams();
                    if (mHeight != 0){
                        aLayoutParams.height = mHeight;
                        itemView.setLayoutParams(aLayoutParams);
                    }
                } else {
                    // The row gets height 0 as well as GONE, and a nonzero height is saved first
                    // so it can be restored.
                    ViewGroup.LayoutParams aLayoutParams = itemView.getLayoutParams();
                    if (aLayoutParams.height != 0){
                        mHeight = aLayoutParams.height;
                        aLayoutParams.height = 0;
                        itemView.setLayoutParams(aLayoutParams);
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    itemView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Removes the panel placeholder at childPosition and tells the adapter; the comment lists stay
     * as they are until showChild clears them.
     */
    private void hideChild() {


        data.remove(childPosition);
        mEditAdapter.notifyItemRemoved(childPosition);


        isChildShow = false;
    }


    /**
     * Opens a comment panel under the item at position: clears both comment lists, inserts an
     * isChild placeholder right after the item, scrolls to it, resets pageNow and requests page 1.
     * Example: position 2 puts the panel at index 3 and childPosition becomes 3.
     */
    private void showChild(String fciId, int position) {
        mFciId = fciId;
        hotList.clear();
        norComList.clear();
        FanChapterReadInfo bean = new FanChapterReadInfo();
        bean.isChild = true;
        data.add(position + 1,bean);
        childPosition = position + 1;
        isChildShow = true;
        mEditAdapter.notifyItemInserted(position + 1);
        mRy.scrollToPosition(position + 1);
        pageNow = 1;
        showComment();
    }

    /**
     * Span for the reply prefix of comments; it draws the text in linkColor from the activity's
     * resources.
     */
    public class ClickSpan extends ClickableSpan {

        private BaseActivity activity;
        public ClickSpan(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(activity.getResources().getColor(R.color.linkColor));
        }
    }

    /**
     * Updates the follow state when the event is for this chapter's author and rebinds row
     * data.size(), the end panel while no comment panel is open.
     */
    public void onEventMainThread(CheckAttentionEvent event) {
        if (event.account.equals(mAccount)) {
            mIsAttention = event.isAdd ? "1" : "0";
            mEditAdapter.notifyItemChanged(data.size());
        }
    }

    /**
     * Ends the screen. After the popup reported a mode change, and with a known fId, it replaces
     * DoujinNumActivity in the stack with a new one, finishes without the read log and clears the
     * flag; otherwise it goes through onBackPressed, which sends the log.
     */
    private void finishOnly(){
        if (isModeChange && !TextUtils.isEmpty(mFId)){
            List<Activity> activitiesInStack = App.getActivitiesInStack();
            for (Activity activity : activitiesInStack) {
                if (activity instanceof DoujinNumActivity){
                    activity.finish();
                    break;
                }
            }
            Intent intent = new Intent(this,DoujinNumActivity.class);
            intent.putExtra("fId", mFId);
            startActivity(intent);
            finish();
            isModeChange = false;
        }else {
            onBackPressed();
        }
    }

    /**
     * Static, so a mode change recorded in one ReadDoujinActivity is seen by any other until
     * finishOnly clears it.
     */
    private static boolean isModeChange = false;
    /**
     * The back key is always consumed: finishOnly runs and true is returned; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinishing = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishOnly();
        }else {
            isFinishing = super.onKeyDown(keyCode,event);
        }
        return isFinishing;
    }

}
