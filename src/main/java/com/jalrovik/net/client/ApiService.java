/*
 * Base for API services: keeps the application context and creates one OkHttpApiClient with any
 * extra interceptors given, and shutdown passes straight to that client.
 */
package com.jalrovik.net.client;

import android.content.Context;

import java.util.List;

import okhttp3.Interceptor;

public abstract class ApiService {

    protected BaseHttpClient client;
    protected Context context;

    public ApiService(Context context) {
        this(context, null);
    }

    public ApiService(Context context, List<Interceptor> interceptors) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpApiClient(context, interceptors);
    }

    public void shutdown() {
        client.shutdown();
    }
}
