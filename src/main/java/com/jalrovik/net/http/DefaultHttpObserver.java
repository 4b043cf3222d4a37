/*
 * A BaseHttpObserver that drops every response and only logs failures under its tag. It logs
 * exceptions by message and HTTP errors by message plus error body, skipping a null HttpException.
 */
package com.jalrovik.net.http;

import android.log.L;

import retrofit2.HttpException;

public class DefaultHttpObserver<T> extends BaseHttpObserver<T> {
    private static final String TAG = "DefaultHttpObserver";

    public DefaultHttpObserver(String key) {
        super(key);
    }

    /**
     * Empty, so replies are dropped whether isSuccess is true or false.
     */
    @Override
    public void onNext(T resp, boolean isSuccess) {

    }

    @Override
    public void onException(Throwable t) {
        L.e(TAG, "onException:" + t.getMessage());
    }

    @Override
    public void onHttpError(HttpException se, String errorData, boolean decodeFail) {
        if (se != null) {
            L.e(TAG, "onHttpError:" + se.getMessage() + "," + "errorData: " + errorData);
        }
    }
}
