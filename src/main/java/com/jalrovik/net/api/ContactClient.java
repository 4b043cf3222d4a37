/*
 * Exposes the praise endpoints as RxJava Observables. Each public method calls the matching
 * PraiseApi method and maps the Retrofit Response through a new ResponseMapper, so callers get
 * Observable<Object> rather than the Response itself.
 */
package com.jalrovik.net.api;

import android.content.Context;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

/**
 * 通讯录接口类
 *
 */
public class ContactClient extends ApiService {
  private static final String TAG = "ContactRest";

  /**
   * Java runs field initializers only after super(context, interceptors) returns, so the inherited
   * client is already assigned by ApiService when createService builds the PraiseApi proxy for
   * this instance.
   */
  private PraiseApi api = client.createService(UrlManager.getBaseUrl(), PraiseApi.class);

  public ContactClient(Context context, List<Interceptor> interceptors) {
    super(context, interceptors);
  }

  /**
   * 获取赞赏列表接口
   */
  public Observable<Object> fetchPraisers(long userId, int pageIndex, int pageSize) {
    return api.fetchPraisers(userId, pageIndex, pageSize).map(new ResponseMapper());
  }

  /**
   * 获取赞赏详情接口
   */
  public Observable<Object> fetchPraiseReport(long userId) {
    return api.fetchPraiseReport(userId).map(new ResponseMapper());
  }

  /**
   * 获取会议排名接口
   */
  public Observable<Object> fetchMeetingRanking(long userId, boolean toClean) {
    return api.fetchMeetingRanking(userId, toClean).map(new ResponseMapper());
  }

  /**
   * 赞赏请求
   */
  public Observable<Object> submitPraising(RequestBody requestBody) {
    return api.submitPraising(requestBody).map(new ResponseMapper());
  }

  public Observable<Object> fetchPraiser(long userId) {
    return api.fetchPraiser(userId).map(new ResponseMapper());
  }
}
