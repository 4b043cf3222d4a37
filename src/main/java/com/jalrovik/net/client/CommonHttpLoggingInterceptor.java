/*
 * Logs each HTTP exchange in an OkHttp chain at one of four levels and sends every line to a
 * pluggable Logger2. intercept reads the level once and logs the request line, the allowed headers
 * and, optionally, the body. It then proceeds down the chain while timing it, and afterwards logs
 * the status line, the allowed headers and the response body. A body is printed only when it looks
 * like text, has no Content-Encoding other than identity or gzip, and fits the configured byte
 * limit. A gzip response is inflated from a copy first. Header output is limited to a fixed list
 * of names.
 */
package com.jalrovik.net.client;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class CommonHttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Negative value meaning a body of any size is printed; both setters turn every negative input
     * into it.
     */
    private static final long NO_LIMIT = -1L;

    /**
     * Receives one line per call, including the empty separator lines written before bodies.
     */
    public interface Logger2 {
        void log(String message);

        /**
         * Fallback that writes each line at info level through OkHttp's platform logger.
         */
        Logger2 DEFAULT = new Logger2() {
            @Override public void log(String message) {
                Platform.get().log(Platform.INFO, message, null);
            }
        };
    }

    /**
     * The level starts at NONE, so this instance logs nothing until setLevel is called.
     */
    public CommonHttpLoggingInterceptor() {
        this(Logger2.DEFAULT);
    }

    /**
     * Volatile so that limits changed on another thread are seen by later intercept calls running
     * on network threads.
     */
    private volatile long requestBodyLimit = NO_LIMIT;
    private volatile long responseBodyLimit = NO_LIMIT;

    /**
     * Returns this for chaining. Null is rejected so intercept never has to handle a missing
     * level.
     */
    public CommonHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Any negative value becomes NO_LIMIT. Zero is kept, and then only an empty body passes the
     * size check.
     */
    public void setResponseBodyLimit(long responseBodyLimit) {
        if (responseBodyLimit < 0L) {
            this.responseBodyLimit = NO_LIMIT;
            return;
        }

        this.responseBodyLimit = responseBodyLimit;
    }


    /**
     * 设置请求输出限制长度
     */
    public void setRequestBodyLimit(long requestBodyLimit) {
        if (requestBodyLimit < 0L) {
            this.requestBodyLimit = NO_LIMIT;
            return;
        }

        this.requestBodyLimit = requestBodyLimit;
    }

    /**
     * Only headers matching these names, ignoring case, are logged, and every other header is left
     * out. The request's Content-Type and Content-Length are logged separately from the body.
     */
    private String[] loggableHeaders = new String[]{"RestVersion", "n-ua"};

    /**
     * A null or empty name never matches.
     */
    private boolean isLoggableHeader(String name) {
        if(TextUtils.isEmpty(name))
            return false;
        for (String header : loggableHeaders) {
            if (header.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Levels build on each other: BASIC logs the request and response lines with body sizes,
     * HEADERS adds the allowed headers, and BODY adds the bodies.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }
    private final Logger2 logger;

    private volatile Level level = Level.NONE;

    public CommonHttpLoggingInterceptor(Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied to a local so one call uses a single level even if setLevel runs at the same
        // time.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies headers, so logHeaders is true for both HEADERS and BODY.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        // connection is null when the interceptor is installed as an application interceptor, and
        // the protocol is then left off the line.
        Connection connection = chain.connection();
        String requestStartMessage = "--> "
                + request.method()
                + ' ' + request.url()
                + (connection != null ? " " + connection.protocol() : "");
        // Without header logging the body size goes on the request line instead, for example
        // ending in " (120-byte body)". contentLength may be -1 when the length is unknown.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. Force
                // them to be included (when available) so there values are known.
                if (requestBody.contentType() != null) {
                    logger.log("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                if (isLoggableHeader(name)) {
                    logger.log(name + ": " + headers.value(i));
                }
            }
            // The request body is dumped only at BODY level, only when a body exists, and only
            // when its Content-Encoding is absent, identity or gzip.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.method());
            } else if (hasEncodedContent(request.headers())) {
                logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                // The body is written into a separate Buffer used only for logging, and the
                // RequestBody itself is handed on unchanged.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                // A charset named in Content-Type takes priority. UTF-8 is used when the header is
                // missing or names no charset.
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                logger.log("");
                if (isPlaintext(buffer)) {
                    // The body prints when its size is within the limit or no limit is set. With
                    // the client's limit of 2000, a 2500-byte body logs only the "Too large" line,
                    // and no END line follows.
                    if ((buffer.size() <= requestBodyLimit) || (requestBodyLimit < 0L)) {
                        logger.log(buffer.readString(charset));
                        logger.log("--> END " + request.method()
                                + " (" + requestBody.contentLength() + "-byte body)");
                    } else {
                        logger.log("Too large to output logs. Current limitation is " + requestBodyLimit);
                    }
                } else {
                    logger.log("--> END " + request.method() + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        }

        // The timing covers every step after this interceptor, including downstream interceptors
        // and the network exchange.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // Failures are logged and rethrown unchanged, so callers receive the original
            // exception.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 means the length is unknown. The value is reused below to skip printing a body whose
        // length is known to be 0.
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // The reason phrase is added only when present, because HTTP/2 responses carry none.
        logger.log("<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url()
                + " (" + tookMs + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                if (isLoggableHeader(name)) {
                    logger.log(name + ": " + headers.value(i));
                }
            }
            // HttpHeaders.hasBody is false for HEAD requests and for codes such as 204 and 304, so
            // no body read is tried for them.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                logger.log("<-- END HTTP");
            } else if (hasEncodedContent(response.headers())) {
                logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // source.buffer() is the response's own buffer, so the caller can still read the
                // body. Text is later read from a clone so the logger does not consume it.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                // For gzip, the compressed size is recorded and a clone is inflated into a new
                // buffer, leaving the caller's bytes compressed. The GzipSource is closed in
                // finally even if inflating fails. For example, 300 compressed bytes might log as
                // "<-- END HTTP (1200-byte, 300-gzipped-byte body)".
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    gzippedLength = buffer.size();
                    GzipSource gzippedResponseBody = null;
                    try {
                        gzippedResponseBody = new GzipSource(buffer.clone());
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    } finally {
                        if (gzippedResponseBody != null) {
                            gzippedResponseBody.close();
                        }
                    }
                }

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // A binary body ends logging early with only its byte count, and the response is
                // returned untouched.
                if (!isPlaintext(buffer)) {
                    logger.log("");
                    logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    return response;
                }

                // A Content-Length of 0 skips the separator and the body text, while an unknown
                // length of -1 still prints.
                if (contentLength != 0) {
                    logger.log("");
                    if ((buffer.size() <= responseBodyLimit) || (responseBodyLimit < 0L)) {
                        logger.log(buffer.clone().readString(charset));
                    } else {
                        logger.log("Too large to output logs. Current limitation is " + responseBodyLimit);
                    }
                }

                if (gzippedLength != null) {
                    logger.log("<-- END HTTP (" + buffer.size() + "-byte, "
                            + gzippedLength + "-gzipped-byte body)");
                } else {
                    logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    /**
     * Checks at most the first 64 bytes and decodes up to 16 code points. Any control character
     * that is not whitespace, such as tab, newline or carriage return, marks the data as binary.
     * An empty buffer counts as plain text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * True only for a Content-Encoding other than identity or gzip, such as br or deflate. Gzip is
     * excluded because the response path inflates it itself.
     */
    private boolean hasEncodedContent(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }
}
