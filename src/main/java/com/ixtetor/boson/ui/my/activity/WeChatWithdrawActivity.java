/*
 * Shows the amount about to be withdrawn to WeChat and starts the withdrawal. getBundle stores the
 * AMOUNT and ID extras, and processLogic fills the views and registers a local broadcast receiver.
 * Tapping the button first checks whether the user has a WeChat nickname. Without one it launches
 * WeChat authorization, and the code from that authorization comes back by broadcast and goes to
 * the presenter. With one it asks the presenter for rewards, and refreshView then hands off to
 * WeChatWithdrawConfirmActivity. The receiver stays registered until onDestroy.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.boson.ui.my.contract.WeChatWithdrawContract;
import com.ixtetor.boson.ui.my.model.TaskRewards;
import com.ixtetor.boson.ui.my.presenter.WeChatWithdrawPresenter;
import com.ixtetor.events.TaskRefreshEvent;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

/**
 * <p>
 * 提现申请  转账到微信钱包
 *
 */

public class WeChatWithdrawActivity extends MvpActivity<WeChatWithdrawPresenter> implements WeChatWithdrawContract.View {
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_text1)
    TextView tvText1;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    /**
     * money keeps the raw AMOUNT extra so it can be forwarded unchanged to the confirm screen.
     * tiId is the key passed to getRewards. Both stay "" when no extras arrive.
     */
    private String money = "";
    private String tiId = "";
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Kept in a field so that onDestroy unregisters the same receiver instance that was
     * registered.
     */
    private BroadcastReceiver mWeiXinLoginReceiver;

    @Override
    protected int layoutRes() {
        return R.layout.activity_we_chat_withdraw_result;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Color.rgb(50, 44, 54), 0);
    }

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Missing keys fall back to "" rather than null, so later uses never see null from
            // here.
            money = mBundle.getString("AMOUNT", "");
            tiId = mBundle.getString("ID", "");
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initView();
        initBroadcast();
    }


    private void initBroadcast() {
        // The receiver is registered through LocalBroadcastManager, so only broadcasts sent the
        // same way inside this app process can reach it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixtetor.action.WITHDRAW_ACTION_WX_BINDING");
        mWeiXinLoginReceiver = new WxBindBroadcastReceiver(new WxBindBroadcastReceiver.CallBack() {
            @Override
            public void onNext(String wxAppid, String secret, String code) {
                // Passes the authorization code from the broadcast to the presenter, which
                // exchanges it for an access token.
                getToken(wxAppid, secret, code);
            }

            @Override
            public void onFailure(String authResult) {

            }
        });
        mLocalBroadcastManager.registerReceiver(mWeiXinLoginReceiver, filter);
    }

    private void getToken(String wxAppid, String secret, String code) {
        // "authorization_code" is sent as the grant type for exchanging the code.
        mPresenter.getAccessToken(wxAppid, secret, code, "authorization_code");
    }

    private void initView() {
        ivIcon.setImageResource(R.drawable.ic_my_wechat_withdraw_result_money);
        tvText1.setText(getString(R.string.amount_of_withdraw));
        tvContent.setText(getString(R.string.withdrawal_to_wechat_change));
        tvIntro.setText(getString(R.string.do_more_tasks_to_bring_more_red_envelopes));
        tvIntro.setTextColor(Color.rgb(87, 114, 170));

        // If changeF2Y throws, stringMoney stays null and that null is what StringUtils.setText
        // receives.
        String stringMoney = null;
        try {
            stringMoney = AmountUtils.changeF2Y(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMoney.setText(StringUtils.getInstance().setText(stringMoney));
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
        toolbar.setBackgroundColor(Color.rgb(50, 44, 54));
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        tvToolbarTitle.setText(getString(R.string.red_envelope_withdrawal));
    }


    @OnClick(R.id.btn)
    public void onViewClicked() {
        // An empty or null nickname is taken to mean WeChat is not bound yet.
        if (TextUtils.isEmpty(App.getUserInfo().getWxNick())) {
            if (Util.isWeixinAvilible(this)) {
                Intent intent = ShareStartUtil.getIntent(this);
                intent.putExtra("user_binding", "WITHDRAWBINDING");//微信授权的返回source参数
                // No result is awaited here. This screen learns of the binding only through the
                // registered receiver, and the user must tap again to reach getRewards once the
                // nickname has been stored.
                startActivity(intent);
            } else {
                toast(getString(R.string.please_install_wechat_client));
            }
        } else {
            mPresenter.getRewards(tiId);
        }
    }

    @Override
    public void refreshView(TaskRewards mData) {
        //更新任务页面数据
        EventBus.getDefault().post(new TaskRefreshEvent());
        //未确认订单
        Intent intent = new Intent(this, WeChatWithdrawConfirmActivity.class);
        intent.putExtra("AMOUNT", money);
        intent.putExtra("uwaId", mData.getUwaId());
        startActivity(intent);
        finish();
    }

    @Override
    protected WeChatWithdrawPresenter createPresenter() {
        return new WeChatWithdrawPresenter(this);
    }

    @Override
    public void reFreshWeChatDate(String bindWxOpenid, String bindWxNick, String bindWxHeadImg) {
        // Writes to the shared App user info, so the nickname check in onViewClicked passes on the
        // next tap. The openid argument is not stored.
        App.getUserInfo().setWxNick(bindWxNick);
        App.getUserInfo().setWxHeadImg(bindWxHeadImg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before initBroadcast ever ran.
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mWeiXinLoginReceiver);
    }
}
