/*
 * Static helpers for Base64 via Android's Base64 with NO_WRAP, so encoded output has no line
 * breaks, plus cutting a string to a UTF-8 byte budget and converting ints to and from 4
 * big-endian bytes.
 */
package com.jalrovik.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class Base64Utils2 {

    /**
     * Null input and any decode failure, such as invalid Base64, both yield def; decoded bytes
     * that are not valid UTF-8 are replaced rather than raising.
     */
    public static String decodeBase64OrDefault(String data, String def) {
        if (data == null) {
            return def;
        }

        String decode = def;
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            decode = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // invalid input: fall back to the default
        }
        return decode;
    }

    /**
     * 对字符串进行Base64编码
     *
     * @param data 需要编码的字符串
     * @return Base64编码字符串
     */
    public static String encodeBase64(String data) {
        // Uses the platform default charset, while decodeBase64OrDefault always reads UTF-8.
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 判断输入值是否是Base64编码
     */
    public static boolean isBase64(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Needs whole 4-character groups of the standard alphabet with only the last one padded;
        // "YWI=" passes, while "YWI", whitespace, '-' and '_' fail.
        return Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$", value);
    }

    /**
     * 对Base64编码的字符串进行解码
     *
     * @param data Base64编码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * 对二进制数据进行Base64编码
     *
     * @param data 需要编码的二进制数据
     * @return Base64编码字符串
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns value as is when it fits, else the longest prefix of whole code points within the
     * budget; e.g. "a€b" with 3 bytes gives "a", since '€' needs 3 more.
     */
    public static String truncateUtf8(String value, int maxLengthInUtf8) throws Exception {
        String realValue;
        byte[] tmpName = value.getBytes(StandardCharsets.UTF_8);
        if (tmpName.length > maxLengthInUtf8) {
            int end = 0;
            int usedBytes = 0;
            while (end < value.length()) {
                int codePoint = value.codePointAt(end);
                int len = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
                if (usedBytes + len > maxLengthInUtf8) {
                    break;
                }
                usedBytes += len;
                end += Character.charCount(codePoint);
            }
            realValue = value.substring(0, end);
        } else {
            realValue = value;
        }
        return realValue;
    }

    /**
     * Reads the first 4 bytes big-endian; fewer than 4 throw BufferUnderflowException.
     */
    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    /**
     * Big-endian, e.g. 1 gives {0, 0, 0, 1}.
     */
    public static byte[] intToBytes(int value) {
        ByteBuffer bbuf = ByteBuffer.allocate(4);
        bbuf.putInt(value);
        return bbuf.array();
    }
}
