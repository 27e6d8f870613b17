/*
 * Shows past rankings of one type as a list with pull-to-refresh and load-more. The extras give
 * rankType, which picks the title, and the starting rank id. processLogic sets up the list and
 * asks the presenter for the first page. Results come back through refreshView(LastCreate,
 * boolean), which replaces or appends the returned item and stores the next id in pastRankId, so
 * each load-more request continues from there. Pull-to-refresh resets pastRankId to the starting
 * id kept in firstRankId.
 */
package com.ixtetor.boson.ui.create.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.create.adapter.LastCreateAdapter;
import com.ixtetor.boson.ui.create.contract.LastCreateContract;
import com.ixtetor.boson.ui.create.model.LastCreate;
import com.ixtetor.boson.ui.create.presenter.LastCreatePresenterImpl;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LastCreateActivity extends MvpActivity<LastCreatePresenterImpl> implements LastCreateContract.View {
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private LastCreateAdapter mLastCreateAdapter;
    /**
     * rankType picks the title, pastRankId is the cursor sent with each load, and firstRankId
     * keeps the starting cursor for refresh.
     */
    private String rankType, pastRankId, firstRankId;

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            rankType = mBundle.getString("rankType", "");
            pastRankId = mBundle.getString("pastRankId", "");
            // Both ids read the same extra, so firstRankId starts equal to pastRankId, but paging
            // never changes it.
            firstRankId = mBundle.getString("pastRankId", "");
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_last_create;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        // Only "1", "2" and "3" set a title; any other value leaves the title as the base class
        // left it.
        switch (rankType) {
            case "1":
                tvToolbarTitle.setText(getString(R.string.create_rank_day_of_past));
                break;
            case "2":
                tvToolbarTitle.setText(getString(R.string.create_rank_week_of_past));
                break;
            case "3":
                tvToolbarTitle.setText(getString(R.string.create_rank_month_of_past));
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initPtr();
        // true marks a first load, so the reply replaces the list instead of being appended to it.
        mPresenter.loadData(true,ptrFrameLayout, rankType, pastRankId);
    }

    private void initPtr() {
        mLastCreateAdapter = new LastCreateAdapter();
        mLastCreateAdapter.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLastCreateAdapter);
        mLastCreateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more sends the cursor left by the last reply.
                mPresenter.loadData(false,ptrFrameLayout, rankType, pastRankId);
            }
        }, mRecyclerView);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The cursor is reset before reloading; without this, refresh would fetch the page
                // after the last one loaded instead of the first.
                pastRankId = firstRankId;
                mPresenter.loadData(true,ptrFrameLayout, rankType, pastRankId);
            }
        });
    }


    @Override
    protected LastCreatePresenterImpl createPresenter() {
        return new LastCreatePresenterImpl(this);
    }

    /**
     * Left empty; this screen updates only through the overload that carries isRefresh.
     */
    @Override
    public void refreshView(LastCreate mData) {
    }

    @Override
    public void refreshView(LastCreate lastCreate, boolean isRefresh) {
        // Each reply is one LastCreate wrapped in a one-item list for the adapter: a refresh
        // replaces all rows, and a load-more adds one row.
        List<LastCreate> mList = new ArrayList<>();
        mList.add(lastCreate);
        if (isRefresh) {
            mLastCreateAdapter.setNewData(mList);
        } else {
            mLastCreateAdapter.addData(mList);
        }
        // A non-null next id means more pages, so it is stored and loading may go on. A null id
        // sets the cursor to "" and calls loadMoreEnd, which stops further load-more requests.
        if (lastCreate.getPastRankId() != null) {
            pastRankId = lastCreate.getPastRankId();
            mLastCreateAdapter.loadMoreComplete();
        } else {
            pastRankId = "";
            mLastCreateAdapter.loadMoreEnd();
        }
    }
}
