/*
 * Lets the user choose a payment method for an amount given in yuan, and reports the choice to a
 * PayMethodListener as one of the PAY_METHOD constants. onCreate binds the layout, formats the
 * amount, and reads the stored coin balance to decide whether coin payment is allowed. It also
 * hides option rows according to the app's distribution channel. Each option's click handler
 * stores a position in index and calls checkPay, which enables the pay button and ticks the
 * matching icon. The pay button then maps index to a constant, notifies the listener and
 * dismisses; startSelf creates and shows the dialog in one call.
 */
package com.ixtetor.jnwtv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.databinding.DialogPayMethodBinding;
import com.ixtetor.jnwtv.listener.PayMethodListener;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择支付方式
 */
public class PayMethodDialog extends Dialog {

    private static final String TAG = PayMethodDialog.class.getSimpleName();
    /**
     * When false, onTouchEvent consumes every touch, so taps outside cannot close the dialog.
     */
    private boolean touchable = false;
    private PayMethodListener listener;
    /**
     * Tick icons in the order added by initCbs; a position in this list equals the index value the
     * option handlers assign.
     */
    private List<ImageView> listCbs = new ArrayList<>();
    /**
     * -1 means nothing is selected. The handlers set it to 0 through 5, and checkPay and the pay
     * button read it.
     */
    private int index = -1;
    /**
     * Set in onCreate from the balance check; while it is false, the coin handler refuses
     * selection.
     */
    private boolean canUseCoin = false;
    private DialogPayMethodBinding mBinding;
    private String amount;
    private Activity activity;

    public static final int PAY_METHOD_MORE = 1001;//除华为与谷歌的支付
    public static final int PAY_METHOD_WEIXIN = 1;//微信
    public static final int PAY_METHOD_ALI = 2;//支付宝
    public static final int PAY_METHOD_UNION = 3;//银联
    public static final int PAY_METHOD_HUAWEI = 4;//华为支付
    public static final int PAY_METHOD_COIN = 5; // 虚拟币支付
    public static final int PAY_METHOD_QQ = 6; //qq支付

