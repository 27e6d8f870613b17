/*
 * Shows a non-cancelable, full-width reward popup in one of two modes, chosen by which constructor
 * is used. Task mode takes jpoint and diamond amounts and picks the background and the shown
 * amount by whichever of them is "0". Friend mode shows an invite count and VIP days on a friend
 * background and hides the amount. The iv_dis image calls the listener's onClick and the tv_share
 * text calls goToTreasureBox, both only when a listener is set.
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

public class TaskJpointDialog extends Dialog {

    private TextView num, share, task ,tvVipDay;
    private final Context activity;
    private ImageView iv;
    private final String info;
    /**
     * Defaults to "0", so in friend mode the jpoint branch runs first, before the friend block
     * overrides the background.
     */
    private String exe = "0";
    private ShareMoreClickListener shareMoreClickListener;
    private boolean isTask;
    private boolean isFriend = false;
    private int iniviteNum;
    private String vipDayNum;
    private RelativeLayout mRl;

    /**
     * Friend mode leaves isTask false, so the heading starts as the sign-in text until the
     * isFriend block replaces it.
     */
    public TaskJpointDialog(Context activity, String info, int num,String vipDayNum,boolean isFriend) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.info = info;
        this.iniviteNum=num;
        this.vipDayNum=vipDayNum;
        this.isFriend=isFriend;
    }

    /**
     * Task mode leaves isFriend false, iniviteNum 0 and vipDayNum null, so the friend block is
     * skipped.
     */
    public TaskJpointDialog(Context activity, String info, String exe,boolean isTask) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        this.info = info;
        this.exe=exe;
        this.isTask=isTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_jopint_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        num = (TextView) findViewById(R.id.tv_num);
        share = (TextView) findViewById(R.id.tv_share);
        iv = (ImageView) findViewById(R.id.iv_dis);
        mRl = (RelativeLayout) findViewById(R.id.rl_sharedialog);
        task = (TextView) findViewById(R.id.tv_task);
        tvVipDay= (TextView) findViewById(R.id.tv_vip_day);

        // In friend mode this heading is later overwritten.
        if(isTask){
            task.setText(activity.getString(R.string.task_to_complete));
        }else {
            task.setText(activity.getString(R.string.sign_in_successfully));
        }

        // exe and info must be non-null here, or equals throws. With info "5" and exe "0", the
        // jpoint background is used and "+5" is shown.
        if(exe.equals("0")){
            mRl.setBackgroundResource(R.drawable.task_jpoint_dialog);
            num.setText("+" + info);
        }else if(info.equals("0")){
            mRl.setBackgroundResource(R.drawable.task_diamond_dialog);
            num.setText("+" + exe);
        }

        if (isFriend){
            // The heading is built by concatenation: the invited-text resource, the count (for
            // example 3), then the friends resource.
            task.setText(activity.getString(R.string.successfully_invited) + iniviteNum+activity.getString(R.string.good_friends));
            tvVipDay.setText(activity.getString(R.string.congratulations_get)+vipDayNum+activity.getString(R.string.day_vip_member));
            tvVipDay.setVisibility(View.VISIBLE);
            // The amount is hidden, and the friend background replaces whichever background the
            // branches above set.
            num.setVisibility(View.GONE);
            mRl.setBackgroundResource(R.drawable.task_jpoint_friend_dialog);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View pView) {
                VdsAgent.onClick(this, pView);
                if (null != shareMoreClickListener) {
                    shareMoreClickListener.onClick();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != shareMoreClickListener) {
                    // Unlike the image click, the share text routes to goToTreasureBox.
                    shareMoreClickListener.goToTreasureBox();
                }
            }
        });
    }

    public void setOnShareClickListener(ShareMoreClickListener moreClickListener) {
        this.shareMoreClickListener = moreClickListener;
    }

    public interface ShareMoreClickListener {
        void onClick();

        void goToTreasureBox();
    }
}
