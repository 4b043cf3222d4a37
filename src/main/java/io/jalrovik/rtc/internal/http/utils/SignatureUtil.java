package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature of an open API call: HMAC-SHA256, keyed with the enterprise token, of
 * "METHOD\nurl\nbody", given as URL-safe Base64.
 */
public class SignatureUtil {

    public String sign(String body, String method, String token, String url) {
        String toSign = method + "\n" + url + "\n" + (body == null ? "" : body);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((token == null ? "" : token).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] result = mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}
