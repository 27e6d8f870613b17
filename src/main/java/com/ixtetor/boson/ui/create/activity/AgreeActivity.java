/*
 * Shows the page-call agreement screen, with the toolbar title and the single text view both
 * filled from string resources: the title when the toolbar is set up and the body in processLogic.
 */
package com.ixtetor.boson.ui.create.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;

public class AgreeActivity extends MyBaseActivity {
    @Bind(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int layoutRes() {
        return R.layout.activity_agree;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        tvToolbarTitle.setText(getString(R.string.call_for_pages_agreement_title));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // The body comes only from resources, so this screen needs no extras and makes no
        // requests.
        tvContent.setText(getString(R.string.call_for_pages_agreement_content));
    }
}