    public PayMethodDialog(Context context, String amount, boolean touchable, PayMethodListener listener) {
        super(context, R.style.TerribleDialogStyle);
        // The context must be an Activity, otherwise this cast throws; it is kept to load strings.
        this.activity = (Activity) context;
        this.amount = amount;
        this.touchable = touchable;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_method);
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        mBinding.setOnCoinClicked(onCoinClicked);
        mBinding.setOnWeixinClicked(onWeixinClicked);
        mBinding.setOnAliClicked(onAliClicked);
        mBinding.setOnQqClicked(onQqClicked);
        mBinding.setOnUnionClicked(onUnionClicked);
        mBinding.setOnClosedClicked(onClosedClicked);
        mBinding.setOnHwClicked(onHuaweiClicked);
        mBinding.setTitle(activity.getString(R.string.choice_method_pay));
        int intAmount = 0;
        String strAmount = "";
        try {
            // The yuan string becomes whole cents by truncation; for example, "12.5" becomes 1250.
            // That value is passed to AmountUtils.changeF2Y and followed by the yuan unit string.
            // If amount is null or not a number, the exception leaves intAmount at 0 and the label
            // empty.
            intAmount = (int) (Float.valueOf(amount) * 100);
            strAmount = AmountUtils.changeF2Y(String.valueOf(intAmount)) + activity.getString(R.string.yuan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.tvAmount.setText(StringUtils.getInstance().setText(strAmount));
        // The stored balance defaults to an empty string when absent.
        String coin = PreferencesUtil.getInstance(App.context).getString("COINBANLANCE", "");
        String strCoin = Util.switchAward(coin);
        mBinding.tvCoinBalance.setText(activity.getString(R.string.balance) + strCoin + activity.getString(R.string.yuan));

        try {
            // The raw balance string is compared directly with the cent amount: amount "12.5" and
            // balance "2000" give 1250 <= 2000, so coin is allowed. An empty or non-numeric
            // balance throws NumberFormatException and keeps coin disabled. If the amount failed
            // to parse, 0 is compared, so any balance of zero or more allows coin.
            if (intAmount <= Integer.valueOf(coin)) {
                canUseCoin = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            canUseCoin = false;
        }
        // Channel rules for which rows stay visible: HUAWEI shows Huawei and hides Alipay,
        // UnionPay, WeChat and QQ. GOOGLE hides Huawei, WeChat, UnionPay and QQ, and isMorePay
        // hides Huawei, QQ and UnionPay. Any other channel hides Huawei and UnionPay, and no
        // branch touches the coin row.
        if ("HUAWEI".equals(PackageUtils.getMetaData(activity, "UMENG_CHANNEL"))) {
            mBinding.huaweiContainer.setVisibility(View.VISIBLE);
            mBinding.aliContainer.setVisibility(View.GONE);
            mBinding.unionContainer.setVisibility(View.GONE);
            mBinding.wxContain.setVisibility(View.GONE);
            mBinding.qqContainer.setVisibility(View.GONE);
        } else if ("GOOGLE".equals(PackageUtils.getMetaData(activity, "UMENG_CHANNEL"))) {//如果是谷歌支付
            mBinding.huaweiContainer.setVisibility(View.GONE);
            mBinding.wxContain.setVisibility(View.GONE);
            mBinding.unionContainer.setVisibility(View.GONE);
            mBinding.qqContainer.setVisibility(View.GONE);
        }else if (ChannelUtil.isMorePay()){
            mBinding.huaweiContainer.setVisibility(View.GONE);
            mBinding.qqContainer.setVisibility(View.GONE);
            mBinding.unionContainer.setVisibility(View.GONE);
        } else {
            mBinding.huaweiContainer.setVisibility(View.GONE);
            mBinding.unionContainer.setVisibility(View.GONE);
        }

        // Must run after mBinding is bound, since it reads the tick icons from it.
        initCbs();
        mBinding.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Index to method: 0 coin, 1 WeChat, 2 Alipay, 3 QQ, 4 UnionPay, 5 Huawei. With no
                // selection (index -1), the default branch reports nothing, yet the dialog still
                // closes below.
                switch (index) {
                    case 0:
                        listener.onSelected(PAY_METHOD_COIN);
                        break;
                    case 1:
                        listener.onSelected(PAY_METHOD_WEIXIN);
                        break;
                    case 2:
                        listener.onSelected(PAY_METHOD_ALI);
                        break;
                    case 3:
                        listener.onSelected(PAY_METHOD_QQ);
                        break;
                    case 4:
                        listener.onSelected(PAY_METHOD_UNION);
                        break;
                    case 5:
                        listener.onSelected(PAY_METHOD_HUAWEI);
                        break;
                    case 1001: //除华为与谷歌之外的其他支付渠道
                        listener.onSelected(PAY_METHOD_MORE);
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        });
    }

    private void initCbs() {
        listCbs.add(mBinding.ivSelectCoin);
        listCbs.add(mBinding.ivSelectWechat);
        listCbs.add(mBinding.ivSelectAlipay);
        listCbs.add(mBinding.ivSelectQq);
        listCbs.add(mBinding.ivSelectUnionpay);
        listCbs.add(mBinding.ivSelectHuawei);
    }

    //关闭弹框
    private View.OnClickListener onClosedClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Tells the listener the dialog was closed without a choice, before dismissing.
            listener.isfinish();
            dismiss();
        }
    };
    //白银币支付
    private View.OnClickListener onCoinClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // An insufficient balance leaves index and the ticks unchanged and only shows a toast.
            if (canUseCoin) {
                index = 0;
                checkPay();
            } else {
                ToastUtil.show(activity.getString(R.string.silver_balance_is_insufficient));
            }
        }
    };
    //微信支付
    private View.OnClickListener onWeixinClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            index = 1;
            checkPay();
        }
    };
    //支付宝支付
    private View.OnClickListener onAliClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            index = 2;
            checkPay();
        }
    };
    //qq支付
    private View.OnClickListener onQqClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            index = 3;
            checkPay();
        }
    };
    //银联支付
    private View.OnClickListener onUnionClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            index = 4;
            checkPay();
        }
    };
    //华为支付
    private View.OnClickListener onHuaweiClicked = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            index = 5;
            checkPay();
        }
    };

    /**
     * The else branch covers index -1; every handler here sets a value of 0 or more, so a call
     * from them always enables the pay button. The loop ticks only the icon at position index and
     * clears the rest, so a new choice replaces the previous one.
     */
    private void checkPay() {
        if (index >= 0) {
            mBinding.tvPay.setBackgroundResource(R.drawable.bt_pink_round_bg);
            mBinding.tvPay.setEnabled(true);
        } else {
            mBinding.tvPay.setBackgroundResource(R.drawable.bt_grey_round_bg);
            mBinding.tvPay.setEnabled(false);
        }
        for (int i = 0; i < listCbs.size(); i++) {
            ImageView iv = listCbs.get(i);
            if (i == index) {
                iv.setImageResource(R.drawable.ic_create_cb_check_bg);
            } else {
                iv.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
            }
        }
    }

    /**
     * 是否可以通过点击隐藏dialog
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling the superclass swallows the event when touchable is
        // false. When it is true, Dialog's default handling decides, and that can cancel the
        // dialog on an outside touch.
        return !touchable || super.onTouchEvent(event);
    }

    /**
     * @param amount 金额（单位:元）
     * @param touchable 是否可以通过点击隐藏弹窗
     * @param listener 点击事件回调
     */
    public static PayMethodDialog startSelf(Context activity, String amount, boolean touchable, PayMethodListener listener) {
        // show() is called before the VdsAgent checks, so the dialog is displayed whatever they
        // find.
        PayMethodDialog dialog = new PayMethodDialog(activity, amount, touchable, listener);
        dialog.show();
        boolean shown = false;
        // Each check compares this class's show signature with one base type and hands the dialog
        // to the matching VdsAgent report. The shown flag skips later checks once one has matched,
        // so at most one report is made.
        if (VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/PayMethodDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/PayMethodDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/PayMethodDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/PayMethodDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        return dialog;
    }
}
