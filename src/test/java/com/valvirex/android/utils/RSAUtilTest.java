package com.valvirex.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrovik.base.utils.Base64Utils2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.junit.Test;

/**
 * Jobs 3 and 9 (log in, change password): the password goes to the server RSA-encrypted with the
 * cached public key, in 117-byte blocks of a 1024-bit key; the server decrypts 128-byte blocks.
 */
public class RSAUtilTest {

    private static byte[] decrypt(String base64, PrivateKey key) throws Exception {
        byte[] data = Base64Utils2.decodeBase64(base64);
        Cipher cipher = Cipher.getInstance(RSAUtil.ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) {
            out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
        }
        return out.toByteArray();
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void textLongerThanOneBlockIsSplitAndDecryptsWhole() throws Exception {
        KeyPair pair = keyPair();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            sb.append((char) ('a' + i % 26));
        }
        String plain = sb.toString();
        String encrypted = RSAUtil.encryptByPublicKey(plain, pair.getPublic());
        // 117 + 117 + 16 bytes -> three 128-byte blocks
        assertEquals(384, Base64Utils2.decodeBase64(encrypted).length);
        assertArrayEquals(plain.getBytes(StandardCharsets.UTF_8), decrypt(encrypted, pair.getPrivate()));
    }

    @Test
    public void keyGivenAsBase64TextWorksLikeTheKeyObject() throws Exception {
        KeyPair pair = keyPair();
        String pem = Base64Utils2.encodeBase64(pair.getPublic().getEncoded());
        String sha512Hex = "3c9909afec25354d551dae21590bb26e38d53f2173b8d3dc3eee4c047e7ab1c1"
                + "eb8b85103e3be7ba613b31bb5c9c36214dc9f14a42fd7a2fdb84856bca5c44c2";
        String encrypted = RSAUtil.encryptByPublicKey(sha512Hex, pem);
        assertEquals(sha512Hex, new String(decrypt(encrypted, pair.getPrivate()), StandardCharsets.UTF_8));
    }

    @Test
    public void unreadableKeyGivesNull() {
        assertNull(RSAUtil.getPublicKey("not a key"));
        assertNull(RSAUtil.encryptByPublicKey("secret", "not a key"));
    }
}
