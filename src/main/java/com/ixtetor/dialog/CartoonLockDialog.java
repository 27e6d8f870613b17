/*
 * Builds a non-cancelable, full-width lock prompt for a comic chapter. It shows the single-unlock
 * price, the struck-through original price, the discounted price, and the user's jpoint and coupon
 * balances. The constructor only stores values, and every view is bound and filled in onCreate,
 * which runs on the first show. All five clickable views share one caller-supplied
 * OnClickListener, so the caller tells them apart by view id. There are two optional hooks:
 * LockDialogView is called once during onCreate, and AutomaticUnlockListener receives each
 * checkbox change.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.AppContext;

/**
 * 漫画锁
 */

public class CartoonLockDialog extends Dialog {

    private final Activity activity;
    /**
     * Price strings are shown as given with the jpoint suffix appended; nothing here parses them
     * as numbers.
     */
    private String projectOriginPrice, projectPrice, unlockJpoint;
    private final View.OnClickListener listener;
    private boolean showCb;
    /**
     * Both are compared against "Y" in setSwitch, and any other value, including null, hides the
     * matching button.
     */
    private String shareUnlockSwitch,isVipView;


    private TextView mTvAllunlock;
    private ImageView mIvClose;
    private Button mBtnShare;
    private Button mBtSingUnlock;
    private TextView tvOriginalPrice, tvVipPrice, mTvJudian, mTvDaijing;
    private LockDialogView mLockDialogView;
    private LinearLayout mLlAutomaticUnlock;
    private CheckBox mCbAutomaticUnlock;
    private Button mBtOpenVipPrivilege;

    /**
     * This can be set before or after show, because the checkbox lambda reads the field at the
     * moment of each change.
     */
    public void setAutomaticUnlockListener(AutomaticUnlockListener automaticUnlockListener) {
        this.automaticUnlockListener = automaticUnlockListener;
    }

    private AutomaticUnlockListener automaticUnlockListener;

    public CartoonLockDialog(Activity act, String unlockJpoint, String projectOriginPrice, String projectPrice, View.OnClickListener listener, boolean showCb, String shareUnlockSwitch,String isVipView) {
        super(act, R.style.share_dialog);
        this.activity = act;
        this.projectOriginPrice = projectOriginPrice;
        this.projectPrice = projectPrice;
        this.unlockJpoint = unlockJpoint;
        this.listener = listener;
        this.showCb = showCb;
        this.shareUnlockSwitch = shareUnlockSwitch;
        this.isVipView=isVipView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cartoonlock);
        // With the back key and outside touches disabled, the dialog can only be left through the
        // views wired to listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mTvJudian = (TextView) findViewById(R.id.tv_jpoint);
        mTvDaijing = (TextView) findViewById(R.id.tv_coupon);
        mTvAllunlock = (TextView) findViewById(R.id.tv_all_unlock);
        mBtnShare = (Button) findViewById(R.id.btn_share);
        mBtSingUnlock = (Button) findViewById(R.id.bt_sing_unlock);
        mBtOpenVipPrivilege=(Button) findViewById(R.id.bt_open_vip_privilege);
        mIvClose = (ImageView) findViewById(R.id.iv_lock_colse);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price);
        mLlAutomaticUnlock = (LinearLayout) findViewById(R.id.ll_automatic_unlock);
        mCbAutomaticUnlock = (CheckBox) findViewById(R.id.cb_automatic_unlock);
        // String.format fills the single-unlock template with unlockJpoint, and the result passes
        // through StringUtils before it becomes the button text.
        mBtSingUnlock.setText(StringUtils.getInstance().setText(String.format(activity.getString(R.string.single_unlock_price), unlockJpoint)));
        // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps the existing paint flags while
        // adding the strike-through.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText(projectOriginPrice + activity.getString(R.string.jpoint));
        tvVipPrice.setText(projectPrice + activity.getString(R.string.jpoint));
        // The %d conversion needs an integral value, so getJpoint and getCoupon must return a Java
        // integer type; otherwise String.format throws IllegalFormatConversionException.
        mTvJudian.setText(String.format("%d",App.getUserInfo().getJpoint()));
        mTvDaijing.setText(String.format("%d",AppContext.getCoupon(activity.getApplicationContext())));
        mTvAllunlock.setOnClickListener(listener);
        mBtnShare.setOnClickListener(listener);
        mBtSingUnlock.setOnClickListener(listener);
        mBtOpenVipPrivilege.setOnClickListener(listener);
        mIvClose.setOnClickListener(listener);
        // The hook is consulted only here, so getLockDialogView must be called before the first
        // show() to have any effect on these views.
        if (mLockDialogView != null) {
            mLockDialogView.lockView(mTvDaijing, mBtnShare);
        }
        // setSwitch runs after the hook, so any visibility the hook gives the share button is
        // overwritten by the shareUnlockSwitch rule.
        setSwitch();
        // The listener is looked up on each toggle, and a null listener simply drops the event.
        mCbAutomaticUnlock.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (automaticUnlockListener != null) {
                automaticUnlockListener.changeAutomaticUnlock(isChecked);
            }
        });

    }

    /**
     * Applies the constructor flags to visibility. For example, isVipView "Y" shows the VIP button
     * and also swaps the single-unlock background to btn_shape; any other value leaves that
     * background as the layout defines it.
     */
    private void setSwitch() {
        if (showCb) {
            mLlAutomaticUnlock.setVisibility(View.VISIBLE);
        } else {
            mLlAutomaticUnlock.setVisibility(View.GONE);
        }
        if ("Y".equals(shareUnlockSwitch)) {
            mBtnShare.setVisibility(View.VISIBLE);
        } else {
            mBtnShare.setVisibility(View.GONE);
        }
        if ("Y".equals(isVipView)){
            mBtOpenVipPrivilege.setVisibility(View.VISIBLE);
        }else {
            mBtOpenVipPrivilege.setVisibility(View.GONE);
        }
        if ("Y".equals(isVipView)) {
            mBtSingUnlock.setBackgroundResource(R.drawable.btn_shape);
        }
    }

    /**
     * Receives the new checked state each time the automatic-unlock checkbox toggles.
     */
    public interface AutomaticUnlockListener {

        void changeAutomaticUnlock(boolean isCheck);
    }


    /**
     * Lets the caller adjust the coupon text and the share button after the coupon count is filled
     * in.
     */
    public interface LockDialogView {
        void lockView(TextView view, Button button);
    }


    /**
     * Stores the hook that onCreate uses; passing null skips it.
     */
    public void getLockDialogView(LockDialogView lockDialogView) {
        mLockDialogView = lockDialogView;
    }
}
