package com.ixtetor.jnwxv.core.base.controller.proxy;

import android.app.Activity;

/**
 * Base of the request proxies: holds the activity the proxy works for.
 */
public abstract class AbsProxy {

    protected Activity context;

    public AbsProxy(Activity aContext) {
        context = aContext;
    }
}
