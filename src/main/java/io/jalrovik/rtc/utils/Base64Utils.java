/*
 * Wraps Android Base64 with the NO_WRAP flag so that output has no line breaks. Every encode and
 * decode method returns the given default on null input or on any exception. It also provides a
 * format check for padded Base64 text and a size-based string cut.
 */
package io.jalrovik.rtc.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.regex.Pattern;

public class Base64Utils {

    public static final String UTF8 = "UTF-8";

    public static String decode(String source, String defaultStrValue) {
        if (source == null) {
            return defaultStrValue;
        }

        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException, which the catch
            // turns into the default value.
            return new String(Base64.decode(source, Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            return defaultStrValue;
        }
    }


    public static String encode(String source, String defaultStrValue) {
        if (source == null) {
            return defaultStrValue;
        }

        try {
            return new String(Base64.encode(source.getBytes(), Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            return defaultStrValue;
        }
    }


    public static String encode(byte[]source, String defaultStrValue) {
        if (source == null) {
            return defaultStrValue;
        }

        try {
            return new String(Base64.encode(source, Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            return defaultStrValue;
        }
    }


    public static boolean isBase64(String inputString) {

        // Empty or null input is rejected first. The pattern needs the length to be a multiple of
        // 4 and allows one or two '=' only at the end: "abcd" matches, while "abc" and "ab=c" do
        // not.
        return!TextUtils.isEmpty(inputString) && Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$",inputString);
    }


    /**
     * A null str throws NullPointerException. For an ASCII string such as "abcdef" with size 4,
     * the UTF-8 length is 6, which exceeds 4, so the result is "abcd"; strings whose byte length
     * is within size come back unchanged.
     */
    public static String subString(String str, int size) throws Exception{
        if(str.getBytes(Base64Utils.UTF8).length > size){
            return str.substring(0,Math.min(size, str.length()));
        }
        return str;
    }


}
