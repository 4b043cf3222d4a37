package io.jalrovik.rtc.internal.http.utils;

/**
 * The engine's HTTP logger: the app's CommonHttpLoggingInterceptor with the engine's names. In
 * debug mode bodies are logged whole; otherwise up to the set limits.
 */
public class CommonHttpLoggingInterceptor extends com.jalrovik.net.client.CommonHttpLoggingInterceptor {

    public interface Logger extends Logger2 {
    }

    private final boolean debugMode;

    public CommonHttpLoggingInterceptor(Logger logger, boolean debugMode) {
        super(logger);
        this.debugMode = debugMode;
    }

    public void setRequestLogLimit(long limit) {
        setRequestBodyLimit(debugMode ? -1L : limit);
    }

    public void setResponseLogLimit(long limit) {
        setResponseBodyLimit(debugMode ? -1L : limit);
    }
}
