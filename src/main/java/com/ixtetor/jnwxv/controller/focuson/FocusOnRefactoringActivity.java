/*
 * Shows the list of users the signed-in user follows. onCreate builds the RecyclerView, adapter
 * and swipe layout, then asks the presenter for list type "0", and a pull sends the same request
 * again. The presenter answers through the listener methods: loadSuccess replaces the rows,
 * loadError toasts, and both stop the spinner. An unfollow tap goes from the adapter to
 * cancelFocusOnClick and on to the presenter, then comes back through cancelFocusSuccess.
 */
package com.ixtetor.jnwxv.controller.focuson;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.jnwxv.controller.focuson.adapter.FocusOnRefactoringAdapter;
import com.ixtetor.jnwxv.controller.focuson.listener.IFocusOnRefactoringListener;
import com.ixtetor.jnwxv.controller.focuson.presenter.FocusOnRefactoringPresenter;
import com.ixtetor.model.JnwUserInfo;

import java.util.List;

/**
 * The users the signed-in user follows. Tapping a row's "followed" button unfollows that user and
 * drops the row. Pull to reload.
 */
public class FocusOnRefactoringActivity extends MvpActivity<FocusOnRefactoringPresenter>
        implements IFocusOnRefactoringListener, SwipeRefreshLayout.OnRefreshListener {

    /** The GetAttentionList list type of the users one follows. */
    private static final String OP_FOCUS_ON = "0";

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private FocusOnRefactoringAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first load, because both result callbacks use the adapter
        // and refresh layout that it assigns.
        initView();
        mPresenter.loadAttentionList(OP_FOCUS_ON);
    }

    private void initView() {
        initToolbar(getString(R.string.focus_on_title));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FocusOnRefactoringAdapter(this);
        recyclerView.setAdapter(mAdapter);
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
        return R.layout.activity_focus_on_refactoring;
    }

    @Override
    protected FocusOnRefactoringPresenter createPresenter() {
        return new FocusOnRefactoringPresenter(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadAttentionList(OP_FOCUS_ON);
    }

    private void stopRefreshing() {
        // Only clears the spinner when it is showing, so the first load, which no pull started,
        // leaves the layout untouched.
        if (mMySwipeRefreshLayout != null && mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadError(String info) {
        stopRefreshing();
        toast(info);
    }

    @Override
    public void loadSuccess(List<JnwUserInfo> aJnwUserInfos) {
        stopRefreshing();
        // Replaces the whole list rather than appending, so a pull never duplicates rows.
        mAdapter.setNewData(aJnwUserInfos);
    }

    @Override
    public void cancelFocusOnClick(JnwUserInfo aInfo) {
        // Nothing changes on screen here; the row stays until the presenter reports success
        // through cancelFocusSuccess.
        mPresenter.cancelFocusOn(aInfo);
    }

    @Override
    public void cancelFocusSuccess(JnwUserInfo aInfo) {
        // The adapter matches by account, not by object, so every row of that account goes even
        // when aInfo is a different instance.
        mAdapter.remove(aInfo);
        toast(getString(R.string.successfully_cancel_the_attention));
    }
}
