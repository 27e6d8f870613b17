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

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.boson.ui.my.adapter.ChargePointAdapter;
import com.ixtetor.boson.ui.my.model.ChargePoint;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The user's cash (coins, in fen) and its withdrawal to WeChat: the withdrawable amount, the
 * amounts one can withdraw ("uc/withdrawamtlist"), the withdrawal itself ("uc/withdrawapp", then
 * the confirmation screen), the bill and the rules. Without a bound WeChat account the withdrawal
 * first asks WeChat for an authorization and binds it ("uc/bindwx").
 */
public class MyWithdrawActivity extends MyBaseActivity {

    private TextView mTvUsable;
    private ChargePointAdapter mAdapter;
    /** Total withdrawn so far, in fen, shown by the bill screen. */
    private String mTotalWithdrawAmt;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBindReceiver;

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
            intent.putExtra(BillFlowActivity.TOTAL_KEY, mTotalWithdrawAmt);
            startActivity(intent);
        });
        findViewById(R.id.tv_rule).setOnClickListener(v ->
                startActivity(new Intent(this, WithdrawRuleActivity.class)));
        initBindReceiver();
        loadAmountList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on each return, so the amount is current after a withdrawal.
        loadUserCoin();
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
                bindWeChat(authCode);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        mLocalBroadcastManager.registerReceiver(mBindReceiver, new IntentFilter(WxBindBroadcastReceiver.ACTION_WITHDRAW_BINDING));
    }

    private void onWithdrawClick() {
        int select = mAdapter.getSelect();
        if (select < 0 || select >= mAdapter.getData().size()) {
            toast(getString(R.string.my_withdraw_choose_amount));
            return;
        }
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
        withdraw(mAdapter.getItem(select).getCoinAmt());
    }

    /** Reads the withdrawable amount and the total withdrawn. */
    private void loadUserCoin() {
        request("uc/usercoin", null, data -> {
            mTotalWithdrawAmt = data.optString("totalWithdrawAmt");
            mTvUsable.setText(Util.switchAward(data.optString("usableAmt", "0")));
        });
    }

    private void loadAmountList() {
        request("uc/withdrawamtlist", null, data -> {
            JSONArray list = data.optJSONArray("withdrawAmtList");
            if (list != null) {
                List<ChargePoint.Data> amounts = GsonUtils.instance().fromJson(list.toString(),
                        new TypeToken<List<ChargePoint.Data>>() {
                        }.getType());
                mAdapter.setSelect(-1);
                mAdapter.setNewData(amounts);
            }
        });
    }

    /**
     * Binds the WeChat account authorized with authCode; the server exchanges the code.
     */
    private void bindWeChat(String authCode) {
        request("uc/bindwx", new String[]{"code", authCode}, data -> {
            App.getUserInfo().setWxNick(data.optString("bindWxNick"));
            App.getUserInfo().setWxHeadImg(data.optString("bindWxHeadImg"));
            toast(getString(R.string.binding_success));
        });
    }

    private void withdraw(long coinAmt) {
        final String amount = String.valueOf(coinAmt);
        request("uc/withdrawapp", new String[]{"coinAmt", amount}, data -> {
            Intent intent = new Intent(this, WeChatWithdrawConfirmActivity.class);
            intent.putExtra(Constance.AMOUNT, amount);
            intent.putExtra("uwaId", data.optString("uwaId"));
            startActivity(intent);
        });
    }

    /**
     * Posts to path with account, token and the optional name/value pair; a successful answer's
     * Data goes to onData, a failed one's message is shown.
     */
    private void request(String path, String[] param, final DataListener onData) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .direct(App.SERVER_URL + path)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken());
        if (param != null) {
            builder.addParam(param[0], param[1]);
        }
        builder.listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if ("0".equals(json.optString("Result"))) {
                        JSONObject data = json.optJSONObject("Data");
                        onData.onData(data == null ? new JSONObject() : data);
                    } else {
                        toast(Util.unicode2String(json.optString("Desc")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        }).build().execute();
    }

    private interface DataListener {
        void onData(JSONObject data) throws Exception;
    }
}
