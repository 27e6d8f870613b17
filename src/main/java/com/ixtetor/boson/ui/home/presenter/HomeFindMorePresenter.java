/*
 * Serves the "more" page of one discover module. It pages through the module's items using the
 * fmiId that the view supplies, and toggles the collected state of comic and original items. Each
 * request's result is reported back to FindMoreView together with the caller's position and the
 * previous collection flag.
 */
package com.ixtetor.boson.ui.home.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.boson.ui.home.view.FindMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class HomeFindMorePresenter extends BasePresenter<FindMoreView> {

    public HomeFindMorePresenter(FindMoreView view) {
        super(view);
    }

    /**
     * The module id is read from the view on every call, and isRefresh is passed back untouched
     * with the result.
     */
    public void loadData(PtrFrameLayout mPtrFrameLayout, String pageNow, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("fmiId", mView.getFmiId());
        map.put("pageNow", pageNow);
        ResponseSubscriber mResponseSubscriber = new ResponseSubscriber<FindModuleMore>(mActivity, o -> {
            FindModuleMore findModuleMore = o;
            if (findModuleMore!= null){
                mView.refreshView(findModuleMore,isRefresh);
            }
        }, mPtrFrameLayout);
        onSubscription(mApiService.getFindMoreList(map), mResponseSubscriber);
    }
    public void cartoonCollect(String id, String isCollection, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("piId", id);
        // Toggles the state: a current "Y" sends "N", and any other value, null included, sends
        // "Y".
        map.put("action",  ("Y".equals(isCollection)?"N":"Y"));
        NullResponseSubscriber mResponseSubscriber = new NullResponseSubscriber(mActivity, o -> {
            // The view receives the old isCollection, not the newly sent action, and must flip it
            // itself.
            mView.cartoonCollectSuccess(position,isCollection);
        },true);
        onSubscription(mApiService.cartoonCollect(map), mResponseSubscriber);
    }

    public void oriCollect(String id, String isCollection, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("fId", id);
        // Originals use the key fId and the actions "C" when the item is already collected and "A"
        // otherwise.
        map.put("action", "Y".equals(isCollection)?"C":"A");
        NullResponseSubscriber mResponseSubscriber = new NullResponseSubscriber(mActivity, o -> {
            mView.oriCollectSuccess(position,isCollection);
        },true);
        onSubscription(mApiService.oriCollect(map), mResponseSubscriber);
    }

}
