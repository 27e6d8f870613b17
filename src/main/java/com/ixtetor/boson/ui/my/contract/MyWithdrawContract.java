package com.ixtetor.boson.ui.my.contract;

import com.ixtetor.boson.ui.my.model.ChargePoint;
import com.ixtetor.boson.ui.my.model.Withdraw;
import com.ixtetor.boson.ui.my.model.WithdrawData;

/**
 * Contract of the withdrawal screen: the presenter reads the coins and the amounts, binds the
 * WeChat account and withdraws; the view shows each answer.
 */
public interface MyWithdrawContract {

    interface View {
        void showUserCoin(Withdraw withdraw);

        void showAmounts(ChargePoint amounts);

        /** data is the bound account {bindWxNick, bindWxHeadImg}. */
        void onWeChatBound(Object data);

        void onWithdrawn(String amount, WithdrawData data);
    }

    interface Presenter {
        void loadUserCoin();

        void loadAmounts();

        void bindWeChat(String authCode);

        void withdraw(String amount);
    }
}
