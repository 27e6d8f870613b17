/*
 * Shows the cartoons now in casting as a paged list fetched from "actor/moreprelivecartoon". A
 * PageLoader does the paging: it appends each page's "preLiveCartoonList" items to mDatas, the
 * same list CastingAdapter displays, and reports through updateState whether more pages remain.
 * The adapter calls onLoadMore when it needs another page, and that call is handed straight to the
 * loader.
 */
package com.ixtetor.activity.actor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.R;
import com.ixtetor.adapter.CastingAdapter;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.PageLoader;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;

import java.util.ArrayList;
import java.util.List;


/**
 * All cartoons in casting, one page at a time ("actor/moreprelivecartoon"). A row opens
 * CastingDetailActivity through CastingAdapter.
 */
public class CastingActivity extends BaseActivity implements DynamicLoadListener {
    private final List<PreLiveCartoonBean> mDatas = new ArrayList<>();
    private CastingAdapter mAdapter;
    /**
     * The callback dereferences mAdapter, so it relies on pages being requested only after
     * onCreate has set the adapter.
     */
    private final PageLoader<PreLiveCartoonBean> mPages = new PageLoader<>(this, "actor/moreprelivecartoon", "preLiveCartoonList",
            new TypeToken<List<PreLiveCartoonBean>>() {
            }.getType(), mDatas, more -> mAdapter.updateState(more));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casting);
        initToolbar(getString(R.string.new_casting));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_casting);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks for the first page when its footer is laid out.
        mAdapter = new CastingAdapter(this, this, mDatas);
        list.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        mPages.loadMore(null, null);
    }
}
