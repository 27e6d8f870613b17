package com.evnelix.kr.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evnelix.kr.KRPayInfo;
import com.evnelix.kr.KRPlatorms;
import com.evnelix.kr.model.KRPayList;
import com.evnelix.kr.model.KRPayListResItem;
import com.evnelix.kr.model.KRWechatResBean;
import com.evnelix.kr.model.KRWechatResponseBean;
import com.evnelix.kr.thirdpay.IThirdPayListener;
import com.evnelix.kr.thirdpay.wxpay.WxPayment;
import com.evnelix.kr.ui.contorl.KRPayRequestManager;
import com.evnelix.kr.utils.LogUtils;
import com.evnelix.kr.utils.ProcessUtils;
import com.evnelix.kr.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * Runs the payment held by KRPlatorms: asks the pay server for the offered pay types, lets the
 * user pick one, asks for the order and hands it to the pay app. Only WeChat pay (802) has a
 * plugin in this build; any other type ends as failed. The result (200 paid, 401 cancelled,
 * 400 failed) goes to KRPlatorms.onPayResult on the UI thread, then the activity closes.
 * Shows no layout of its own, only a spinner and the pay type chooser.
 */
public class KRPayActivity extends Activity {

    private static final String Tag = "KRPayActivity";

    private static final int PTYPE_WECHAT = 802;

    private static final int RESULT_PAID = 200;
    private static final int RESULT_FAILED = 400;
    private static final int RESULT_CANCELLED = 401;

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ResourceUtils mResUtils;
    private KRPayInfo mPayInfo;
    private boolean mDone = false;

    public Handler getmUIHandler() {
        return mUIHandler;
    }

    /**
     * Looks up the app's resources by name (e.g. the string "cooee_kr_wechaterror").
     */
    public ResourceUtils getmResUtils() {
        return mResUtils;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResUtils = new ResourceUtils(this);
        mPayInfo = KRPlatorms.getInstance().getPayInfo();
        if (mPayInfo == null) {
            finishPay(RESULT_FAILED);
            return;
        }
        ProcessUtils.showProgress(this);
        new KRPayRequestManager().getPayList(this, (result, data) -> mUIHandler.post(
                () -> onPayList(result == 1 && data instanceof KRPayList ? (KRPayList) data : null)),
                mPayInfo);
    }

    private void onPayList(final KRPayList payList) {
        ProcessUtils.dissmissProgress(this);
        if (mDone) {
            return;
        }
        final ArrayList<KRPayListResItem> items = new ArrayList<KRPayListResItem>();
        if (payList != null && payList.getRes() != null && payList.getRes().getResItems() != null) {
            for (KRPayListResItem item : payList.getRes().getResItems()) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            LogUtils.w(Tag, "no pay list");
            finishPay(RESULT_FAILED);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> requestOrder(payList, items.get(which)))
                .setOnCancelListener(dialog -> finishPay(RESULT_CANCELLED))
                .show();
    }

    private void requestOrder(KRPayList payList, KRPayListResItem item) {
        final int ptype = item.getPtype();
        ProcessUtils.showProgress(this);
        new KRPayRequestManager().getOrderInfo(this, item.getUrl(), ptype, payList.getExtInfo(),
                mPayInfo, (result, data) -> mUIHandler.post(
                        () -> onOrder(ptype, result == 1 ? data : null)));
    }

    private void onOrder(int ptype, Object order) {
        if (mDone) {
            return;
        }
        if (ptype == PTYPE_WECHAT && order instanceof KRWechatResponseBean) {
            KRWechatResBean wechat = ((KRWechatResponseBean) order).getRes();
            if (wechat != null) {
                try {
                    new WxPayment().loadPayPlugin(this, wechat, thirdPayListener);
                    return;
                } catch (Exception e) {
                    LogUtils.writeException(e);
                }
            }
        }
        LogUtils.w(Tag, "no order for ptype " + ptype);
        finishPay(RESULT_FAILED);
    }

    /**
     * Third-party result (0 paid, 1 failed, 2 cancelled), possibly from another thread.
     */
    private final IThirdPayListener thirdPayListener = new IThirdPayListener() {
        @Override
        public void onThridPayResult(final int result) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        finishPay(RESULT_PAID);
                    } else if (result == 2) {
                        finishPay(RESULT_CANCELLED);
                    } else {
                        finishPay(RESULT_FAILED);
                    }
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        finishPay(RESULT_CANCELLED);
    }

    /**
     * Reports the result once and closes; later calls do nothing.
     */
    private void finishPay(int result) {
        if (mDone) {
            return;
        }
        mDone = true;
        ProcessUtils.dissmissProgress(this);
        KRPlatorms.getInstance().onPayResult(result);
        finish();
    }
}
