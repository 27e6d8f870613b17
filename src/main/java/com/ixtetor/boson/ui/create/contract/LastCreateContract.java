package com.ixtetor.boson.ui.create.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.create.model.LastCreate;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Contract of the past ranks screen: one past rank per request, paged by pastRankId.
 */
public interface LastCreateContract {

    interface View extends BaseView<LastCreate> {
        /**
         * isRefresh true replaces the list, false appends the rank to it.
         */
        void refreshView(LastCreate lastCreate, boolean isRefresh);
    }

    interface Presenter {
        /**
         * Loads the rank of type rankType that precedes pastRankId; the refresh layout is
         * completed when the request ends.
         */
        void loadData(boolean isRefresh, PtrFrameLayout mPtrFrameLayout, String rankType, String pastRankId);
    }
}
