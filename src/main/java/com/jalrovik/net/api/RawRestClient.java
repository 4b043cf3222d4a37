/*
 * Sends requests whose URL the caller supplies, either through RawRestService or by running OkHttp
 * Calls directly on the inherited client. The service-based methods map the retrofit Response
 * through ResponseMapper, except fetchBody, which returns Retrofit's ResponseBody stream as is.
 * The four execute variants create a Call when invoked and run it synchronously on RxJava's io
 * scheduler once subscribed. fetchWithParams builds a separate service with its own timeouts for
 * each call rather than using rawService.
 */
package com.jalrovik.net.api;

import android.content.Context;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Raw REST Client - 通用 REST Client
 *
 * 使用动态 URL 发起请求，或直接执行 OkHttp 请求
 */
public class RawRestClient extends ApiService {

    /**
     * Built once in the constructor. The execute variants and fetchWithParams do not use it.
     */
    private RawRestService rawService;

    /**
     * This client uses the one-argument ApiService constructor, so no interceptor list is passed
     * here.
     */
    public RawRestClient(Context context) {
        super(context);
        rawService = client.createService(
                UrlManager.getBaseUrl(), RawRestService.class);
    }

    /**
     * GET 请求 - 动态 URL
     */
    public Observable<Object> fetchRaw(String urlPath) {
        return rawService.get(urlPath).map(new ResponseMapper());
    }

    /**
     * GET 请求 - 动态 URL（返回 ResponseBody）
     */
    public Observable<ResponseBody> fetchBodyRaw(String urlPath) {
        // fetchResponse yields Response<ResponseBody>; after mapping, subscribers get the body
        // stream.
        return rawService.fetchResponse(urlPath).map(new ResponseMapper());
    }

    /**
     * GET 请求 - 动态 URL（原始响应体，不经过 ResponseMapper）
     */
    public Observable<ResponseBody> fetchBody(String url) {
        // This is not mapped, so a non-2xx reply arrives as an HttpException error. The subscriber
        // owns the ResponseBody and must close it.
        return rawService.fetchBody(url);
    }

    /**
     * GET 请求 - 动态 URL（返回 Response）
     */
    public Observable<Response> fetchResponseRaw(String urlPath) {
        return rawService.fetchRawResponse(urlPath).map(new ResponseMapper());
    }

    /**
     * POST 请求 - 动态 URL
     */
    public Observable<Object> postRaw(String urlPath, RequestBody body) {
        return rawService.postBody(urlPath, body).map(new ResponseMapper());
    }

    /**
     * PUT 请求 - 动态 URL
     */
    public Observable<Object> putRaw(String urlPath, RequestBody body) {
        return rawService.putBody(urlPath, body).map(new ResponseMapper());
    }

    /**
     * 带请求体的请求 - 动态 URL
     */
    public Observable<Object> patchRaw(String urlPath, RequestBody body) {
        // patchBody is declared as DELETE with a body, so this method sends an HTTP DELETE, not a
        // PATCH.
        return rawService.patchBody(urlPath, body).map(new ResponseMapper());
    }

    /**
     * 执行 OkHttp 请求
     */
    public Observable<Response> execute(Request request) throws IOException {
        // The Call is created when execute is invoked, not at subscription. Each subscription runs
        // that same Call, and OkHttp allows a Call to execute only once, so subscribe to the
        // result just once. An IOException from Call.execute reaches the subscriber as onError
        // rather than being thrown here, and the returned Response must be closed.
        return Observable.just(client.newCall(request))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(Call::execute);
    }

    /**
     * 执行 OkHttp 请求
     */
    public Observable<Response> executeAsync(Request request) {
        // Same as execute, with the same rule of one subscription per returned Observable.
        return Observable.just(client.newCall(request))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(Call::execute);
    }

    /**
     * 执行 OkHttp 请求
     */
    public Observable<Response> executeAsyncCall(Request request) {
        // Same as execute; the name does not change how or where the Call runs.
        return Observable.just(client.newCall(request))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(Call::execute);
    }

    /**
     * 执行 OkHttp 请求
     */
    public Observable<Response> executeAsyncThrows(Request request) throws IOException {
        // Same as execute; the declared IOException is never thrown directly, because errors come
        // through onError.
        return Observable.just(client.newCall(request))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(Call::execute);
    }

    /**
     * 使用单独创建的 Service 发起 GET 请求
     */
    public Observable<Object> fetchWithParams(String url, long connectTimeout,
                                       long readTimeout, long writeTimeout) {
        // A new service is created on every call, with the three timeouts handed to createService;
        // their units are whatever createService expects.
        RawRestService dynamicService = client.createService(
                UrlManager.getBaseUrl(),
                connectTimeout, readTimeout, writeTimeout,
                RawRestService.class);
        // The url is bound with @Url, so a path is resolved against UrlManager's base URL.
        return dynamicService.get(url).map(new ResponseMapper());
    }
}
