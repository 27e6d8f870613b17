/*
 * Forwards SMS payment requests to SdkServiceHull through intents and receives results back over a
 * Messenger. initService runs once, from either onProxyCreate or init; it creates the reply
 * handler and sends an INIT_SDK intent. sendPay then sends a START_SMS_PAY intent carrying the
 * same Messenger and the "res" extra. Results arrive in the handler and go to the callback stored
 * by the most recent sendPay.
 */
package com.evnelix.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.evnelix.proxy.IMSMdoProxy;
import com.evnelix.proxy.IMSPayCallBack;
import com.evnelix.proxy.MSPayInfo;
import com.evnelix.proxy.kr.shell.SdkServiceHull;
import com.evnelix.proxy.utils.MSLog;

import java.util.HashMap;

public class MSSmsPay implements IMSMdoProxy{
	private static final String Tag = "MSSmsPay";
	private Handler mhandler = null;
	private IMSPayCallBack paycallback;
	private static final String MDOCID = "701";

	private boolean isInited = false;

	public MSSmsPay() {
	}

	@Override
	public void onProxyCreate(Context base) {
		MSLog.d(Tag, "onProxyCreate");
		initService(base);
	}

	@Override
	public void onProxyAttachBaseContext(Context base) 
	{

	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) 
	{
	}

	@Override
	public void init(Activity context) 
	{
		MSLog.d(Tag, "init");
		initService(context);
	}

	@SuppressLint("HandlerLeak")
	synchronized private void initService(Context context)
	{
		if(isInited)
			return;
		
		mhandler = new Handler(){

			@Override
			public void dispatchMessage(Message msg) {
				MSLog.d(Tag, "dispatchMessage, " + msg.arg1
						+ msg.arg2);
				
				if (msg != null) {
					int what = msg.arg1;
					// Only arg1 == 1 is treated as a pay result, with the status code in arg2;
					// other messages are logged and dropped.
					if (what == 1) {
						payCallBack(msg.arg2, null);
					}
				}
			}
		};

		
		Intent mintent = new Intent();

		mintent.setAction("com.evnelix.proxy.kr.shellmod.CoreService.ACTION.INIT_SDK");
		mintent.setClass(context, SdkServiceHull.class);

		Messenger m = new Messenger(mhandler);
		Bundle b = new Bundle();
		b.putParcelable("handler", m);
		mintent.putExtras(b);

		context.startService(mintent);
		
		isInited = true;
	}

	@Override
	public String getMdoChannelId() {
		return MDOCID;
	}

	private void payCallBack(int resvalue, HashMap<String, String> map) {
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("msg", "pay result");
		if(map!=null)
		{
			temp = map;
		}
		MSLog.d(Tag, "payCallBack, " + resvalue+", map: "+temp.toString());
		// Codes 200, 400 and 401 pass through unchanged; any other code, for example 500, is
		// reported as 400.
		if (resvalue == 200) {
			paycallback.onPayResult(200, map);
		} else if (resvalue == 400) {
			paycallback.onPayResult(400, map);
		} else if (resvalue == 401) {
			paycallback.onPayResult(401, map);
		} else {
			paycallback.onPayResult(400, map);
		}

	}

	@Override
	public void sendPay(Activity paramActivity, MSPayInfo payinfo,
			IMSPayCallBack paramMSPayCallBack) {
		MSLog.d(Tag, "sendPay");

		this.paycallback = paramMSPayCallBack;

		String res = payinfo.getExtra().getString("res");


		Intent mintent;
		mintent = new Intent();

		mintent.setAction("com.evnelix.proxy.kr.shellmod.CoreService.ACTION.START_SMS_PAY");
		mintent.setClass(paramActivity, SdkServiceHull.class);

		// Relies on initService having run first, so that mhandler exists for the service to reply
		// to.
		Messenger m = new Messenger(mhandler);
		Bundle b = new Bundle();
		b.putParcelable("handler", m);
		b.putString("res", res);

		mintent.putExtras(b);

		paramActivity.startService(mintent);
	}

}
