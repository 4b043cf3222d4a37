/*
 * Passes each line from OkHttp's standard logging interceptor to debug-level logging under the
 * RestLog tag.
 */
package com.jalrovik.net.client;

import android.log.L;

import okhttp3.logging.HttpLoggingInterceptor;

public class RestLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "RestLog";

    @Override
    public void log(String message) {
        L.d(TAG, message);
    }
}
