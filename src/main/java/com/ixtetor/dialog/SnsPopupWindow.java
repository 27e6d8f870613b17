/*
 * Builds a small popup with two actions, barrage and publish, placed just left of an anchor view.
 * The constructor picks labels and icons from two flags: the mix-log-frame mode takes precedence
 * and the barrage flag otherwise shows the current switch state. Clicks close the popup and report
 * position 0 or 1 to an OnItemClickListener. showPopupWindow works as a toggle, showing the popup
 * when hidden and dismissing it when shown.
 */
package com.ixtetor.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.util.DensityUtil;

public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    private LinearLayout publish;
    private LinearLayout barrage;
    private TextView digBtn;
    private TextView commentBtn;
    private ImageView image;
    private ImageView canvass;

    private Rect mRect = new Rect();
    /**
     * Reused buffer for the anchor's on-screen coordinates, filled by getLocationOnScreen on each
     * show.
     */
    private final int[] mLocation = new int[2];
    private boolean isBarrage;
    private boolean isMixLogFrame;

    public SnsPopupWindow(Context context, OnItemClickListener itemListener, boolean isBarrage, boolean isMixLogFrame) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout_barrage, null);
        this.mItemClickListener = itemListener;
        this.isBarrage = isBarrage;
        this.isMixLogFrame = isMixLogFrame;

        barrage = (LinearLayout) view.findViewById(R.id.barrage);
        publish = (LinearLayout) view.findViewById(R.id.publish);

        digBtn = (TextView) view.findViewById(R.id.digBtn);
        commentBtn = (TextView) view.findViewById(R.id.commentBtn);
        image = (ImageView) view.findViewById(R.id.isBarrage);
        canvass = (ImageView) view.findViewById(R.id.avatar_canvass);
        // When isMixLogFrame is true the isBarrage flag is ignored and posting and canvassing
        // labels are shown instead.
        if (isMixLogFrame) {
            digBtn.setText(context.getString(R.string.posting));
            commentBtn.setText(context.getString(R.string.canvassing));
            image.setImageResource(R.drawable.ic_posting);
            canvass.setImageResource(R.drawable.ic_actor_canvassing);
        } else {
            // The icon shows the current barrage state and the label offers the opposite action,
            // e.g. barrage on shows the pressed icon and "close".
            if (isBarrage) {
                image.setImageResource(R.drawable.ic_barrage_switch_pressed);
                digBtn.setText(context.getString(R.string.close));
            } else {
                image.setImageResource(R.drawable.ic_barrage_switch_normal);
                digBtn.setText(context.getString(R.string.open));
            }
        }
        barrage.setOnClickListener(this);
        publish.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(DensityUtil.dip2px(context, 100));
        this.setHeight(DensityUtil.dip2px(context, 45));
        // Focusable plus outside-touchable makes a tap outside dismiss the popup; a background
        // drawable is set below, which PopupWindow needs on older Android versions for that to
        // work.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.social_pop_anim);
    }

    public void showPopupWindow(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        if (!this.isShowing()) {
            // x sits 20 px left of the popup's width from the anchor's left edge and y centres it
            // vertically, e.g. anchor at (500,300) 45 px high with a 300×135 px popup gives x 180
            // and y 255.
            int i = mLocation[0] - this.getWidth() - 20;
            int i1 = mLocation[1] - (this.getHeight() - anchor.getHeight()) / 2;
            //位于社交组件的左侧边上
            showAtLocation(anchor, 0, i, i1);
            // The same placement is reported to the VdsAgent analytics SDK when its class check
            // for this call passes.
            if (VdsAgent.isRightClass("com/ixtetor/dialog/SnsPopupWindow", "showAtLocation", "(Landroid/view/View;III)V",
                    "android/widget/PopupWindow")) {
                VdsAgent.showAtLocation((PopupWindow) this, anchor, 0, i, i1);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The popup is closed before the listener runs; barrage reports position 0 and publish
        // position 1.
        dismiss();
        switch (view.getId()) {
            case R.id.barrage:
                mItemClickListener.onItemClick(view, 0);
                dismiss();
                break;
            case R.id.publish:
                mItemClickListener.onItemClick(view, 1);
                dismiss();
                break;
        }
    }


    /**
     * Replaces the listener passed to the constructor, so later clicks go to the new one.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
