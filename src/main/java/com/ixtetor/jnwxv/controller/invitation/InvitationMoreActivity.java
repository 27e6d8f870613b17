/*
 * Shows a paged list of collection project log entries with pull-to-refresh and load-more at the
 * bottom. The activity keeps the current page number in pageNow and asks IInvitationMorePresenter
 * for that page. The result comes back through loadSuccess or loadFailure, which decide whether
 * the adapter's list is replaced or extended and whether load-more stays open. onRefresh resets to
 * page 1, onLoadMoreRequested steps forward one page, and a failure steps back so the same page is
 * asked for again.
 */
package com.ixtetor.jnwxv.controller.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.bean.collect.CollectionProjectLogs;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.jnwxv.controller.invitation.adapter.InvitationAdapter;
import com.ixtetor.jnwxv.controller.invitation.listener.IInvitationMoreListener;
import com.ixtetor.jnwxv.controller.invitation.presenter.IInvitationMorePresenter;

import java.util.List;

public class InvitationMoreActivity extends MvpActivity<IInvitationMorePresenter> implements IInvitationMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page last requested; while it is 1, a successful result replaces the list instead of
     * appending to it.
     */
    private int pageNow = 1;
    private RecyclerView mRecyclerView;
    InvitationAdapter mInvitationAdapter;
    private MySwipeRefreshLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first load because loadData hands swipe_refresh_layout to
        // the presenter, and that field is only assigned in initView.
        initView();
        // 默认加载第一页数据
        loadData(pageNow);
    }

    /**
     * 请求网络数据
     *
     * @param aPageNow 页码
     */
    private void loadData(int aPageNow) {
        mPresenter.loadData(aPageNow, swipe_refresh_layout);
    }

    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first loadSuccess fills it through setNewData.
        mRecyclerView.setAdapter(mInvitationAdapter = new InvitationAdapter(null));
        mInvitationAdapter.init();
        mInvitationAdapter.setOnLoadMoreListener(this, mRecyclerView);

        swipe_refresh_layout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // 下拉刷新
        swipe_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        // 加载和设置标题
        tvToolbarTitle.setText(StringUtils.getInstance().setText(getString(R.string.invitation_title)));
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_invitation_more;
    }

    @Override
    protected IInvitationMorePresenter createPresenter() {
        return new IInvitationMorePresenter(this);
    }

    @Override
    public void loadSuccess(List<CollectionProjectLogs> aCollectionProjectLogs) {
        // pageNow is read here rather than passed back by the presenter, so it must still hold the
        // page that was requested.
        if (pageNow == 1) {
            mInvitationAdapter.setNewData(aCollectionProjectLogs);
        } else {
            mInvitationAdapter.addData(aCollectionProjectLogs);
        }

        // Only an empty page ends load-more. A non-empty page lets the next one load.
        if (aCollectionProjectLogs.size() == 0) {
            mInvitationAdapter.loadMoreComplete();
            mInvitationAdapter.loadMoreEnd();
        } else {
            mInvitationAdapter.loadMoreComplete();
        }
    }


    @Override
    public void loadFailure() {
        // The page that failed is asked for again by the next load-more.
        if (pageNow > 1) {
            pageNow--;
        }
        // Example: pages 1 and 2 are shown, a scroll raises pageNow to 3 and that request fails;
        // pageNow drops back to 2, so the next load-more asks for 3 again.
        mInvitationAdapter.loadMoreFail();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 sends the response through setNewData, dropping every page loaded before.
        pageNow = 1;
        loadData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNow++;
        loadData(pageNow);
    }

    /**
     * Needs no extras because the list is always fetched from page 1 on create.
     */
    public static void launch(Context aContext) {
        aContext.startActivity(new Intent(aContext, InvitationMoreActivity.class));
    }
}
