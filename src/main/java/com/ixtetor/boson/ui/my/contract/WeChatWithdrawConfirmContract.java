package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.base.mvp.BaseView;
import com.ixtetor.boson.ui.my.model.WithdrawStatus;

/**
 * Contract of the withdrawal confirmation: the presenter queries the state of a withdrawal, the
 * view shows the answer (refreshView).
 */
public interface WeChatWithdrawConfirmContract {

    interface View extends BaseView<WithdrawStatus> {
    }

    interface Presenter {
        void queryWithdrawStatus(String uwaId);
    }
}
