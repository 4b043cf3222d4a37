/*
 * Default base for HTTP clients. It holds the application context and shared 30-second timeouts.
 * Every service and call factory method returns null, and shutdown and setProxy do nothing until a
 * subclass overrides them.
 */
package com.jalrovik.net.client;

import android.content.Context;

import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Http请求客户端
 * 封装动态路由，Https证书问题。
 */
public abstract class BaseHttpClient {

    /**
     * Timeouts are in milliseconds, so 30 * 1000 is 30 seconds. OkHttpApiClient uses them as its
     * defaults.
     */
    public static final long CONNECT_TIMEOUT = 30 * 1000;

    public static final long WRITE_TIMEOUT = 30 * 1000;

    public static final long READ_TIMEOUT = 30 * 1000;

    private Context context;

    public BaseHttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T> T createService(String baseUrl, Class<T> tClass) {
        return null;
    }

    public <T> T createService(String baseUrl, long connectTimeout, long readTimeout, long writeTimeout, Class<T> tClass) {
        return null;
    }

    public <T> T createServiceAt(String host, String path, int port, Class<T> tClass) {
        return null;
    }

    public Call newCall(Request request) {
        return null;
    }

    public void shutdown() {
    }

    public void setProxy(Proxy proxy) {
    }

    public Context getContext() {
        return context;
    }
}
