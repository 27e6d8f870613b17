/*
 * Adapts the generic payment interface to KRPlatorms. sendPay copies MSPayInfo into a KRPayInfo,
 * stores the caller's callback in a static field and starts the platform payment with a shared
 * listener that maps the result code back. Because the callback is static, a second sendPay made
 * before the first result arrives sends that first result to the second callback.
 */
package com.evnelix.kr;

import android.app.Activity;

import com.cooee.statisticmob.StatMob;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSPayCallBack;
import com.evnelix.proxy.IMSPayment;
import com.evnelix.proxy.MSPayInfo;

public class MSKRPayment implements IMSPayment, IMSComponent {

	private static IMSPayCallBack mMSPayCallBack = null;

	@Override
	public void init(Activity context) {
		// Reports this payment module's version string to StatMob at start-up.
		StatMob.getInstance(context).setPaymentVersion("kr_1.1.011");
	}

	private IKRPayListener listener = new IKRPayListener() {

		@Override
		public void onPayResult(int result) {
			// Codes 200 and 401 pass through unchanged; every other code, for example 500, is
			// reported as 400.
			if (result == 200) {
				mMSPayCallBack.onPayResult(200,
						null);
			} else if (result == 401) {
				mMSPayCallBack.onPayResult(401,
						null);
			} else {
				mMSPayCallBack.onPayResult(400, null);
			}
		}
	};

	@Override
	public void sendPay(Activity activity, MSPayInfo info,
			IMSPayCallBack callback) {
		mMSPayCallBack = callback;
		KRPayInfo payInfo = new KRPayInfo();
		payInfo.setCporderid(info.getOrderId());
		payInfo.setAmount(info.getAmount());
		payInfo.setPname(info.getProductName());
		payInfo.setPdesc(info.getProductDesc());
		payInfo.setCount(info.getCount());
		payInfo.setCbinfo(info.getCallBackInfo());
		payInfo.setCburl(info.getCallBackUrl());
		KRPlatorms.getInstance().pay(activity, payInfo, listener);
	}

	public static IMSPayCallBack getCallback() {
		return mMSPayCallBack;
	}

}
