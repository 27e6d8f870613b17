/*
 * Runs the withdrawal screen. processLogic wires the amount grid and buttons, registers a receiver
 * and loads the amounts once, while onResume reloads the usable coins on every return. A withdraw
 * tap needs a selected amount and a WeChat nickname on the user; without the nickname it starts
 * the WeChat authorization, and any code broadcast under ACTION_WITHDRAW_BINDING goes to
 * bindWeChat, after which the tap must be repeated. The presenter answers through the four
 * MyWithdrawContract.View methods, which update the amount text, the grid and the stored user, or
 * open the confirmation screen.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.boson.ui.my.adapter.ChargePointAdapter;
import com.ixtetor.boson.ui.my.contract.MyWithdrawContract;
import com.ixtetor.boson.ui.my.model.ChargePoint;
import com.ixtetor.boson.ui.my.model.Withdraw;
import com.ixtetor.boson.ui.my.model.WithdrawData;
import com.ixtetor.boson.ui.my.presenter.MyWithdrawPresenter;
import com.ixtetor.util.Util;


import java.util.Collections;
import java.util.Map;

/**
 * The user's cash (coins, in fen) and its withdrawal to WeChat: the withdrawable amount
 * (ApiService.getUserWithdraw), the amounts one can withdraw (loadChargePoint), the withdrawal
 * itself (withdraw, then the confirmation screen), the bill and the rules. Without a bound WeChat
 * account the withdrawal first asks WeChat for an authorization and binds it (bindWeChat).
 */
public class MyWithdrawActivity extends MvpActivity<MyWithdrawPresenter> implements MyWithdrawContract.View {

    private TextView mTvUsable;
    /**
     * Holds the amounts and the selected index; -1 means nothing is selected.
     */
    private ChargePointAdapter mAdapter;
    /** Total withdrawn so far, in fen, shown by the bill screen. */
    private String mTotalWithdrawAmt;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Registered in initBindReceiver and unregistered in onDestroy through the same manager.
     */
    private BroadcastReceiver mBindReceiver;

    @Override
    protected MyWithdrawPresenter createPresenter() {
        return new MyWithdrawPresenter(this);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_my_withdraw;
    }

    /**
     * The layout holds its own toolbar (ids toolbar and title).
     */
    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolbar(getString(R.string.my_withdraw_title));
        mTvUsable = (TextView) findViewById(R.id.tv_usable);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ChargePointAdapter();
        // Taps on items whose isCanSelect is false are ignored; notifyDataSetChanged redraws every
        // cell so the previous selection is cleared on screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getItem(position).isCanSelect()) {
                mAdapter.setSelect(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> onWithdrawClick());
        findViewById(R.id.tv_bill).setOnClickListener(v -> {
            Intent intent = new Intent(this, BillFlowActivity.class);
            // mTotalWithdrawAmt is null until the first showUserCoin, so an early tap passes a
            // null total.
            intent.putExtra(BillFlowActivity.TOTAL_KEY, mTotalWithdrawAmt);
            startActivity(intent);
        });
        findViewById(R.id.tv_rule).setOnClickListener(v ->
                startActivity(new Intent(this, WithdrawRuleActivity.class)));
        // Registered at creation so a code broadcast while the screen is alive reaches bindWeChat.
        initBindReceiver();
        mPresenter.loadAmounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on each return, so the amount is current after a withdrawal.
        mPresenter.loadUserCoin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBindReceiver);
        }
    }

    private void initBindReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBindReceiver = new WxBindBroadcastReceiver(new WxBindBroadcastReceiver.CallBack() {
            @Override
            public void onNext(String wxAppid, String secret, String authCode) {
                // Only the authorization code is used; appid and secret are ignored here.
                mPresenter.bindWeChat(authCode);
            }

            // A failed authorization changes nothing, and the next withdraw tap starts it again
            // because the nickname is still empty.
            @Override
            public void onFailure(String msg) {
            }
        });
        mLocalBroadcastManager.registerReceiver(mBindReceiver, new IntentFilter(WxBindBroadcastReceiver.ACTION_WITHDRAW_BINDING));
    }

    private void onWithdrawClick() {
        int select = mAdapter.getSelect();
        // Example: right after showAmounts select is -1, so a tap only shows the choose-amount
        // toast.
        if (select < 0 || select >= mAdapter.getData().size()) {
            toast(getString(R.string.my_withdraw_choose_amount));
            return;
        }
        // An empty WeChat nickname counts as no bound account; the method returns after starting
        // the authorization, so no withdrawal is sent on this tap.
        if (TextUtils.isEmpty(App.getUserInfo().getWxNick())) {
            if (Util.isWeixinAvilible(this)) {
                Intent intent = ShareStartUtil.getIntent(this);
                intent.putExtra("user_binding", Constance.WITHDRAWBINDING);
                startActivity(intent);
            } else {
                toast(getString(R.string.please_install_wechat_client));
            }
            return;
        }
        // The amount sent is the selected item's coinAmt as text.
        mPresenter.withdraw(String.valueOf(mAdapter.getItem(select).getCoinAmt()));
    }

    @Override
    public void showUserCoin(Withdraw withdraw) {
        mTotalWithdrawAmt = withdraw.getTotalWithdrawAmt();
        mTvUsable.setText(Util.switchAward(withdraw.getUsableAmt()));
    }

    @Override
    public void showAmounts(ChargePoint amounts) {
        // The selection is reset before the new list arrives so an old index cannot point into it.
        mAdapter.setSelect(-1);
        mAdapter.setNewData(amounts.getWithdrawAmtList());
    }

    @Override
    public void onWeChatBound(Object data) {
        // Data that is not a Map is read as empty, leaving nickname and avatar null, so the next
        // tap asks for binding again.
        Map<?, ?> account = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        App.getUserInfo().setWxNick((String) account.get("bindWxNick"));
        App.getUserInfo().setWxHeadImg((String) account.get("bindWxHeadImg"));
        toast(getString(R.string.binding_success));
    }

    @Override
    public void onWithdrawn(String amount, WithdrawData data) {
        Intent intent = new Intent(this, WeChatWithdrawConfirmActivity.class);
        intent.putExtra(Constance.AMOUNT, amount);
        // uwaId lets the confirmation screen query this withdrawal's state.
        intent.putExtra("uwaId", data.getUwaId());
        startActivity(intent);
    }
}
