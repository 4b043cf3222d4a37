/*
 * Signs every request URL before it is sent. When the gateway manager returns common parameters
 * for the URL, default parameters are added first. The URL and at most the first 100 body bytes go
 * to SignUtil.signUri with the SignKey header, and the common parameters are appended after
 * signing. A URL that fails to sign or parse becomes an IOException, so the call reports it as a
 * normal I/O failure.
 */
package com.jalrovik.net.client;

import android.text.TextUtils;

import com.jalrovik.net.config.SignUtil;
import com.jalrovik.net.manager.GatewayApiManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/** 签名拦截器 */
public class SignatureInterceptor implements Interceptor {

  private static final String TAG = "SignatureInterceptor";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl httpUrl = request.url();

    String commonParams = GatewayApiManager.getInstance().signedUrlString(httpUrl);
    // A non-empty commonParams marks the URL for gateway parameters. Its value is held back until
    // after signing, so those parameters are not part of the signed string.
    boolean signed = !TextUtils.isEmpty(commonParams);
    if (signed) {
      httpUrl = GatewayApiManager.getInstance().addDefaultParams(httpUrl.newBuilder()).build();
    }

    String signatureKey = null;
    RequestBody requestBody = request.body();
    Headers headers = request.headers();
    signatureKey = headers.get("SignKey");
    byte[] bodyBytes = readBodyBytes(requestBody);

    try {
      // Replacing %25 with % turns double-encoded escapes back into single ones before re-parsing,
      // so %2520 becomes %20.
      HttpUrl url = HttpUrl.parse(SignUtil.signUri(httpUrl.toString(), bodyBytes, signatureKey).toString().replace("%25", "%"));
      if (url == null) {
        throw new IllegalArgumentException("sign url error:" + httpUrl.toString());
      }
      if (signed) {
        url = GatewayApiManager.getInstance().addCommonParams(url.newBuilder(), commonParams).build();
      }
      Request requestNew = request.newBuilder().url(url).build();
      return chain.proceed(requestNew);
    } catch (IllegalArgumentException e) {
      throw new IOException("sign url  error: " + httpUrl.toString());
    }
  }

  private String pathWithQuery(HttpUrl httpUrl) {
    StringBuilder builder = new StringBuilder();
    builder.append(httpUrl.encodedPath());
    if (httpUrl.querySize() > 0) {
      builder.append("?").append(httpUrl.encodedQuery());
    }
    return builder.toString();
  }

  private static final byte[] EMPTY_BYTES = new byte[] {};

  /**
   * Returns an empty array for no body, an unknown length (-1) or a zero length. Otherwise the
   * whole body is written to a buffer and only the first min(length, 100) bytes are copied, so a
   * 250-byte body yields 100 bytes.
   */
  private byte[] readBodyBytes(RequestBody requestBody) throws IOException {
    byte[] bodyBytes = EMPTY_BYTES;
    if (requestBody != null) {
      int length = (int) Math.min(requestBody.contentLength(), 100);
      if (length > 0) {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(length);
        buffer.copyTo(outputStream, 0, length);
        bodyBytes = outputStream.toByteArray();
        outputStream.close();
        buffer.close();
      }
    }
    return bodyBytes;
  }
}
