package io.jalrovik.rtc.internal.http.utils;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the engine's user agent with every request.
 */
public class UserAgentInterceptor implements Interceptor {
    private volatile String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ua = userAgent;
        if (!TextUtils.isEmpty(ua)) {
            request = request.newBuilder().header("User-Agent", ua).build();
        }
        return chain.proceed(request);
    }
}
