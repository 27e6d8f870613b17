/*
 * Loads the user's box items and uses one of them: loadData posts an empty parameter map and
 * forwards the cast reply to the view, while useProp posts the item's biId and, on success, drops
 * that item from the adapter's list before telling the view.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.adapter.TreasureBoxAdapter;
import com.ixtetor.boson.ui.my.contract.TreasureBoxContract;
import com.ixtetor.boson.ui.my.model.RetroactiveData;
import com.ixtetor.boson.ui.my.model.TreasureBoxItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureBoxPresenterImpl extends BasePresenter<TreasureBoxContract.View> implements TreasureBoxContract.Presenter {

    public TreasureBoxPresenterImpl(TreasureBoxContract.View view) {
        super(view);
    }

    @Override
    public void loadData(PtrFrameLayout mPtrFrameLayout) {
        Map<String, String> map = new HashMap<>();
        // The callback is a raw ApiCallback, so the reply arrives as Object and is cast; a reply
        // of another type would throw ClassCastException here.
        onSubscription(mApiService.getTreasureBoxInfo(map), new ResponseSubscriber<>(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                TreasureBoxItem treasureBoxItem = (TreasureBoxItem) o;
                if (treasureBoxItem != null) {
                    mView.refreshData(treasureBoxItem);
                }
            }
        }, mPtrFrameLayout));
    }

    @Override
    public void useProp(final TreasureBoxItem.Data mData,final TreasureBoxAdapter mTreasureBoxAdapter) {
        if (mData != null) {
            Map<String, String> map = new HashMap<>();
            // A null biId is sent as an empty string rather than omitted.
            map.put("biId", mData.getBiId() != null ? mData.getBiId() : "");
            onSubscription(mApiService.useTreasureBox(map), new ResponseSubscriber<RetroactiveData>(mActivity, new ApiCallback<RetroactiveData>() {
                @Override
                public void onNext(RetroactiveData response) {
                    // The list comes straight from the adapter and is changed in place, then that
                    // same list is passed to reMoveSuccess.
                    List<TreasureBoxItem.Data> mList= mTreasureBoxAdapter.getData();
                    for (int i = 0; i <mList.size() ; i++) {
                        TreasureBoxItem.Data  data=mList.get(i);
                        // Only the first entry with a matching biId is removed: for ids a, b, c
                        // with b used, index 1 goes and a, c remain. If the used item's biId is
                        // null nothing matches and the list passes on unchanged.
                        if (data.getBiId()!=null&&data.getBiId().equals(mData.getBiId())){
                            mList.remove(i);
                            break;
                        }
                    }
                    mView.reMoveSuccess(mList,response);

                }
            }, true));
        }
    }


}
