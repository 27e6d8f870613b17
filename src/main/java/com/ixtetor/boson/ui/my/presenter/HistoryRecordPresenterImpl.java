/*
 * Implements the empty history record presenter contract by only passing the view up to
 * BasePresenter; it adds no requests or state of its own.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.ui.my.contract.HistoryRecordContract;

public class HistoryRecordPresenterImpl extends BasePresenter<HistoryRecordContract.View> implements HistoryRecordContract.Presenter {

    public HistoryRecordPresenterImpl(HistoryRecordContract.View view) {
        super(view);
    }
}
