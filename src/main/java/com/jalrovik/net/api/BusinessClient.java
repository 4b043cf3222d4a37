package com.jalrovik.net.api;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.Interceptor;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

/** The calls of {@link BusinessApi}, each mapped like the other clients' (non-2xx and empty bodies throw). */
public class BusinessClient extends ApiService {

  private BusinessApi api = client.createService(UrlManager.getBaseUrl(), BusinessApi.class);

  public BusinessClient(Context context, List<Interceptor> interceptors) {
    super(context, interceptors);
  }

  public Observable<Object> quitEnterprise() {
    return api.quitEnterprise().map(new ResponseMapper());
  }

  public Observable<Object> getProfileImageUrl(String userId) {
    return api.getProfileImageUrl(userId).map(new ResponseMapper());
  }

  /** The ids go as one comma-separated value. */
  public Observable<Object> queryRecordFiles(String[] fileIds, String type) {
    return api.queryRecordFiles(TextUtils.join(",", fileIds), type).map(new ResponseMapper());
  }

  public Observable<Object> getPrivateUiCustomizationState(String number) {
    return api.getPrivateUiCustomizationState(number).map(new ResponseMapper());
  }
}
