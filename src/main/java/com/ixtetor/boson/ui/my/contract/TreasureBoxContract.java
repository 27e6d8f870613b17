/*
 * Pairs a presenter that loads the box's items and uses one of them with a view that shows the
 * loaded TreasureBoxItem and, after a use succeeds, receives the adapter's list with that item
 * dropped plus the RetroactiveData reply.
 */
package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.ui.my.adapter.TreasureBoxAdapter;
import com.ixtetor.boson.ui.my.model.RetroactiveData;
import com.ixtetor.boson.ui.my.model.TreasureBoxItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public interface TreasureBoxContract {

    interface Presenter{
        void loadData(PtrFrameLayout mPtrFrameLayout);
        void useProp(TreasureBoxItem.Data data, TreasureBoxAdapter mTreasureBoxAdapter);
    }

    interface View {
        void refreshData(TreasureBoxItem treasureBoxItem);
        void reMoveSuccess(List<TreasureBoxItem.Data> mList, RetroactiveData response);
    }
}
