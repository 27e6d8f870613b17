/*
 * Shows a confirmation dialog whose wording and main button depend on
 * actorOscarActive.haveSuperVote. initData fills the text once: Y gives a consume button and hides
 * the balance row, and any other value gives a buy button with the price plus the current jpoint
 * balance. The consume button forwards its click to the caller's listener; when haveSuperVote is N
 * and balanceEnough is N, it also opens ChargeActivity. The again and close controls dismiss.
 * start builds and shows the dialog, then reports it to the analytics agent.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.ActorOscarActive;

public class AnnualCanvassingDialog extends Dialog implements
        View.OnClickListener {
    private TextView again;
    private TextView consume;
    private TextView content;
    private ImageView ivClose;
    private RelativeLayout rl;
    private TextView tvJpoint;
    private ActorOscarActive actorOscarActive;
    private Activity activity;
    /**
     * Caller's handler, called with the consume view; the dialog does not dismiss itself on that
     * path.
     */
    private View.OnClickListener listener;
    private String name;
    /**
     * Only passed on to ChargeActivity when a purchase needs a top-up.
     */
    private String uuid;

    public AnnualCanvassingDialog(Activity activity,
                                  View.OnClickListener listener, String name,
                                  ActorOscarActive actorOscarActive, String uuid) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        this.listener = listener;
        this.name = name;
        this.uuid = uuid;
        this.actorOscarActive = actorOscarActive;
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_annual_canvassing);
        // Width comes from the display's pixel width and is written into the window's attributes
        // object in place.
        getWindow().getAttributes().width = activity.getResources()
                .getDisplayMetrics().widthPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        initView();
        initData();
    }

    public void initView() {
        content = (TextView) findViewById(R.id.content);
        consume = (TextView) findViewById(R.id.consume);
        again = (TextView) findViewById(R.id.again);
        tvJpoint = (TextView) findViewById(R.id.tv_jpoint);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rl = (RelativeLayout) findViewById(R.id.rl_jpoint);
        // content gets the listener too but has no case in onClick, so taps on it only reach the
        // analytics call.
        content.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        again.setOnClickListener(this);
        consume.setOnClickListener(this);
    }

    private void initData() {
        // Only the exact string Y selects the consume layout; null or any other value falls
        // through to the buy layout and shows the jpoint row.
        if ("Y".equals(actorOscarActive.haveSuperVote)) {
            consume.setText(activity.getString(R.string.consumption));
            rl.setVisibility(View.GONE);
            content.setText(activity.getString(R.string.as_a) + "“" + name + "”" + activity.getString(R.string.need_to_consume_1_copies) + actorOscarActive.name);
        } else {
            rl.setVisibility(View.VISIBLE);
            // The button reads buy, then the price and the jpoint unit in brackets.
            consume.setText(activity.getString(R.string.buy) + "(" + actorOscarActive.price
                    + activity.getString(R.string.jpoint) + ")");
            content.setText(activity.getString(R.string.you_are_not_currently) + actorOscarActive.name
                    + activity.getString(R.string.oh_can_not_for) + "“" + name + activity.getString(R.string.whether_to_buy));
            // The balance is read once when the dialog is built and is not refreshed while it is
            // open.
            tvJpoint.setText(activity.getString(R.string.the_current_jpoint) + " : " + App.getUserInfo().getJpoint());
        }

    }

    public static AnnualCanvassingDialog start(Activity activity,
                                               View.OnClickListener listener, String name,
                                               ActorOscarActive actorOscarActive, String uuid) {
        AnnualCanvassingDialog bloodInputDialog = new AnnualCanvassingDialog(
                activity, listener, name, actorOscarActive, uuid);
        bloodInputDialog.setCancelable(true);
        // The dialog is shown first, and the analytics agent is told about it afterwards.
        bloodInputDialog.show();
        // tracked stops after the first type match, so at most one analytics report is sent; the
        // checks run in the order Dialog, Toast, TimePickerDialog, PopupMenu, and each cast runs
        // only when isRightClass matches its type.
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/ixtetor/dialog/AnnualCanvassingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) bloodInputDialog);
            tracked = true;
        }
        if (!tracked
                && VdsAgent.isRightClass("com/ixtetor/dialog/AnnualCanvassingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) bloodInputDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/AnnualCanvassingDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) bloodInputDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/AnnualCanvassingDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) bloodInputDialog);
        }
        return bloodInputDialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.consume:
                // Both Y and N forward the click, and N with balanceEnough N also opens
                // ChargeActivity. Any other haveSuperVote value, including null, makes this tap do
                // nothing even though the buy layout is shown. The dialog stays open in every
                // case.
                if ("Y".equals(actorOscarActive.haveSuperVote)) {
                    listener.onClick(v);
                } else if ("N".equals(actorOscarActive.haveSuperVote)) {
                    listener.onClick(v);
                    if ("N".equals(actorOscarActive.balanceEnough)) {
                        ChargeActivity.start(activity, uuid, actorOscarActive);
                    }
                }
                break;
            // again falls through to the close case, so both just dismiss.
            case R.id.again:
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
