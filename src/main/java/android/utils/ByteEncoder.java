package android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Small text helpers of the app: empty checks, defaults, number parsing, hex encoding of numbers
 * for the call URL lookup, time formatting, parameters out of action strings and URLs, and the
 * MD5 of a downloaded file.
 */
public final class ByteEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteEncoder() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static String valueOrDefault(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Lower-case hex of the bytes, e.g. "12" gives "3132".
     */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Milliseconds as formatTime shows their whole seconds.
     */
    public static String formatDuration(long millis) {
        return formatTime(millis / 1000);
    }

    /**
     * The value after key (e.g. "displayName=") up to the next '&', or null when key is absent.
     */
    public static String getParam(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        int start = text.indexOf(key);
        while (start > 0 && (Character.isLetterOrDigit(text.charAt(start - 1)) || text.charAt(start - 1) == '_')) {
            start = text.indexOf(key, start + 1);
        }
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = text.indexOf('&', start);
        return end < 0 ? text.substring(start) : text.substring(start, end);
    }

    public static String getDecodedParam(String text, String key) {
        return decodeUrl(getParam(text, key));
    }

    /**
     * Like getParam, over the query of the URL only.
     */
    public static String getUrlParam(String url, String key) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return getParam(q < 0 ? url : url.substring(q + 1), key);
    }

    public static String getDecodedUrlParam(String url, String key) {
        return decodeUrl(getUrlParam(url, key));
    }

    /**
     * Lower-case hex MD5 of the file, or null when it can't be read.
     */
    public static String computeMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return encode(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String decodeUrl(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
