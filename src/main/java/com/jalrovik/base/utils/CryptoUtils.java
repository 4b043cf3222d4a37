/*
 * Provides AES in CBC mode with PKCS7 padding, a 32-byte key built from a static byte array, and
 * digest helpers that return hex or Base64 text. encryptAes and decryptAes use the same
 * transformation and the same fixed 16-byte IV, so data encrypted by one can be decrypted by the
 * other only with the same key. The digest methods share no state with the cipher methods or with
 * each other, except that digestBase64Rounds reuses the MessageDigest it is given.
 */
package com.jalrovik.base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // Placeholder key material
    private static final byte[] DEFAULT_KEY = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 获取加密秘钥
     */
    public static byte[] getKey() {
        // The result is always 32 bytes, which is a valid AES-256 key length, whatever the length
        // of the source array.
        byte[] outKey = new byte[32];

        Arrays.fill(outKey, (byte) 0);
        // At most 32 bytes are copied. A shorter source, such as the 8-byte array here, leaves the
        // remaining positions as filled above, and a longer source would be cut at 32.
        System.arraycopy(DEFAULT_KEY, 0, outKey, 0, (DEFAULT_KEY.length < 32) ? DEFAULT_KEY.length : 32);

        return outKey;
    }

    /**
     * @param strKey  秘钥,长度16、24、32位，否则异常
     * @param content 待加密内容
     */
    public static byte[] encryptAes(byte[] strKey, byte[] content) throws Exception {
        // The key length must be 16, 24 or 32 bytes. Any other length makes cipher.init throw, and
        // the exception reaches the caller.
        SecretKeySpec skeySpec = new SecretKeySpec(strKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");// 创建密码器
        // decryptAes builds an identical IV block, which a round trip needs.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        // PKCS7 always adds 1 to 16 bytes, so 20 bytes of content give 32 bytes out, and 16 bytes
        // also give 32.
        return cipher.doFinal(content);
    }

    /**
     * Reverses encryptAes using the same transformation and IV. doFinal throws if the input is not
     * a whole number of 16-byte blocks or if the padding check fails.
     */
    public static byte[] decryptAes(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
            return cipher.doFinal(encrypted);
    }
    /**
     * Hashes the UTF-8 bytes of the string, so a null argument throws.
     */
    public static String md5(String str) {
        byte[] digest =null;
        try{
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // Signum 1 reads the digest as non-negative. %032x restores the leading zeros that
        // BigInteger drops, so a digest that starts with byte 0x0a still begins with '0'.
        BigInteger bigInteger = new BigInteger(1,digest);
        return String.format("%032x", bigInteger);
    }

    /**
     * Returns 128 lowercase hex characters, or null for null or empty input.
     */
    public static String sha512(String s) {
        return hexDigest(s, "SHA-512");
    }

    /**
     * 对输入做多轮摘要，每轮结果以Base64编码后作为下一轮输入
     */
    public static String digestBase64Rounds(MessageDigest md, int rounds, String password) {
        // Each round digests the default-charset bytes of the previous round's Base64 text, and
        // NO_WRAP keeps line breaks out of that text. With rounds = 3, the password is digested,
        // then the Base64 of that result, then the Base64 of the second result. A rounds value of
        // 1 or less runs a single digest.
        String result = Base64.encodeToString(md.digest(password.getBytes()), Base64.NO_WRAP);
        // digest() resets md after each call, so the shared instance starts empty in every round.
        // The recursion goes one call deeper per round.
        if (rounds > 1) {
            //继续下一轮加密
            result = digestBase64Rounds(md, rounds - 1, result);
        }

        return result;
    }

    /**
     * Returns 64 lowercase hex characters, or null for null or empty input.
     */
    public static String sha256(String s) {
        return hexDigest(s, "SHA-256");
    }

    /**
     * Returns null for null or empty input and when the algorithm is unavailable. Otherwise it
     * hashes the platform-default-charset bytes of the string.
     */
    private static String hexDigest(String s, String algorithm) {
        MessageDigest digest;
        if ((s != null) && s.length() > 0)
            try {
                digest = MessageDigest.getInstance(algorithm);
                digest.update(s.getBytes());
                byte[] messageDigest = digest.digest();
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++) {
                    // The mask maps a signed byte to 0-255, and single-digit results get a leading
                    // zero. So byte 5 gives "05" and byte -1 gives "ff", and each byte always
                    // yields exactly two characters.
                    String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                    if (shaHex.length() == 1) hexString.append('0');
                    hexString.append(shaHex);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        return null;
    }
}
