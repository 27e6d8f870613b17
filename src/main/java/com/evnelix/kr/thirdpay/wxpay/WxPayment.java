/*
 * Starts a WeChat payment through the open SDK and passes its result to a listener. loadPayPlugin
 * checks that WeChat is installed and recent enough, fills a PayReq from the server-supplied bean,
 * registers the app id and sends the request. The listener stays in a static field until
 * WXCallback receives the SDK error code, maps it and clears the field. The IWXAPI instance is a
 * static shared by isSupported, regToApi and getWxApi, created once with whichever app id arrives
 * first.
 */
package com.evnelix.kr.thirdpay.wxpay;

import android.content.Context;

import com.evnelix.kr.model.KRWechatResBean;
import com.evnelix.kr.thirdpay.IThirdPayListener;
import com.evnelix.kr.ui.KRPayActivity;
import com.evnelix.kr.utils.LogUtils;
import com.evnelix.kr.utils.ProcessUtils;
import com.evnelix.kr.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WxPayment {
	protected static final String Tag = "WxPayment";
	public static final String ACTION_WX_PAYMENT_CALLBACK = "action.wxpayment.callback";

	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_ERROR = -1;
	public static final int RESULT_CODE_CANCEL = -2;

	/**
	 * Only one payment can wait for a result at a time; a later loadPayPlugin overwrites the
	 * pending listener.
	 */
	private static IThirdPayListener callBack = null;
    HashMap<String,String> mapData = null;
	public WxPayment() {

	}

    public static final IWXAPI getWxApi(){
        return api;
    }

	public static final void WXCallback(int errcode) {
		synchronized (WxPayment.class) {
			LogUtils.w(Tag, "WxCallback errcode=" + errcode);
			if (callBack != null) {
				// Maps SDK codes to listener codes: 0 becomes 0, -1 becomes 1, -2 becomes 2, and
				// any other code, such as -5, becomes 1.
				if (errcode == RESULT_CODE_SUCCESS) {
					callBack.onThridPayResult(0);
				} else if (errcode == RESULT_CODE_ERROR) {
                    callBack.onThridPayResult(1);
				} else if (errcode == RESULT_CODE_CANCEL) {
                    callBack.onThridPayResult(2);
                } else {
                    callBack.onThridPayResult(1);
                }
			}
			// Cleared even when no listener was set, so a repeated callback for the same payment
			// reaches nobody.
			callBack = null;
		}
	}

	private static IWXAPI api = null;

    private static final void regToApi(Context context, String appId) {
        synchronized (WxPayment.class) {
            // Creates the api only if isSupported has not already done so, while registration runs
            // again on every call.
            if (api == null) {
                // 通过WXAPIFactory工厂，获得IWXAPI的实例
                api = WXAPIFactory.createWXAPI(context, appId, false);
            }
            // 将应用的appId注册到微信
            api.registerApp(appId);
        }
    }
    public static final boolean isSupported(Context context, String appid){
        if (api == null) {
            // 通过WXAPIFactory工厂，获得IWXAPI的实例
            api = WXAPIFactory.createWXAPI(context, appid, false);
        }
        boolean result = false;
        // Gives true only when WeChat is installed and its supported API level is at least the
        // SDK's payment minimum.
        if (api != null) {
            // minimum WeChat API level that supports payment
            boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            result = api.isWXAppInstalled() && isPaySupported;
        }
        return result;
    }
    private static String oid = "";

    public synchronized void loadPayPlugin(Context context, KRWechatResBean data, IThirdPayListener listener) throws Exception {
        boolean isSupported = isSupported(context, data.getAppid());
        if (!isSupported) {
            Context ctx = context;
            // The casts require the context to be a KRPayActivity, whose UI handler and resources
            // display the error toast.
            ToastUtils.showToast(context, ((KRPayActivity) ctx).getmUIHandler(), ((KRPayActivity) ctx).getmResUtils().getString("cooee_kr_wechaterror"));
            listener.onThridPayResult(1);
        } else {
             // Stored only on the supported path, so the unsupported case reports failure directly
             // and never through WXCallback.
             callBack = listener;
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackagestr();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();

            regToApi(context, req.appId);// 第一步注册到微信
            LogUtils.w(Tag,"checkArgs:"+req.checkArgs());
            // A request that fails the SDK's argument check is reported as failure code 1 without
            // being sent.
            if (!req.checkArgs()) {
                listener.onThridPayResult(1);
                return;
            }
            oid = req.prepayId;
            // The boolean only tells whether the request was handed to WeChat; the listener learns
            // the payment outcome only when WXCallback runs.
            boolean result = api.sendReq(req);
            ProcessUtils.dissmissProgress(context);
            LogUtils.w(Tag, "result:" + result);
        }
    }

}
