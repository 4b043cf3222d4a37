package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;
import android.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * The "sign" of a request: the signature of the path (with query) followed by at most the first
 * 100 bytes of the body.
 */
public final class SignatureCalculator {
    private static final int MAX_BODY_BYTES = 100;

    private SignatureCalculator() {
    }

    public static byte[] calculate(String nonce, byte[] body) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (body != null) {
            baos.write(body, 0, Math.min(body.length, MAX_BODY_BYTES));
        }
        return Signature.sign(nonce.getBytes(StandardCharsets.UTF_8), baos.toByteArray());
    }

    /**
     * Appends "sign=&lt;Base64 signature&gt;" to the url's query. An url that does not parse is
     * returned unchanged.
     */
    public static String signUrl(String url, byte[] body) {
        try {
            URI uri = new URI(url);
            String rawQuery = uri.getRawQuery();
            String nonce = rawQuery != null ? uri.getRawPath() + "?" + rawQuery : uri.getRawPath();
            String sign = "sign=" + Base64.encodeToString(calculate(nonce, body), Base64.NO_WRAP);
            String query = rawQuery != null ? rawQuery + "&" + sign : sign;
            String base = (uri.getScheme() != null ? uri.getScheme() + ":" : "")
                    + (uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "") + uri.getRawPath();
            String fragment = uri.getRawFragment() != null ? "#" + uri.getRawFragment() : "";
            return base + "?" + query + fragment;
        } catch (URISyntaxException e) {
            return url;
        }
    }
}
