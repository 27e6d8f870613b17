/*
 * Posts fId, an optional fcId and the reason text to unShelfCommit through a ResponseSubscriber
 * and tells the view once the call delivers a result.
 */
package com.ixtetor.boson.ui.create.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.UnShelfContract;

import java.util.HashMap;
import java.util.Map;

public class UnShelfPresenterImpl extends BasePresenter<UnShelfContract.View> implements UnShelfContract.Presenter {

    public UnShelfPresenterImpl(UnShelfContract.View mView) {
        super(mView);
    }

    @Override
    public void commit(String fId, String fcId, String reasonContext) {
        Map<String, String> map = new HashMap<>();
        map.put("fId", fId);
        // When fcId is null the key is left out of the request instead of being sent with a null
        // value.
        if (fcId != null) {
            map.put("fcId", fcId);
        }
        map.put("reasonContext", reasonContext);
        onSubscription(mApiService.unShelfCommit(map), new ResponseSubscriber<Object>(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object object) {
                mView.commitSuccess();
            }
        }, true));
    }
}
