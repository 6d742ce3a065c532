/*
 * Calls public methods by name through reflection, static ones by class name or on an object; null
 * types or args mean none.
 */
package com.lanvelor.fnsdk.core;

import java.lang.reflect.Method;

/**
 * Reflection helpers: a failed lookup or call is logged and gives null.
 */
public class RefUtil {

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            Class<?> cls = Class.forName(className);
            // getMethod finds only public methods, inherited ones included, and the types must
            // match the declared parameter types exactly.
            Method method = cls.getMethod(methodName, types == null ? new Class<?>[0] : types);
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            LogUtil.e("invokeStatic " + className + "." + methodName + " failed: " + e);
        }
        return null;
    }

    public static Object invoke(Object obj, String methodName, Class<?>[] types, Object[] args) {
        // A null target gives null without a log line.
        if (obj == null) {
            return null;
        }
        try {
            Method method = obj.getClass().getMethod(methodName, types == null ? new Class<?>[0] : types);
            return method.invoke(obj, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            LogUtil.e("invoke " + methodName + " failed: " + e);
        }
        return null;
    }
}
