/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * with typed wrappers that fall back to a default.
 */
package com.jalrovik.base.xyapp.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    private SystemProperties(){

    }

    /**
     * Any failure, from class lookup to invocation, is swallowed and gives null.
     */
    public static String get(String key) {
        String ret = null;
        try {
            ClassLoader cl = SystemProperties.class.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class);
            Object obj = getMethod.invoke((Object) null, key);
            ret = obj == null?null:obj.toString();
        } catch (Exception e) {}

        return ret;
    }

    public static int getInt(String key, int def) {
        String value = get(key);
        // Null or empty text means def; other text is parsed and throws NumberFormatException if
        // it is not an integer.
        return TextUtils.isEmpty(value)?def:Integer.parseInt(value);
    }

    public static String getString(String key, String def) {
        String value = get(key);
        return TextUtils.isEmpty(value)?def:value;
    }
}
