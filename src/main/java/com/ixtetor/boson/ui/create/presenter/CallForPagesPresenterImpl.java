/*
 * Loads one numbered page of calls for pages and passes it to the view, which replaces or extends
 * its list according to isRefresh. The pull-to-refresh layout is handed to ResponseSubscriber, so
 * the pull can be completed when the request ends.
 */
package com.ixtetor.boson.ui.create.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.CallForPagesContract;
import com.ixtetor.boson.ui.create.model.EssayList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CallForPagesPresenterImpl extends BasePresenter<CallForPagesContract.View> implements CallForPagesContract.Presenter {

    public CallForPagesPresenterImpl(CallForPagesContract.View view) {
        super(view);
    }

    @Override
    public void loadData(PtrFrameLayout mPtrFrameLayout, String pageNow, final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNow", pageNow);
        // isRefresh is final so the anonymous callback can still read it when the answer arrives
        // later.
        onSubscription(mApiService.getEssayList(map), new ResponseSubscriber<>(mActivity, new ApiCallback<EssayList>() {
            @Override
            public void onNext(EssayList essayList) {
                // An answer without data leaves the list as it is.
                if (essayList != null && essayList.getEssayList() != null) {
                    mView.refreshData(essayList, isRefresh);
                }
            }
        }, mPtrFrameLayout));
    }
}
