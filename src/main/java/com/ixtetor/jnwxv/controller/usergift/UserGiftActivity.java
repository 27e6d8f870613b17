/*
 * Lists received gifts with paged loading. onCreate builds the list and calls onRefresh, which
 * resets pageNow to 1, shows the spinner and requests the first page with the flag true. The
 * adapter's load-more callback advances pageNow and requests with false. Results come back through
 * refreshData, which replaces the rows, and addData, which appends them. The adapter's click hook
 * sends taps to showGift, which opens either the reply screen or one of three reply dialogs.
 */
package com.ixtetor.jnwxv.controller.usergift;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.jnwxv.controller.replygift.ReplyGiftActivity;
import com.ixtetor.jnwxv.controller.replygift.dialog.ImageMessageDialog;
import com.ixtetor.jnwxv.controller.replygift.dialog.TextMessageDialog;
import com.ixtetor.jnwxv.controller.replygift.dialog.VoiceMessageDialog;
import com.ixtetor.jnwxv.controller.usergift.adapter.UserGiftAdapter;
import com.ixtetor.jnwxv.controller.usergift.listener.UserGiftListener;
import com.ixtetor.jnwxv.controller.usergift.presenter.UserGiftPresenter;

import java.util.List;

/**
 * The gifts the user received, page by page. Pull to reload; a tap opens the reply screen of a
 * gift not yet answered, or shows the answer given.
 */
public class UserGiftActivity extends MvpActivity<UserGiftPresenter> implements UserGiftListener, SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserGiftAdapter mUserGiftAdapter;
    /** Page last requested; 1 after a reload, advanced before each load-more. */
    private int pageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // onRefresh is reused for the first load, so it also starts at page 1 and shows the
        // spinner.
        onRefresh();
    }

    private void initView() {
        initToolbar(getString(R.string.my_gift));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserGiftAdapter = new UserGiftAdapter();
        mUserGiftAdapter.init();
        mRecyclerView.setAdapter(mUserGiftAdapter);
        mUserGiftAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request: after a reload at page 1, the first
            // load-more asks for page 2.
            pageNow++;
            mPresenter.loadData(pageNow, false, mMySwipeRefreshLayout);
        }, mRecyclerView);
        mUserGiftAdapter.setIOnClick(this::showGift);
        mMySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mMySwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The answer shown in the adapter's order: the text, else the voice, else the gift given back.
     */
    private void showGift(UserGiftModel.GiftInfovos aItem) {
        // Only "N" opens the reply screen; any other value, null included, goes on to the dialogs.
        if ("N".equals(aItem.haveReply)) {
            ReplyGiftActivity.launch(this, aItem);
            return;
        }
        DialogFragment dialog;
        // The order of the checks decides the dialog: a gift with both text and voice shows only
        // the text dialog.
        if (!TextUtils.isEmpty(aItem.contentReplayMsg)) {
            TextMessageDialog text = new TextMessageDialog();
            text.setGiftInfovos(aItem);
            dialog = text;
        } else if (!TextUtils.isEmpty(aItem.replyMsg)) {
            VoiceMessageDialog voice = new VoiceMessageDialog();
            voice.setGiftInfovos(aItem);
            dialog = voice;
        } else {
            ImageMessageDialog image = new ImageMessageDialog();
            image.setGiftInfovos(aItem);
            dialog = image;
        }
        // All three dialogs share the tag "reply".
        dialog.show(getSupportFragmentManager(), "reply");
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
        return R.layout.activity_user_gift;
    }

    @Override
    protected UserGiftPresenter createPresenter() {
        return new UserGiftPresenter(this);
    }

    @Override
    public void onRefresh() {
        pageNow = 1;
        // A pull has already turned the spinner on; this covers the call from onCreate.
        if (!mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(true);
        }
        mPresenter.loadData(pageNow, true, mMySwipeRefreshLayout);
    }

    @Override
    public void refreshData(List<UserGiftModel.GiftInfovos> giftShowCaseVOs) {
        mUserGiftAdapter.setNewData(giftShowCaseVOs);
        // A null or empty first page ends load-more at once, so the list does not go on to ask for
        // page 2.
        if (giftShowCaseVOs == null || giftShowCaseVOs.isEmpty()) {
            mUserGiftAdapter.loadMoreEnd();
        } else {
            mUserGiftAdapter.loadMoreComplete();
        }
    }

    /**
     * An empty page ends load-more.
     */
    @Override
    public void addData(List<UserGiftModel.GiftInfovos> giftShowCaseVOs) {
        mUserGiftAdapter.addXData(giftShowCaseVOs);
    }
}
