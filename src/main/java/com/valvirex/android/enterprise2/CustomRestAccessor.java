/*
 * Thin wrapper over the RestManager singleton for arbitrary URLs. Some methods return the raw
 * Observable for the caller to subscribe; others subscribe themselves and report to a
 * ThreadedHandler through a BusinessHttpObserver. Those observers are tagged with the URL and code
 * 4900, and the caller's reqCode is carried in arg2. The verb is chosen per method: sendRequest
 * uses PUT, sendRequestDeferred and sendRequestChained use POST, sendGetRequest uses GET and
 * sendRequestDirect uses PATCH. The two delivery helpers differ only in the extra true flag that
 * subscribeAndDeliver passes to the observer.
 */
package com.valvirex.android.enterprise2;

import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.observer.ModuleHttpObserver;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.manager.RestManager;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 处理不同的Rest请求
 */
public class CustomRestAccessor {

    private static final String TAG = "CustomRest";

    private ThreadedHandler handler;

    public static CustomRestAccessor getInstance() {
        return RestAccessorHolder.INSTANCE;
    }

    private CustomRestAccessor() {
    }

    public Observable<ResponseBody> fetchResponseBody(String url){
        return RestManager.getInstance().fetchBodyRaw(url);
    }

    public Observable<Response> fetchResponse(String url){
        return RestManager.getInstance().fetchContactBodyRaw(url);
    }

    /**
     * PUT through putRaw; the generic return is null, and the parsed result arrives only in the
     * handler message.
     */
    public <T> T sendRequest(ThreadedHandler handler, String url, RequestBody requestBody, int reqCode,
                             Object defValue, Class<T> cls) {
        Observable<Object> observable = RestManager.getInstance().putRaw(url, requestBody);
        return subscribeAndDeliverPlain(observable, handler, url, reqCode, defValue, cls);
    }

    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * POST with no handler: both subscribeOn and observeOn use io, so the observer never runs on
     * the main thread and only the URL tag identifies it.
     */
    public void sendRequestIgnoringResult(String url, RequestBody requestBody) {
        RestManager.getInstance().postRaw(url, requestBody)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(new BusinessHttpObserver<Object>(url) {

            });
    }

    /**
     * POST like sendRequestChained, but delivered through subscribeAndDeliver, whose observer gets
     * the extra true flag.
     */
    public <T> T sendRequestDeferred(ThreadedHandler handler, String url, RequestBody requestBody, int reqCode,
                                     Object defValue, Class<T> cls) {
        Observable<Object> observable = RestManager.getInstance().postRaw(url, requestBody);
        return subscribeAndDeliver(observable, handler, url, reqCode, defValue, cls);
    }

    /**
     * GET through fetchRaw, delivered the same way as sendRequest.
     */
    public <T> T sendGetRequest(ThreadedHandler handler, String url, int reqCode,
                                Object defValue, Class<T> cls) {
        Observable<Object> observable = RestManager.getInstance().fetchRaw(url);
        return subscribeAndDeliverPlain(observable, handler, url, reqCode, defValue, cls);
    }

    public Observable<Object> sendPutRequest(String url, RequestBody requestBody) {
        return RestManager.getInstance().putRaw(url, requestBody);
    }

    /**
     * nextIndex is forwarded with two 0L values as the remaining query arguments.
     */
    public Observable<Object> fetchPage(String url, long nextIndex) {
        return RestManager.getInstance().fetchWithParams(url, nextIndex, 0L, 0L);
    }


    public Observable<Object> fetchByUrl(String url) {
        return RestManager.getInstance().fetchRaw(url);
    }

    public Observable<Response> fetchRawRequest(Request request) {
        return RestManager.getInstance().callRequest(request);
    }

    public Observable<Response> fetchRawResponse(Request request) {
        return RestManager.getInstance().executeAsyncCall(request);
    }

    public Observable<Object> sendPostRequest(String url, RequestBody requestBody) {
        return RestManager.getInstance().postRaw(url, requestBody);
    }

    /**
     * POST delivered through subscribeAndDeliverPlain; ContactManager's invite, add and agree
     * calls use this with null defValue and cls.
     */
    public <T> T sendRequestChained(ThreadedHandler handler, String url, RequestBody requestBody, int reqCode,
                                    Object defValue, Class<T> cls) {
        Observable<Object> observable = RestManager.getInstance().postRaw(url, requestBody);
        return subscribeAndDeliverPlain(observable, handler, url, reqCode, defValue, cls);
    }


    private <T> T subscribeAndDeliver(Observable<Object> observable, ThreadedHandler handler, String url, int reqCode,
                                      Object defValue, Class<T> cls) {
        // Every request shares what code 4900; callers are told apart by the reqCode placed in
        // arg2.
        ModuleHttpObserver<Object> moduleObserver = new BusinessHttpObserver<Object>(handler, url, 4900, true) {

            @Override
            public void onNext(Object o, boolean b) {
                super.onNext(o, b);
                // When b is true: a String cls yields the response re-serialised as JSON text, any
                // other cls yields a parsed instance, and a null cls yields defValue, which may
                // itself be null. When b is false, obj is the raw o.
                if (b) {
                    if (cls != null) {
                        if (cls == String.class) {
                            getMessage().obj = JsonUtil.toJson(o);
                        } else {
                            getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(o), cls);
                        }
                    } else if (defValue != null) {
                        getMessage().obj = defValue;
                    } else {
                        getMessage().obj = defValue;
                    }
                } else {
                    getMessage().obj = o;
                }
                sendMessage();
            }
        };
        // arg2 is set before subscribing, so the value is already on the message whenever onNext
        // sends it.
        moduleObserver.getMessage().arg2 = reqCode;
        observable
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(moduleObserver);
        // The result is never returned here; callers must read it from the handler message.
        return null;
    }

    public <T> T sendRequestDirect(ThreadedHandler handler, String url, RequestBody requestBody, int reqCode,
                                   Object defValue, Class<T> cls) {
        // PATCH through patchRaw, delivered the same way as the PUT and GET variants.
        Observable<Object> observable = RestManager.getInstance().patchRaw(url, requestBody);
        return subscribeAndDeliverPlain(observable, handler, url, reqCode, defValue, cls);
    }

    private <T> T subscribeAndDeliverPlain(Observable<Object> observable,
                                           ThreadedHandler handler, String url, int reqCode, Object defValue, Class<T> cls) {
        // Same decoding as subscribeAndDeliver, but built without the extra true flag.
        ModuleHttpObserver<Object> moduleObserver = new BusinessHttpObserver<Object>(handler, url, 4900) {

            @Override
            public void onNext(Object o, boolean b) {
                super.onNext(o, b);
                if (b) {
                    if (cls != null) {
                        if (cls == String.class) {
                            getMessage().obj = JsonUtil.toJson(o);
                        } else {
                            getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(o), cls);
                        }
                    } else if (defValue != null) {
                        getMessage().obj = defValue;
                    } else {
                        getMessage().obj = defValue;
                    }
                } else {
                    getMessage().obj = o;
                }
                sendMessage();
            }
        };
        moduleObserver.getMessage().arg2 = reqCode;
        observable
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(moduleObserver);
        return null;
    }

    /**
     * Lazily built single instance; the JVM runs this holder's initialiser once, on the first
     * getInstance call.
     */
    private static class RestAccessorHolder {
        private static final CustomRestAccessor INSTANCE = new CustomRestAccessor();
    }
}
