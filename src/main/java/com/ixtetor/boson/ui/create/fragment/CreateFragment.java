/*
 * Builds the create screen: a three-column grid of fan works under a header whose own list shows
 * rank blocks with optional banners. processLogic registers for events, then sets up the switch
 * map, the header and the pull-to-refresh grid in that order. It then asks the presenter for the
 * header and for page 1. Header data returns through refreshView and grid pages through
 * refreshViewData. A pull refresh reloads both from page 1, while load-more advances pageNow
 * before it requests.
 */
package com.ixtetor.boson.ui.create.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.util.recycleview.GridSpacingItemDecoration;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.adapter.CreateAdapter;
import com.ixtetor.boson.ui.create.adapter.CreateHeadAdapter;
import com.ixtetor.boson.ui.create.contract.CreateContract;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.CreateHead;
import com.ixtetor.boson.ui.create.model.Renew;
import com.ixtetor.boson.ui.create.presenter.CreatePresenterImpl;
import com.ixtetor.boson.ui.home.activity.RankActivity;
import com.ixtetor.events.CreateCanReFreshEvent;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwxv.controller.daymore.DayMoreActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateFragment extends MvpFragment<CreatePresenterImpl> implements CreateContract.View {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.mRefreshLayout)
    MaterialStylePtrFrameLayout mRefreshLayout;
    @Bind(R.id.ll_container)
    LinearLayout llContainer;
    /**
     * Shared with mCreateHeadAdapter, so refreshView edits this list in place and then notifies
     * the adapter instead of replacing the list.
     */
    private List<CreateHead> headList;
    private View headView;
    private RecyclerView headRecyclerView;
    private CreateAdapter mCreateAdapter;
    private CreateHeadAdapter mCreateHeadAdapter;
    private PageSwitchMap mPageSwitchMap;
    /**
     * Off until a CreateCanReFreshEvent without item info turns it on, and checkCanDoRefresh reads
     * it.
     */
    private boolean canRefresh;
    /**
     * The page last requested: load-more increments it before the request, and refresh resets it
     * to 1.
     */
    private int pageNow = 1;

    public static CreateFragment newInstance() {
        CreateFragment fragment = new CreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_creat;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before the header loads because havefanRank reads mPageSwitchMap.
        initPageSwitchMap();
        // initHeadView must come before initPtr, which adds headView as the grid adapter's header.
        initHeadView();
        initPtr();
        mPresenter.loadHead(mRefreshLayout);
        mPresenter.loadData(String.valueOf(pageNow), true);
    }

    private void initPageSwitchMap() {
        mPageSwitchMap = AppSetting.getSwitchMap();

    }

    private void initHeadView() {
        // Inflated against the RecyclerView's parent for layout params but not attached, since
        // attachToRoot is false. It is attached later as the adapter header.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.view_head_create, (ViewGroup) mRecyclerView.getParent(), false);
        TextView mSubscribe_txt = (TextView) headView.findViewById(R.id.tv_title_news);
        mSubscribe_txt.setText(getString(R.string.create_title_news));
        mSubscribe_txt.setVisibility(View.VISIBLE);

        headRecyclerView = (RecyclerView) headView.findViewById(R.id.head_recyclerView);
        headRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        headList = new ArrayList<>();
        // Banner click: busiType "6" opens the work named by busiId, and "9" goes through
        // startHtmlAndToken. A null banner, a null type or any other type does nothing.
        mCreateHeadAdapter = new CreateHeadAdapter(mActivity, headList, (adapter, view, position) -> {
            Create.Banner mBanner = adapter.getData().get(position).getBanner();
            if (mBanner != null) {
                if (mBanner.getBusiType() != null) {
                    switch (mBanner.getBusiType()) {
                        case "6":
                            if (mBanner.getBusiId() != null) {
                                mPresenter.loadNovelData(mBanner.getBusiId());
                            }
                            break;
                        case "9":
                            mPresenter.startHtmlAndToken(mBanner);
                            break;
                    }
                }
            }
        });
        headRecyclerView.setAdapter(mCreateHeadAdapter);
        // Maps the header row position to a screen. Row 3 opens DayMoreActivity, and any other row
        // opens RankActivity with TYPE set to position + 3; e.g. row 0 sends 3 and row 2 sends 5.
        mCreateHeadAdapter.setOnItemChildClickListener((inner_adapter, view, position) -> {
            if (position == 3) {
                startActivity(new Intent(mActivity, DayMoreActivity.class));
            } else {
                Intent intent = new Intent(mActivity, RankActivity.class);
                intent.putExtra("TYPE", position + 3);
                startActivity(intent);
            }
        });
    }

    private void initPtr() {
        mCreateAdapter = new CreateAdapter();
        mCreateAdapter.init();
        // Three columns, the same count passed to GridSpacingItemDecoration so the spacing lines
        // up with the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mCreateAdapter.addHeaderView(headView);
        // The count check keeps a repeated initPtr from adding the 3dp spacing a second time.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(mActivity, 3.0F), false, true));
        }
        mRecyclerView.setAdapter(mCreateAdapter);

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNow = 1;
                mPresenter.loadHead(mRefreshLayout);
                mPresenter.loadData(String.valueOf(pageNow), true);
            }
        });
        // Unlike refresh, load-more bumps pageNow first, so after page 1 the next request is "2".
        mCreateAdapter.setOnLoadMoreListener(() -> {
            pageNow++;
            mPresenter.loadData(String.valueOf(pageNow), false);
        }, mRecyclerView);
    }

    @Override
    public void refreshView(Create mData) {
        // Cleared first so a reload replaces the header rows rather than appending to them.
        headList.clear();
        List<Create.Banner> banners = mData.getBanners();

        // Each CreateHead gets a type from 1 to 4, a rank list, and the banner at the matching
        // index: weekly with banner 0, monthly with 1, daily with 2 and daily-up with 3.
        CreateHead mCreateHead1 = new CreateHead(1);
        mCreateHead1.setCreateProList(mData.getWeeklyRanks());
        mCreateHead1.setBanner(getBanner(banners, 0));

        CreateHead mCreateHead2 = new CreateHead(2);
        mCreateHead2.setCreateProList(mData.getMonthRanks());
        mCreateHead2.setBanner(getBanner(banners, 1));

        CreateHead mCreateHead3 = new CreateHead(3);
        mCreateHead3.setCreateProList(mData.getDailyRanks());
        mCreateHead3.setBanner(getBanner(banners, 2));

        // When the fan-rank switch is "N", no rows are added, so the header list stays empty after
        // the clear.
        if (havefanRank()) {
            headList.add(mCreateHead1);
            headList.add(mCreateHead2);
            headList.add(mCreateHead3);
            // The fourth row appears only when the daily-up ranks are non-null and non-empty.
            if (mData.getDailyUpRanks() != null && mData.getDailyUpRanks().size() != 0) {
                CreateHead mCreateHead4 = new CreateHead(4);
                mCreateHead4.setCreateProList(mData.getDailyUpRanks());
                mCreateHead4.setBanner(getBanner(banners, 3));
                headList.add(mCreateHead4);
            }
        }
        mCreateHeadAdapter.notifyDataSetChanged();
    }

    private Create.Banner getBanner(List<Create.Banner> banners, int position) {
        // Returns null when there are fewer banners than the index; e.g. two banners give null for
        // positions 2 and 3. The header click handler then skips the null banner.
        return banners.size() > position ? banners.get(position) : null;
    }

    @Override
    protected CreatePresenterImpl createPresenter() {
        return new CreatePresenterImpl(this);
    }

    @Override
    public void refreshViewData(Renew mRenew, boolean isRefresh) {
        if (isRefresh) {
            mCreateAdapter.setNewData(mRenew.getAllFans());
        } else {
            mCreateAdapter.addData(mRenew.getAllFans());
        }

        // A short page ends paging: with pageSize 20, a page of 12 calls loadMoreEnd, while a full
        // page of 20 leaves load-more open.
        if (mRenew.getCurrentSize() < mRenew.getPageSize()) {
            mCreateAdapter.loadMoreEnd();
        } else {
            mCreateAdapter.loadMoreComplete();
        }

    }

    /**
     * Only events without item info update canRefresh, so item-change events leave the flag as it
     * is here.
     */
    public void onEventMainThread(CreateCanReFreshEvent event) {
        if (event.getItemInfo() == null) {
            canRefresh = event.isCanRefresh();
        }
    }

    private boolean havefanRank() {
        // Any value other than "N", including null, counts as fan ranks being shown.
        return !"N".equals(mPageSwitchMap.getFanRank());
    }
}
