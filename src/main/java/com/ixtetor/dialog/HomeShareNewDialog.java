/*
 * Shows a full-width prompt holding a text value, with a close icon and a share button. Closing
 * dismisses the dialog and notifies the optional dismiss listener. Sharing dismisses it, notifies
 * the optional share listener, then opens TaskListActivity in every case. Listeners are set
 * through two overloads of setOnShareClickListener chosen by argument type, and they are read at
 * click time, so they can be set before or after the dialog shows.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.user.TaskListActivity;

public class HomeShareNewDialog extends Dialog {
    private final Activity activity;
    private TextView share, task;
    private final String info;
    private TextView num;
    private ShareMoreClickListener shareMoreClickListener;
    private ShareDissClickListener shareDissClickListener;
    private ImageView iv;


    public HomeShareNewDialog(Activity activity, String info) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_share_new_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);
        ImageView iv_dis = (ImageView) findViewById(R.id.iv_dis);
        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing.
                dismiss();
                if (shareDissClickListener != null) {
                    shareDissClickListener.onClick();
                }
            }
        });
        num = (TextView) findViewById(R.id.tv_num);
        num.setText(info);
        share = (TextView) findViewById(R.id.tv_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                dismiss();
                if (shareMoreClickListener != null) {
                    shareMoreClickListener.onClick();
                }
                // Runs whether or not a listener is set, so every share tap leads to the task
                // list.
                getContext().startActivity(new Intent(getContext(), TaskListActivity.class));
            }
        });

    }

    /**
     * The overloads differ only by listener type, so a bare null argument is ambiguous and won't
     * compile without a cast.
     */
    public void setOnShareClickListener(
            ShareMoreClickListener moreClickListener) {
        shareMoreClickListener = moreClickListener;

    }

    public void setOnShareClickListener(
            ShareDissClickListener moreClickListener) {
        shareDissClickListener = moreClickListener;

    }


    public interface ShareMoreClickListener {
         void onClick();

         void goToTask();
    }

    public interface ShareDissClickListener {
        void onClick();
    }
}
