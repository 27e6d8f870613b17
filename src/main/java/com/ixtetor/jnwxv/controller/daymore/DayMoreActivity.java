/*
 * Shows the daily-update rank from the create page response in a three-column grid with pull to
 * refresh. processLogic builds the list and its tap handling, then starts the first load itself
 * with the refresh spinner shown; each later pull runs onRefresh again. Results arrive on the main
 * thread and replace the adapter's whole list.
 */
package com.ixtetor.jnwxv.controller.daymore;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.adapter.DayAdapter;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.CreatePro;
import com.ixtetor.util.Util;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The whole daily-update rank of the create page ("more" of its daily-update section), three
 * works per row. A tap opens the work like the section does. Pull to reload.
 */
public class DayMoreActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private DayAdapter mDayAdapter;

    @Override
    protected int layoutRes() {
        // The layout holds the swipe refresh layout and recycler view looked up in processLogic.
        return R.layout.activity_day_more;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(getString(R.string.dayup_title));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mDayAdapter = new DayAdapter();
        recyclerView.setAdapter(mDayAdapter);
        mDayAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items open in the doujin reader with their fan id, chapter count and fan name.
            CreatePro item = mDayAdapter.getData().get(position);
            Util.loadInfoReadDoujin(DayMoreActivity.this, item.getViewChapterCnt(), item.getfId(), item.getFcId(), item.getFanName());
        });
        mMySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mMySwipeRefreshLayout.setOnRefreshListener(this);
        // Calling onRefresh directly doesn't show the spinner as a pull does, so it is switched on
        // here first.
        mMySwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Loads the create page ranks (fan/ranks) and shows their daily-update list.
     */
    @Override
    public void onRefresh() {
        onUnSubscribe();
        // The request sends an empty parameter map and runs on the io scheduler, with the result
        // delivered on the main thread where the adapter may be changed.
        subscription = NetworkUtil.getInstance().getApiService()
                .getCreate(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Create>(this, create -> {
                    // A null body leaves the list as it was; otherwise the list is replaced, not
                    // appended to.
                    if (create != null) {
                        mDayAdapter.setNewData(create.getDailyUpRanks());
                    }
                }, mMySwipeRefreshLayout));
    }
}
