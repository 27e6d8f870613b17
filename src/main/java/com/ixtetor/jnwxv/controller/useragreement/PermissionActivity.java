/*
 * Shows a permission notice titled with the app name. Its one button opens the login screen and
 * calls App.onlyLogin. The back key is swallowed, so that button is the only way on.
 */
package com.ixtetor.jnwxv.controller.useragreement;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.jnwtv.BaseActivity;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "PermissionActivity";
    private TextView txConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
    }

    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_permission_title);
        tvTitle.setText(getString(R.string.app_name) + getString(R.string.permission_title));
        txConfirm = (TextView) findViewById(R.id.btn_know);
        txConfirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_know:
                LoginActivity.enterLogin(PermissionActivity.this);
                App.onlyLogin();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for both the press and the release of back, so the default back handling
        // never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
