package com.ixririo.carclient.comm;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Replays a recorded presenter call by reflection (after ApiSubscriber has refreshed the token).
 * Missing parts, unknown methods and failures are logged and give null; nothing is thrown.
 */
public class MethodInvoker {

    private static final String TAG = "MethodInvoker";

    /**
     * @param className class declaring the method; when it cannot be loaded or does not fit the
     *                  target, the target's own class is searched
     * @param method    method name
     * @param target    object to call it on
     * @param types     parameter types (null for none)
     * @param args      arguments (null for none)
     * @return the method's result, or null
     */
    public static Object invoke(String className, String method, Object target, Class[] types, Object[] args) {
        if (method == null || target == null) {
            Log.i(TAG, "nothing to invoke: method " + method + ", target " + target);
            return null;
        }
        if (types == null) {
            types = new Class[0];
        }
        if (args == null) {
            args = new Object[0];
        }
        Method m = findMethod(searchClass(className, target), method, types);
        if (m == null) {
            Log.w(TAG, "no method " + method + " on " + target.getClass().getName());
            return null;
        }
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "invoke " + method + " failed", e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "invoke " + method + " failed", e);
        }
        return null;
    }

    private static Class<?> searchClass(String className, Object target) {
        if (className != null) {
            try {
                Class<?> cls = Class.forName(className);
                if (cls.isInstance(target)) {
                    return cls;
                }
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "class not found: " + className);
            }
        }
        return target.getClass();
    }

    /**
     * The method with exactly these parameter types, declared on cls or a superclass (any
     * visibility), or else a public one from an interface.
     */
    private static Method findMethod(Class<?> cls, String name, Class[] types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
