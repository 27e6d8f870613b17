/*
 * Fetches one page of the user's withdrawal records by page number and passes it to the view along
 * with the refresh flag. A reply without records ends the adapter's load-more, and so does a
 * failed request.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.BillFlowContract;
import com.ixtetor.boson.ui.my.model.WithdrawRecord;

import java.util.HashMap;
import java.util.Map;

public class BillFlowPresenterImpl extends BasePresenter<BillFlowContract.View> implements BillFlowContract.Presenter {

    public BillFlowPresenterImpl(BillFlowContract.View view) {
        super(view);
    }

    @Override
    public void loadList(String pageNow, final boolean isRefresh, final MyBaseQuickAdapter mAdapter) {
        Map<String, String> map = new HashMap<>();
        // pageNow is sent to the server as given; this presenter keeps no page count, so the
        // caller must advance it.
        map.put("pageNow", pageNow);
        onSubscription(mApiService.getUserWithdrawRecord(map), new ResponseSubscriber<WithdrawRecord>(mActivity, new ApiCallback<WithdrawRecord>() {
            @Override
            public void onNext(WithdrawRecord record) {
                // A null reply, or one whose coinAppList is null, counts as the end of the list.
                // The view is not called, so the rows already shown stay as they are.
                if (record != null && record.getCoinAppList() != null) {
                    mView.refreshDataList(record, isRefresh);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, isRefresh) {
            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Stops the load-more footer, so a failed page is not asked for again and again.
                mAdapter.loadMoreEnd();
            }
        });
    }
}
