/*
 * Pairs a presenter that requests one page of an account's works, with the PtrFrameLayout passed
 * along, with a view that receives the TaWorks page and the isRefresh flag from the request.
 */
package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.ui.my.model.TaWorks;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface TaWorksContract {

    interface Presenter {
        void loadData(PtrFrameLayout mPtrFrameLayout, String oprAccount, String pageNow, boolean isRefresh);
    }

    interface View {
        void refreshData(TaWorks taWorks, boolean isRefresh);
    }
}
