/*
 * Declares generic Retrofit calls whose full URL or path comes from the caller through @Url;
 * RawRestClient is their user. Unlike the other services, it carries no TypeSign or MethodSign
 * annotations. Only fetchBody adds a RestVersion header.
 */
package com.jalrovik.net.api;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Raw REST Service - 通用 Retrofit Service，请求地址由调用方以动态 URL 传入
 */
public interface RawRestService {

    @GET
    Observable<retrofit2.Response<Object>> get(@Url String urlPath);

    @PUT
    Observable<retrofit2.Response<Object>> putBody(@Url String urlPath, @retrofit2.http.Body RequestBody body);

    @POST
    Observable<retrofit2.Response<Object>> postBody(@Url String urlPath, @retrofit2.http.Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<retrofit2.Response<Object>> patchBody(@Url String urlPath, @retrofit2.http.Body RequestBody body);

    /**
     * Returning Response<ResponseBody> keeps the status and headers while leaving the body
     * unconverted.
     */
    @GET
    Observable<retrofit2.Response<ResponseBody>> fetchResponse(@Url String url);

    /**
     * 获取原始响应体
     */
    @GET
    @Headers("RestVersion:EMPTY")
    Observable<ResponseBody> fetchBody(@Url String url);

    /**
     * 获取原始 Response
     */
    @GET
    Observable<retrofit2.Response<Response>> fetchRawResponse(@Url String url);
}
