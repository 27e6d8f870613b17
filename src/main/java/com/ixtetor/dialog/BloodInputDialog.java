/*
 * Collects an amount in a dialog and hands it to the caller's click listener. The close control
 * hides the keyboard, dismisses and forwards the click. The submit control checks the text in
 * order: blank after trimming, longer than 12 characters, not an int, then below 200. Each failure
 * shows a toast and leaves the dialog open. A passing value hides the keyboard, dismisses the
 * dialog, puts the trimmed text on the clicked view's tag and calls the listener. start builds and
 * shows the dialog, then reports it to the analytics agent.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.databinding.DialogBloodInputBinding;
import com.ixtetor.util.ToastUtil;

public class BloodInputDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Bound in onCreate; onClick reads the entered text from its et field.
     */
    private DialogBloodInputBinding mBinding;
    private View.OnClickListener listener;

    public BloodInputDialog(Activity activity, View.OnClickListener listener) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        this.setCancelable(true);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blood_input);
        // Binds the view with id content, which must be the root of a data-binding layout;
        // setOnClick below hands this dialog to the binding as its click variable.
        mBinding = DataBindingUtil
                .bind(findViewById(R.id.content));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Dropping the decor padding lets the MATCH_PARENT width reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        mBinding.setOnClick(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.close:
                hideSoftInput(mBinding.et);
                dismiss();
                // The listener runs after dismiss and receives the close view, so the caller tells
                // close from submit by its id.
                listener.onClick(v);
                break;
            case R.id.submit:
                if (TextUtils.isEmpty(mBinding.et.getText().toString().trim())) {
                    ToastUtil.show(activity.getString(R.string.please_fill_in_the_amount_you_want_to_play_to_watch));
                } else if (mBinding.et.getText().toString().length() > 12) {
                    ToastUtil.show(activity.getString(R.string.please_fill_in_the_correct_amount));
                } else {
                    int amount;
                    try {
                        // Example: 3000000000 has ten characters and passes the length check, but
                        // it is above Integer.MAX_VALUE, so parsing throws and the correct-amount
                        // toast is shown.
                        amount = Integer.parseInt(mBinding.et.getText().toString()
                                .trim());
                    } catch (NumberFormatException e) {
                        // amounts beyond the int range or non-numeric input
                        ToastUtil.show(activity.getString(R.string.please_fill_in_the_correct_amount));
                        // break leaves the switch, so nothing is forwarded and the dialog stays
                        // open.
                        break;
                    }
                    // Example: 150 parses but is below 200, so only the minimum toast appears and
                    // the dialog stays open; negative numbers land here too.
                    if (amount < 200) {
                        ToastUtil.show(activity.getString(R.string.casually_squandered_when_it_may_not_be_less_than_200_points));
                    } else {
                        hideSoftInput(mBinding.et);
                        dismiss();
                        // The caller receives the trimmed text, not the parsed int, on the clicked
                        // view's tag; 0200 passes as 200 but is forwarded as 0200.
                        v.setTag(mBinding.et.getText().toString().trim());
                        listener.onClick(v);
                    }
                }
                break;
        }
    }

    public static BloodInputDialog start(Activity activity,
                                         View.OnClickListener listener) {
        BloodInputDialog bloodInputDialog = new BloodInputDialog(activity,
                listener);
        // The dialog is shown first, then at most one analytics report follows, chosen by the
        // first type isRightClass matches.
        bloodInputDialog.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/ixtetor/dialog/BloodInputDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) bloodInputDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/BloodInputDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) bloodInputDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/BloodInputDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) bloodInputDialog);
            tracked = true;
        }
        if (!tracked
                && VdsAgent.isRightClass("com/ixtetor/dialog/BloodInputDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) bloodInputDialog);
        }
        return bloodInputDialog;
    }

    public void hideSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token with no flags, so the keyboard is hidden whichever way it
        // was opened.
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }
}
