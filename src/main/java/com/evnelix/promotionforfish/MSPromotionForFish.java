/*
 * Sends promotion payments, shortcut payments and fee-list queries to a component object that init
 * fetches from MSComponentMananger. Each method is called by name through MSReflectUtils, with a
 * Class array giving the parameter types and an Object array giving the arguments in the same
 * order. init must run before any other call, because the component field stays null until it
 * does. The methods return nothing and only log a failure with a stack trace from
 * StatMob.getTrace. Any result can therefore reach the caller only through the callback it passed
 * in.
 */
package com.evnelix.promotionforfish;

import android.app.Activity;
import android.content.Context;

import com.cooee.statisticmob.StatMob;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSPayCallBack;
import com.evnelix.proxy.IMSPromotionForFish;
import com.evnelix.proxy.MSPayInfo;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

public final class MSPromotionForFish
  implements IMSPromotionForFish,IMSComponent
{
  private static final String Tag =MSPromotionForFish.class.getSimpleName();
  private Object component;
  public void init(Activity act) {
  	try{
      	 Object comp= MSComponentMananger.getInstance().getPromotionForFishComponent();
      	 component = comp;
      	}catch(Exception ex){
      		MSLog.w(Tag,"init err="+ex.toString());
      	}
  }
  public void PromotionPay(Activity paramActivity, MSPayInfo payinfo, IMSPayCallBack paramMSPayCallBack)
  {
    try{
    	// The three Class entries pair one by one with the three arguments below, so adding a
    	// parameter means changing both arrays together.
    	MSReflectUtils.invoke(component,"PromotionPay", 
            new Class[]{Activity.class, MSPayInfo.class, IMSPayCallBack.class}, 
            new Object[]{paramActivity, payinfo, paramMSPayCallBack});
    }catch(Exception ex){
      MSLog.w(Tag,StatMob.getTrace(ex));
    }
   }
  
  public void PromotionShortcutPay(Activity paramActivity, MSPayInfo payinfo, IMSPayCallBack paramMSPayCallBack)
  {
    try{
    	MSReflectUtils.invoke(component,"PromotionShortcutPay", 
                new Class[]{Activity.class, MSPayInfo.class, IMSPayCallBack.class}, 
                new Object[]{paramActivity, payinfo, paramMSPayCallBack});
      }catch(Exception ex){
        MSLog.w(Tag,StatMob.getTrace(ex));
      }
  }

  public void getAvailableFeeList(Context paramContext, getAvailableFeeListCallback paramgetAvailableFeeListCallback)
  {
    try{
    	// The callback type is the nested IMSPromotionForFish.getAvailableFeeListCallback, so it
    	// must match the type the component's method declares.
    	MSReflectUtils.invoke(component,"getAvailableFeeList", 
                new Class[]{Context.class, getAvailableFeeListCallback.class}, 
                new Object[]{paramContext, paramgetAvailableFeeListCallback});
      }catch(Exception ex){
        MSLog.w(Tag,StatMob.getTrace(ex));
      }
  }
}
