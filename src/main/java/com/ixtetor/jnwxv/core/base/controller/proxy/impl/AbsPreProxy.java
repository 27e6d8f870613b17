/*
 * Base proxy that carries a typed listener alongside the Activity context. setListener returns
 * this, cast to the caller's expected type, for chaining. getListener throws a RuntimeException
 * while no listener is set, so a listener must be set before anything reads it.
 */
package com.ixtetor.jnwxv.core.base.controller.proxy.impl;

import android.app.Activity;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.jnwxv.core.base.controller.proxy.AbsProxy;

/**
 * Note: 请求数据代理
 */
public abstract class AbsPreProxy<T extends IListener> extends AbsProxy {
    
    /** 代理监听 */
    private T mListener;

    /* **************************************************** getter/setter ***************************************************/
    
    public T getListener() {
        if (mListener == null) {
            throw new RuntimeException("listener Can't be empty");
        }
        return mListener;
    }
    
    /**
     * The cast to E is unchecked; assigning the result to a wrong proxy type fails with
     * ClassCastException.
     */
    public <E extends AbsPreProxy> E setListener(T aListener) {
        mListener = aListener;
        return (E) this;
    }
    
    public AbsPreProxy(Activity aContext) {
        super(aContext);
        context = aContext;
    }
}
