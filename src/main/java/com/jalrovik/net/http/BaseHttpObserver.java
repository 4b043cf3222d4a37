package com.jalrovik.net.http;

import android.log.L;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Observer of one REST request. Its subscription is kept under the dispose key until the request
 * ends, so that removeAndDispose / removeAndDisposeAll can cancel it (e.g. on logout).
 * A response reaches onNext(T, true); an HTTP error status reaches onHttpError with the error
 * body text and whether that text is JSON; any other failure reaches onException.
 */
public abstract class BaseHttpObserver<T> implements Observer<T> {

    private static final String TAG = "BaseHttpObserver";

    private static final Map<String, Disposable> DISPOSABLES = new ConcurrentHashMap<>();

    private final String disposeKey;

    private Disposable disposable;

    public BaseHttpObserver(String disposeKey) {
        this.disposeKey = disposeKey;
    }

    public String getDisposeKey() {
        return disposeKey;
    }

    public static void removeAndDispose(String disposeKey) {
        if (disposeKey == null) {
            return;
        }
        Disposable disposable = DISPOSABLES.remove(disposeKey);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void removeAndDisposeAll() {
        for (String key : DISPOSABLES.keySet()) {
            removeAndDispose(key);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (disposeKey != null) {
            DISPOSABLES.put(disposeKey, d);
        }
    }

    @Override
    public void onNext(T t) {
        onNext(t, true);
    }

    @Override
    public void onError(Throwable e) {
        release();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String errorData = readErrorBody(httpException);
            onHttpError(httpException, errorData, isJson(errorData));
        } else {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
        release();
    }

    private void release() {
        if (disposeKey != null && disposable != null) {
            DISPOSABLES.remove(disposeKey, disposable);
        }
    }

    private static String readErrorBody(HttpException httpException) {
        if (httpException.response() == null) {
            return null;
        }
        ResponseBody errorBody = httpException.response().errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            return errorBody.string();
        } catch (Exception ex) {
            L.e(TAG, "read error body failed: " + ex.getMessage());
            return null;
        } finally {
            errorBody.close();
        }
    }

    private static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception ex) {
            return false;
        }
    }

    public abstract void onNext(T t, boolean isSuccess);

    public abstract void onException(Throwable throwable);

    public abstract void onHttpError(HttpException httpException, String errorData, boolean isJson);
}
