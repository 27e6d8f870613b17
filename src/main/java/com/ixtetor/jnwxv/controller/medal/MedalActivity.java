/*
 * Shows every medal in a RecyclerView backed by MedalAdapter. onCreate and each pull call the
 * presenter's loadData with the refresh layout. Results come back through loadSuccess or
 * loadError, and nothing in this screen stops the spinner itself.
 */
package com.ixtetor.jnwxv.controller.medal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.jnwxv.controller.medal.adapter.MedalAdapter;
import com.ixtetor.jnwxv.controller.medal.listener.MedalListener;
import com.ixtetor.jnwxv.controller.medal.presenter.MedalPresenter;
import com.ixtetor.model.MedalListModel;

/**
 * The user's medals (titles): every medal with whether it is earned, and a button to wear or take
 * off an earned one (handled by MedalAdapter). Pull to reload.
 */
public class MedalActivity extends MvpActivity<MedalPresenter> implements MedalListener, SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private MedalAdapter mMedalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first load runs without a pull; the layout goes to the presenter with the request.
        mPresenter.loadData(mMySwipeRefreshLayout);
    }

    private void initView() {
        initToolbar(getString(R.string.my_title));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMedalAdapter = new MedalAdapter();
        recyclerView.setAdapter(mMedalAdapter);
        mMySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mMySwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The layout holds its own toolbar (ids toolbar and title).
     */
    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_medal;
    }

    @Override
    protected MedalPresenter createPresenter() {
        return new MedalPresenter(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData(mMySwipeRefreshLayout);
    }

    @Override
    public void loadSuccess(MedalListModel data) {
        // A null model is reported the same way as a network failure.
        if (data == null) {
            loadError();
            return;
        }
        // A response marked as failed shows the server's message and leaves the current rows in
        // place.
        if (!data.isSuccess()) {
            toast(data.msg());
            return;
        }
        // A successful response without data also keeps the current rows; otherwise the list is
        // replaced by the self title list.
        if (data.getData() != null) {
            mMedalAdapter.setNewData(data.getData().getSelfTitleList());
        }
    }

    @Override
    public void loadError() {
        toast(getString(R.string.network_error));
    }
}
