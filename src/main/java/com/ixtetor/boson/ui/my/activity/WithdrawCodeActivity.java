/*
 * Shows the withdrawal code passed in the WITHDRAWCODE extra and copies it to the system clipboard
 * on tap, then shows a toast.
 */
package com.ixtetor.boson.ui.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.base.MyBaseActivity;
import com.ixtetor.util.ToastUtil;

public class WithdrawCodeActivity extends MyBaseActivity {
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.tv_withdraw_code)
    TextView tvWithdrawCode;
    @Bind(R.id.tv_withdraw_copy)
    TextView tvWithdrawCopy;
    /**
     * Stays "" when the extra is absent, leaving the code view blank.
     */
    private String withdrawCode = "";

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_withdraw_code;
    }

    @Override
    protected void getBundle() {
        // The base getBundle runs first, and only then is the code read from the extras.
        super.getBundle();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            withdrawCode = mBundle.getString("WITHDRAWCODE", "");
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolBar();
        tvWithdrawCode.setText(withdrawCode);
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        tvToolbarTitle.setText(getString(R.string.withdrawal_code));
    }

    @OnClick(R.id.tv_withdraw_copy)
    public void onViewClicked() {
        // The copied text is what the view shows, trimmed. If it is blank, nothing is copied and
        // no toast appears.
        if (!TextUtils.isEmpty(tvWithdrawCode.getText().toString().trim())) {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", tvWithdrawCode.getText().toString().trim());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtil.show(getString(R.string.copy_success));
        }

    }
}
