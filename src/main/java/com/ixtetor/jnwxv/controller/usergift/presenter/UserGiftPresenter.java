/*
 * Fetches one page of the current user's gift showcase by account and page number, then hands the
 * list to the view, replacing it on refresh and appending otherwise. The swipe-refresh spinner is
 * stopped both when a result arrives and on failure.
 */
package com.ixtetor.jnwxv.controller.usergift.presenter;

import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.view.ptr.MySwipeRefreshLayout;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.jnwxv.controller.usergift.listener.UserGiftListener;

import java.util.HashMap;
import java.util.Map;

public class UserGiftPresenter extends BasePresenter<UserGiftListener> {
    public UserGiftPresenter(UserGiftListener view) {
        super(view);
    }

    /**
     * aPageNow is sent as a string; isRefresh picks refreshData over addData, and the layout may
     * be null.
     */
    public void loadData(int aPageNow, boolean isRefresh, MySwipeRefreshLayout mSwipeRefreshLayout) {
        Map<String, String> map = new HashMap<>();
        map.put("oprAccount", App.getUserInfo().getAccount());
        map.put("pageNow", String.valueOf(aPageNow));
        onSubscription(mApiService.showCase(map), new ResponseSubscriber<UserGiftModel>(mActivity, guide -> {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // A null response body reaches neither view method, so the view keeps its current
            // list.
            if (guide != null) {
                if (isRefresh) {
                    mView.refreshData(guide.giftShowCaseVOs);
                } else {
                    mView.addData(guide.giftShowCaseVOs);
                }
            }
        }, true) {
            @Override
            public void onFailure(String code, String message) {
                // Keeps the base failure handling before stopping the spinner.
                super.onFailure(code, message);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
