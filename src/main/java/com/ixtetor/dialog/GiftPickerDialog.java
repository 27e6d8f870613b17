/*
 * Shows a full-width dialog that pages through gifts, shows each gift's greeting and offers a
 * discount that can be bought. On creation it asks the server for discount info. The reply fills
 * the product fields, the discount label and the bought flag, then builds the pager adapter and
 * the purchase confirm dialog. A successful payment, a coin-pay callback or a matching
 * DiscountEvent each fetch the info again and toast the result. The host activity must pass its
 * results to setDealData, and the EventBus subscription lasts from onStart to onStop.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.PaymentManage;
import com.ixtetor.R;
import com.ixtetor.adapter.GiftPickerAdapter;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.Response.DiscountResponse;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.databinding.DialogGiftPickerBinding;
import com.ixtetor.events.DiscountEvent;
import com.ixtetor.jnwtv.listener.GiftPickerListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.pingplusplus.android.Pingpp;

import java.util.List;

public class GiftPickerDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
    Activity activity;
    List<GiftInfo> datas;
    DialogGiftPickerBinding mBinding;
    GiftPickerAdapter mAdapter;
    private boolean touchable;
    private GiftPickerListener listener;
    private TextView message;
    TextView tvDiscounts;
    /**
     * Built once by initBuyDiscountDialog and reused for every later tap on the discount button.
     */
    private JNWGeneralDialog ensureBuyDiscountDialog;
    private PaymentManage paymentManage;
    //是否已经买过
    boolean haveBought = false;
    //产品介绍
    String pId;
    String productName;
    String productDesc;
    String money;
    /**
     * The discount divided by ten, as text such as "8" or "8.5"; null until the first server
     * reply, and handed to the adapter as it is.
     */
    String discounts;


    public GiftPickerDialog(Activity activity, boolean touchable, List<GiftInfo> datas, GiftPickerListener listener) {
        super(activity, R.style.GiftGivingDialogStyle);
        this.activity = activity;
        this.touchable = touchable;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_picker);
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        message = (TextView) findViewById(R.id.message);
        tvDiscounts = (TextView) findViewById(R.id.btn_discount);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        mBinding.setOnClick(this);
        // Shows the first gift's greeting before any page event arrives; datas must hold at least
        // one gift, or get(0) throws.
        message.setText(datas.get(0).getGiftGreetings());
        paymentManage = new PaymentManage(activity);
        // Coin payments report back here rather than through setDealData, and refetching brings
        // the new bought flag from the server.
        paymentManage.setResultCallBack(new PaymentManage.CoinPayResultCallBack() {
            @Override
            public void resultCallBack() {
                getDiscountInfo();
                showBuyDiscountSuccessful();
            }
        });
        paymentManage.initHuaweiService(activity);
        // The pager gets its adapter from this request's reply, so it stays empty until then, and
        // for good when offline.
        getDiscountInfo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so bus events reach this dialog only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, position is the page at the left edge, so the greeting follows the
        // scroll before the page settles.
        listener.onScroll(position);
        message.setText(datas.get(position).getGiftGreetings());
    }

    @Override
    public void onPageSelected(int position) {
        listener.onScroll(position);
        message.setText(datas.get(position).getGiftGreetings());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        switch (view.getId()) {
            case R.id.close:
                hideSoftInput(mBinding.greet);
                dismiss();
                break;
            case R.id.im:
                hideSoftInput(mBinding.greet);
                dismiss();
                // The trimmed greet text travels to the listener as the clicked view's tag; it is
                // read after the keyboard is hidden and the dialog dismissed.
                view.setTag(mBinding.greet.getText().toString().trim());
                listener.onClick(view);
                break;
            case R.id.btn_discount:
                // Once bought, a tap only repeats the success toast instead of offering the
                // purchase again.
                if (haveBought) {
                    showBuyDiscountSuccessful();
                } else {
                    initBuyDiscountDialog();
                    ensureBuyDiscountDialog.show();
                }
                break;
        }
    }

    /**
     * 重新获取打折数据，自动刷新当前界面
     */
    public void onEventMainThread(DiscountEvent event) {
        // Only events for the product this dialog loaded take effect; before the first reply pId
        // is null, so no event matches.
        if (event != null && event.getpId() != null && event.getpId().equals(pId)) {
            getDiscountInfo();
            // Set before the refetch returns, so the button stops offering the purchase at once;
            // the server's reply then overwrites the flag.
            haveBought = true;
            showBuyDiscountSuccessful();
        }
    }

    private void showBuyDiscountSuccessful() {
        String remainingTime = activity.getResources().getString(R.string.discounts_buy_successful);
        // The toast text is the success string with the value of DateUtil.getRemainSecondsOneDay
        // appended directly.
        ToastUtil.show(remainingTime + DateUtil.getRemainSecondsOneDay());
    }

    public static GiftPickerDialog start(Activity activity, boolean touchable, List<GiftInfo> datas, GiftPickerListener listener) {
        GiftPickerDialog dialog = new GiftPickerDialog(activity, touchable, datas, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touchable is false every touch is consumed here, so Dialog's own handling,
        // including cancel on an outside tap, never runs.
        return !touchable ? true : super.onTouchEvent(event);
    }

    public void hideSoftInput(EditText et) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token, which hides the keyboard only while that field's
        // window is showing it.
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }

    /**
     * 获取礼物对应的打折数据
     */
    private void getDiscountInfo() {
        // Offline, no request is sent, so pId, money, discounts and the bought flag keep their
        // previous values.
        if (Util.isNetworkConnected(App.context)) {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "gift/discountrel")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String data) {
                            DiscountResponse discountResponse = GsonUtils.fromJson(data, DiscountResponse.class);
                            pId = discountResponse.data.getDiscountInfo().getpId();
                            productName = discountResponse.data.getDiscountInfo().getProductName();
                            productDesc = discountResponse.data.getDiscountInfo().getProductDesc();
                            //打折折扣
                            String discount = discountResponse.data.getDiscountInfo().getDiscount();
                            //是不是一个正整数
                            boolean isPositiveInteger = StringUtils.getInstance().strIsPositiveInteger(discount);
                            // The discount is shown divided by ten. A whole number keeps its
                            // decimal, so "85" shows "8.5". Any other text goes through Float, so
                            // "85.5" shows "8.55", and text that is not a number throws.
                            if (isPositiveInteger) {
                                int discountFlt = Integer.valueOf(discount);
                                int v = discountFlt / 10;
                                // A multiple of ten drops the decimal: "80" gives 80 % 10 == 0, so
                                // v is 8 and the label shows "8".
                                discounts = discountFlt % 10 == 0 ? String.valueOf(v) : String.valueOf(discountFlt / 10f);
                            } else {
                                Float discountFlt = Float.valueOf(discount);
                                float v = discountFlt / 10;
                                discounts = String.valueOf(v);
                            }
                            money = discountResponse.data.getDiscountInfo().getProductMoney();
                            //是否已经购买过
                            String haveBoughtStr = discountResponse.data.getDiscountInfo().getHaveBought();
                            //显示打折按钮
                            if (tvDiscounts != null) {
                                tvDiscounts.setVisibility(View.VISIBLE);
                                tvDiscounts.setText(discounts + activity.getResources().getText(R.string.discount_buy).toString());
                            }
                            // Only the exact text "Y" marks the product bought; null or any other
                            // value clears the flag, so a refetch can reset it.
                            if ("Y".equals(haveBoughtStr)) {
                                haveBought = true;
                            } else {
                                haveBought = false;
                            }
                            // The adapter is rebuilt on every reply, so the pages get the current
                            // bought flag and discount.
                            showGifts();
                            // Has an effect only on the first successful reply, because the
                            // confirm dialog is kept once built.
                            initBuyDiscountDialog();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            // Without the discount the gifts still show, at full price.
                            showGifts();
                        }
                    })
                    .build()
                    .execute();
        }
    }

    private void showGifts() {
        mAdapter = new GiftPickerAdapter(activity, datas, haveBought, discounts);
        // Posting queues the pager setup on the view's UI thread, after the adapter has been
        // built.
        mBinding.viewPager.post(() -> {
            mBinding.viewPager.setAdapter(mAdapter);
            // Removing first keeps this dialog registered only once, even though showGifts runs on
            // every refetch.
            mBinding.viewPager.removeOnPageChangeListener(GiftPickerDialog.this);
            mBinding.viewPager.addOnPageChangeListener(GiftPickerDialog.this);
            // Keeps every gift page alive; with one gift the limit of 0 falls back to ViewPager's
            // default of one.
            mBinding.viewPager.setOffscreenPageLimit(datas.size() - 1);
        });
    }


    /**
     * 初始化购买对应的打折提醒框
     */
    final void initBuyDiscountDialog() {
        // The message text is fixed when the dialog is first built, so it keeps the money and
        // discount values from that moment.
        if (ensureBuyDiscountDialog == null) {
            String hint = activity.getResources().getString(R.string.alert);
            String content = activity.getResources().getString(R.string.enjoy_discount, money, discounts);
            String ensure = activity.getResources().getString(R.string.confirm_buy);
            ensureBuyDiscountDialog = new JNWGeneralDialog(activity, hint, content, "", ensure, true, false, true);
            ensureBuyDiscountDialog.setEnsureClickListener(() -> {
                  // The lambda reads money, pId, name and description at click time, so payment
                  // uses the latest fetched values.
                  paymentManage.go2payDialog(money, pId, productName, productDesc);
                ensureBuyDiscountDialog.dismiss();
            });
        }

    }

    /**
     * Routes an activity result from the host: only the Ping++ payment code refreshes and toasts
     * on success, while codes 1000 and 4001 are handed to PaymentManage's other handlers.
     */
    public void setDealData(int dealCode, Intent data, int resultCode) {
        if (dealCode == Pingpp.REQUEST_CODE_PAYMENT) {
            boolean dealStatus = paymentManage.dealPayMentCode(data, activity, money, pId, productName, productDesc);
            if (dealStatus) {
                getDiscountInfo();
                showBuyDiscountSuccessful();
            }
        } else if (dealCode == 1000) {
            paymentManage.dealHmsResolveError(data);
        } else if (dealCode == 4001) {
            paymentManage.dealPayCode(data, resultCode, activity, pId, money);
        }
    }
}
