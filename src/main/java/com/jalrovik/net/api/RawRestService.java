package com.jalrovik.net.api;

import io.reactivex.rxjava3.core.g0;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.r;
import retrofit2.y.b;
import retrofit2.y.f_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.p;
import retrofit2.y.y;

/**
 * Raw REST Service - 通用 Retrofit Service，请求地址由调用方以动态 URL 传入
 */
public interface RawRestService {

    /**
     * None of these methods has a fixed path. The address comes from the caller on each call.
     */
    @f_2
    g0<r<Object>> get(@y String urlPath);

    @p
    g0<r<Object>> putBody(@y String urlPath, @retrofit2.y.a RequestBody body);

    @o
    g0<r<Object>> postBody(@y String urlPath, @retrofit2.y.a RequestBody body);

    @b
    g0<r<Object>> patchBody(@y String urlPath, @retrofit2.y.a RequestBody body);

    /**
     * This is the same GET as get, but the body type is ResponseBody. Use it for non-JSON
     * payloads.
     */
    @f_2
    g0<r<ResponseBody>> fetchResponse(@y String url);

    /**
     * 获取原始响应体
     */
    @f_2
    @k("RestVersion:EMPTY")
    g0<ResponseBody> fetchBody(@y String url);

    /**
     * 获取原始 Response
     */
    @f_2
    g0<r<Response>> fetchRawResponse(@y String url);
}
