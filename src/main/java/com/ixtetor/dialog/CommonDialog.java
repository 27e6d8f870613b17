/*
 * Shows a centered, full-width alert whose message, button labels and button count come from a
 * MsgInfo, with a scrollable message body. Clicks on close, the negative and positive buttons, and
 * the single confirm button all reach onClick through the data binding. router opens the VIP
 * screen when targetType is "1". onTouchEvent consumes every touch that reaches the dialog.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.databinding.DialogCommonBinding;
import com.ixtetor.util.Log;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private DialogCommonBinding mBinding;
    private Activity activity;
    private MsgInfo info;

    public CommonDialog(Activity activity, MsgInfo info) {
        super(activity, R.style.CommonDialogStyle);
        this.setCancelable(true);
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_common);
        // The binding attaches to the inflated view with id window, so dialog_common must declare
        // that id in a data-binding layout.
        mBinding = DataBindingUtil.bind(this.findViewById(R.id.window));
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        mBinding.setOnClick(this);
        mBinding.tvTitle.setText(activity.getString(R.string.alert));
        Log.e("===============", "========info========" + info);
        mBinding.content.setText(info.showMsg);
        // ScrollingMovementMethod lets a long message scroll inside the text view.
        mBinding.content.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBinding.btnPositive.setText(info.yesMsg);
        mBinding.btnNegative.setText(info.noMsg);
        // The lone confirm button falls back to noMsg when yesMsg is empty; for example, yesMsg ""
        // with noMsg "OK" shows "OK".
        mBinding.confirm.setText(TextUtils.isEmpty(info.yesMsg) ? info.noMsg : info.yesMsg);
        // With buttonNum 1, the two-button row is hidden and confirm is shown; any other value
        // keeps the layout's default visibility.
        if (1 == info.buttonNum) {
            mBinding.llBtn.setVisibility(View.GONE);
            mBinding.confirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_positive:
                dismiss();
                router();
                break;
            case R.id.btn_negative:
                dismiss();
                break;
            // With an empty yesMsg, confirm only closes the dialog. Otherwise it routes and leaves
            // the dialog open, whereas btn_positive dismisses first and then routes.
            case R.id.confirm:
                if (TextUtils.isEmpty(info.yesMsg)) {
                    dismiss();
                } else {
                    router();
                }
                break;
            default:
                break;
        }
    }

    private void router() {
        // A switch on a String throws NullPointerException when targetType is null, and any value
        // other than "1" does nothing.
        switch (info.targetType) {
            case "1":
                Intent intent = new Intent(activity, JnwtvVipActivity.class);
                // The user's avatar URL travels to the VIP screen under the headImgUrl extra.
                intent.putExtra("headImgUrl", App.getUserInfo().getImgurl());
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
