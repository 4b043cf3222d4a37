package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gateway request signing: the string to sign is the method, the sorted x-xy-* headers
 * ("name:value" lines), the url (path and query) and the Base64 of the body; it is signed with
 * the secret by the chosen algorithm and given as Base64.
 */
public final class SignatureUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public enum SignType {
        HMAC_SHA1("HmacSHA1"),
        HMAC_SHA256("HmacSHA256");

        private final String algorithm;

        SignType(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    private SignatureUtils() {
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String sign(String method, Map<String, String> headers, String url, byte[] body, String secret) {
        StringBuilder toSign = new StringBuilder();
        toSign.append(method).append('\n');
        SignType signType = SignType.HMAC_SHA256;
        for (Map.Entry<String, String> e : new TreeMap<>(headers).entrySet()) {
            toSign.append(e.getKey()).append(':').append(e.getValue() == null ? "" : e.getValue()).append('\n');
            if ("x-xy-signtype".equals(e.getKey()) && SignType.HMAC_SHA1.name().equals(e.getValue())) {
                signType = SignType.HMAC_SHA1;
            }
        }
        toSign.append(url).append('\n');
        if (body != null && body.length > 0) {
            toSign.append(Base64.encodeToString(body, Base64.NO_WRAP));
        }
        try {
            Mac mac = Mac.getInstance(signType.getAlgorithm());
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), signType.getAlgorithm()));
            byte[] result = mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
