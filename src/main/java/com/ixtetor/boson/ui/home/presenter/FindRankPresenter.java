/*
 * Fetches the four kinds of ranking for FindRankFragment. Each load method sends one ApiService
 * request through onSubscription with a ResponseSubscriber that holds the activity, a callback and
 * the page's refresh layout, and on an answer calls the fragment's refresh method of the same
 * kind. The fragment picks the load method from its type, so a page triggers only the method whose
 * adapter it built.
 */
package com.ixtetor.boson.ui.home.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.model.CreateRank;
import com.ixtetor.boson.ui.home.fragment.FindRankFragment;
import com.ixtetor.boson.ui.home.model.CollectRank;
import com.ixtetor.boson.ui.home.model.SellRank;
import com.ixtetor.boson.ui.home.model.StarRank;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the ranking shown by one page of the rank screen; the refresh layout is completed when the
 * request ends. Answers without data are dropped.
 */
public class FindRankPresenter extends BasePresenter<FindRankFragment> {

    public FindRankPresenter(FindRankFragment view) {
        super(view);
    }

    public void loadCollectRank(PtrFrameLayout ptrFrameLayout) {
        // The collect, sell and star requests carry an empty parameter map.
        onSubscription(mApiService.getFindCollectRank(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<CollectRank>() {
            @Override
            public void onNext(CollectRank data) {
                // A null answer is skipped because the fragment's refresh methods read from data
                // without a check.
                if (data != null) {
                    mView.refreshCollectRank(data);
                }
            }
        }, ptrFrameLayout));
    }

    public void loadSellRank(PtrFrameLayout ptrFrameLayout) {
        onSubscription(mApiService.getFindSellRank(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<SellRank>() {
            @Override
            public void onNext(SellRank data) {
                if (data != null) {
                    mView.refreshSellRank(data);
                }
            }
        }, ptrFrameLayout));
    }

    public void loadStarRank(PtrFrameLayout ptrFrameLayout) {
        onSubscription(mApiService.getFindStarRank(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<StarRank>() {
            @Override
            public void onNext(StarRank data) {
                if (data != null) {
                    // A star answer also reaches the host's listener through refreshStarRank.
                    mView.refreshStarRank(data);
                }
            }
        }, ptrFrameLayout));
    }

    /**
     * @param rankType "1" daily, "2" weekly, "3" monthly
     */
    public void loadCreateRank(PtrFrameLayout ptrFrameLayout, String rankType) {
        Map<String, String> map = new HashMap<>();
        // rankType is the only parameter; FindRankFragment.rankType() supplies it from the page
        // type.
        map.put("rankType", rankType);
        onSubscription(mApiService.getCreateRank(map), new ResponseSubscriber<>(mActivity, new ApiCallback<CreateRank>() {
            @Override
            public void onNext(CreateRank data) {
                if (data != null) {
                    mView.refreshCreateRank(data);
                }
            }
        }, ptrFrameLayout));
    }
}
