/*
 * Shows a full-width reward popup with no amount field, centred horizontally, that cannot be
 * cancelled by the back key or an outside touch. The only text it sets is the heading, which is
 * task-complete or sign-in according to isTask. Both the iv_dis image and the tv_share text call
 * the one onClick of the registered listener. Since the dialog never dismisses itself, the
 * listener is responsible for closing it.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

public class TaskVipDialog extends Dialog {

    private TextView  share,task ;
    private final Context activity;
    private ImageView iv;
    private ShareMoreClickListener shareMoreClickListener;
    private final boolean isTask;
    private RelativeLayout mRl;

    public TaskVipDialog(Context activity,boolean isTask) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.isTask = isTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_vip_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);
        // With cancelling off, only listener code can remove the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        share = (TextView) findViewById(R.id.tv_share);
        iv = (ImageView) findViewById(R.id.iv_dis);
        mRl = (RelativeLayout) findViewById(R.id.rl_sharedialog);
        task = (TextView) findViewById(R.id.tv_task);

        if(isTask){
            task.setText(activity.getString(R.string.task_to_complete));
        }else {
            task.setText(activity.getString(R.string.sign_in_successfully));
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View pView) {
                VdsAgent.onClick(this, pView);
                // If no listener is registered, clicks on either control do nothing and the dialog
                // stays up.
                if (null != shareMoreClickListener) {
                    shareMoreClickListener.onClick();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != shareMoreClickListener) {
                    shareMoreClickListener.onClick();
                }
            }
        });
    }

    public void setOnShareClickListener(ShareMoreClickListener moreClickListener) {
        this.shareMoreClickListener = moreClickListener;
    }

    /**
     * Has a single callback, because both clickable views lead to the same action here.
     */
    public interface ShareMoreClickListener {
        void onClick();
    }
}
