/*
 * Shows a paged list of adventure entries with pull-to-refresh and load-more. Loads are passed to
 * AdventureDirectoryPresenter, and results come back through IAdventureDirectoryListener.
 * currentPage tracks the last page loaded. A refresh resets it to 1 and replaces the list, while
 * load-more asks for the next page and advances the counter only when that page arrives.
 */
package com.ixtetor.jnwxv.controller.adventure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.ui.my.model.AdventureModel;
import com.ixtetor.jnwxv.controller.adventure.adapter.AdventureDirectoryAdapter;
import com.ixtetor.jnwxv.controller.adventure.listener.IAdventureDirectoryListener;
import com.ixtetor.jnwxv.controller.adventure.presenter.AdventureDirectoryPresenter;
import com.ixtetor.util.ToastUtil;

public class AdventureDirectoryActivity extends MvpActivity<AdventureDirectoryPresenter>
        implements IAdventureDirectoryListener {


    /**
     * A null context is ignored rather than starting the screen.
     */
    public static void launch(Context aContext) {
        if (aContext != null) {
            aContext.startActivity(new Intent(aContext, AdventureDirectoryActivity.class));
        }
    }

    /**
     * 列表数据
     */
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AdventureDirectoryAdapter aAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(getString(R.string.adventure_text));
        initView();
        // Assigns 1 to currentPage and passes it as the page number in the same step.
        mPresenter.loadData(true, (currentPage = 1));
    }

    int currentPage = 1;

    @Override
    public boolean enableToolbar() {
        // Returns false whatever the parent returns, so the built-in toolbar is not shown.
        super.enableToolbar();
        // 默认不显示内部自带toolbar
        return false;
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        aAdapter = new AdventureDirectoryAdapter();

        aAdapter.init();

        aAdapter.setClick(aEntity -> {

            // A tap hands the entry's id to the presenter's launch method.
            mPresenter.launch(aEntity.getInId());
        });

        // Requests the page after currentPage without advancing it. onLoadDataSuccess does the
        // advancing, so a failed load-more retries the same page.
        aAdapter.setOnLoadMoreListener(() -> mPresenter.loadData(false, currentPage + 1), mRecyclerView);

        mRecyclerView.setAdapter(aAdapter);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.loadData(true, (currentPage = 1));
        });

        // Shows the spinner for the first load started in onCreate, and both result callbacks
        // clear it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_adventure_directory;
    }

    @Override
    protected AdventureDirectoryPresenter createPresenter() {
        return new AdventureDirectoryPresenter(this);
    }

    @Override
    public void onLoadDataSuccess(boolean isRefresh, AdventureModel aModel) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A null model or list is ignored, leaving the list and the page count as they were.
        if (aModel != null && aModel.getInList() != null) {
            if (isRefresh) {
                aAdapter.setXNewData(aModel.getInList());
            } else {
                aAdapter.addXData(aModel.getInList());
                // For example, with pages 1 and 2 shown, currentPage is 2, and page 3 arriving
                // appends its items and moves the count to 3.
                currentPage++;
            }
        }
    }

    @Override
    public void onLoadError(String message) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // currentPage is unchanged on error, so the next load-more asks for the same page again.
        ToastUtil.show(message);
    }
}
