/*
 * Provides the single proxy instance, built with the concrete class for each feature. The user
 * manager goes to setUserManager and the rest go to the base constructor. getInstance uses
 * double-checked locking on a volatile field, so threads share one instance. getApplication
 * separately caches one IMSApplication, created on the first call under the class lock. It ignores
 * the context passed on later calls.
 */
package com.evnelix.proxy;

import android.content.Context;

import com.evnelix.ad.MSAdMob;
import com.evnelix.charger.MSPayment;
import com.evnelix.exiter.MSExiter;
import com.evnelix.extra.MSExtraData;
import com.evnelix.more.MSMoreInterface;
import com.evnelix.promotionforfish.MSPromotionForFish;
import com.evnelix.sdkparams.MSSdkParams;
import com.evnelix.statist.MSStatist;
import com.evnelix.user.MSUserManager;

public class MSGameProxy extends MSBaseProxy {


	private static IMSApplication impl = null;
	public static final IMSApplication getApplication(Context context) {
		synchronized (MSGameProxy.class) {
			if (impl == null) {
				impl = MSApplication.initApplication(context);
			}
			return impl;
		}
	}
	
	
	private static volatile MSGameProxy instance;
	
	public static MSGameProxy getInstance(){
		if(instance == null){
			synchronized(MSGameProxy.class){ 
				if(instance == null){
					// The argument order must match the private constructor, where the user
					// manager comes first and is kept apart from the others.
					instance = new MSGameProxy(new MSUserManager(),new MSExiter(),new MSPayment(),new MSStatist(),
							new MSExtraData(),new MSMoreInterface(),new MSSdkParams(),new MSPromotionForFish(),
							new MSAdMob());
				}
			} 
		}
		return instance;
	}
	
	private MSGameProxy(IMSUserManager manager,IMSExiter exiter,IMSPayment payment,IMSStatist statist
			,IMSExtraData extraListener,IMSMoreInterface moreInf,IMSSdkParams sdkparams,IMSPromotionForFish promotion
			,IMSAdMob adMob) {
		super(exiter,payment,statist,extraListener,moreInf,sdkparams,promotion,adMob);
		setUserManager(manager);
	}
}
