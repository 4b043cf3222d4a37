package android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request paths for SignUtil's "sign" parameter when no security key is known yet.
 * init records the installed package file; the sign itself is the SHA-256 digest of the path bytes
 * followed by the body bytes.
 */
public class Signature {

    private static String packagePath;

    private Signature() {
    }

    public static void init(String packageResourcePath) {
        packagePath = packageResourcePath;
    }

    /**
     * @param path the signed path and query bytes
     * @param body at most the first bytes of the request body (may be empty)
     * @return 32 digest bytes
     */
    public static byte[] sign(byte[] path, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(path);
            out.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(out.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
