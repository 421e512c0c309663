/*
 * Reads Android system properties by reflection on the SystemProperties class, falling back to the
 * caller's default when the class or its get method cannot be found, the call fails, or the value
 * is missing or blank.
 */
package com.calsalix.ldxxx.basefloat;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
     * Resolved once at class load; null makes every getProperty call return its default.
     */
    public static final Method getMethod = findGetMethod(loadClassOrNull("android.os.SystemProperties"));

    public static String getProperty(String key,
                                     String defValue) {
        if (getMethod == null) {
            return defValue;
        }
        try {

            // get is static, so the receiver is null; the result is trimmed and a blank value
            // becomes null, e.g. "  " gives defValue.
            final String value = nullIfEmpty((String) getMethod.invoke(null, key));
            return valueOrDefault(value, defValue);
        } catch (Exception e) {

            return defValue;
        }
    }

    public static Class<?> loadClassOrNull(String className) {

        try {
            Class<?> cls = Class.forName(className);
            if (cls == null) {
                throw new ClassNotFoundException();
            }
            return cls;
        } catch (ClassNotFoundException cnfe) {

            try {
                // Second attempt through the system class loader when Class.forName fails.
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException cnfe2) {

                return null;
            }
        }
    }

    public static Method findGetMethod(Class<?> clazz) {

        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getMethod("get", String.class);
        } catch (Exception e) {

            return null;
        }
    }

    public static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    public static String nullIfEmpty(String value) {
        value = trimOrNull(value);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value;
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

}
