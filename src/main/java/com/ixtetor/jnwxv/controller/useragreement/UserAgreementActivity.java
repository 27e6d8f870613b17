/*
 * Shows the user service agreement text under a fixed toolbar title. On the channel where
 * ChannelUtil.isZhenRenManHua() is true, every literal occurrence of the app_name_jnw string in
 * the text is replaced with app_name. The layout comes from layoutRes, and this class never calls
 * setContentView itself.
 */
package com.ixtetor.jnwxv.controller.useragreement;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.ChannelUtil;

public class UserAgreementActivity extends MyBaseActivity {

    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = (TextView) findViewById(R.id.content);
        String strContent = getString(R.string.user_service_agreement_content);
        String strJnw = getString(R.string.app_name_jnw);
        if (ChannelUtil.isZhenRenManHua()) {
            // String.replace swaps every occurrence, not just the first.
            strContent = strContent.replace(strJnw, getString(R.string.app_name));
        }
        content.setText(strContent);
    }

    @Override
    public void initToolBar(Toolbar mToolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(mToolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(getString(R.string.user_service_agreement));
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_user_agreement;
    }

}
