/*
 * Declares the statistics part that MSBaseProxy feeds. It covers application init and teardown,
 * each activity lifecycle step, new intents, activity results, and custom events given as an id
 * with a data string. MSBaseProxy calls initApplication only on its first successful initSdk,
 * after every component is initialised.
 */
package com.evnelix.proxy;

import android.app.Activity;
import android.content.Intent;

import com.growingio.android.sdk.instrumentation.Instrumented;

public interface IMSStatist {
	public final static String EVENT_CREATE_ROLE="";
	public final static String EVENT_ENTER_GAME="";
	public final static String EVENT_LEVEL_UP="";
	public final static String EVENT_STAGE_CLEAR="";
	public void initApplication(Activity activity);
	public void destroyApplication(Activity activity);
	public void onCreate(Activity activity);
	public void onStart(Activity activity);
	public void onResume(Activity activity);
	public void onRestart(Activity activity);
	public void onPause(Activity activity);
	public void onStop(Activity activity);
	public void onDestroy(Activity activity);
	@Instrumented
	public void onNewIntent(Intent intent);
	public void onActivityResult (Activity activity, int requestCode, int resultCode, Intent data);
	public void onEvent (Activity activity, String id, String data);
	
}
