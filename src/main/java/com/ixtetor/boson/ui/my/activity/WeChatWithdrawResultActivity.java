/*
 * Shows the final result of a WeChat withdrawal from the extras set by
 * WeChatWithdrawConfirmActivity, with no network calls. A tradeState of "4" selects the failure
 * icon and texts, and every other value, including "", selects the success ones. The amount is
 * converted with AmountUtils.changeF2Y, and the server's send date and time are shown. The button
 * only closes the screen.
 */
package com.ixtetor.boson.ui.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;

/**
 * <p>
 * 微信钱包提现结果
 */
public class WeChatWithdrawResultActivity extends MyBaseActivity {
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
     * All four fields default to "" when extras are missing.
     */
    private String money = "";
    private String tradeState = "";
    private String sendDt = "";
    private String sendTm = "";
    @Bind(R.id.tv_intro2)
    TextView tvIntro2;

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            money = mBundle.getString("AMOUNT", "");
            tradeState = mBundle.getString("tradeState", "");
            sendDt = mBundle.getString("sendDt", "");
            sendTm = mBundle.getString("sendTm", "");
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
        // Only the exact string "4" counts as failure, so a missing tradeState shows as success.
        if ("4".equals(tradeState)) {
            ivIcon.setImageResource(R.drawable.ic_my_wechat_withdraw_result_failure);
            tvText1.setText(getString(R.string.withdrawal_of_failure));
            tvIntro.setText(getString(R.string.to_receive_rewards));
        } else {
            ivIcon.setImageResource(R.drawable.ic_my_wechat_withdraw_result_success);
            tvText1.setText(getString(R.string.withdrawal_success));
            tvIntro.setText(getString(R.string.account_within_2_hours));
            // tvIntro2 is set only in the success branch, so on failure it keeps whatever text the
            // layout gives it.
            tvIntro2.setText(getString(R.string.can_see_in_wechat_change));
        }
        tvContent.setText(getString(R.string.back));
        String stringMoney = null;
        try {
            // If conversion throws, stringMoney stays null and that null reaches
            // StringUtils.setText.
            stringMoney = AmountUtils.changeF2Y(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMoney.setText(StringUtils.getInstance().setText(stringMoney));

        // With both sendDt and sendTm empty, the label is followed only by a single space.
        tvTime.setText(getString(R.string.transfer_time_) + sendDt + " " + sendTm);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        finish();
    }
}
