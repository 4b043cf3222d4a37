/*
 * Static helpers: domain checks, an int array merge without duplicates, lowercase hex encoding,
 * formatting a millisecond duration as a clock string, mapping the default Locale to two sets of
 * language tags, and null-tolerant toString. The methods are independent and share only the hex
 * digit table.
 */
package io.jalrovik.rtc.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class BaseUtil {

    public static boolean checkDomain(String domain) {
        // A domain must pass both Android's Patterns.DOMAIN_NAME and the stricter dotted-label
        // pattern.
        return matchesDomainName(domain) && matchesDottedLabels(domain);
    }

    private static boolean matchesDomainName(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.DOMAIN_NAME.matcher(target).matches();
        }
    }

    private static boolean matchesDottedLabels(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // The lookahead limits the whole string to 3 to 255 characters. Each label starts with
            // a letter or digit and has at most 63 characters, and at least one dot is needed, so
            // "a.b" passes and "localhost" fails. The pattern is compiled again on each call.
            return Pattern.compile("^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$").matcher(target).matches();
        }
    }

    /**
     * Either array being null throws. For {1,2} and {2,3}, the result holds 1, 2 and 3 once each,
     * but in HashSet iteration order, which is not the input order.
     */
    public static int[] concat(int[] a, int[] b) {
        int[] c = new int[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        Set<Integer> set = new HashSet<Integer>();
        for (int temp : c) {
            set.add(temp);
        }
        Integer[] d = set.toArray(new Integer[0]);
        int[] rs = new int[d.length];
        for (int i = 0; i < d.length; i++) {
            rs[i] = d[i];
        }
        return rs;
    }

    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    private static char[] encodeHex(final byte[] data,final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 after the byte is widened to int drops the sign-extended bits, so
            // a negative byte still yields an index from 0 to 15. For example, 0xAB gives 'a' here
            // and 'b' on the next line.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String encodeHexString(byte[] item) {
        return new String(encodeHex(item,DIGITS_LOWER));
    }

    public static String formatDuration(long duration) {
        // 00:00:00 or 00:00
        int tempDuration = Long.valueOf(duration).intValue() / 1000;
        int h = tempDuration / 60 / 60;
        int m = tempDuration / 60 % 60;
        int s = tempDuration % 60;
        StringBuffer durationBuffer = new StringBuffer();
        if (h > 0) {
            durationBuffer.append(h < 10 ? "0" + h : h);
            durationBuffer.append(":");
        }
        durationBuffer.append(m < 10 ? "0" + m : m).append(":");
        durationBuffer.append(s < 10 ? "0" + s : s);
        return durationBuffer.toString();
    }

    public static String getSystemLanguage() {
        String language = "en_US";
        String lan = Locale.getDefault().getLanguage();
        String cy = Locale.getDefault().getCountry();

        // Any language other than en or zh, or zh with a country other than TW, HK, MO or CN (for
        // example SG), falls back to the en_US default.
        if (lan.equals("en")) {
            language = "en_US";
        } else if (lan.equals("zh")) {
            if (cy.equals("TW") || cy.equals("HK") || cy.equals("MO")) {
                language = "zh_TW";
            } else if (cy.equals("CN")) {
                language = "zh_CN";
            }
        }

        return language;
    }

    public static String getVoteSystemLanguage() {
        String language = "en-en";
        String lan = Locale.getDefault().getLanguage();
        String cy = Locale.getDefault().getCountry();

        if (lan.equals("en")) {
            language = "en-en";
        } else if (lan.equals("zh")) {
            // Unlike getSystemLanguage, HK gets its own tag here instead of sharing the TW one,
            // and Spanish is recognized.
            if (cy.equals("TW") || cy.equals("MO")) {
                language = "zh-tw";
            } else if(cy.equals("HK")) {
                language = "zh-hk";
            } else if (cy.equals("CN")) {
                language = "zh-cn";
            }
        } else if (lan.equals("es")) {
            language = "es-es";
        }

        return language;
    }

    public static final String toStr(Object obj, String defaultStrValue){
        if(obj == null){
            return defaultStrValue;
        }

        try{
            // Catching RuntimeException covers toString implementations that throw; the result is
            // also trimmed, so "  x " becomes "x".
            return obj.toString().trim();
        }catch(RuntimeException e){
            return defaultStrValue;
        }
    }

}
