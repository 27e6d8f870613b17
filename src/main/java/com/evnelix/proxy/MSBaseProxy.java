/*
 * Acts as the proxy the game calls. It holds one object per feature and forwards each call to it,
 * while reporting login, payment and exit events to the StatMob statistic object. initSdk must
 * come first: it reads app and channel ids from manifest meta-data, creates the statistic object
 * and initialises every feature object that implements IMSComponent. Login, logout, exit and the
 * payment start are posted to the UI thread. onDestroy and the exit callback share the
 * isOnAppExitCalled flag, so app exit is reported only by whichever runs first.
 */
package com.evnelix.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cooee.statisticmob.IStatistic;
import com.cooee.statisticmob.StatMob;
import com.cooee.statisticmob.global.DebugConfig;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.utils.MSLog;

import java.util.HashMap;
import java.util.Map;

public class MSBaseProxy implements IMSProxy{
	/**
	 * Becomes true after the first initSdk with a non-null activity; it blocks repeat setup and
	 * gates getConfigData.
	 */
	private boolean isInit = false;
	/**
	 * Stays null until initSdk, so onDestroy, exit, login reporting and sendPay all depend on
	 * initSdk having run.
	 */
	private IStatistic is = null;
	private Context mcontext = null;
	private boolean isOnAppExitCalled=false;
	/**
	 * Set through setUserManager, not the constructor; it is initialised as a component only if
	 * set before initSdk.
	 */
	private IMSUserManager manager;
	
	protected String appid="";
	protected String appkey="";
	protected String channelid="";
	
	
	private IMSExiter exiter;
	private IMSPayment payment;
	private IMSStatist statist;
	private IMSExtraData extraListener;
	private IMSMoreInterface moreInf;
	private IMSSdkParams sdkparams;
	private IMSPromotionForFish promotion;
	private IMSAdMob adMob;
	
	private static final String KEY_APPID = "ms_appid";
	private static final String KEY_APPKEY = "ms_appkey";
	private static final String KEY_CHANNELID = "ms_channelid";
	protected static final String KEY_SUB_CHANNEL = "ms_subchannel";
	protected static final String KEY_SUB_DATA = "mssubchannel";
	/**
	 * Static, so values read in init are shared by every instance; they are stamped on users at
	 * login and on payments.
	 */
	protected static String subChannel ="";
	protected static String subData ="";
	public MSBaseProxy(IMSExiter exiter,IMSPayment payment,IMSStatist statist
	,IMSExtraData extraListener,IMSMoreInterface moreInf,IMSSdkParams sdkparams,IMSPromotionForFish promotion
	,IMSAdMob adMob){
		this.exiter = exiter;
		this.payment = payment;
		this.statist = statist;
		this.extraListener = extraListener;
		this.moreInf = moreInf;
		this.sdkparams = sdkparams;
		this.promotion = promotion;
		this.adMob = adMob;
	}
	public Context getContext(){
		return mcontext;
	}
	public IStatistic getStat(){
		return is;
	}
	public void setUserManager(IMSUserManager usermgr){
		this.manager = usermgr;
	}
	
