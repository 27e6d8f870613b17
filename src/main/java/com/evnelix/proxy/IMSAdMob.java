/*
 * Declares the rewarded-ad calls: set up with a listener, check whether an ad is loaded, and
 * request one for a named location.
 */
package com.evnelix.proxy;

import android.app.Activity;

public interface IMSAdMob {
    void initMoreAdMob(Activity paramContext ,MSAdListener paramMSAdListener);
    boolean isLoadAd(Activity paramContext);
    void doMoreAdMob(Activity paramContext,String paramString);
}
