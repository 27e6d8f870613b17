// Stand-in for TakePhoto 4.x's InvokeParam (not served by Maven Central).
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * One call made on the TakePhoto proxy, kept so it can be made again once permission is granted.
 */
public class InvokeParam {

    private final Object mProxy;
    private final Method mMethod;
    private final Object[] mArgs;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        mProxy = proxy;
        mMethod = method;
        mArgs = args;
    }

    public Object getProxy() {
        return mProxy;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Object[] getArgs() {
        return mArgs;
    }
}
