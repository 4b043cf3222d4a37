/*
 * Signs outgoing OkHttp requests whose tag is a ConnectionInfo and passes every other request
 * through unchanged. Two independent stages can apply. When video is disabled, a base64 signature
 * of the path, query and body is appended as a sign query parameter. When the connection is valid
 * and its session key is one of the two gateway types, a set of x-xy headers carrying a second
 * signature is added. The stages run in that order, so the header signature is computed over a URL
 * that may already include the sign parameter.
 */
package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.jalrovik.rtc.internal.session.ConnectionInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class SignatureInterceptor implements Interceptor {
    private static final String TAG = "SignatureInterceptor";
    private static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Object tag = request.tag();

        if (tag instanceof ConnectionInfo) {
            ConnectionInfo connectionInfo = (ConnectionInfo) tag;

            if (!connectionInfo.isVideoEnabled()) {
                HttpUrl url = request.url();
                String path = url.encodedPath();
                String query = url.encodedQuery();
                boolean hasQuery = query != null;
                // The signed string is the encoded path plus query, for example /v1/room?id=7, or
                // just /v1/room when the URL has no query.
                String nonce = hasQuery ? path + "?" + query : path;

                byte[] bodyBytes = readRequestBody(request.body());
                if (bodyBytes == null) {
                    bodyBytes = EMPTY_BYTES;
                }
                byte[] signByte = SignatureCalculator.calculate(nonce, bodyBytes);
                // NO_WRAP keeps the base64 text on one line so the whole value can be appended to
                // the URL.
                String signature = Base64.encodeToString(signByte, Base64.NO_WRAP);
                String newUrl = url.toString();
                // The separator depends on whether a query already exists: /v1/room?id=7 becomes
                // /v1/room?id=7&sign=..., while /v1/room becomes /v1/room?sign=....
                newUrl += hasQuery ? ("&sign=" + signature) : ("?sign=" + signature);
                request = request.newBuilder().url(newUrl).build();
            }

            String sessionKey = connectionInfo.getSessionKey();
            // This stage runs only for a valid connection whose session key is exactly one of the
            // two gateway strings; with any other key the request goes out without the x-xy
            // headers.
            if (connectionInfo.isValid()
                    && ("gateway_type_sk".equals(sessionKey) || "gateway_type_token".equals(sessionKey))) {

                String clientId = connectionInfo.getUserId();
                String accessToken = connectionInfo.getDisplayName();
                // The sk gateway uses the meeting id value and the token gateway uses the
                // getAvatarUrl value; either one gets a trailing & to form the secret.
                String tmpKey = "gateway_type_sk".equals(sessionKey) ?
                        connectionInfo.getMeetingId() : connectionInfo.getAvatarUrl();
                // One millisecond timestamp feeds the nonce source, the signed header map and the
                // x-xy-timestamp header, so all three carry the same value.
                String timestamp = String.valueOf(System.currentTimeMillis());
                //生成nonce
                String nonce = NonceEncoder.encode(timestamp + SignatureUtils.randomString(16));

                String sign = "";

                String secret = tmpKey + "&";

                // The map holds only the header values that go into the signature; the same values
                // are added to the request separately below, and the map is cleared once the
                // signature is computed.
                Map<String, String> signatureHeaderMap = new HashMap<>();
                signatureHeaderMap.put("x-xy-clientid", clientId);
                signatureHeaderMap.put("x-xy-nonce", nonce);
                signatureHeaderMap.put("x-xy-timestamp", timestamp);
                signatureHeaderMap.put("x-xy-signtype", SignatureUtils.SignType.HMAC_SHA256.name());
                // The URL is read from the current request, so it includes the sign parameter
                // whenever the first stage ran.
                String path = request.url().encodedPath();
                String query = request.url().encodedQuery();
                String nonceUrl = query != null ? path + "?" + query : path;

                byte[] paramsByte = readRequestBody(request.body());
                if (paramsByte == null) {
                    paramsByte = EMPTY_BYTES;
                }

                // The method is upper-cased before signing, so the signature does not depend on
                // the case the caller used.
                sign = SignatureUtils.sign(request.method().toUpperCase(), signatureHeaderMap,
                        nonceUrl, paramsByte, secret);
                signatureHeaderMap.clear();

                // A null nonce is sent as an empty header. The client type is android_app when
                // audio is enabled and android_sdk otherwise.
                Request.Builder builder = request.newBuilder()
                        .addHeader("x-xy-clientid", clientId)
                        .addHeader("x-xy-nonce", nonce == null ? "" : nonce)
                        .addHeader("x-xy-timestamp", timestamp)
                        .addHeader("x-xy-signtype", SignatureUtils.SignType.HMAC_SHA256.name())
                        .addHeader("x-xy-sign", sign)
                        .addHeader("x-xy-signatureversion", "2.0")
                        .addHeader("x-xy-clienttype", connectionInfo.isAudioEnabled() ? "android_app" : "android_sdk");
                // Only the token gateway adds a Bearer Authorization header, and its value comes
                // from getDisplayName.
                if ("gateway_type_token".equals(sessionKey)) {
                    builder.addHeader("Authorization", "Bearer " + accessToken);
                }
                request = builder.build();
            }
        }

        return chain.proceed(request);
    }

    /**
     * Returns the body bytes, or an empty array when the body is null or reports a contentLength
     * of zero or less, which includes an unknown length of -1. Otherwise the body is written into
     * an okio Buffer and the first size bytes are copied out.
     */
    private byte[] readRequestBody(RequestBody requestBody) throws IOException {
        byte[] paramsByte = EMPTY_BYTES;

        if (requestBody != null) {
            long size = requestBody.contentLength();
            if (size > 0) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                ByteArrayOutputStream wr = new ByteArrayOutputStream((int) size);
                buffer.copyTo(wr, 0, size);
                paramsByte = wr.toByteArray();
                wr.close();
                buffer.close();
            }
        }

        return paramsByte;
    }
}