	/**
	 * Reads a manifest meta-data value as a string, so a number such as 600011 comes back as
	 * "600011". A missing key and a lookup error both give an empty string, never null. The flag
	 * 128 is PackageManager.GET_META_DATA, without which metaData is not filled.
	 */
	public static String getParamMetadata(String name,Context context)
   {
     PackageManager localPackageManager = context.getPackageManager();
     Object obj = null;
     try
     {
       ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), 128);
       if ((localApplicationInfo != null)&&(localApplicationInfo.metaData != null))
         obj = localApplicationInfo.metaData.get(name);
     }
     catch (Exception localException)
     {
       MSLog.e(StatMob.getTrace(localException));
     }
     if (obj == null) {
       MSLog.d("The name '" + name + "' is not defined in the manifest file's meta data.");
       obj="";
     }
     return obj.toString();
	}

	private void init(Activity context,MSAdListener adListener){
		if(context!=null){
			is=StatMob.getInstance(context);
			DebugConfig.setLogFileSwitch(context,true);
	        DebugConfig.setPostLogSwitch(context,true);
			getParamMetadata(KEY_APPID, context);
			appid= this.getParamMetadata(KEY_APPID, context);
			appkey= this.getParamMetadata(KEY_APPKEY, context);
			String oriChannelid = ""+this.getParamMetadata(KEY_CHANNELID, context);
			// channel 600011 reports under its sub channel id
			if(oriChannelid.equals("600011")){
				channelid = this.getParamMetadata(KEY_SUB_CHANNEL, context);
			}else{
				channelid = oriChannelid;
				}
		    // Falls back to the original id when 600011 has no sub channel; for example,
		    // ms_channelid 600011 with no ms_subchannel leaves channelid at 600011.
		    if(channelid == null||channelid.equals("")){
		    	channelid = oriChannelid;
			}
			
			// subChannel is read for every channel, not only 600011, and later goes into login
			// users and pay info.
			subChannel = this.getParamMetadata(KEY_SUB_CHANNEL, context);
			subData = this.getParamMetadata(KEY_SUB_DATA, context);
			mcontext= context;
		    is.setCooeeAppId(appid);
		    is.setCooeeChannelId(channelid);
		}
		// The manager is initialised before the components, because MSMoreInterface and
		// MSPromotionForFish fetch their targets from it in their own init.
		MSComponentMananger mgr=MSComponentMananger.getInstance();
		mgr.init(context);
		if(exiter instanceof IMSComponent){
			((IMSComponent)exiter).init(context);
		}
		if(payment instanceof IMSComponent){
			((IMSComponent)payment).init(context);
		}
		if(statist instanceof IMSComponent){
			((IMSComponent)statist).init(context);
		}
		if(manager instanceof IMSComponent){
			((IMSComponent)manager).init(context);
		}
		if(moreInf instanceof IMSComponent){
			((IMSComponent)moreInf).init(context);
		}
		if(extraListener instanceof IMSComponent){
			((IMSComponent)extraListener).init(context);
		}
		if(sdkparams instanceof IMSComponent){
			((IMSComponent)sdkparams).init(context);
		}
		if(promotion instanceof IMSComponent){
			((IMSComponent)promotion).init(context);
		}
		// adMob is initialised as a component only when it implements IMSComponent. Ads are set up
		// only when a listener is given.
		if((adMob instanceof IMSAdMob) && adListener != null){
			if(adMob instanceof IMSComponent){
				((IMSComponent)adMob).init(context);
			}
			
			adMob.initMoreAdMob(context, adListener);
		}
		// is is non-null here only because initSdk never calls init with a null activity.
		is.onAppInit(context,null);
	}
	@Override
	public void initSdk(Activity context) {
		initSdk(context,null);
	}
	
	/**
	 * Only the first call with a non-null activity takes effect. Later calls, including ones that
	 * pass a listener, are ignored, so ads must be requested on that first call. A null activity
	 * is only logged.
	 */
	public void initSdk(Activity context,MSAdListener adListener) {
		if(context==null){
			MSLog.e("initApplication err: context is null");
		}else{
			if(isInit == false){
				this.init(context,adListener);
		    	isInit = true;
		    	// Runs after init, so the statistics part sees its components already set up.
		    	statist.initApplication(context);
			}
		}
	}
	public void onEvent(Activity activity, java.lang.String id, java.lang.String data){
		statist.onEvent(activity, id, data);
	}
	@Override
	public void destroySdk(Activity activity) {
		statist.destroyApplication(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		statist.onCreate(activity);
	}

	public void onStart(Activity activity) {
		statist.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		statist.onResume(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		statist.onRestart(activity);
	}

	@Override
	public void onPause(Activity activity) {
		statist.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		statist.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		// Reports app exit unless the exit callback already did; the flag is then set either way.
		if(!isOnAppExitCalled){
			is.onAppExit(activity, null);
		}
		isOnAppExitCalled=true;
		statist.onDestroy(activity);
	}
	
	@Override
	public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data){
		statist.onActivityResult(activity, requestCode, resultCode, data);
	}
	@Instrumented
	@Override
	public void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		statist.onNewIntent(intent);
	}
	@Override
	public void exit(final Activity activity,final IMSExitCallBack cb ) {
		// Wraps the caller's callback: the game is told first, then app exit is reported to
		// StatMob unless onDestroy has already reported it.
		IMSExitCallBack ecb=new IMSExitCallBack(){
			@Override
			public void onExit(){
				cb.onExit();
				callStatMob();
			}
			private void callStatMob(){
				if(!isOnAppExitCalled){
					is.onAppExit(activity, null);
				}
				isOnAppExitCalled=true;
			}
		};
		// The exit part runs on the UI thread, so exit returns before it does.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				exiter.exit(activity, ecb);
			}
			});
		
	}
	@Override
	public void login(final Activity activity,final Object params) {
		activity.runOnUiThread(new Runnable(){
			public void run() {
				manager.login(activity, params);
			}
			});
	}
	@Override
	public void logout(final Activity activity,final Object params) {
		activity.runOnUiThread(new Runnable(){
			public void run() {
				manager.logout(activity,params);
				}
			});
		
	}
	@Override
	public void setUserListener(Activity activity,final IMSUserListener listener) {
		// Wraps the game's listener so that each login and logout is reported to StatMob before
		// the game hears of it. uid holds the channel uid from the last successful login; logout
		// and failed-login reports reuse it, and it is empty before any success.
		manager.setUserListener(activity,new IMSUserListener() {
			 String uid="";
			@Override
			public void onLogout(Object params) {
				is.onLogout(activity, uid, null);
				listener.onLogout(params);
			}
			
			@Override
			public void onLoginSuccess(Object user, Object params) {
				// The cast means the user manager must pass an MSUserInfo; the sub channel is set
				// on it before the game receives it.
				MSUserInfo uinfo=(MSUserInfo)user;
				uinfo.setSubChannelId(subChannel);
				uid=uinfo.getChannelUid();
				// Code 0 reports a successful login; onLoginFailed reports -1 with the reason map.
				is.onLogin(activity, 0, uid, null);
				listener.onLoginSuccess(user,params );
				
			}
			
			@Override
			public void onLoginFailed(String reason, Object params) {
				HashMap<String,String> map=new HashMap<String,String>();
				// A reason is added to the map only when it is non-empty; otherwise an empty map
				// is sent.
				if(reason!=null&&reason.length()>0){
					map.put("reson", reason);
				}
				is.onLogin(activity, -1, uid, map);
				listener.onLoginFailed(reason,params );
				
			}
		});
		
		
	}
	/**
	 * Checks the pay info, records a payment click, then starts the payment on the UI thread with
	 * a wrapped callback. A null payinfo returns at once. A null callback, a zero amount together
	 * with a zero rate, or an empty order id or product name logs an error and stops before
	 * payment, and no callback is called. Amount 0 with rate 5 passes. An empty callback URL is
	 * only logged, and an empty description is filled with the product name.
	 */
	@Override
	public void sendPay(final Activity activity,final MSPayInfo payinfo, IMSPayCallBack paycb) {
		boolean isLegel=true;
		if(paycb==null){
			MSLog.e("sendpay IMSPayCallBack is null");
			isLegel=false;
		}
		if(payinfo==null){
			MSLog.e("sendpay MSPayInfo is null");
			return;
		}
		if(payinfo.getAmount()==0&&payinfo.getRate()==0){
			MSLog.e("sendpay MSPayInfo amount or price err");
			isLegel=false;
		}
		if(TextUtils.isEmpty(payinfo.getOrderId())){
			MSLog.e("sendpay MSPayInfo orderid err");
			isLegel=false;
		}
		if(TextUtils.isEmpty(payinfo.getProductName())){
			MSLog.e("sendpay MSPayInfo ProductName err");
			isLegel=false;
		}
		if(TextUtils.isEmpty(payinfo.getCallBackUrl())){
			MSLog.e("sendpay MSPayInfo CallBackUrl err");
		}
		if(TextUtils.isEmpty(payinfo.getProductDesc())){
			payinfo.setProductDesc(payinfo.getProductName());
		}
		if(isLegel){
			payinfo.setSubChannel(subChannel);
			HashMap<String,String> map =new HashMap<String,String>();
			map.put("cporderid", ""+payinfo.getOrderId());
			map.put("amount", ""+payinfo.getAmount());
			map.put("productName", ""+payinfo.getProductName());
			map.put("count", ""+payinfo.getCount());
			map.put("subChannel", ""+payinfo.getSubChannel());
			// Amount is divided by 100.0 for the report, so 600 is recorded as 6.0 CNY. The
			// returned id ties this click to the result report below.
			final String statOid=is.onPaymentClick(null, ""+payinfo.getProductName(), payinfo.getAmount()/100.0, "CNY", payinfo.getCount(), channelid, map);
			
			IMSPayCallBack pcb=new IMSPayCallBack(){
				@Override
				public void onPayResult(final int result,HashMap<String,String> data) {
					// Result data is merged into the same map built for the click, overwriting
					// keys such as amount if the payment part sends them. The game receives this
					// merged map.
					if(data!=null&&data.size()>0){
						for(String k:data.keySet()){
							map.put(k, data.get(k));
						}
					}
					int ret=-1;
					
					// Only result code 200 is reported as success (0); any other code is reported
					// as -1, while the game still gets the raw code.
					if(result==200){
						ret=0;
					}
					is.onPaymentCallback(activity, statOid, payinfo.getOrderId(), payinfo.getProductName(), payinfo.getAmount()/100.0, "CNY", payinfo.getCount(), channelid, map, ret);
					
					// The game's callback runs on the UI thread, whatever thread the payment part
					// reports from.
					activity.runOnUiThread(new Runnable(){
						public void run() {
							paycb.onPayResult(result, map);
						}
						});
				}
				
			};
			activity.runOnUiThread(new Runnable(){
				public void run() {
					payment.sendPay(activity,payinfo,pcb);
					}
				});
			
		}
	}
	@Override
	public void setExtraData(Activity activity,Map<String, String> data) {
		extraListener.setExtraData(activity,data);
	}
	@Override
	public boolean isMusicEnabled(Activity activity) {
        return this.moreInf.isMusicEnabled(activity);
    }
	@Override
	public void viewMoreGames(Activity activity) {
		this.moreInf.viewMoreGames(activity);
    }

	
	@Override
	public void PromotionPay(Activity activity, MSPayInfo payinfo,
			IMSPayCallBack paramMSPayCallBack) {
		// Promotion, ad and fee-list calls do nothing when that part is null, rather than
		// throwing.
		if(promotion != null){
			this.promotion.PromotionPay(activity, payinfo, paramMSPayCallBack);
		}
		
	}
	@Override
	public void PromotionShortcutPay(Activity activity, MSPayInfo payinfo,
			IMSPayCallBack paramMSPayCallBack) {
		if(promotion != null){
		this.promotion.PromotionShortcutPay(activity, payinfo, paramMSPayCallBack);
		}
		
	}
	@Override
	public boolean isLoadAd(Activity activity) {
		return adMob != null?adMob.isLoadAd(activity):false;
	}
	@Override
	public void doMoreAdMob(Activity activity, String locationName) {
		if(adMob != null){
			adMob.doMoreAdMob(activity,locationName);
			}
	}
	@Override
	public void getAvailableFeeList(Context paramContext,
			IMSPromotionForFish.getAvailableFeeListCallback paramgetAvailableFeeListCallback) {
		if(promotion != null){
			this.promotion.getAvailableFeeList(paramContext, paramgetAvailableFeeListCallback);
		}
	}
	
	/**
	 * Returns null until initSdk has run; after that the component manager answers for the
	 * command.
	 */
	public MSConfigData getConfigData(String cmd) {
        MSConfigData retdata = null;
        if (isInit) {
            MSComponentMananger componetmanager = MSComponentMananger.getInstance();
            retdata = componetmanager.getConfigData(cmd);
        }
        return retdata;
    }
	/**
	 * Null when no SDK-params part exists.
	 */
	@Override
    public Bundle getSdkParams(){
        Bundle ret = null;
        if (sdkparams != null) {
            ret = sdkparams.getSdkParams();
        }
        return ret;
    }
	/**
	 * Null when no user manager has been set.
	 */
	public MSUserInfo fastLoginCheck(Context act) {
        MSUserInfo ret = null;
        if (this.manager!= null) {
            ret = this.manager.fastLoginCheck(act);
        }
        return ret;
    }
}
