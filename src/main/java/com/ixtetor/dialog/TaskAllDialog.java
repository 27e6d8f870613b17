/*
 * Shows a reward popup with two amounts, each prefixed with "+": info goes in the tv_num field and
 * exe in tv_diamond. The heading switches between task-complete and sign-in text according to
 * isTask. onCreate makes the window full width, wraps its height, centres it horizontally, and
 * blocks both back-key and outside-touch cancel. The dialog never dismisses itself, so closing it
 * depends on the registered listener. Both the iv_dis image and the tv_share text call the same
 * listener's onClick; goToTreasureBox is never called here.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

/**
 * ================================================
 * 说    明： 任务奖励
 * <p/>
 * ================================================
 */
public class TaskAllDialog extends Dialog {

    private TextView num,share,mDiamond,mTask;
    private final Context context;
    private ImageView iv;
    private final String info;
    private final String exe;
    /**
     * Read at click time, so it may be set before or after show. When it is null, clicks do
     * nothing.
     */
    private ShareMoreClickListener shareMoreClickListener;
    private final boolean isTask;

    public TaskAllDialog(Context activity, String info, String exe, boolean isTask) {
        super(activity, R.style.share_dialog);
        this.context = activity;
        this.info = info;
        this.isTask = isTask;
        this.exe = exe;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_all_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width and height changes take effect only through the setAttributes call that
        // follows.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);
        // With both cancel paths off, only code in the listener can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        num = (TextView) findViewById(R.id.tv_num);
        share = (TextView) findViewById(R.id.tv_share);
        iv = (ImageView) findViewById(R.id.iv_dis);
        mDiamond = (TextView) findViewById(R.id.tv_diamond);
        mTask = (TextView) findViewById(R.id.tv_task);

        if (isTask) {
            mTask.setText(context.getString(R.string.task_to_complete));
        } else {
            mTask.setText(context.getString(R.string.sign_in_successfully));
        }


        iv.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View pView) {
                VdsAgent.onClick(this, pView);
                // A null listener makes this click a no-op, which leaves the dialog open.
                if (null != shareMoreClickListener) {
                    shareMoreClickListener.onClick();
                }
            }
        });
        // The strings are shown as given, without parsing. An info of "10" shows "+10", and a null
        // shows "+null".
        num.setText("+" + info);
        mDiamond.setText("+" + exe);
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
     * Only onClick is used by this dialog; goToTreasureBox is part of the contract but is never
     * called here.
     */
    public interface ShareMoreClickListener {
        void onClick();
        void goToTreasureBox();
    }
}
