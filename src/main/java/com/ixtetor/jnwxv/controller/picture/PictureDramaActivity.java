/*
 * Shows a two-column grid of Busi items for the fmiId carried in the launching Intent, fetched one
 * page at a time through PictureDramaPresenter. Pull-to-refresh resets pageNow to 1 and reloads
 * with isRefresh true, while reaching the end of the list calls loadData(false) to fetch the next
 * page. The presenter answers through refreshView, which either replaces or appends the adapter
 * data, advances pageNow and sets the adapter's load-more state. pageNow is the one piece of state
 * shared between requests and responses.
 */
package com.ixtetor.jnwxv.controller.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.jnwxv.controller.picture.adapter.PictureDramaAdapter;
import com.ixtetor.jnwxv.controller.picture.listener.IPictureDrameListener;
import com.ixtetor.jnwxv.controller.picture.presenter.PictureDramaPresenter;

public class PictureDramaActivity extends MvpActivity<PictureDramaPresenter> implements IPictureDrameListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recycler_view;
    private PictureDramaAdapter aPictureDramaAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent with the next request; it starts at 1, is reset by onRefresh and is
     * advanced only in refreshView.
     */
    private int pageNow = 1;

    /**
     * The extra key "fmiId" must match the key that loadData reads back.
     */
    public static void launch(Context aContext, String fmiId) {
        Intent aIntent = new Intent(aContext, PictureDramaActivity.class);
        aIntent.putExtra("fmiId", fmiId);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because loadData passes mSwipeRefreshLayout, which stays null
        // until initView assigns it.
        initView();
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Read from the Intent on every call, so refresh and load-more both query the same fmiId.
        String fmiId = getIntent().getStringExtra("fmiId");
        mPresenter.loadData(fmiId, mSwipeRefreshLayout, isRefresh, String.valueOf(pageNow));
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setAdapter(aPictureDramaAdapter = new PictureDramaAdapter());
        // Passing recycler_view binds the load-more trigger to this list's scrolling; the callback
        // requests the current pageNow without replacing existing data.
        aPictureDramaAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recycler_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(
                StringUtils.getInstance().setText(getString(R.string.dram_picture)));
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_picture_drama;
    }

    @Override
    protected PictureDramaPresenter createPresenter() {
        return new PictureDramaPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Reset before loadData so the refresh request asks for page "1"; the successful response
        // then moves pageNow to 2.
        pageNow = 1;
        loadData(true);
    }

    @Override
    public void refreshView(FindModuleMore aFindModuleMore,boolean isRefresh) {
        // This is incremented only after the null checks. A response with a null busiList keeps
        // the current page and marks the load-more as failed.
        if (aFindModuleMore != null&&aFindModuleMore.getBusiList()!=null) {
            pageNow ++;
            if (isRefresh){
                aPictureDramaAdapter.setNewData(aFindModuleMore.getBusiList());
            }else {
                aPictureDramaAdapter.addData(aFindModuleMore.getBusiList());
            }
            // With pageSize 10, a currentSize of 10 calls loadMoreComplete so more pages can load,
            // while a currentSize of 4 calls loadMoreEnd; a pageSize of 0 always ends loading.
            if (aFindModuleMore.getCurrentSize()>=aFindModuleMore.getPageSize()&&aFindModuleMore.getPageSize()!=0){
                aPictureDramaAdapter.loadMoreComplete();
            }else {
                aPictureDramaAdapter.loadMoreEnd();
            }
        } else {
            aPictureDramaAdapter.loadMoreFail();
        }
    }
}
