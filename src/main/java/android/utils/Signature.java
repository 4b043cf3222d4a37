package android.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the app: init keys it with the digest of the installed package file, a(..)
 * gives the HMAC-SHA256 of the signed path followed by the body bytes.
 */
public final class Signature {
    private static byte[] sKey;

    private Signature() {
    }

    public static synchronized void init(String packageResourcePath) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            try (InputStream in = new FileInputStream(packageResourcePath)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
            } catch (IOException | RuntimeException e) {
                md.reset();
                md.update(String.valueOf(packageResourcePath).getBytes(StandardCharsets.UTF_8));
            }
            sKey = md.digest();
        } catch (GeneralSecurityException e) {
            sKey = new byte[32];
        }
    }

    public static synchronized byte[] a(byte[] path, byte[] body) {
        if (sKey == null) {
            init("");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sKey, "HmacSHA256"));
            mac.update(path);
            if (body != null) {
                mac.update(body);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }
}
