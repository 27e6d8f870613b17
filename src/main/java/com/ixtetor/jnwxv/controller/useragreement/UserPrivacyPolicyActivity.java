/*
 * Shows the privacy policy under a toolbar title built from the app name plus the policy title. On
 * the channel where ChannelUtil.isZhenRenManHua() is true, the text view gets
 * zrmh_user_privacy_policy. Otherwise it keeps whatever text the layout defines.
 */
package com.ixtetor.jnwxv.controller.useragreement;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.boson.common.util.ChannelUtil;

public class UserPrivacyPolicyActivity extends MyBaseActivity {

    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = (TextView) findViewById(R.id.content);
        // No else branch here, so on other channels the text comes from the layout itself.
        if (ChannelUtil.isZhenRenManHua()) {
            content.setText(getString(R.string.zrmh_user_privacy_policy));
        }
    }

    @Override
    public void initToolBar(Toolbar mToolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(mToolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        String title = getString(R.string.app_name) + getString(R.string.pravicy_policy);
        tvToolbarTitle.setText(title);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_user_pravicy_policy;
    }

}
