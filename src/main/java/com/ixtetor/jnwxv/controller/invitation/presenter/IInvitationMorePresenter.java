/*
 * Fetches one page of collection project logs and forwards the outcome to the view. loadData sends
 * the page number as the string parameter pageNow. A non-null list goes to loadSuccess, while a
 * null body, a null list or a request failure all go to loadFailure so the view can roll back its
 * page counter.
 */
package com.ixtetor.jnwxv.controller.invitation.presenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixtetor.bean.CollectionprojectlogsModel;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.jnwxv.controller.invitation.listener.IInvitationMoreListener;

import java.util.HashMap;
import java.util.Map;

public class IInvitationMorePresenter extends BasePresenter<IInvitationMoreListener> {
    public IInvitationMorePresenter(IInvitationMoreListener view) {
        super(view);
    }

    public void loadData(int aPageNow, SwipeRefreshLayout aSwipeRefreshLayout) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNow", String.valueOf(aPageNow));
        onSubscription(mApiService.collectionprojectlogs(map), new ResponseSubscriber<CollectionprojectlogsModel>(mActivity, guide -> {
            // A null response or list is told to the view as a failure.
            if (guide != null && guide.getCollectionProjectLogs() != null) {
                mView.loadSuccess(guide.getCollectionProjectLogs());
            } else {
                mView.loadFailure();
            }
        },aSwipeRefreshLayout) {
            @Override
            public void onFailure(String code, String message) {
                // super runs first so the subscriber's own failure handling happens before the
                // view is told.
                super.onFailure(code, message);
                mView.loadFailure();
            }

        });

    }
}
