/*
 * Shows a paged weekly gift ranking for the account given by oprAccount, with pull-to-refresh and
 * load-more. pageNow holds the next page to request. Refresh resets it to 1, load-more reuses it,
 * and refreshData advances it after each page arrives. Tapping an item's child view asks the
 * presenter to visit that user with dialogmessage, and visitSuccess replaces that message for
 * later visits.
 */
package com.ixtetor.boson.ui.my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.my.adapter.WeekGiftRankAdapter;
import com.ixtetor.boson.ui.my.contract.WeekGiftRankContract;
import com.ixtetor.boson.ui.my.model.WeekGiftRank;
import com.ixtetor.boson.ui.my.presenter.WeekGiftRankPresenter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WeekGiftRankActivity extends MvpActivity<WeekGiftRankPresenter> implements WeekGiftRankContract.View {
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    /**
     * Returning false means this screen wires up its own toolbar views in initToolBar below.
     */
    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_week_gift_rank;
    }

    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Starts at 1 and is changed only by the refresh handler and refreshData.
     */
    private int pageNow = 1;
    private String oprAccount = "";
    private boolean isOneself;
    private String dialogmessage;
    private WeekGiftRankAdapter mWeekGiftRankAdapter;

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            oprAccount = mBundle.getString("oprAccount", "");
            isOneself = mBundle.getBoolean("isOneself", false);
            // dialogmessage defaults to null, unlike the other extras, which default to "".
            dialogmessage = mBundle.getString("dialogmessage", null);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolBar();
        initPtr();
        // This must run after initPtr, because that is where mWeekGiftRankAdapter is created;
        // before then it is null.
        mPresenter.loadData(ptrFrameLayout, mWeekGiftRankAdapter, oprAccount, String.valueOf(pageNow), true);
    }

    private void initPtr() {
        // isOneself is fixed when the adapter is built, so it cannot change for the life of this
        // screen.
        mWeekGiftRankAdapter = new WeekGiftRankAdapter(isOneself);
        mWeekGiftRankAdapter.init();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWeekGiftRankAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 before the request makes a refresh always reload from the first
                // page.
                pageNow = 1;
                mPresenter.loadData(ptrFrameLayout, mWeekGiftRankAdapter, oprAccount, String.valueOf(pageNow), true);
            }
        });

        mWeekGiftRankAdapter.setOnLoadMoreListener(() -> {
            // Load-more sends the current pageNow, which refreshData has already advanced. For
            // example, after page 1 loads, pageNow is 2 and "2" is requested.
            mPresenter.loadData(ptrFrameLayout, mWeekGiftRankAdapter, oprAccount, String.valueOf(pageNow), false);
        }, mRecyclerView);

        mWeekGiftRankAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The size check skips positions outside the adapter's data, so get(position) cannot
            // go out of range.
            if (mWeekGiftRankAdapter.getData().size() > position) {
                WeekGiftRank.Data mData = mWeekGiftRankAdapter.getData().get(position);
                // A null account is sent as "", while the nickname is passed through as it is.
                mPresenter.visit(mData.getSelUserNick(), mData.getSelAccount() != null ? mData.getSelAccount() : "", dialogmessage);
            }
        });
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        tvToolbarTitle.setText(getString(R.string.gift_rank_list));
    }


    @Override
    public void refreshView(WeekGiftRank mData) {

    }

    @Override
    public void refreshData(WeekGiftRank mWeekGiftRank, boolean isRefresh) {
        // This increments on every delivery, refresh included, so a refresh that loads page 1
        // leaves pageNow at 2.
        pageNow++;
        if (isRefresh) {
            // Both branches replace the data. An empty list also installs the empty-list view.
            if (mWeekGiftRank.getSelectList().size() > 0) {
                mWeekGiftRankAdapter.setNewData(mWeekGiftRank.getSelectList());
            } else {
                mWeekGiftRankAdapter.setNewData(mWeekGiftRank.getSelectList());
                mWeekGiftRankAdapter.setEmptyView(R.layout.item_empty_list, mRecyclerView);
            }
        } else {
            mWeekGiftRankAdapter.addData(mWeekGiftRank.getSelectList());
        }
        // A page shorter than pageSize is taken as the last one. For example, 12 rows against a
        // pageSize of 20 calls loadMoreEnd, while 20 rows calls loadMoreComplete.
        if (mWeekGiftRank.getCurrentSize() < mWeekGiftRank.getPageSize()) {
            mWeekGiftRankAdapter.loadMoreEnd();
        } else {
            mWeekGiftRankAdapter.loadMoreComplete();
        }
    }

    @Override
    public void visitSuccess(String aNickname) {
        // The new message is used by the next item-click visit.
        dialogmessage = getString(R.string.i_am_good_tonight) + aNickname;
    }

    @Override
    protected WeekGiftRankPresenter createPresenter() {
        return new WeekGiftRankPresenter(this);
    }
}
