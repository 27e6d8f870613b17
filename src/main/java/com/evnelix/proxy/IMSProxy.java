/*
 * Declares everything a game calls on the proxy: SDK setup and teardown, activity lifecycle
 * forwarding, login, logout and user events, payment, exit, extra data, music and more-games
 * queries, SDK parameters, promotion payments and fee lists, and rewarded ads. MSBaseProxy
 * implements it by sending each call to the part that handles that feature.
 */
package com.evnelix.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

public interface IMSProxy {
	/**
	 * In MSBaseProxy the components, the statistic object and the channel ids are set up here, so
	 * this comes before the calls that report through them.
	 */
	public void initSdk(Activity context);
	public void destroySdk(Activity context);
	public void onCreate(Activity activity);
	public void onResume(Activity activity);
	public void onRestart(Activity activity);
	public void onPause(Activity activity);
	public void onStop(Activity activity);
	public void onDestroy(Activity activity);
	public void onActivityResult (Activity activity, int requestCode, int resultCode, Intent data);
	@Instrumented
	public void onNewIntent(Intent intent);
	public void exit(Activity activity,IMSExitCallBack exiter);
	public void login(Activity activity,Object params);
	public void logout(Activity activity,Object params);
	public void sendPay(Activity activity,MSPayInfo payinfo,IMSPayCallBack paycallback);
	public void setExtraData(Activity activity,Map<String,String> data);
	public void setUserListener(Activity activity,IMSUserListener listener);
	public boolean isMusicEnabled(Activity act);
	public void viewMoreGames (Activity act);

	public Bundle getSdkParams();

	/**
	 * Takes a Context rather than an Activity; MSBaseProxy returns null when no user manager has
	 * been set.
	 */
	public MSUserInfo fastLoginCheck(Context activity);

	public void PromotionPay(Activity activity,MSPayInfo payinfo,IMSPayCallBack paycallback);

	public void PromotionShortcutPay(Activity activity,MSPayInfo payinfo,IMSPayCallBack paycallback);

	public boolean isLoadAd(Activity paramActivity);
    
    public void doMoreAdMob(Activity paramActivity, String paramString);
    
    public void getAvailableFeeList(Context paramContext, IMSPromotionForFish.getAvailableFeeListCallback paramgetAvailableFeeListCallback);
}
