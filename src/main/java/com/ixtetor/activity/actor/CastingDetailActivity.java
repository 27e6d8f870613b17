/*
 * Shows one casting call and a paged three-column grid of candidate actors, read from the intent's
 * "plcrid" extra. onCreate binds the views and calls initView, which sets up the grid and starts
 * getDetail. Whether that request succeeds or fails, it then calls onLoadMore to load the first
 * page of candidates. info() fills the header, works out from the registration end time whether
 * casting has ended, and enables the sign-up and read buttons. mIsVip, hasEnd, mPreLiveCartoon,
 * pageNow and actorList are shared between these requests, the vote and sign-up flows, and the
 * adapter, which receives updates through updateState, setStatus and notifyVip.
 */
package com.ixtetor.activity.actor;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.adapter.CastingDetailAdapter;
import com.ixtetor.bean.CandidateActorsBean;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.bean.Response.CastingActorResponse;
import com.ixtetor.bean.Response.CastingDetailResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.dialog.ApplyActorDialog;
import com.ixtetor.dialog.SignActDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.dialog.VoteToVipDialog;
import com.ixtetor.events.ActorButtonEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function: 选角详情
 * ================================================================
 */
public class CastingDetailActivity extends BaseActivity implements DynamicLoadListener, AppBarLayout.OnOffsetChangedListener {


    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.iv_launch)
    ImageView mIvLaunch;
    @Bind(R.id.desc)
    TextView mDesc;
    @Bind(R.id.rl_content)
    RelativeLayout mRlContent;
    @Bind(R.id.header_background)
    ImageView mHeaderBackground;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.author)
    TextView mAuthor;
    @Bind(R.id.type)
    TextView mType;
    @Bind(R.id.role)
    TextView mRole;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.loacl)
    TextView mLoacl;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.tv_read)
    TextView mTvRead;
    @Bind(R.id.tv_remaining)
    TextView mTvRemaining;
    @Bind(R.id.cover)
    ImageView mCover;


    /**
     * True while the description is fully expanded; the iv_launch click toggles it between
     * unlimited lines and two ellipsized lines.
     */
    private boolean isLaunch = false;
    /**
     * Whether the collapsed toolbar title should be visible. onOffsetChanged and the 600 ms
     * runnable in initView both set it, and message 1 of hander checks it again before it writes
     * any text.
     */
    private boolean isTitleShow = false;
    /**
     * Toolbar and header heights in pixels, measured in posted runnables after layout. Both stay 0
     * until those runnables run, and onOffsetChanged reads them to place its threshold.
     */
    private int actionBarSize;
    private int headerSize;

    /**
     * Candidate list. It is passed to the adapter at construction and then only changed in place,
     * never reassigned. On page 1, onLoadMore puts an empty CandidateActorsBean at index 0, so
     * real candidates start at index 1.
     */
    private List<CandidateActorsBean> actorList = new ArrayList<>();
    private CastingDetailAdapter mCastingDetailAdapter;
    /**
     * Casting id taken from the intent and sent as the "plcrId" parameter. If it is empty,
     * getDetail only shows a toast and nothing is loaded.
     */
    private String mPlcrid;
    /**
     * "N" until info() copies the server's value, or until onResume sets "Y" when validateVipAuth
     * passes. The adapter got only the first value, so every later change is passed on through
     * updateState or notifyVip.
     */
    private String mIsVip = "N";
    /**
     * Null until info() runs. The sign-up and read click listeners are attached inside info(), so
     * they always see it already set.
     */
    private PreLiveCartoonBean mPreLiveCartoon;
    /**
     * Set by info() from the registration deadline. The adapter received the constructor-time
     * false, so later values reach it only through updateState in onLoadMore.
     */
    private boolean hasEnd = false; //是否结束
    private String status;

    /**
     * ButterKnife.bind must come before initView, because initView touches the bound views.
     * mPlcrid must also be read first, because initView ends by calling getDetail, which sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casting_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mPlcrid = getIntent().getStringExtra("plcrid");
        initView();
    }

    /**
     * Builds the candidate grid, attaches the toolbar, header and vote listeners, starts the
     * detail request, and schedules a title reset.
     */
    private void initView() {
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCastingDetailAdapter = new CastingDetailAdapter(CastingDetailActivity.this, this, actorList, mIsVip, hasEnd);
        // A view type of 2 takes one of the three columns, so actors fill three per row. Every
        // other type spans all three columns; for example, the item at index 0 is full width
        // unless the adapter reports type 2 for it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 演员条目占一格,其余占满一行
                return mCastingDetailAdapter.getItemViewType(position) == 2 ? 1 : 3;
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);

        mRecycler.setAdapter(mCastingDetailAdapter);

        // Both buttons stay disabled until info() decides, from the deadline and schedule, whether
        // they apply.
        mTvSign.setEnabled(false);
        mTvRead.setEnabled(false);

        mHeaderBackground.setBackgroundResource(R.color.colorPrimary);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        mAppbar.addOnOffsetChangedListener(this);

        // 标题栏高度
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the toolbar's first layout. Until then actionBarSize is 0, and
                // onOffsetChanged uses that 0.
                actionBarSize = mToolbar.getHeight();
            }
        });
        // 顶部图片区域高度
        setHeadSize();
        // Way "2" leads to TouristsDialog only. A userVotedNum of exactly 1 for a non-VIP leads to
        // VoteToVipDialog instead of a vote. Any other count, including 0, goes straight to vote()
        // with the adapter position.
        mCastingDetailAdapter.setVoteListener(new CastingDetailAdapter.VoteListen() {
            @Override
            public void voteListener(final CandidateActorsBean bean, final int position) {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(CastingDetailActivity.this);
                } else {
                    if (Integer.valueOf(bean.getUserVotedNum()) == 1 && "N".equals(mIsVip)) {
                        VoteToVipDialog voteToVipDialog = new VoteToVipDialog(CastingDetailActivity.this);
                        voteToVipDialog.show();
                        // After show(), the dialog is reported to VdsAgent under the first type
                        // whose isRightClass check passes. tracked stops the later checks, so at
                        // most one report is made.
                        boolean tracked = false;
                        if (VdsAgent.isRightClass("com/ixtetor/dialog/VoteToVipDialog", "show", "()V", "android/app/Dialog")) {
                            VdsAgent.showDialog((Dialog) voteToVipDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/VoteToVipDialog", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast((Toast) (Object) voteToVipDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/VoteToVipDialog", "show", "()V", "android/app/TimePickerDialog")) {
                            VdsAgent.showDialog((TimePickerDialog) (Object) voteToVipDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/VoteToVipDialog", "show", "()V", "android/widget/PopupMenu")) {
                            VdsAgent.showPopupMenu((PopupMenu) (Object) voteToVipDialog);
                        }
                    } else {
                        vote(bean.getLcpaId(), position);
                    }
                }
            }
        });


        // 获取选角详情信息
        getDetail();

        // 延迟清空标题
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the title that info() may already have set directly on mTitle, so the
                // toolbar title appears only once onOffsetChanged sees the header collapsed.
                mTitle.setText("");
                isTitleShow = false;
            }
        }, 600);

    }

    /**
     * Measures the header area after its next layout. It is called again after the description
     * expands or shrinks, because that changes the header height used in onOffsetChanged.
     */
    private void setHeadSize() {
        mRlContent.post(new Runnable() {
            @Override
            public void run() {
                headerSize = mRlContent.getHeight();
            }
        });
    }

    /**
     * The offset is 0 when fully expanded and goes negative as the bar collapses. For example,
     * with a toolbar of 168 px, a header of 900 px and 20 dp equal to 60 px, toShowY is -672, so
     * an offset of -700 shows the title. The flag means each crossing posts only one message:
     * message 1 after 300 ms to show, message 2 at once to hide.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // 标题显示的位置
        int toShowY = actionBarSize - headerSize + DensityUtil.dip2px(App.context, 20);
        if (offset <= toShowY) {
            // 开始显示
            if (!isTitleShow) {
                isTitleShow = true;
                hander.sendEmptyMessageDelayed(1, 300);
            }
        } else {
            if (isTitleShow) {
                isTitleShow = false;
                hander.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so its messages run there. Message 1 drops
     * any duplicate 1s and writes the title only if isTitleShow is still true, so scrolling back
     * within 300 ms leaves the title empty. Message 2 clears the title.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    removeMessages(1);
                    if (isTitleShow) {
                        mTitle.setText(mPreLiveCartoon == null ? "" : mPreLiveCartoon.getCartoonTitle());
                    }
                    break;

                case 2:
                    removeMessages(2);
                    mTitle.setText("");
                    break;
            }
        }
    };

    /**
     * Next page to request. A value of 1 makes the response replace actorList instead of adding to
     * it.
     */
    private int pageNow = 1;

    /**
     * Requests page pageNow of candidates. A full page (pageSize equal to currentSize) is taken to
     * mean more may follow: with 12 and 12, pageNow becomes 2 and load-more stays on; with 12 and
     * 7, load-more turns off. With no network it returns without touching the adapter's state.
     */
    @Override
    public void onLoadMore() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "actor/prelivecartooncandidateactors")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("plcrId", mPlcrid)
                .addParam("pageNow", String.valueOf(pageNow))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // r.mData is read only when isSuccess() is true. On failure only the
                        // server message is shown, and the list and adapter state are left as they
                        // were.
                        CastingActorResponse r = fromJson(response, CastingActorResponse.class);
                        if (r.isSuccess()) {
                            if (pageNow == 1) {
                                // The empty bean placed at index 0 keeps a slot ahead of the
                                // candidates. This is why vote() ignores position 0.
                                actorList.clear();
                                CandidateActorsBean bean = new CandidateActorsBean();
                                actorList.add(bean);
                            }
                            actorList.addAll(r.mData.getCandidateActors());
                            // 是否显示加载更多,是否结束,全部加载完成
                            if (r.mData.getPageSize() == r.mData.getCurrentSize()) {
                                pageNow++;
                                mCastingDetailAdapter.updateState(true, hasEnd, mIsVip);
                            } else {
                                mCastingDetailAdapter.updateState(false, hasEnd, mIsVip);
                            }
                        } else {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.fillInStackTrace();
                        ToastUtil.show(getResources().getString(R.string.network_error));
                        // A network failure turns load-more off, so the adapter stops asking for
                        // the page that failed.
                        mCastingDetailAdapter.updateState(false, hasEnd, mIsVip);
                    }
                }).

                build().

                execute();
    }

    /**
     * Resetting to 1 makes the next response clear and rebuild actorList.
     */
    private void onRefresh() {
        pageNow = 1;
        onLoadMore();
    }

    /**
     * Removing every pending message and runnable, including the 600 ms title reset, keeps them
     * from touching views after unbind. unregister pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hander.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * tv_sign and tv_read do nothing in this switch. info() later gives each its own listener with
     * setOnClickListener, which replaces the one set by ButterKnife.
     */
    @OnClick({R.id.iv_launch, R.id.tv_sign, R.id.tv_read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_launch:
                if (isLaunch) {
                    isLaunch = false;
                    // Collapsing goes back to two lines with an ellipsis, as set in info().
                    // Expanding lifts the limit to Integer.MAX_VALUE lines.
                    mDesc.setMaxLines(2);
                    mDesc.setEllipsize(TextUtils.TruncateAt.END);
                    mIvLaunch.setImageResource(R.drawable.actor_casting_launch);
                } else {
                    isLaunch = true;
                    mDesc.setMaxLines(Integer.MAX_VALUE);
                    mIvLaunch.setImageResource(R.drawable.actor_casting_shrink);
                }
                // The new description height changes the header height, so headerSize is measured
                // again for the title threshold.
                setHeadSize();
                break;
        }
    }

    /**
     * Needs both a network connection and a non-empty mPlcrid; otherwise only a toast is shown and
     * no candidates are requested. Success and failure both chain to onLoadMore, so the first page
     * is requested after info() has set hasEnd and mIsVip for updateState.
     */
    private void getDetail() {
        if (Util.isNetworkConnected(this) && !TextUtils.isEmpty(mPlcrid)) {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "actor/prelivecartoon")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("plcrId", mPlcrid)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            // mTvTitle is null after ButterKnife.unbind, meaning the activity was
                            // destroyed. Returning here also skips onLoadMore.
                            if (mTvTitle == null) {
                                return;
                            }
                            CastingDetailResponse r = fromJson(response, CastingDetailResponse.class);
                            if (r.isSuccess()) {
                                info(r.mData);
                            } else {
                                toast(r.msg());
                            }
                            onLoadMore();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            e.fillInStackTrace();
                            onLoadMore();
                        }
                    }).

                    build().

                    execute();
        } else {
            ToastUtil.show(getResources().getString(R.string.network_error));
        }
    }

    /**
     * Fills the header from the response. Each text view is set only when its value is non-empty,
     * so missing fields keep their layout text.
     */
    private void info(CastingDetailResponse.Data data) {
        mPreLiveCartoon = data.getPreLiveCartoon();
        status = mPreLiveCartoon.getStatus();
        mCastingDetailAdapter.setStatus(status);
        //是否是演员
        final String isActor = data.getIsActor();
        mIsVip = data.getIsVip();
        // 标题
        if (!TextUtils.isEmpty(mPreLiveCartoon.getCartoonTitle())) {
            mTvTitle.setText(mPreLiveCartoon.getCartoonTitle());
            // mTitle is also set here. The 600 ms runnable from initView may clear it again, and
            // after that onOffsetChanged controls it.
            mTitle.setText(mPreLiveCartoon.getCartoonTitle());
        }
        //作者
        if (!TextUtils.isEmpty(mPreLiveCartoon.getEditorNick())) {
            mAuthor.setText(getString(R.string.the_author) + mPreLiveCartoon.getEditorNick());
        }
        //作品类型
        if (!TextUtils.isEmpty(mPreLiveCartoon.getCartoonTags())) {
            mType.setText(getString(R.string.the_type) + mPreLiveCartoon.getCartoonTags());
        }
        //作品角色数
        if (!TextUtils.isEmpty(mPreLiveCartoon.getRoleNum())) {
            mRole.setText(getString(R.string.number_of_characters) + mPreLiveCartoon.getRoleNum() + getString(R.string.ge));
        }
        //作品开机日期
        if (!TextUtils.isEmpty(mPreLiveCartoon.getStartDate())) {
            mTime.setText(getString(R.string.date_of_production) + mPreLiveCartoon.getStartDate());
        }
        //作品开机地点
        if (!TextUtils.isEmpty(mPreLiveCartoon.getStartAddress())) {
            mLoacl.setText(getString(R.string.filming_location) + mPreLiveCartoon.getStartAddress());
        }
        //作品描述
        if (!TextUtils.isEmpty(mPreLiveCartoon.getCartoonDesc())) {
            mDesc.setText(mPreLiveCartoon.getCartoonDesc());
        }
        // The expand arrow is shown only when the description takes more than two lines. The text
        // is then held to two lines with an ellipsis, which matches isLaunch being false.
        if (mDesc.getLineCount() <= 2) {
            mIvLaunch.setVisibility(View.INVISIBLE);
        } else {
            mIvLaunch.setVisibility(View.VISIBLE);
        }
        mDesc.setMaxLines(2);
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        //报名日期
        try {
            // The deadline must parse as "yyyy-MM-dd HH:mm:ss". A parse failure, or any exception
            // in this block, reaches the catch, which treats casting as ended and hides the
            // remaining time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String registEndDate = mPreLiveCartoon.getRegistEndDate();
            Date date = sdf.parse(registEndDate);
            //当前日期
            Date currentDate = new Date(System.currentTimeMillis());
            String currentDateStr = sdf.format(currentDate);
            String dateStr = sdf.format(date);

            int compare_date = TimeUtil.getTimeCompareByDay(date, currentDate);
            // Both times are formatted to strings and passed to isDate2Bigger as (now, deadline).
            // If it returns false, casting is marked ended.
            boolean bigger = TimeUtil.isDate2Bigger(currentDateStr, dateStr);
            //选角已结束
            if (!bigger) {
                hasEnd = true;
                //隐藏剩余时间
                mTvRemaining.setVisibility(View.INVISIBLE);
            } else {
                // When getTimeCompareByDay returns 0, the hour difference is shown instead of
                // days. An hour difference of 0 is raised to 1, so 30 minutes left shows as 1 hour
                // and never as 0.
                if (compare_date == 0) {
                    hasEnd = false;
                    int compare_hour = TimeUtil.getTimeCompareByHour(date, currentDate);
                    if (compare_hour == 0) {
                        compare_hour = 1;
                    }
                    mTvRemaining.setText(getString(R.string.from_registration_deadline) + compare_hour + getString(R.string.hours));
                } else {
                    hasEnd = false;
                    mTvRemaining.setText(getString(R.string.from_registration_deadline) + compare_date + getString(R.string.day));
                }
            }
        } catch (Exception e) {
            hasEnd = true;
            toast(getString(R.string.date_is_wrong_please_exit_the_refresh));
            mTvRemaining.setVisibility(View.INVISIBLE);
        }
        // Ended casting shows the aborted text and greys both buttons, which stay disabled from
        // initView. Otherwise schedule "2" enables read, and enables sign-up unless haveApply is
        // "Y". Any other schedule greys both and leaves them disabled.
        if (hasEnd) {
            mTvSign.setText(getString(R.string.has_abort));
            mTvSign.setBackgroundResource(R.drawable.bg_8_black_all);
            mTvRead.setBackgroundResource(R.drawable.bg_8_black_all);
        } else {
            if ("2".equals(mPreLiveCartoon.getSchedule())) {
                if ("Y".equals(mPreLiveCartoon.getHaveApply())) {
                    mTvSign.setBackgroundResource(R.drawable.bg_8_black_all);
                    mTvSign.setText(getString(R.string.have_to_sign_up));
                } else {
                    mTvSign.setEnabled(true);
                }
                mTvRead.setEnabled(true);
            } else {
                mTvSign.setBackgroundResource(R.drawable.bg_8_black_all);
                mTvRead.setBackgroundResource(R.drawable.bg_8_black_all);
            }
        }


        // Order of checks: empty id, then tourist way "2", then actor status. Actors, and users
        // with applyActorState "3", get the sign-up confirmation. State "2" shows the under-review
        // toast. Any other state opens ApplyActorDialog.
        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (TextUtils.isEmpty(mPlcrid)) {
                    toast(getString(R.string.error_la));
                    return;
                }
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(CastingDetailActivity.this);
                } else {
                    if ("Y".equals(isActor)) {
                        setSignUpDialog(mPlcrid);
                    } else {
                        if ("3".equals(mPreLiveCartoon.getApplyActorState())) {
                            setSignUpDialog(mPlcrid);
                        } else if ("2".equals(mPreLiveCartoon.getApplyActorState())) {
                            toast(getString(R.string.actor_application_is_under_review));
                        } else {
                            ApplyActorDialog actorDialog = new ApplyActorDialog(CastingDetailActivity.this);
                            actorDialog.show();
                            boolean tracked = false;
                            if (VdsAgent.isRightClass("com/ixtetor/dialog/ApplyActorDialog", "show", "()V", "android/app/Dialog")) {
                                VdsAgent.showDialog((Dialog) actorDialog);
                                tracked = true;
                            }
                            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/ApplyActorDialog", "show", "()V", "android/widget/Toast")) {
                                VdsAgent.showToast((Toast) (Object) actorDialog);
                                tracked = true;
                            }
                            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/ApplyActorDialog", "show", "()V", "android/app/TimePickerDialog")) {
                                VdsAgent.showDialog((TimePickerDialog) (Object) actorDialog);
                                tracked = true;
                            }
                            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/ApplyActorDialog", "show", "()V", "android/widget/PopupMenu")) {
                                VdsAgent.showPopupMenu((PopupMenu) (Object) actorDialog);
                            }
                        }

                    }
                }
            }
        });
        // Tourists get TouristsDialog. Everyone else opens DoujinNumActivity with the cartoon's
        // fId as the "fId" extra.
        mTvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(CastingDetailActivity.this);
                } else {
                    Intent intent = new Intent(CastingDetailActivity.this, DoujinNumActivity.class);
                    intent.putExtra("fId", mPreLiveCartoon.getfId());
                    startActivity(intent);
                }
            }
        });

        // 封面
        Glide.with(this)
                .load(mPreLiveCartoon.getCartoonCoverImgUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide handle the failure in its default way. The
                        // header background keeps colorPrimary.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // Only bitmap-backed drawables are blurred, with radius 30, into the
                        // header background. Other drawable types, such as animated GIFs, leave
                        // the background unchanged.
                        if (glideDrawable instanceof GlideBitmapDrawable) {
                            GlideBitmapDrawable drawable = (GlideBitmapDrawable) glideDrawable;
                            Bitmap bitmap = drawable.getBitmap();
                            mHeaderBackground.setImageBitmap(ImageUtil.doBlur(bitmap, 30, false));
                        }
                        // Returning false lets Glide still place the unblurred image into mCover.
                        return false;
                    }
                })
                .into(mCover);
    }

    /**
     * Shows a confirmation dialog. Its callback calls signUp with the captured id, so nothing is
     * sent unless the user confirms.
     */
    private void setSignUpDialog(final String plcrid) {
        SignActDialog signActDialog = new SignActDialog(this);
        signActDialog.setSignUpActorLiseten(new SignActDialog.SignUpActorLiseten() {
            @Override
            public void signUpAct() {
                signUp(plcrid);
            }
        });
        signActDialog.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/ixtetor/dialog/SignActDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) signActDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/SignActDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) signActDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/SignActDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) signActDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/SignActDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) signActDialog);
        }
    }

    /**
     * A result of "0" means success. The local cartoon is then patched to schedule "2" and
     * haveApply "Y", matching what info() would show, the button is greyed and disabled, and
     * candidates reload from page 1. Any other result shows the decoded description.
     */
    private void signUp(String plcrid) {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "actor/applycandidateactors")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("plcrId", plcrid)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        SimpleResponse r = fromJson(response, SimpleResponse.class);
                        if ("0".equals(r.getResult())) {
                            toast(getString(R.string.sign_up_success));
                            if (mPreLiveCartoon != null) {
                                mPreLiveCartoon.setSchedule("2");
                                mPreLiveCartoon.setHaveApply("Y");
                                mTvSign.setBackgroundResource(R.drawable.bg_8_black_all);
                                mTvSign.setText(getString(R.string.have_to_sign_up));
                                mTvSign.setEnabled(false);
                                onRefresh();
                            }

                        } else {
                            toast(Util.unicode2String(r.getDesc()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.fillInStackTrace();
                        ToastUtil.show(getResources().getString(R.string.network_error));
                    }
                }).

                build().

                execute();
    }

    /**
     * Casts one vote for lcpaId. On success, the local counts of the tapped item are raised
     * instead of reloading the list.
     */
    private void vote(String lcpaId, final int position) {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "actor/vote")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcpaId", lcpaId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        SimpleResponse r = fromJson(response, SimpleResponse.class);
                        if ("0".equals(r.getResult())) {
                            toast(getString(R.string.vote_success));
                            // 点的不是第一个
                            if (position != 0 && position <= actorList.size() - 1) {
                                actorList.get(position).setUserVotedNum(String.valueOf(Integer.valueOf(actorList.get(position).getUserVotedNum()) + 1));
                                actorList.get(position).setVoteNum(String.valueOf(Integer.valueOf(actorList.get(position).getVoteNum()) + 1));
                                mCastingDetailAdapter.notifyItemChanged(position);
                            }
                        } else {
                            toast(Util.unicode2String(r.getDesc()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.fillInStackTrace();
                        ToastUtil.show(getResources().getString(R.string.network_error));
                    }
                }).

                build().

                execute();
    }

    /**
     * VIP status is checked again on every resume. It can only turn mIsVip to "Y" here and never
     * back to "N"; info() is the only place that copies the server value.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (mCastingDetailAdapter != null) {
            boolean vip = AppContext.validateVipAuth(this);
            if (vip) {
                mIsVip = "Y";
                mCastingDetailAdapter.notifyVip(mIsVip);
            }
        }
    }

    /**
     * A successful ActorButtonEvent sets the application state to "2", so the next tap on tv_sign
     * shows the under-review toast instead of ApplyActorDialog.
     */
    public void onEventMainThread(ActorButtonEvent event) {
        if (event.isSuccess) {
            mPreLiveCartoon.setApplyActorState("2");
        }
    }
}
