package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.my.model.WithdrawRecord;

/**
 * Contract of the coin bill flow: one page of records per request.
 */
public interface BillFlowContract {

    interface View {
        /**
         * isRefresh true replaces the list, false appends the page to it.
         */
        void refreshDataList(WithdrawRecord mWithdrawRecord, boolean isRefresh);
    }

    interface Presenter {
        /**
         * Loads page pageNow; the adapter's load-more is ended when the request fails.
         */
        void loadList(String pageNow, boolean isRefresh, MyBaseQuickAdapter mAdapter);
    }
}
