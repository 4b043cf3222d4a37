/*
 * Declares the praise endpoints that ContactClient wraps. Every method sends the fixed header
 * RestVersion:V3 and returns the raw Retrofit Response in an Observable, so HTTP error statuses
 * are emitted as values rather than as errors.
 */
package com.jalrovik.net.api;

import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * None of these paths starts with a slash, so Retrofit resolves them against the base URL's path.
 * For example, with a base ending in /api/, fetchPraiseReport(42) requests
 * /api/crm/praise/42/report.
 */
@TypeSign
interface PraiseApi {

  /** 赞赏列表 */
  @GET("crm/praise/{userId}/praisers")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> fetchPraisers(
      @Path("userId") long userId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

  /* 获取赞赏详情 */
  @GET("crm/praise/{userId}/report")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> fetchPraiseReport(@Path("userId") long userId);

  /* 获取会议排名 */
  @GET("crm/praise/{userId}/meeting/ranking")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> fetchMeetingRanking(
      @Path("userId") long userId, @Query("toClean") boolean toClean);

  /* 赞赏接口 */
  @POST("crm/praise/praising")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> submitPraising(@Body RequestBody requestBody);

  /* 获取赞赏者 */
  @GET("crm/praise/{userId}/praiser")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> fetchPraiser(@Path("userId") long userId);
}
