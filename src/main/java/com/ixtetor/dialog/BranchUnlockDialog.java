/*
 * Right-edge, full-height sheet that states how many J points a story branch costs. Tapping its
 * consumption view calls the listener's UnlockBranch and then dismisses the sheet. The static
 * start method builds and shows it, then reports the show call to VdsAgent. The constructor stores
 * the arguments, and onCreate binds the views through initView and then initData, in that order.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.model.Branch;
import com.ixtetor.view.ProgressPopup;

public class BranchUnlockDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = BranchUnlockDialog.class.getSimpleName();
    private Activity activity;
    /**
     * UI attributes
     */
    private TextView consumption;
    private ProgressPopup mProgressPopup;
    private TextView content;

    private Branch data;
    private String uuid;

    private Listener mlistener;

    public BranchUnlockDialog(Activity context, Branch data, String uuid,Listener listener) {
        super(context,R.style.ActionSheetDialogStyle);
        this.activity = context;
        this.data = data;
        this.uuid = uuid;
        this.mlistener = listener;
        // The back key can cancel this dialog.
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_branch_unlock);
        Window window = this.getWindow();
        //设置显示位置和动画
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.unlock_dialogStyle);
        // Zero decor padding, WRAP_CONTENT width and MATCH_PARENT height make the sheet hug the
        // right edge at full screen height.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        initView();
        initData();

    }

    private void initView() {
        consumption = (TextView) findViewById(R.id.consumption);
        content = (TextView) findViewById(R.id.content);
    }

    /**
     * Initialize the data
     */
    private void initData() {
        consumption.setOnClickListener(this);
        // The text joins the prefix string, the branch's unlock J points and the J-point unit with
        // no separators.
        content.setText(activity.getString(R.string.watch_this_branch_takes_plot)+data.getUnlockJpoint()+activity.getString(R.string.jpoint));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.consumption:
                // Needs a non-null listener, since it is called without a check. UnlockBranch runs
                // before the dialog is dismissed.
                mlistener.UnlockBranch();
                BranchUnlockDialog.this.dismiss();
                break;
        }
    }

    /**
     * Returns the dialog, which is already showing.
     */
    public static BranchUnlockDialog start(Activity activity, Branch data, String uuid,Listener listener) {
        BranchUnlockDialog dialog = new BranchUnlockDialog(activity, data, uuid, listener);
        dialog.show();
        // GrowingIO tracking of the show call
        int i = 0;
        // Each later check runs only while i is still 0, so this show is reported to VdsAgent at
        // most once. The checks are tried in the order Dialog, Toast, TimePickerDialog, PopupMenu.
        if (VdsAgent.isRightClass("com/ixtetor/dialog/BranchUnlockDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/ixtetor/dialog/BranchUnlockDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/ixtetor/dialog/BranchUnlockDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            i = 1;
        }
        if (i == 0
                && VdsAgent.isRightClass("com/ixtetor/dialog/BranchUnlockDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        return dialog;
    }

    public interface Listener {
        void UnlockBranch();
    }
}
