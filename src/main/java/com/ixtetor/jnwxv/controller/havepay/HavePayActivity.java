/*
 * Shows the user's purchased items in a three-column grid with pull-to-refresh and load-more
 * paging. A page counter is shared by refresh, load-more and the presenter's callback: refresh
 * resets it to 1 and replaces the adapter data, and load-more increments it and appends. callBack
 * stops the refresh spinner and, when a load-more returns no model, steps the counter back so the
 * same page is requested again.
 */
package com.ixtetor.jnwxv.controller.havepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.jnwxv.controller.havepay.adapter.HavePayAdapter;
import com.ixtetor.jnwxv.controller.havepay.listener.IHavePayListener;
import com.ixtetor.jnwxv.controller.havepay.presenter.HavePayPresenter;
import com.ixtetor.model.HavePayModel;

public class HavePayActivity extends MvpActivity<HavePayPresenter> implements IHavePayListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private HavePayAdapter mHavePayAdapter;

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    /**
     * One-based number of the most recently requested page.
     */
    private int page = 1;

    public static void launch(Context aContext) {
        if (aContext != null) {
            Intent intent = new Intent(aContext, HavePayActivity.class);
            aContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because loadData reads mMySwipeRefreshLayout.
        initView();
        loadData(true, page);
    }

    private void loadData(boolean isRefresh, int aPage) {
        // Only a refresh shows the spinner, and it is skipped when a swipe gesture has already
        // started it.
        if (isRefresh && !mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(true);
        }
        mPresenter.loadData(isRefresh, aPage);
    }

    private void initView() {
        initToolbar(getString(R.string.have_pay_title));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mHavePayAdapter = new HavePayAdapter();
        mRecyclerView.setAdapter(mHavePayAdapter);

        mMySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mMySwipeRefreshLayout.setOnRefreshListener(this);

        mHavePayAdapter.init();
        // The counter is raised before the request, so on page 1 the next load-more asks for page
        // 2.
        mHavePayAdapter.setOnLoadMoreListener(() -> {
            page++;
            loadData(false, page);
        }, mRecyclerView);

    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_have_pay;
    }

    @Override
    protected HavePayPresenter createPresenter() {
        return new HavePayPresenter(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(true, page);
    }

    @Override
    public void callBack(boolean isRefresh, HavePayModel aCreateRank) {
        // The spinner is cleared for every callback, whether refresh or load-more.
        if (mMySwipeRefreshLayout != null && mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
        if (aCreateRank != null) {
            if (isRefresh) {
                mHavePayAdapter.setNewData(aCreateRank.getAlreadyBuyList());
            } else {
                mHavePayAdapter.addDataForAuto(aCreateRank.getAlreadyBuyList());
            }
        } else if (!isRefresh && page > 1) {
            // Example: a load-more raises page from 2 to 3, a null model returns it to 2, so the
            // next load-more asks for 3 again; the page > 1 check keeps it at or above 1.
            page--;
        }
    }
}
