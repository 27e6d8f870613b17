/*
 * Public entry point for statistics. Each lifecycle, activity-result, new-intent and event method
 * calls the MSStatistSub version, which reflectively forwards the call to the loaded statistics
 * component, and then writes an info log naming the call. onStart and init are inherited
 * unchanged, so they forward without this extra log.
 */
package com.evnelix.statist;

import android.app.Activity;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evnelix.charger.MSPayment;
import com.evnelix.proxy.utils.MSLog;

/**
 * 这个类是统计的对外部分
 */
public class MSStatist extends MSStatistSub {

	@Override
	public void initApplication(Activity context) {
		super.initApplication(context);
		MSLog.i("initApplication");
	}

	@Override
	public void destroyApplication(Activity context) {
		super.destroyApplication(context);
		MSLog.i("destroyApplication");
	}

	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
		MSLog.i("onCreate");
	}

	@Override
	public void onStop(Activity context) {
		super.onStop(context);
		MSLog.i("onStop");
	}

	/**
	 * This is the only override that does more than forward and log. After both of those it also
	 * updates the payment flag through MSPayment, so the flag is touched on every resume.
	 */
	@Override
	public void onResume(Activity context) {
		super.onResume(context);
		MSLog.i("onResume");

		// 设置一下支付的flag
		MSPayment.setIsPaying();
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
		MSLog.i("onPause");
	}

	@Override
	public void onRestart(Activity context) {
		super.onRestart(context);
		MSLog.i("onRestart");
	}

	@Override
	public void onDestroy(Activity context) {
		super.onDestroy(context);
		MSLog.i("onDestroy");
	}

	@Override
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(context, requestCode, resultCode, data);
		MSLog.i("onActivityResult");
	}

	/**
	 * The VdsAgent hook runs before the superclass forward, and MSStatistSub.onNewIntent runs its
	 * own VdsAgent call as well.
	 */
	@Override
	@Instrumented
	public void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		MSLog.i("onNewIntent");
	}

	/**
	 * Only eventName goes into the log line here. The tag is passed through to the component
	 * unchanged.
	 */
	@Override
	public void onEvent(Activity context, String eventName, String tag) {
		super.onEvent(context, eventName, tag);
		MSLog.i("onEvent " + eventName);
	}
}
