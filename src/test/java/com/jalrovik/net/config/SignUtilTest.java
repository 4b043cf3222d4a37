package com.jalrovik.net.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The keyed request signature: SHA-256 over the path and query, the sign key and at most the first
 * 100 body bytes, appended as the "sign" query parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    private static String expectedSign(String pathAndQuery, String key, byte[] body) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(pathAndQuery.getBytes(StandardCharsets.UTF_8));
        md.update(key.getBytes(StandardCharsets.UTF_8));
        md.update(body, 0, Math.min(body.length, 100));
        return Base64.getEncoder().encodeToString(md.digest());
    }

    /** The sign value as sent: the raw text after "sign=" in the query. */
    private static String sign(URI uri) {
        String query = uri.getRawQuery();
        return query.substring(query.indexOf("sign=") + "sign=".length());
    }

    @Test
    public void keyedSignCoversPathQueryKeyAndFirstHundredBodyBytes() throws Exception {
        byte[] body = new byte[150];
        Arrays.fill(body, (byte) 'a');
        URI signed = SignUtil.signUri("http://127.0.0.1:8080/api/rest/v3/en/users?uid=7", body, "secret");

        assertEquals("/api/rest/v3/en/users", signed.getPath());
        assertEquals(expectedSign("/api/rest/v3/en/users?uid=7", "secret", body), sign(signed));

        byte[] sameStart = body.clone();
        sameStart[120] = 'b';
        assertEquals(sign(signed), sign(SignUtil.signUri("http://127.0.0.1:8080/api/rest/v3/en/users?uid=7", sameStart, "secret")));

        byte[] otherStart = body.clone();
        otherStart[10] = 'b';
        assertNotEquals(sign(signed), sign(SignUtil.signUri("http://127.0.0.1:8080/api/rest/v3/en/users?uid=7", otherStart, "secret")));
    }

    @Test
    public void phonePlusIsSignedAsEncoded() throws Exception {
        byte[] body = new byte[0];
        URI signed = SignUtil.signUri("http://127.0.0.1:8080/verify?phone=+8613800000000", body, "secret");
        assertEquals(expectedSign("/verify?phone=%2B8613800000000", "secret", body), sign(signed));
    }

    @Test
    public void encodedAmpersandStaysInsideItsValue() throws Exception {
        URI signed = SignUtil.signUri("http://127.0.0.1:8080/api/rest/v3/en/users/query?key=a%26b", new byte[0], "secret");
        assertEquals("key=a%26b", signed.getRawQuery().substring(0, signed.getRawQuery().indexOf("&sign=")));
    }
}
