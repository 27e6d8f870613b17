/*
 * Pairs a presenter that loads paged weekly gift ranks and sends visit requests with a view, built
 * on BaseView of WeekGiftRank, that gets each page with its isRefresh flag and is given the
 * visited nickname on success.
 */
package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.my.model.WeekGiftRank;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface WeekGiftRankContract {

    interface Presenter{
        void loadData(PtrFrameLayout mPtrFrameLayout, MyBaseQuickAdapter mAdapter, String userAccount, String page, boolean isRefresh);
        /**
         * When dialogmessage is non-empty it is shown instead of the server's message if the visit
         * request fails.
         */
        void visit(String nickname, String oprAccount,String dialogmessage);
    }

    interface View extends BaseView<WeekGiftRank>{
        void refreshData(WeekGiftRank weekGiftRank, boolean isRefresh);
        void visitSuccess(String nickName);
    }
}
