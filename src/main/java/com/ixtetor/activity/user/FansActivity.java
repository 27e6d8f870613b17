/*
 * Lists the fans through FansPresenter. processLogic sets up the list and the refresh layout, then
 * asks the presenter for list type "1". The presenter answers through loadSuccess or loadError,
 * and both stop the refresh spinner. Row taps reach introductionClick or cancelIntroductClick
 * through IFansListener. After the presenter reports success, the isAttention flag is flipped on
 * the user it handed back, and the adapter redraws that row.
 */
package com.ixtetor.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.adapter.FansAdapter;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.listener.IFansListener;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.prensenter.FansPresenter;

import java.util.List;

/**
 * The signed-in user's fans. A fan not followed back can be followed from the row, one followed
 * back can be unfollowed; the row then changes its button. Pull to reload.
 */
public class FansActivity extends MvpActivity<FansPresenter> implements IFansListener, SwipeRefreshLayout.OnRefreshListener {

    /** The GetAttentionList list type of the users following the signed-in user. */
    private static final String OP_FANS = "1";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FansAdapter mAdapter;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolbar(getString(R.string.fans));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FansAdapter();
        mAdapter.setIFansListener(this);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Calling setRefreshing(true) from code does not fire onRefresh, so the first load is
        // started by hand on the next line.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.loadData(OP_FANS);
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
        return R.layout.activity_fans;
    }

    @Override
    protected FansPresenter createPresenter() {
        return new FansPresenter(this);
    }

    @Override
    public void onRefresh() {
        // The pull gesture shows the spinner itself. The whole list is fetched again and then
        // replaced in loadSuccess.
        mPresenter.loadData(OP_FANS);
    }

    @Override
    public void loadError(String info) {
        // Errors only stop the spinner and show the message, and the list already shown stays as
        // it was.
        mSwipeRefreshLayout.setRefreshing(false);
        toast(info);
    }

    @Override
    public void loadSuccess(List<JnwUserInfo> aJnwUserInfos) {
        mSwipeRefreshLayout.setRefreshing(false);
        // setNewData replaces the adapter's whole list with the fresh result instead of adding to
        // it.
        mAdapter.setNewData(aJnwUserInfos);
    }

    @Override
    public void introductionClick(JnwUserInfo aInfo) {
        mPresenter.introUserAttention(aInfo);
    }

    @Override
    public void cancelIntroductClick(JnwUserInfo aInfo) {
        mPresenter.cancelIntro(aInfo);
    }

    @Override
    public void cancelIntroductionSuccess(JnwUserInfo aInfo) {
        // 0 marks a fan who is not followed back. It is written to the object the presenter
        // returned before updateData redraws its row.
        aInfo.isAttention = 0;
        mAdapter.updateData(aInfo);
        toast(getString(R.string.successfully_cancel_the_attention));
    }

    @Override
    public void introUserAttentionSuccess(JnwUserInfo aInfo) {
        // 1 marks a fan who is followed back, so the redrawn row offers unfollow next.
        aInfo.isAttention = 1;
        mAdapter.updateData(aInfo);
        toast(getString(R.string.attention_success));
    }
}
