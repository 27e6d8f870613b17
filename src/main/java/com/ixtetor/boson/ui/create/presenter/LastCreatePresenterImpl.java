/*
 * Loads one past ranking period of rankType, starting from the pastRankId cursor, and passes it to
 * the view to replace or extend its list. The refresh layout is handed to ResponseSubscriber, so
 * the pull can be completed when the request ends.
 */
package com.ixtetor.boson.ui.create.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.LastCreateContract;
import com.ixtetor.boson.ui.create.model.LastCreate;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class LastCreatePresenterImpl extends BasePresenter<LastCreateContract.View> implements LastCreateContract.Presenter {

    public LastCreatePresenterImpl(LastCreateContract.View view) {
        super(view);
    }

    @Override
    public void loadData(final boolean isRefresh, PtrFrameLayout mPtrFrameLayout, String rankType, String pastRankId) {
        Map<String, String> map = new HashMap<>();
        map.put("rankType", rankType);
        map.put("pastRankId", pastRankId);
        onSubscription(mApiService.getLastCreate(map), new ResponseSubscriber<>(mActivity, new ApiCallback<LastCreate>() {
            @Override
            public void onNext(LastCreate lastCreate) {
                // Only a missing LastCreate is dropped; an answer whose rankList is null still
                // reaches the view.
                if (lastCreate != null) {
                    mView.refreshView(lastCreate, isRefresh);
                }
            }
        }, mPtrFrameLayout));
    }
}
