/*
 * Shows a full-width prompt that the back key can cancel, with a login button and an "again"
 * button. It can be shown in two ways: start builds and shows a new instance, and DialogShow shows
 * an existing one. Both then report the show to the analytics agent, stopping at the first
 * matching type check. The login button opens the login screen, calls App.onlyLogin and then
 * dismisses. The again button only dismisses.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;

public class TouristsContextDialog extends Dialog implements View.OnClickListener{

    private Context activity;
    private Button again,login;
    private View.OnClickListener listener;

    public TouristsContextDialog(Context activity) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        // Cancelable is true, so the back key can close the prompt without either button being
        // pressed.
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tourists);
        // The width is set to the screen's pixel width and the decor padding is cleared before the
        // views are bound.
        getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        initViews();
    }

    public void initViews() {
       login= (Button) findViewById(R.id.login);
        again= (Button) findViewById(R.id.again);
        login.setOnClickListener(this);
        again.setOnClickListener(this);
    }

   /**
    * Runs the same show-and-report sequence as start, but on an instance the caller already holds.
    */
   public void DialogShow(){
       show();
       // Instrumentation hook: notify the analytics agent according to the shown type
       boolean handled = false;
       // The handled flag ensures that at most one reporting call runs, the first whose type check
       // matches.
       if (VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V", "android/app/Dialog")) {
           VdsAgent.showDialog((Dialog) this);
           handled = true;
       }
       if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
               "android/widget/Toast")) {
           VdsAgent.showToast((Toast) (Object) this);
           handled = true;
       }
       if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
               "android/app/TimePickerDialog")) {
           VdsAgent.showDialog((TimePickerDialog) (Object) this);
           handled = true;
       }
       if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
               "android/widget/PopupMenu")) {
           VdsAgent.showPopupMenu((PopupMenu) (Object) this);
       }
   }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.login:
                // The login screen is launched, App.onlyLogin is called, and only then is the
                // prompt dismissed.
                LoginActivity.enterLogin(activity);
                App.onlyLogin();
                dismiss();

                break;
            case R.id.again:
                // Closes the prompt without any other action, the same as a back-key cancel.
                dismiss();
                break;
        }
    }

    /**
     * Factory that creates a fresh dialog on each call, shows it, and returns it so the caller can
     * dismiss it later. Calling it twice stacks two prompts.
     */
    public static TouristsContextDialog start(Context activity) {
        TouristsContextDialog exitDialog = new TouristsContextDialog(activity);
        exitDialog.show();
        // Instrumentation hook: notify the analytics agent according to the shown type
        boolean handled = false;
        if (VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) exitDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/TouristsContextDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) exitDialog);
        }
        return exitDialog;
    }
}
