/*
 * Sends one report request built from the four given values and calls the view's commitSuccess
 * when the request succeeds.
 */
package com.ixtetor.boson.ui.create.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.ReportCreateContract;

import java.util.HashMap;
import java.util.Map;

public class ReportCreatePresenterImpl extends BasePresenter<ReportCreateContract.View> implements ReportCreateContract.Presenter {

    public ReportCreatePresenterImpl(ReportCreateContract.View view) {
        super(view);
    }

    /**
     * Same request as the detailed report; a plain reason sends empty text and no images.
     */
    @Override
    public void commit(String fcId, String fiId, String informerContent, String informImgsStr) {
        // All four keys are put whatever their values, so empty text or an empty image string is
        // sent as given rather than left out.
        Map<String, String> map = new HashMap<>();
        map.put("fcId", fcId);
        map.put("fiId", fiId);
        map.put("informerContent", informerContent);
        map.put("informImgsStr", informImgsStr);
        // The response body is ignored; reaching onNext is all that counts as success.
        onSubscription(mApiService.reportCommit(map), new NullResponseSubscriber<Object>(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object object) {
                mView.commitSuccess();
            }
        }, true));
    }
}
