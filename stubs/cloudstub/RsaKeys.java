/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the RSA key pair that the cloud hands out
 * through its public-key endpoint, and the decryption of the passwords the app encrypts with it.
 */
package cloudstub;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * One 1024-bit key pair per server. The app (RSAUtil.encryptByPublicKey) reads the public key as Base64 of
 * its X.509 encoding, encrypts the UTF-8 text in chunks of 117 bytes with RSA/ECB/PKCS1Padding, joins the
 * cipher blocks and Base64-encodes them; {@link #decrypt} undoes exactly that.
 */
public final class RsaKeys {
    private static final int BLOCK = 128;

    private final KeyPair pair;

    public RsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 (no line breaks) of the X.509 SubjectPublicKeyInfo, as the "pubkey" field carries it. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    /** The plain text, or null when the text was not encrypted with this server's public key. */
    public String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length == 0 || data.length % BLOCK != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += BLOCK) {
                out.write(cipher.doFinal(data, off, BLOCK));
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
