/*
 * Requests one page of the buy list from the API service and hands the result, cast to
 * HavePayModel, to the view listener along with the caller's refresh flag.
 */
package com.ixtetor.jnwxv.controller.havepay.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.jnwxv.controller.havepay.listener.IHavePayListener;
import com.ixtetor.model.HavePayModel;

import java.util.HashMap;
import java.util.Map;

public class HavePayPresenter extends BasePresenter<IHavePayListener> {

    public HavePayPresenter(IHavePayListener lookOnlineListener) {
        super(lookOnlineListener);
    }

    public void loadData(final boolean isRefresh, int aPage) {
        Map<String, String> map = new HashMap<>();
        // The page number goes out as a string under pageNow; the refresh flag is not sent and
        // only travels back to the listener in the callback.
        map.put("pageNow", String.valueOf(aPage));
        onSubscription(mApiService.buylist(map)
                , new ResponseSubscriber(mActivity, new ApiCallback() {
                    @Override
                    public void onNext(Object o) {
                        mView.callBack(isRefresh, (HavePayModel) o);
                    }
                }, false));
    }
}
