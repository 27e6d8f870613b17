/*
 * Forwards ad calls to a component object fetched from MSComponentMananger, calling that object's
 * methods of the same name by reflection. init must run first so that the component field is set.
 * After that, initMoreAdMob registers the listener, and doMoreAdMob and isLoadAd hand their calls
 * on to the component. Every call catches any exception and logs it, so no exception reaches the
 * caller.
 */
package com.evnelix.ad;

import android.app.Activity;

import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSAdMob;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.MSAdListener;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

public class MSAdMob implements IMSAdMob, IMSComponent {
    private MSAdListener msAdListener;
    private Object component;
    private static String Tag = "MSAdMob";

    @Override
    public void doMoreAdMob(Activity activity, String billboard) {
        MSLog.d(Tag, "doMoreAdMob");
        try {
            MSReflectUtils.invoke(component, "doMoreAdMob",
                    new Class[]{Activity.class, String.class}, activity, billboard);
        } catch (Exception e) {
            MSLog.w(Tag, "doMoreAdMob err=" + e.toString());
        }
    }

    @Override
    public void initMoreAdMob(Activity activity, MSAdListener msAdListener) {
        // A null listener is logged and rejected, and in that case the component's initMoreAdMob
        // is never called.
        if (msAdListener == null) {
            MSLog.e(Tag, "MSAdListener is null");
        } else {
            this.msAdListener = msAdListener;
            try {
                MSReflectUtils.invoke(component, "initMoreAdMob",
                        new Class[]{Activity.class, MSAdListener.class}, activity, this.msAdListener);
            } catch (Exception e) {
                MSLog.w(Tag, "initMoreAdMob err=" + e.toString());
            }
        }
    }

    @Override
    public boolean isLoadAd(Activity activity) {
        boolean res = false;
        try {
            Object obj = MSReflectUtils.invoke(component, "isLoadAd",
                    new Class[]{Activity.class}, activity);
            // If the reflected call returns null or something other than a Boolean, the cast or
            // unboxing throws. The catch below handles it and the method returns false.
            res = (Boolean) obj;
        } catch (Exception e) {
            MSLog.w(Tag, "isLoadAd err=" + e.toString());
        }
        return res;
    }

    @Override
    public void init(Activity context) {
        MSLog.w(Tag, Tag + "init ");
        try {
            // If the lookup throws, component keeps its previous value, which is null if init has
            // not succeeded before.
            this.component = MSComponentMananger.getInstance().getAdMobComponent();
        } catch (Exception e) {
            MSLog.w(Tag, "init err=" + e.toString());
        }
    }
}
