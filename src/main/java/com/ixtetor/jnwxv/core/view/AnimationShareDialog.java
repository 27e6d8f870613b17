/*
 * Shows a sign-in reward popup whose layout and text are chosen in onCreate from the
 * ContinueSignIn.Data given to the constructor: a VIP-ticket view linking to the treasure box, an
 * animated view for coupon and experience together, or one for either alone. When no branch
 * applies, onCreate clears isShow and show() dismisses the dialog right after showing it. For the
 * animated layouts onCreate creates an AnimationUtils whose end callback reveals the content
 * frame, and show() starts that animation once the dialog is on screen.
 */
package com.ixtetor.jnwxv.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Response.ContinueSignIn;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.jnwxv.core.util.AnimationUtils;

/**
 * 动画分享弹框
 */

public class AnimationShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Cleared by onCreate when the data carries nothing to display; read by show().
     */
    private boolean isShow = true;
    /**
     * Stays null for the VIP layout and when nothing is shown, so show() starts an animation only
     * in the three reward branches.
     */
    private AnimationUtils aAnimationUtils = null;
    /**
     * Reward data read in onCreate; getRewardVip, getRewardCoupon and getRewardExe decide which
     * layout is used.
     */
    private ContinueSignIn.Data mData;

    public AnimationShareDialog(Context activity, ContinueSignIn.Data info) {
        super(activity, R.style.share_dialog);
        mData = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//获得VIP奖励时弹窗的界面
        if ("Y".equals(mData.getRewardVip())) {
            setContentView(R.layout.home_share_new_dialog2);
            ImageView iv_dis = (ImageView) findViewById(R.id.iv_dis);
            iv_dis.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(App.context.getString(R.string.sign_in_successfully));
            TextView tv_num = (TextView) findViewById(R.id.tv_num);
            tv_num.setText(App.context.getString(R.string.congratulations_to_get_vip_ticket_one_day_go_to_the_treasure_box));
            //此处是写着去宝箱的字样
            TextView tv_share = (TextView) findViewById(R.id.tv_share);
            tv_share.setText(App.context.getString(R.string.go_to_the_treasure_chest));
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                    // The dialog is dismissed first, then TreasureBoxActivity is opened from the
                    // dialog's context.
                    getContext().startActivity(new Intent(getContext(), TreasureBoxActivity.class));
                }
            });
            // Called after setContentView in each shown branch so the window spans the full width.
            init();
        } else if (!"0".equals(mData.getRewardCoupon()) && !TextUtils.isEmpty(mData.getRewardCoupon()) && !"0".equals(mData.getRewardExe()) && !TextUtils.isEmpty(mData.getRewardExe())) {
            setContentView(R.layout.animation_share_dialog2);
            ImageView aImageView = (ImageView) findViewById(R.id.imageView);
            aAnimationUtils = new AnimationUtils();
            TextView contentText = (TextView) findViewById(R.id.contentText);
            contentText.setText("+" + mData.getRewardCoupon());
            TextView contentText2 = (TextView) findViewById(R.id.contentText2);
            contentText2.setText("+" + mData.getRewardExe());
            final FrameLayout content = (FrameLayout) findViewById(R.id.content);
            TextView iknowTextView = (TextView) findViewById(R.id.iknowTextView);
            iknowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
            // The content frame becomes visible only when the animation reports its end; start()
            // is called later from show().
            aAnimationUtils.initShareAnimation(aImageView, new AnimationUtils.AnimstionListener() {
                @Override
                public void startAnimation() {

                }

                @Override
                public void endAnimation() {
                    content.setVisibility(View.VISIBLE);
                }
            });
            init();
        } else if (!"0".equals(mData.getRewardCoupon()) && !TextUtils.isEmpty(mData.getRewardCoupon())) {
            setContentView(R.layout.animation_share_dialog);
            ImageView bgImageView = (ImageView) findViewById(R.id.bgImageView);
            bgImageView.setImageResource(R.drawable.sign_dialog_bg2);
            ImageView aImageView = (ImageView) findViewById(R.id.imageView);
            aAnimationUtils = new AnimationUtils();
            TextView contentText = (TextView) findViewById(R.id.contentText);
            contentText.setText("+" + mData.getRewardCoupon());
            final FrameLayout content = (FrameLayout) findViewById(R.id.content);
            TextView iknowTextView = (TextView) findViewById(R.id.iknowTextView);
            iknowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
            aAnimationUtils.initShareAnimation(aImageView, new AnimationUtils.AnimstionListener() {
                @Override
                public void startAnimation() {

                }

                @Override
                public void endAnimation() {
                    content.setVisibility(View.VISIBLE);
                }
            });
            init();
        } else if (!"0".equals(mData.getRewardExe()) && !TextUtils.isEmpty(mData.getRewardExe())) {
            setContentView(R.layout.animation_share_dialog);
            ImageView aImageView = (ImageView) findViewById(R.id.imageView);
            TextView contentText = (TextView) findViewById(R.id.contentText);
            contentText.setText("+" + mData.getRewardExe());
            aAnimationUtils = new AnimationUtils();
            final FrameLayout content = (FrameLayout) findViewById(R.id.content);
            TextView iknowTextView = (TextView) findViewById(R.id.iknowTextView);
            iknowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
            aAnimationUtils.initShareAnimation(aImageView, new AnimationUtils.AnimstionListener() {
                @Override
                public void startAnimation() {

                }

                @Override
                public void endAnimation() {
                    content.setVisibility(View.VISIBLE);
                }
            });
            init();
        } else {
            // No value qualifies, e.g. both "0" or empty, and no content view is set, so show()
            // closes the dialog again.
            isShow = false;
        }

    }

    private void init() {
        Window window = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // The dialog must be shown first because onCreate runs during the first show() and is what
        // sets isShow and aAnimationUtils; checking them earlier would see only their initial
        // values.
        super.show();
        VdsAgent.showDialog(this);
        // Dismissing straight after showing closes the empty dialog at once.
        if (!isShow) {
            this.dismiss();
        }
        if (aAnimationUtils != null) {
            aAnimationUtils.start();
        }
    }


    /**
     * Only reports the click to VdsAgent; every button in onCreate uses its own anonymous listener
     * instead.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

}
