/*
 * Shows a ranked list of users for one ranking, with a header holding a background image and rule
 * and update text, a toolbar that fades in while scrolling, and per-row follow toggles. getBundle
 * fills the id, rule type and header text from intent extras; processLogic then builds the toolbar
 * and list and asks the presenter for page 1. The presenter answers through reFreshData, which
 * replaces or appends rows, sets the load-more state and decides whether the right toolbar button
 * shows. pageNow is shared by every load path: it is reset to 1 before each refresh and advanced
 * after each page arrives.
 */
package com.ixtetor.boson.ui.star.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.InviteActorRuleActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.star.adapter.DramaStarRankAdapter;
import com.ixtetor.boson.ui.star.adapter.DramaStarRankIncludeAttentionAdapter;
import com.ixtetor.boson.ui.star.contract.DramaStarRankContract;
import com.ixtetor.boson.ui.star.model.DramaStarRankData;
import com.ixtetor.boson.ui.star.model.RankUser;
import com.ixtetor.boson.ui.star.presenter.DramaStarRankPresenterImpl;
import com.ixtetor.events.ActorButtonEvent;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/*
 * @描述:剧星影帝影后
 * */
public class DramaStarRankActivity extends MvpActivity<DramaStarRankPresenterImpl> implements DramaStarRankContract.View{

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.id_tool_bar)
    Toolbar toolBar;
    @Bind(R.id.toolbar_shadow)
    View toolbarShadow;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.tv_right_text)
    TextView tvRightText;

    private String id;//id
    private String ruleType;//类型
    /**
     * Sum of every dy reported to the scroll listener, used as the list's distance from the top to
     * drive the toolbar fade.
     */
    private int scrollY = 0;
    /**
     * Page number the next loadData call will request; reFreshData advances it after each page
     * arrives, so once the first page loads, a load-more asks for page 2.
     */
    private int pageNow = 1;
    //头布局
    private View headView;
    private MyBaseQuickAdapter<RankUser> mMyBaseQuickAdapter;
    private String backgroudImgUrl;
    private String rankTitle;
    private String ruleDesc;
    private String updateDesc;

    @Override
    protected int layoutRes() {
        return R.layout.activity_drama_star_rank;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected DramaStarRankPresenterImpl createPresenter() {
        return new DramaStarRankPresenterImpl(this);
    }

    @Override
    protected void getBundle() {
        // With no extras every field stays null; with extras, absent keys become empty strings, so
        // a null or empty ruleType both fall to the default adapter in initPtr.
        if(getIntent().getExtras() != null){
            id = getIntent().getExtras().getString("ID","");
            ruleType = getIntent().getExtras().getString("TYPE","");
            backgroudImgUrl = getIntent().getExtras().getString("backgroudImgUrl","");
            rankTitle = getIntent().getExtras().getString("rankTitle","");
            ruleDesc = getIntent().getExtras().getString("ruleDesc","");
            updateDesc = getIntent().getExtras().getString("updateDesc","");
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);

        // Registers once, guarded by isRegistered, so the two onEventMainThread handlers can
        // receive ActorButtonEvent and CheckAttentionEvent.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initToolBar();
        // Must run before the first loadData so that reFreshData finds an adapter; while
        // mMyBaseQuickAdapter is null, reFreshData only advances pageNow.
        initPtr();
        //加载数数据
        mPresenter.loadData(ptrFrameLayout,id,String.valueOf(pageNow),true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolBar() {
        toolBar.setNavigationOnClickListener(view -> finish());
        tvToolbarTitle.setText(StringUtils.getInstance().setText(rankTitle));
    }

    private void initPtr() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(ruleType != null){
            // Only "2" picks the adapter with follow handling; "1", any other value and a null
            // ruleType all use DramaStarRankAdapter.
            switch (ruleType) {//判断显示 剧星影帝影后  引入演员
                case "1":
                    mMyBaseQuickAdapter = new DramaStarRankAdapter();
                    mMyBaseQuickAdapter.init();
                    break;
                case "2"://剧星影帝影后(引入演员)
                    mMyBaseQuickAdapter = new DramaStarRankIncludeAttentionAdapter();
                    mMyBaseQuickAdapter.init();
                    break;
                default:
                    mMyBaseQuickAdapter = new DramaStarRankAdapter();
                    mMyBaseQuickAdapter.init();
                    break;
            }
        }else{
            mMyBaseQuickAdapter = new DramaStarRankAdapter();
            mMyBaseQuickAdapter.init();
        }
        //头布局
        if (mMyBaseQuickAdapter != null){
            // headView is built here and must exist before addHeaderView; as a header it takes
            // adapter position 0, which shifts every row by one.
            initHeadView();
            mMyBaseQuickAdapter.addHeaderView(headView);
            mRecyclerView.setAdapter(mMyBaseQuickAdapter);
            mMyBaseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // position indexes the adapter's data list, so the header is not counted here; the
                // presenter gets this same index and attentionSuccess adds one back.
                RankUser mRankUser = (RankUser) adapter.getData().get(position);
                if("Y".equals(mRankUser.getIsAttention())){//已关注
                    mPresenter.cancelAttention(mRankUser,position);
                }else{
                    // Any value other than "Y", null included, counts as not followed and sends a
                    // follow request.
                    mPresenter.toAttention(mRankUser,position);
                }
            });
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DramaStarRankActivity.this.scrollY += dy;
                float alpha;
                // Below 180dp the toolbar alpha grows linearly with the offset: if 180dp is 540px,
                // scrollY 270 gives scale 0.5 and alpha 127.5, cast to 127 in the colors below.
                // From 180dp on, alpha stays 255 and the shadow appears.
                if (scrollY < UIUtils.dip2px(mContext,180)) {
                    float scale = (float) scrollY / UIUtils.dip2px(mContext,180);
                    alpha = 255 * scale;
                    toolbarShadow.setVisibility(View.GONE);
                } else {
                    alpha = 255;
                    toolbarShadow.setVisibility(View.VISIBLE);
                }
                // Called on every scroll event, so the right button switches to the dark style as
                // soon as alpha leaves 0.
                setRightText(alpha);
                tvToolbarTitle.setTextColor(Color.argb((int) alpha, 74,  74,  74));
                toolBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before the request so the reply replaces the list starting again
                // from page 1.
                pageNow = 1;
                mPresenter.loadData(ptrFrameLayout,id,String.valueOf(pageNow),true);
            }
        });
        //加载更多
        if (mMyBaseQuickAdapter != null){
            // false makes reFreshData append the page at pageNow, which the previous reply already
            // advanced.
            mMyBaseQuickAdapter.setOnLoadMoreListener(()->
                    mPresenter.loadData(ptrFrameLayout,id,String.valueOf(pageNow),false),mRecyclerView);
        }
    }

    private void setRightText(float alpha) {
        // A hidden button is left alone. An alpha above 0 gives the dark outline and grey text,
        // and exactly 0 gives the white outline and white text.
        if(tvRightText.getVisibility() == View.VISIBLE){
            if(alpha > 0){
                tvRightText.setBackgroundResource(R.drawable.star_stroke_round_black_bg);
                tvRightText.setTextColor(Color.rgb(74, 74, 74));
            }else{
                tvRightText.setBackgroundResource(R.drawable.star_stroke_round_white_bg);
                tvRightText.setTextColor(Color.rgb(255, 255,255));
            }
        }
    }

    private void initHeadView() {
        // Inflated with the list's parent for layout params but not attached, because
        // addHeaderView places it in the list.
        headView = LayoutInflater.from(this).inflate(R.layout.view_head_drama_star, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView ivBg = (ImageView) headView.findViewById(R.id.iv_bg);
        TextView tvDesc = (TextView) headView.findViewById(R.id.tv_desc);
        TextView tvUpdateDesc = (TextView) headView.findViewById(R.id.update_desc);
        tvUpdateDesc.setText(StringUtils.getInstance().setText(updateDesc));
        GlideUtil.setImage(this,backgroudImgUrl,ivBg);
        tvDesc.setText(StringUtils.getInstance().setText(ruleDesc));
    }

    @Override
    public void reFreshData(DramaStarRankData mDramaStarRankData, boolean isRefresh) {
        // Advanced before anything else, so it moves even when the adapter is null; after page 1
        // is delivered it becomes 2.
        pageNow ++;
        if(mMyBaseQuickAdapter != null){
            if(isRefresh){
                mMyBaseQuickAdapter.setNewData(mDramaStarRankData.getUserDataList());
            }else{
                mMyBaseQuickAdapter.addData(mDramaStarRankData.getUserDataList());
            }
            // More pages are assumed while the page came back full: with pageSize 20, currentSize
            // 20 keeps load-more on, currentSize 7 ends it, and pageSize 0 always ends it.
            if (mDramaStarRankData.getCurrentSize() >= mDramaStarRankData.getPageSize() && mDramaStarRankData.getPageSize() != 0){
                mMyBaseQuickAdapter.loadMoreComplete();
            }else {
                mMyBaseQuickAdapter.loadMoreEnd();
            }
            // Runs on refreshes and load-mores alike, so the button follows the newest reply.
            initAsAnActor(mDramaStarRankData.getApplyActorState());
        }
    }

    private void initAsAnActor(String applyActorState) {//判断审核状态，决定是否显示申请按钮
        // The button shows only for ruleType "2", a user whose way is not "2", and a state of "2"
        // (disabled) or "3" (enabled); every other combination, a null state included, hides it.
        if(applyActorState != null){
            if(ruleType!=null && "2".equals(ruleType)){
                if("2".equals(App.getUserInfo().getWay())){
                    tvRightText.setVisibility(View.GONE);
                }else if("2".equals(applyActorState)){//심사중
                    tvRightText.setVisibility(View.VISIBLE);
                    tvRightText.setText(getString(R.string.auditing));
                    tvRightText.setEnabled(false);
                }else if("3".equals(applyActorState)){//신청하기
                    tvRightText.setVisibility(View.VISIBLE);
                    tvRightText.setText(getString(R.string.as_an_actor));
                    tvRightText.setEnabled(true);
                }else{
                    tvRightText.setVisibility(View.GONE);
                }
            }else{
                tvRightText.setVisibility(View.GONE);
            }
        }else{
            tvRightText.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads from page 1 and replaces the list each time this event arrives.
     */
    public void onEventMainThread(ActorButtonEvent event) {
        pageNow = 1;
        mPresenter.loadData(ptrFrameLayout,id,String.valueOf(pageNow),true);
    }

    @Override
    public void attentionSuccess(int position) {
        try {
            // Adds one for the header at adapter position 0, so data index 3 refreshes adapter row
            // 4; any exception from the notify is printed and dropped.
            mMyBaseQuickAdapter.notifyItemChanged(position+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_right_text})
    public void onViewClicked() {
        // Called by the click listener the view binder sets on tv_right_text; the button is
        // disabled while the state is "2", so this opens only from the enabled "3" state.
        Intent intent = new Intent(mContext, InviteActorRuleActivity.class);
        startActivity(intent);
    }

    public void onEventMainThread(CheckAttentionEvent event) {
        // Same page-1 reload as for ActorButtonEvent.
        pageNow = 1;
        mPresenter.loadData(ptrFrameLayout,id,String.valueOf(pageNow),true);
    }
}
