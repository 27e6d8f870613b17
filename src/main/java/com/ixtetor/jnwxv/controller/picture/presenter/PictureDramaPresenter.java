/*
 * Sends one page request for a given fmiId and page number through mApiService.getFindMoreList
 * under onSubscription. A non-null FindModuleMore result goes to the view's refreshView together
 * with the caller's isRefresh flag. The SwipeRefreshLayout is handed to ResponseSubscriber
 * together with the callback.
 */
package com.ixtetor.jnwxv.controller.picture.presenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.jnwxv.controller.picture.listener.IPictureDrameListener;

import java.util.HashMap;
import java.util.Map;

public class PictureDramaPresenter extends BasePresenter<IPictureDrameListener> {
    public PictureDramaPresenter(IPictureDrameListener view) {
        super(view);
    }

    public void loadData(String aString, SwipeRefreshLayout aSwipeRefreshLayout, final boolean isRefresh, String pageNow) {
        // Both values are sent as strings; pageNow arrives already formatted by the caller through
        // String.valueOf.
        Map<String, String> map = new HashMap<>();
        map.put("fmiId", aString);
        map.put("pageNow", pageNow);
        onSubscription(mApiService.getFindMoreList(map), new ResponseSubscriber<FindModuleMore>(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                // The cast assumes that ResponseSubscriber delivers a FindModuleMore to onNext.
                FindModuleMore findModuleMore = (FindModuleMore) o;
                // A null result is dropped, so refreshView is not called and the adapter's
                // load-more state is left unchanged.
                if (findModuleMore != null) {
                    mView.refreshView(findModuleMore,isRefresh);
                }
            }
        }, aSwipeRefreshLayout));
    }
}
