/*
 * Signs request URLs by appending a Base64 sign query parameter. The sign is computed over the
 * path and query plus at most the first 100 body bytes. With no secret key the bytes go to
 * Signature.sign; with a key, the path, the key and the body prefix are hashed together with
 * SHA-256. The public signUri and signUrl overloads only choose between these two routes. The sign
 * is always computed before it is added, so it never covers itself.
 */
package com.jalrovik.net.config;

import android.log.L;
import android.text.TextUtils;
import android.util.Base64;
import android.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;

/**
 * Appends a "sign" query parameter to request urls.
 */
public class SignUtil {
    private static final String TAG = "SignUtil";
    /**
     * Body bytes past this count are left out of the signature. A 250-byte body signs its first
     * 100 bytes; a 40-byte body signs all 40.
     */
    private static final int MAX_BODY_BYTES = 100;
    private static Charset UTF8 = Charset.forName("UTF-8");

    public static URI signUri(URI uri, byte[] body) {
        return appendSignToUri(uri, body);
    }

    public static URI signUri(String uri, byte[] body) {
        return appendSignToUri(URI.create(uri), body);
    }

    public static HttpUrl signUrl(HttpUrl url, byte[] body, String sk) {
       // An empty or null key becomes null, and appendSignToUrl then uses Signature.sign instead
       // of the SHA-256 digest.
       if(TextUtils.isEmpty(sk)){
           return appendSignToUrl(url, body, null);
       }else{
           return appendSignToUrl(url, body, sk);
       }
    }

    public static URI signUri(String uri, byte[] body, String sk) {

        if(TextUtils.isEmpty(sk)){
            return appendSignToUri(URI.create(uri), body);
        }else {
            return appendSignToUri(URI.create(uri), body, sk);
        }
    }

    public static URI signUri(URI uri, byte[] body, String sk) {

        if(TextUtils.isEmpty(sk)){
            return appendSignToUri(uri, body);
        }else {
            return appendSignToUri(uri, body, sk);
        }
    }

    private static HttpUrl appendSignToUrl(HttpUrl url, byte[] body, String sk) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // The signed string is the path plus "?query" only when a query exists, e.g. /api/a?x=1;
        // otherwise it is just /api/a.
        boolean hasQuery = (null != url.encodedQuery());
        String query = hasQuery ? ("?" + url.encodedQuery()) : "";
        String signedPath = normalizePhone(url.encodedPath() + query);
        // NO_WRAP keeps the Base64 text free of line breaks. The value is added as already
        // encoded, after the existing parameters.
        urlBuilder.addEncodedQueryParameter("sign", Base64.encodeToString(TextUtils.isEmpty(sk) ? SignUtil.computeSignature(signedPath, body) : SignUtil.computeDigest(signedPath, body, sk), Base64.NO_WRAP));
        return urlBuilder.build();
    }

    /**
     * Turns a literal plus after phone= into %2B, e.g. /u?phone=+8613 becomes /u?phone=%2B8613.
     * Only the signed string changes; the URL that is sent keeps its plus.
     */
    private static String normalizePhone(String path) {
        return path.replace("phone=+", "phone=%2B");
    }

    /**
     * A null body contributes no bytes. Path bytes and up to 100 body bytes are passed to
     * Signature.sign as separate arrays.
     */
    private static byte[] computeSignature(String path, byte[] body) {
        byte[] pathBytes = path.getBytes(UTF8);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            if (null != body) {
                if (body.length >= MAX_BODY_BYTES) {
                    baos.write(body, 0, MAX_BODY_BYTES);
                } else {
                    baos.write(body);
                }
            }
        } catch (IOException e) {
            L.e(e.getMessage());
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] bodyBytes = baos.toByteArray();

        return Signature.sign(pathBytes, bodyBytes);
    }

    private static URI appendSignToUri(URI uri, byte[] body) {
        boolean hasQuery = (null != uri.getRawQuery());
        String query = hasQuery ? ("?" + uri.getRawQuery()) : "";
        // This keyless route signs the raw path and query without phone normalization.
        String signedPath = uri.getRawPath() + query;

        String sign = "sign=" + Base64.encodeToString(SignUtil.computeSignature(signedPath, body), Base64.NO_WRAP);
        // The sign is joined to the existing raw query with &, or becomes the whole query when
        // there is none.
        String modifiedQuery = hasQuery ? (uri.getRawQuery().concat("&").concat(sign)) : sign;
        try {
            return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
                    uri.getPort(), uri.getRawPath(), modifiedQuery, uri.getRawFragment());
        } catch (URISyntaxException e) {
            L.e(TAG, e);
        }
        // A URISyntaxException leaves the caller with the original, unsigned URI.
        return uri;
    }

    /**
     * Hashes the path bytes, then the key bytes, then the body prefix, in that order; changing the
     * order changes every signature. Returns null if SHA-256 is unavailable.
     */
    private static byte[] computeDigest(String path, byte[] body, String sk) {
        byte[] pathBytes = path.getBytes(UTF8);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(pathBytes);
            baos.write(sk.getBytes(UTF8));
            if (null != body) {
                if (body.length >= MAX_BODY_BYTES) {
                    baos.write(body, 0, MAX_BODY_BYTES);
                } else {
                    baos.write(body);
                }
            }
        } catch (IOException e) {
            L.e(e.getMessage());
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This holds the whole buffer of path, key and body prefix, and all of it is hashed.
        byte[] bodyBytes = baos.toByteArray();

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bodyBytes);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    private static URI appendSignToUri(URI uri, byte[] body, String sk) {
        // Unlike the keyless route, this one signs the decoded path with the raw query, after
        // phone normalization.
        boolean hasQuery = (null !=uri.getQuery());
        String query = hasQuery ? ("?" + uri.getRawQuery()) : "";
        String signedPath = normalizePhone(uri.getPath() + query);

        String sign = "sign=" + Base64.encodeToString(SignUtil.computeDigest(signedPath, body, sk), Base64.NO_WRAP);
        String modifiedQuery = hasQuery ? (uri.getRawQuery().concat("&").concat(sign)) : sign;
        try {
            // The multi-argument constructor re-encodes the decoded path. The query and fragment
            // are appended raw afterwards, so their escapes are not encoded a second time.
            URI base = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
                    uri.getPort(), uri.getPath(), null, null);
            return new URI(base.toString() + "?" + modifiedQuery
                    + (null != uri.getRawFragment() ? "#" + uri.getRawFragment() : ""));
        } catch (URISyntaxException e) {
            L.e(TAG, e);
        }
        return uri;
    }
}
