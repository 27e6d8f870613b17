package com.ixtetor.boson.ui.create.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.create.model.EssayList;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Contract of the call-for-pages list: the presenter loads one page of calls, the view shows it.
 */
public interface CallForPagesContract {

    interface View extends BaseView<EssayList> {
        /**
         * isRefresh true replaces the list, false appends the page to it.
         */
        void refreshData(EssayList mEssayList, boolean isRefresh);
    }

    interface Presenter {
        /**
         * Loads page pageNow; the refresh layout is completed when the request ends.
         */
        void loadData(PtrFrameLayout mPtrFrameLayout, String pageNow, boolean isRefresh);
    }
}
