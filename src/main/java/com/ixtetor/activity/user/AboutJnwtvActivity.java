/*
 * Builds a static screen once in onCreate and keeps nothing in fields. The version label is filled
 * from PackageUtils, and two rows each start their own page: the agreement or the privacy policy.
 */
package com.ixtetor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.controller.useragreement.UserAgreementActivity;
import com.ixtetor.jnwxv.controller.useragreement.UserPrivacyPolicyActivity;

/**
 * About the app (from the settings): name, installed version, and the service agreement and
 * privacy policy.
 */
public class AboutJnwtvActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_jnwtv);
        initToolbar(getString(R.string.about_title));
        TextView version = (TextView) findViewById(R.id.tv_version);
        // The version name is the format argument of the about_version string resource, so that
        // resource sets the text around it.
        version.setText(getString(R.string.about_version, PackageUtils.getAppVersionName(this)));
        findViewById(R.id.tv_agreement).setOnClickListener(v ->
                startActivity(new Intent(this, UserAgreementActivity.class)));
        findViewById(R.id.tv_privacy).setOnClickListener(v ->
                startActivity(new Intent(this, UserPrivacyPolicyActivity.class)));
    }
}
