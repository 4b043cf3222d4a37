/*
 * Encrypts UTF-8 text with an RSA public key using PKCS#1 v1.5 padding in ECB mode and returns the
 * ciphertext as Base64. The input is cut into chunks of at most 117 bytes, each chunk is encrypted
 * by its own doFinal call, and the outputs are concatenated. The key can be passed as a PublicKey
 * object or as a Base64 X.509 string that getPublicKey parses. Any exception makes the methods
 * return null.
 */
package com.valvirex.android.utils;

import com.jalrovik.base.utils.Base64Utils2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    public static final String KEY_ALGORITHM = "RSA";
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * 117 is 128 bytes minus the 11 bytes that PKCS#1 v1.5 padding uses, which is the payload
     * limit for a 1024-bit key.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    public static String encryptByPublicKey(String data, PublicKey publicKey) {
        String result = null;
        try {
            // Empty data skips the loop, so no block is encrypted. Null data throws inside the
            // try, and the method returns null.
            byte[] dataBytes = data.getBytes(CHARSET_UTF8);

            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;

            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // Each doFinal encrypts one chunk and resets the cipher for the next one. For
                // example, 250 bytes become chunks of 117, 117 and 16, which a 1024-bit key turns
                // into 3 × 128 = 384 output bytes.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // offSet is recomputed from the chunk count instead of being incremented, giving
                // 0, 117, 234 and so on.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            result = Base64Utils2.encodeBase64(encryptedData);
        } catch (Exception e) {
        }
        // result stays null if any step throws, such as a missing provider for the transformation
        // or a key that is not RSA.
        return result;
    }

    /**
     * Uses the same chunked encryption as the PublicKey overload, but parses the key first.
     * getPublicKey returns null for a string it cannot parse.
     */
    public static String encryptByPublicKey(String data, String publicKeyStr) {
        String result = null;
        try {
            byte[] dataBytes = data.getBytes(CHARSET_UTF8);

            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKeyStr));
            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;

            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            result = Base64Utils2.encodeBase64(encryptedData);
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Decodes the Base64 text, then reads the bytes as an X.509 SubjectPublicKeyInfo structure.
     * Any exception during decoding or key generation returns null.
     */
    public static PublicKey  getPublicKey(String key) {
        PublicKey publicKey = null;
        try {
            byte[] buffer = Base64Utils2.decodeBase64(key);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
        }
        return publicKey;
    }
}
