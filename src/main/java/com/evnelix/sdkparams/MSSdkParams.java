/*
 * Fetches the SDK parameter bundle from a component supplied by MSComponentMananger and calls that
 * component's getSdkParams method by reflection. The component is looked up in init, and again on
 * each call while it is still null. Because of this, getSdkParams still works if init was skipped
 * or its lookup failed.
 */
package com.evnelix.sdkparams;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cooee.statisticmob.StatMob;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSSdkParams;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

public class MSSdkParams implements IMSSdkParams,IMSComponent
{
    private static String Tag = "MSSdkParams";
    private Context mcontext = null;
    private Object component;
	public MSSdkParams()
	{

	}


    @Override
    public void init(Activity context) {
        mcontext = context;

        try
        {
            component = MSComponentMananger.getInstance().getSDKParamsComponent();
        }
        catch (Exception e)
        {
            MSLog.w(Tag, "init err=" + e.toString());
        }
    }

    @Override
    public Bundle getSdkParams()
	{
		MSLog.d(Tag, "getSdkParams");
		
		Bundle ret = null;
        if (component == null) {

            try {
                component = MSComponentMananger.getInstance().getSDKParamsComponent();

            } catch (Exception e) {

                MSLog.w(Tag, "init err=" + e.toString());
            }
        }

        try
        {
        
            if(component == null)
            {
                MSLog.d("component = null");
            }
            else
            {
    	    	// Invoked by name with no parameters. A null result, or a non-Bundle result whose
    	    	// cast throws, leaves ret null, and every exception here is logged rather than
    	    	// propagated.
    	    	Object o = MSReflectUtils.invoke(component, "getSdkParams", new Class[0]);
    	    	
    	        if(o != null)
    	           ret= (Bundle)o;
            }
            
        }
        catch(Exception e)
        {
            MSLog.w(Tag, "getSdkParams err=" + StatMob.getTrace(e));
        }
		
		return ret;
	}

}
