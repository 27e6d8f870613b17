package com.evnelix.proxy.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers the components use to reach classes that are only named in the SDK config.
 */
public final class MSReflectUtils {

    private MSReflectUtils() {
    }

    /**
     * Calls the public method name(types) on obj and returns its result (null for void).
     * A null obj, a missing method or an exception thrown by the method reaches the caller.
     */
    public static Object invoke(Object obj, String name, Class<?>[] types, Object... args)
            throws Exception {
        Method method = obj.getClass().getMethod(name, types);
        return method.invoke(obj, args);
    }

    /**
     * Creates an instance of the named class through its no-argument constructor.
     */
    public static Object getObject(String className) throws Exception {
        return Class.forName(className).newInstance();
    }

    /**
     * Returns the named class, or null when it is not part of the build.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> clz, String name, Class<?>[] types)
            throws NoSuchMethodException {
        return clz.getMethod(name, types);
    }
}
