/*
 * Runs the withdrawal screen's four requests: the usable and withdrawn coins, the amounts to
 * choose from, binding a WeChat account by its authorization code, and the withdrawal itself. Each
 * answer goes to its own view method. A null coin reply is dropped, and the amount reply is
 * dropped when it is null or lacks withdrawAmtList.
 */
package com.ixtetor.boson.ui.my.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.contract.MyWithdrawContract;
import com.ixtetor.boson.ui.my.model.ChargePoint;
import com.ixtetor.boson.ui.my.model.Withdraw;
import com.ixtetor.boson.ui.my.model.WithdrawData;

import java.util.HashMap;
import java.util.Map;

public class MyWithdrawPresenter extends BasePresenter<MyWithdrawContract.View> implements MyWithdrawContract.Presenter {

    public MyWithdrawPresenter(MyWithdrawContract.View view) {
        super(view);
    }

    @Override
    public void loadUserCoin() {
        onSubscription(mApiService.getUserWithdraw(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<Withdraw>() {
            @Override
            public void onNext(Withdraw withdraw) {
                if (withdraw != null) {
                    mView.showUserCoin(withdraw);
                }
            }
        }));
    }

    @Override
    public void loadAmounts() {
        onSubscription(mApiService.loadChargePoint(new HashMap<String, String>()), new ResponseSubscriber<>(mActivity, new ApiCallback<ChargePoint>() {
            @Override
            public void onNext(ChargePoint amounts) {
                // After this check, showAmounts can read getWithdrawAmtList without its own null
                // check; entries whose canSelect is false still reach the view.
                if (amounts != null && amounts.getWithdrawAmtList() != null) {
                    mView.showAmounts(amounts);
                }
            }
        }));
    }

    /** The server exchanges the authorization code for the WeChat account. */
    @Override
    public void bindWeChat(String authCode) {
        Map<String, String> map = new HashMap<>();
        map.put("code", authCode);
        // The bind reply is passed on unchecked, so any null check belongs in onWeChatBound.
        onSubscription(mApiService.bindWeChat(map), new NullResponseSubscriber<Object>(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object data) {
                mView.onWeChatBound(data);
            }
        }, true));
    }

    @Override
    public void withdraw(final String amount) {
        Map<String, String> map = new HashMap<>();
        // The amount string is sent as coinAmt exactly as given. The same string is handed back to
        // onWithdrawn with the reply, so the view shows the amount that was asked for and uses the
        // reply only for the uwaId.
        map.put("coinAmt", amount);
        onSubscription(mApiService.withdraw(map), new ResponseSubscriber<>(mActivity, new ApiCallback<WithdrawData>() {
            @Override
            public void onNext(WithdrawData data) {
                if (data != null) {
                    mView.onWithdrawn(amount, data);
                }
            }
        }, true));
    }
}
