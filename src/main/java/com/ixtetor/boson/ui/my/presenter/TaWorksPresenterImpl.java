/*
 * Fetches one page of another account's works for the current user and hands a non-null result to
 * the view, passing isRefresh through unchanged.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.TaWorksContract;
import com.ixtetor.boson.ui.my.model.TaWorks;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class TaWorksPresenterImpl extends BasePresenter<TaWorksContract.View> implements TaWorksContract.Presenter {

    public TaWorksPresenterImpl(TaWorksContract.View view) {
        super(view);
    }

    @Override
    public void loadData(PtrFrameLayout mPtrFrameLayout, String oprAccount, String pageNow,final boolean isRefresh) {
        // A null oprAccount sends no request and calls nothing on the view, so the caller gets no
        // refreshData for it.
        if (oprAccount!=null) {
            Map<String,String> params = new HashMap<>();
            // The requesting account comes from App.getUserInfo(), so that call must return a
            // non-null user here.
            params.put("applyAccount", App.getUserInfo().getAccount());
            params.put("oprAccount", oprAccount);
            params.put("pageNow", pageNow);
            // The PtrFrameLayout goes to ResponseSubscriber along with the callback; isRefresh is
            // final so the callback can read it.
            onSubscription(mApiService.getTaWorks(params), new ResponseSubscriber<>(mActivity, new ApiCallback<TaWorks>() {
                @Override
                public void onNext(TaWorks taWorks) {
                    if (taWorks != null) {
                        mView.refreshData(taWorks,isRefresh);
                    }
                }
            }, mPtrFrameLayout));
        }
    }
}
