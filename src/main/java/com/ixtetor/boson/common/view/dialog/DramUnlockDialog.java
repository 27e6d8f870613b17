/*
 * Shows a full-width, non-cancelable unlock dialog with a title, a struck-through original price,
 * a VIP price, a per-set unlock price, and the user's current point and coupon balances. The
 * caller passes the text values and a DramUnlockListener to the constructor. onCreate inflates the
 * layout, binds the views through ButterKnife, and then initView fills them. Clicks on the two
 * unlock buttons go to the listener and the cancel icon dismisses; the dialog does not close
 * itself after an unlock choice. updateDialog re-reads both balances, so a caller can refresh them
 * without rebuilding the dialog.
 */
package com.ixtetor.boson.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.AppContext;

public class DramUnlockDialog extends Dialog {
    @Bind(R.id.iv_cancel)
    ImageView ivCancel;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @Bind(R.id.tv_vip_price)
    TextView tvVipPrice;
    @Bind(R.id.tv_all_unlock)
    TextView tvAllUnlock;
    @Bind(R.id.tv_single_unlock)
    TextView tvSingleUnlock;
    @Bind(R.id.tv_jpoint)
    TextView tvJpoint;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;

    /**
     * Kept so onCreate and initView can read strings, the screen width and the coupon count.
     */
    private Context context;
    private String desc;
    private String projectOriginPrice;
    private String projectPrice;
    private String unlockJpoint;
    private DramUnlockListener mDramUnlockListener;


    public DramUnlockDialog(@NonNull Context context, String desc, String projectOriginPrice, String projectPrice, String unlockJpoint, DramUnlockListener listener) {
        super(context);
        this.context = context;
        this.desc = desc;
        this.projectOriginPrice = projectOriginPrice;
        this.projectPrice = projectPrice;
        this.unlockJpoint = unlockJpoint;
        this.mDramUnlockListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_dram_unlock);
        // Binding must come after setContentView because it looks up views in the inflated layout;
        // until it runs, every @Bind field is null.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide
        // display, and the height wraps the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With cancelable off, back presses and outside taps do not close the dialog, which leaves
        // the cancel icon as the exit shown here.
        setCancelable(false);
        initView();
    }

    private void initView() {
        tvTitle.setText(StringUtils.getInstance().setText(desc));
        // ORing in the strike-through flag keeps every flag the paint already had and only adds
        // the line through the old price.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The price and the unit string are joined by plain concatenation, so a null price appears
        // as the text "null".
        tvOriginalPrice.setText(projectOriginPrice + context.getString(R.string.jpoint));
        tvVipPrice.setText(projectPrice + context.getString(R.string.jpoint));
        tvSingleUnlock.setText(context.getString(R.string.single_set_to_unlock) + unlockJpoint + context.getString(R.string.jpoint));
        // Appending "" turns the numeric balance into a string before it passes through
        // StringUtils.
        tvJpoint.setText(StringUtils.getInstance().setText(App.getUserInfo().getJpoint() + ""));
        tvCoupon.setText(StringUtils.getInstance().setText(AppContext.getCoupon(context) + ""));
    }

    /**
     * When the listener is null, both unlock buttons do nothing, while cancel still dismisses.
     */
    @OnClick({R.id.tv_all_unlock, R.id.iv_cancel, R.id.tv_single_unlock})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_all_unlock://解锁整部
                if(mDramUnlockListener != null) {
                    mDramUnlockListener.allUnLock();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_single_unlock:
                if(mDramUnlockListener != null) {
                    mDramUnlockListener.singleUnLock();
                }
                break;
        }
    }

    public interface DramUnlockListener {
        void singleUnLock();
        void allUnLock();
    }

    /**
     * Refreshes only the two balance views. It needs the views bound, so call it only after
     * onCreate has run.
     */
    public void updateDialog(){
        tvJpoint.setText(StringUtils.getInstance().setText(App.getUserInfo().getJpoint() + ""));
        tvCoupon.setText(StringUtils.getInstance().setText(AppContext.getCoupon(context) + ""));
    }
}
