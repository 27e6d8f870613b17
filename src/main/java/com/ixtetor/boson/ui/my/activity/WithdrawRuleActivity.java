/*
 * Shows the withdrawal rules as static content from the layout. The only wiring is the toolbar
 * title and a back button that finishes the screen.
 */
package com.ixtetor.boson.ui.my.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;

/**
 * <p>
 * 提现规则
 *
 */

public class WithdrawRuleActivity extends MyBaseActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_withdraw_rule;
    }

    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    /**
     * Returning false means the bound toolbar views are set up by initToolBar here.
     */
    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolBar();
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        tvToolbarTitle.setText(getString(R.string.how_to_withdraw));
    }


}
