/*
 * Shows a pending WeChat withdrawal and lets the user confirm it was received. getBundle takes the
 * AMOUNT and uwaId extras from WeChatWithdrawActivity, and initView shows the amount with the
 * current device time. Each button tap asks the presenter for the withdrawal status by uwaId.
 * refreshView then opens WeChatWithdrawResultActivity with the fields from the server and closes
 * this screen.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.boson.ui.my.contract.WeChatWithdrawConfirmContract;
import com.ixtetor.boson.ui.my.model.WithdrawStatus;
import com.ixtetor.boson.ui.my.presenter.WeChatWithdrawConfirmPresenter;

/**
 * <p>
 * 确认收款 微信钱包提现
 */
public class WeChatWithdrawConfirmActivity extends MvpActivity<WeChatWithdrawConfirmPresenter> implements WeChatWithdrawConfirmContract.View {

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
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * money is used only for display here. uwaId is the key for every status query.
     */
    private String money = "";
    private String uwaId = "";

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            money = mBundle.getString("AMOUNT", "");
            uwaId = mBundle.getString("uwaId", "");
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Color.rgb(50, 44, 54), 0);
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
        toolbar.setBackgroundColor(Color.rgb(50, 44, 54));
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        tvToolbarTitle.setText(getString(R.string.transfer_details));
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_we_chat_withdraw_result;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initView();
    }

    private void initView() {
        ivIcon.setImageResource(R.drawable.ic_my_wechat_withdraw_result_unconfirm);
        tvText1.setText(getString(R.string.to_confirm_receive_money));
        tvContent.setText(getString(R.string.confirm_receive_money));
        tvIntro.setText(getString(R.string.account_within_2_hours));

        String stringMoney = null;
        try {
            // On a conversion failure stringMoney stays null, which is passed on to
            // StringUtils.setText.
            stringMoney = AmountUtils.changeF2Y(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMoney.setText(StringUtils.getInstance().setText(stringMoney));

        // The time shown is the device clock when the screen was built, not a time reported by the
        // server.
        String  stringDate = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        tvTime.setText(getString(R.string.transfer_time_) + stringDate);
    }

    @Override
    protected WeChatWithdrawConfirmPresenter createPresenter() {
        return new WeChatWithdrawConfirmPresenter(this);
    }


    @Override
    public void refreshView(WithdrawStatus mData) {
        // The amount forwarded comes from the server response, not from this screen's money field.
        // The result screen reads all four extras with getString, so a value stored under any
        // other type comes back there as "".
        Intent intent = new Intent(this, WeChatWithdrawResultActivity.class);
        intent.putExtra("AMOUNT", mData.getWithdrawAmt());
        intent.putExtra("tradeState", mData.getTradeState());
        intent.putExtra("sendDt", mData.getSendDt());
        intent.putExtra("sendTm", mData.getSendTm());
        startActivity(intent);
        // Finishing here means Back from the result screen skips this confirmation step.
        finish();
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // Each tap sends a new query, and repeated taps send repeated queries.
        mPresenter.queryWithdrawStatus(uwaId);
    }
}
