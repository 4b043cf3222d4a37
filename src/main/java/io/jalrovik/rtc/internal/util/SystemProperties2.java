/*
 * Reads Android system properties by reflection, with string and int readers that fall back to a
 * default when the value is missing or empty.
 */
package io.jalrovik.rtc.internal.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * SystemProperties
 */
public class SystemProperties2 {

    private SystemProperties2() {

    }

    public static String get(String key) {
        String value = null;
        try {
            ClassLoader classLoader = SystemProperties2.class.getClassLoader();
            Class<?> clazz = classLoader.loadClass("android.os.SystemProperties");
            // The target get is static, so invoke takes null as its receiver. Any reflective
            // failure is swallowed and leaves value null.
            Object o = clazz.getMethod("get", String.class).invoke(null, key);
            if (null != o)
                value = o.toString();

        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return value;
    }

    public static int getInt(String key, int defaultValue) {
        String strValue = get(key);

        if (TextUtils.isEmpty(strValue)) {
            return defaultValue;
        }

        // A non-numeric value such as "abc" is not caught here, so parseInt throws
        // NumberFormatException to the caller.
        return Integer.parseInt(strValue);
    }

    public static String getString(String key, String defaultValue) {
        String strValue = get(key);
        if (TextUtils.isEmpty(strValue)) {
            return defaultValue;
        }
        return strValue;
    }
}
