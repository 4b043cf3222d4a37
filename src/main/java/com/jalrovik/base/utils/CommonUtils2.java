/*
 * Static helpers with no shared state: lenient parsers that fall back to a default, locale-to-tag
 * mapping, Base64 and URL coding, hex and MD5 digests, clipboard access, and small string and list
 * utilities. getTruncatedParam chains extractParam with Base64Utils2 to pull a query value and
 * shorten its decoded text. isSameAsAsset compares an asset with a file by running getStreamMd5 on
 * both streams. Most failures are swallowed and turned into a default, an empty string, null or
 * false.
 */
package com.jalrovik.base.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonUtils2 {

    /**
     * toString() is trimmed before parsing, so " 42 " gives 42, while "4.2" or "abc" throw
     * NumberFormatException and give defValue.
     */
    public static final int parseIntOrDefault(Object object, int defValue) {
        if (object == null) {
            return defValue;
        }
        int num = 0;
        try {
            num = Integer.parseInt(object.toString().trim());
        } catch (RuntimeException e) {
            return defValue;
        }
        return num;
    }

    /**
     * Only a case-insensitive "true" gives true; null and any other text give false.
     */
    public static boolean toBoolean(final String str) {
        if (str == null) {
            return false;
        }
        return Boolean.parseBoolean(str);
    }

    public static boolean isAlphabetic(String param) {
        if (param == null || param.isEmpty()) {
            return false;
        } else {
            // matches() must cover the whole string, so only a single ASCII letter passes: "a" is
            // true, while "ab" and "é" are false.
            String regex = "[a-zA-Z]";
            return param.matches(regex);
        }
    }

    /**
     * Returns the decoded Base64 value of key in url. When that text is longer than 150
     * characters, it is cut by Base64Utils2.truncateUtf8 with limit 150 and "..." is appended. An
     * empty url, a value Base64Utils2 does not accept as Base64, or any exception (which is
     * printed) gives an empty string.
     */
    public static String getTruncatedParam(String url, String key) {
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            try {
                String param = CommonUtils2.extractParam(url, key);
                if (Base64Utils2.isBase64(param)) {
                    String textValue = Base64Utils2.decodeBase64OrDefault(param, "");
                    if (!TextUtils.isEmpty(textValue) && textValue.length() > 150) {
                        String subValue = Base64Utils2.truncateUtf8(textValue, 150);
                        buffer.append(subValue);
                        buffer.append("...");
                    } else {
                        buffer.append(textValue);
                    }
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
        return buffer.toString();
    }

    private static final String PARAM_SEPARATOR = "&";

    /**
     * Returns the text after the first occurrence of paramName not preceded by a letter or digit
     * (so "pwd=" skips "userpwd="), up to the next '&'. For "x?id=5&y=1" with paramName "id=",
     * this gives "5". With "id" it gives "=5", so the caller includes the '=' in paramName.
     * Returns null when uri is null, paramName is absent, or nothing follows it.
     */
    public static String extractParam(final String uri, final String paramName) {
        if (uri == null) {
            return null;
        }
        int index = uri.indexOf(paramName);
        // A match glued to a preceding letter or digit is skipped by searching again from the next
        // index, until a match has a separator before it or none is left.
        while (index > 0 && Character.isLetterOrDigit(uri.charAt(index - 1))) {
            index = uri.indexOf(paramName, index + 1);
        }
        // -1 means not found; a match at index 0 has no preceding character and is also treated as
        // absent.
        if (index <= 0) {
            return null;
        }
        final String rest = uri.substring(index + paramName.length());
        // Only the text before the first '&' is kept; for "x?id=&y=1" with "id=", the rest is
        // "&y=1" and the result is the empty string, not null.
        return rest.isEmpty() ? null : rest.split(PARAM_SEPARATOR)[0];
    }

    public static final long parseLongOrDefault(Object object, long defValue) {
        if (object == null) {
            return defValue;
        }
        long num = 0;
        try {
            num = Long.parseLong(object.toString().trim());
        } catch (RuntimeException e) {
            return defValue;
        }
        return num;
    }

    /**
     * Every Java runtime must support UTF-8, so the catch is not expected to run; spaces become
     * '+' and other reserved characters become %XX.
     */
    public static String urlEncode(String url, String defUrl) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ui) {
        }
        return defUrl;
    }


    public static final double parseDoubleOrDefault(Object object, double defValue) {
        if (object == null) {
            return defValue;
        }

        double num = 0;
        try {
            num = Double.parseDouble(object.toString().trim());
        } catch (RuntimeException e) {
            return defValue;
        }
        return num;
    }

    /**
     * Only Chinese gets a specific tag: zh with TW, HK or MO gives zh_TW, zh with CN gives zh_CN,
     * and every other pair, zh_SG included, falls back to en_US.
     */
    public static String getLanguageLocale() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String languageStr;
        if (language.equals("zh")) {
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                languageStr = "zh_TW";
            } else if (country.equals("CN")) {
                languageStr = "zh_CN";
            } else {
                languageStr = "en_US";
            }
        } else {
            languageStr = "en_US";
        }
        return languageStr;

    }

    /**
     * 获取本地语言的 string
     */
    public static String getLocaleLowerTag() {
        // Unlike getLanguageLocale, HK maps to its own zh-hk tag, and Spanish in any country gives
        // es-es; anything else unmatched gives en-en.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String languageStr;
        if (language.equals("zh")) {
            if (country.equals("TW") || country.equals("MO")) {
                languageStr = "zh-tw";
            } else if (country.equals("HK")) {
                languageStr = "zh-hk";
            } else if (country.equals("CN")) {
                languageStr = "zh-cn";
            } else {
                languageStr = "en-en";
            }
        } else if (language.equals("es")) {
            languageStr = "es-es";
        } else {
            languageStr = "en-en";
        }
        return languageStr;
    }


    /**
     * 转换为String，有效处理空对象
     *
     * @return null时返回默认值
     */
    public static final String toStringOrDefault(Object object, String defString) {
        if (object == null) {
            return defString;
        }
        String result = null;
        try {
            // The result is trimmed, so "  a " gives "a"; a toString() that throws a
            // RuntimeException gives defString.
            result = object.toString().trim();
        } catch (RuntimeException e) {
            return defString;
        }

        return result;
    }

    /**
     * defValue applies only to null; any other string not equal to "true" (ignoring case) gives
     * false, so ("yes", true) returns false.
     */
    public static boolean parseBooleanOrDefault(String str, boolean defValue) {
        if (str == null) {
            return defValue;
        }
        return Boolean.parseBoolean(str);
    }


    public static String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        return String.valueOf(obj);
    }

    /**
     * 格式化时间
     *
     * @param timemillis 毫秒
     */
    public static String formatDuration(long timemillis) {
        // intValue() narrows the long first, so durations above Integer.MAX_VALUE ms (about 24.8
        // days) wrap before the division.
        int secods = Long.valueOf(timemillis).intValue() / 1000;
        int minute = secods / 60;
        int hour = minute / 60;
        minute = minute % 60;
        secods = secods % 60;
        // Traced: 3723000 ms gives 3723 s, 62 min and 1 h, then 2 min and 3 s after the
        // remainders, printed as "01:02:03"; hours of 100 or more print in full, and zero hours
        // print as "00:".
        StringBuffer times = new StringBuffer();
        if (hour > 0) {
            times.append(hour < 10 ? "0" + hour : hour);
            times.append(":");
        } else {
            times.append("00:");
        }
        times.append(minute < 10 ? "0" + minute : minute);
        times.append(":");
        times.append(secods < 10 ? "0" + secods : secods);

        return times.toString();
    }

    public static byte[] base64Decode(String source) {
        if (source == null)
            return null;
        // Flag 0 is Base64.DEFAULT. The string is turned into bytes with the platform charset
        // before decoding, and malformed input makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(source.getBytes(), 0);
    }


    public static String urlDecode(String url, String defUrl) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException ui) {
        }
        return defUrl;
    }

    static private final char[] HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static char[] bytesToHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift keeps a negative byte's sign out of the
            // index: -1 (0xFF) gives 15 and 15, so "ff", and 0x3F gives "3f". The output is always
            // twice the input length.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * bytes转换成16进制的字符串
     *
     * @param data 原始的Bytes数组
     * @return 输出的标准的16进制的字符串
     */
    public static String toHexString(byte[] data) {
        return new String(bytesToHex(data, HEX_DIGITS));
    }


    public static void copyToClipboard(String text, Context context) {
        // Nothing is done for null text; otherwise the text is trimmed before it replaces the
        // clipboard contents.
        if (text == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String finalText = text.trim();
        clipboardManager.setText(finalText);
    }


    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clipText = clipboardManager.getText();
        if (clipText == null) {
            return "";
        }
        return clipText.toString().trim();
    }

    /**
     * file的md5
     */
    public static String getFileMd5(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                MD5.update(buffer, 0, length);
            }
            // BigInteger with signum 1 reads the digest as positive, but toString(16) drops
            // leading zero digits, so the loop left-pads to 32; a digest starting with byte 0x0a
            // prints 31 digits and gets one '0'.
            String md5 = new BigInteger(1, MD5.digest()).toString(16);
            int l = 32 - md5.length();
            for (int i = 0; i < l; i++) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }


    /**
     * 获取InputStream的Md5
     */
    public static String getStreamMd5(InputStream stream) {
        // The stream is read to its end and closed in the finally block, so the caller should not
        // use it afterwards; read or digest failures give "".
        try {
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                MD5.update(buffer, 0, length);
            }
            String md5 = new BigInteger(1, MD5.digest()).toString(16);
            int l = 32 - md5.length();
            for (int i = 0; i < l; i++) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 比较Asset和已存在的文件是否相同
     */
    public static boolean isSameAsAsset(Context context, File destPath, String assetPath) {
        InputStream is = null;
        FileInputStream fis = null;
        try {
            is = context.getAssets().open(assetPath);
            fis = new FileInputStream(destPath);
            // getStreamMd5 closes each stream itself; closeQuietly below still covers an exception
            // thrown after the asset opened but before hashing, such as a missing destPath.
            String md5Asset = CommonUtils2.getStreamMd5(is);
            String md5File = CommonUtils2.getStreamMd5(fis);
            // Both digests must be non-empty, since "" signals a hashing failure, so two failed
            // hashes do not compare as equal.
            return !TextUtils.isEmpty(md5Asset) && !TextUtils.isEmpty(md5File) && md5Asset.equals(md5File);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(is, fis);
        }
    }

    /**
     * Only the country is checked, so an English-language device set to TW still gets zh_TW.
     */
    public static String getRegionLocale() {
        String country = Locale.getDefault().getCountry();
        String languageStr;
        if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
            languageStr = "zh_TW";
        } else if (country.equals("CN")) {
            languageStr = "zh_CN";
        } else {
            languageStr = "en_US";
        }
        return languageStr;
    }

    public static String decodeUtf8(ByteBuffer buffer) {
        try {
            // decode consumes the buffer up to its limit, and the flip afterwards resets the
            // position to 0 with that limit, so the caller can read the bytes again. The default
            // decoder raises CharacterCodingException on malformed input, which yields null
            // instead of replacement characters.
            CharBuffer charBuffer = Charset.forName("UTF-8").newDecoder().decode(buffer);
            ((Buffer) buffer).flip();
            return charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Keeps the first occurrence of each element by equals, in input order: [a, b, a, c] gives [a,
     * b, c]. Collections.frequency rescans the result for every element, so the cost grows with
     * the square of the size.
     */
    public static <T> CopyOnWriteArrayList<T> removeDuplicates(List<T> listWithDuplicates) {
        CopyOnWriteArrayList<T> listWithoutDuplicates = new CopyOnWriteArrayList<>();
        for (T element : listWithDuplicates)
            if (Collections.frequency(listWithoutDuplicates, element) < 1)
                listWithoutDuplicates.add(element);
        return listWithoutDuplicates;
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    public static boolean isPositive(int data) {
        return data > 0;
    }

    public static String defaultIfNull(String original, String defaultValue) {
        return original == null ? defaultValue : original;
    }


}
