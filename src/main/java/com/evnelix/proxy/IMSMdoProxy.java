package com.evnelix.proxy;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Carrier SMS ("MDO") payment component. Besides init and sendPay it takes the host
 * Application's lifecycle calls.
 */
public interface IMSMdoProxy extends IMSPayment, IMSComponent {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Context base);

    void onProxyConfigurationChanged(Configuration config);

    /**
     * The pay channel id this component reports under.
     */
    String getMdoChannelId();
}
