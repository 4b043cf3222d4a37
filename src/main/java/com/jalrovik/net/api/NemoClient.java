/*
 * Wraps each NemoApi endpoint in a public method that maps the Retrofit Response through a new
 * ResponseMapper, so callers get the mapped value instead of the Response. Every method except
 * postIdsToUrl passes its arguments through unchanged. postIdsToUrl builds a JSON body from an id
 * array and posts it to a URL the caller gives. The api proxy is created once per instance from
 * the client inherited from ApiService, and no request is sent until a returned Observable is
 * subscribed.
 */
package com.jalrovik.net.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

/** nemo相关接口服务 */
public class NemoClient extends ApiService {

  /**
   * This initializer runs after super(context, interceptors) returns, so client is already
   * assigned when createService builds the NemoApi proxy against UrlManager.getBaseUrl().
   */
  private NemoApi api = client.createService(UrlManager.getBaseUrl(), NemoApi.class);

  public NemoClient(Context context, List<Interceptor> interceptors) {
    super(context, interceptors);
  }

  /* 获取服务配置 */
  public Observable<Object> fetchServerConfig(long userId) {
    return api.fetchServerConfig(userId).map(new ResponseMapper());
  }

  public Observable<Object> fetchUserConfig(long userId) {
    return api.fetchUserConfig(userId).map(new ResponseMapper());
  }

  /** 解绑nemo绑定设备 */
  public Observable<Object> removeNemoFromUser(long userId, long deviceId) {
    // Both ids are longs, so swapping userId and deviceId still compiles but targets
    // /user/{deviceId}/nemos/{userId}. removeMember below has the same risk with its deviceId and
    // userId.
    return api.removeNemoFromUser(userId, deviceId).map(new ResponseMapper());
  }

  /** 修改nemo设备配置 */
  public Observable<Object> updateNemoConfig(long nemoId, RequestBody configBody) {
    return api.updateNemoConfig(nemoId, configBody).map(new ResponseMapper());
  }

  /** 获取网络检测服务器信息 */
  public Observable<Object> fetchNetToolServer() {
    return api.fetchNetToolServer().map(new ResponseMapper());
  }

  public Observable<Object> uploadNemoAvatar(long nemoId, RequestBody requestBody) {
    return api.uploadNemoAvatar(nemoId, requestBody).map(new ResponseMapper());
  }

  public Observable<ResponseBody> uploadProfilePicture(long userId, RequestBody requestBody) {
    // Unlike the other methods, this one keeps the ResponseBody type, so the mapper's output
    // follows the Response's type parameter. A ResponseBody holds a connection resource, and
    // OkHttp expects it to be closed once it has been read.
    return api.uploadProfilePicture(userId, requestBody).map(new ResponseMapper());
  }

  public Observable<Object> fetchSystemToUser() {
    return api.fetchSystemToUser().map(new ResponseMapper());
  }

  public Observable<Object> requestNemoNumber(
      String requestType, String nemoNumber, RequestBody requestBody) {
    return api.requestNemoNumber(requestType, nemoNumber, requestBody).map(new ResponseMapper());
  }

  public Observable<Object> addOrBindNemo(long userId, RequestBody body) {
    return api.addOrBindNemo(userId, body).map(new ResponseMapper());
  }

  public Observable<Object> updateDisplayName(long nemoId, RequestBody body) {
    return api.updateDisplayName(nemoId, body).map(new ResponseMapper());
  }

  public Observable<Object> fetchFavorites() {
    return api.fetchFavorites().map(new ResponseMapper());
  }

  public Observable<Object> markMessagesRead(RequestBody requestBody) {
    return api.markMessagesRead(requestBody).map(new ResponseMapper());
  }

  public Observable<Object> updateUserProfile(RequestBody body) {
    return api.updateUserProfile(body).map(new ResponseMapper());
  }

  public Observable<Object> fetchOperationActivities() {
    return api.fetchOperationActivities().map(new ResponseMapper());
  }

  public Observable<Object> updateMember(long nemoId, long memberId,String type, RequestBody body) {
    // type is placed in the query string without percent-encoding, so it must already be URL-safe;
    // a space, for example, must arrive as %20.
    return api.updateMember(nemoId,memberId,type, body).map(new ResponseMapper());
  }

  public Observable<Object> updateNemoNumber(String requestType, String nemoNumber, RequestBody body) {
    return api.updateNemoNumber(requestType, nemoNumber, body).map(new ResponseMapper());
  }

  public Observable<Object> fetchNemoByNumber(String nemoNumber) {
    return api.fetchNemoByNumber(nemoNumber).map(new ResponseMapper());
  }

  public Observable<Object> logoutUser(long userId) {
    return api.logoutUser(userId).map(new ResponseMapper());
  }

  public Observable<Object> uploadCallHistoryBatch(long userId,RequestBody body) {
    return api.uploadCallHistoryBatch(userId,body).map(new ResponseMapper());
  }

  public Observable<Object> checkSuperAdmin() {
    return api.checkSuperAdmin().map(new ResponseMapper());
  }

  public Observable<Object> transferAdmin(long nemoId, long newAdminId, RequestBody body) {
    return api.transferAdmin(nemoId, newAdminId,body).map(new ResponseMapper());
  }

  public Observable<Object> removeMember(long deviceId,long userId) {
    return api.removeMember(deviceId, userId).map(new ResponseMapper());
  }

  public Observable<Object> registerEnterpriseDevice(RequestBody body) {
    return api.registerEnterpriseDevice(body).map(new ResponseMapper());
  }

  public Observable<Object> grantQrLogin(RequestBody body) {
    return api.grantQrLogin(body).map(new ResponseMapper());
  }

  /**
   * 更新成员权限
   * @param memberType 成员类型
   * @param memberId  成员id
   */
  public Observable<Object> updateMemberType(long nemoId, String memberType,long memberId, RequestBody body) {
    return api.updateMemberType(nemoId, memberType,memberId, body).map(new ResponseMapper());
  }

  /**
   * 获取远端nemo信息
   */
  public Observable<Object> fetchNemo(String nemoId) {
    return api.fetchNemo(nemoId).map(new ResponseMapper());
  }

  public Observable<Object> checkPresetAdmin(long userId) {
    return api.checkPresetAdmin(userId).map(new ResponseMapper());
  }

  public Observable<Object> removeFavorite(long fileId, long userId) {
    return api.removeFavorite(fileId, userId).map(new ResponseMapper());
  }

  public Observable<Object> fetchFixedNumberConference(long userId, String activityType) {
    return api.fetchFixedNumberConference(userId, activityType).map(new ResponseMapper());
  }

  public Observable<Object> fetchBaseUserInfo() {
    return api.fetchBaseUserInfo().map(new ResponseMapper());
  }

  /**
   * 绑定email
   * @param customizedKey 定制化信息
   */
  public Observable<Object> bindEmail(String customizedKey,RequestBody body) {
    return api.bindEmail(customizedKey, body).map(new ResponseMapper());
  }

  public Observable<Object> checkUserDestroy() {
    return api.checkUserDestroy().map(new ResponseMapper());
  }

  public Observable<Object> fetchUserMessages(long userProfileId, String timeline) {
    // userProfileId fills the {userId} path segment. A null timeline is dropped from the query
    // instead of being sent empty.
    return api.fetchUserMessages(userProfileId, timeline).map(new ResponseMapper());
  }

  public Observable<Object> verifyUserPassword(RequestBody body) {
    return api.verifyUserPassword(body).map(new ResponseMapper());
  }

  public Observable<Object> fetchTrainingVoucher(long userId, boolean showTrainingVoucher) {
    return api.fetchTrainingVoucher(userId, showTrainingVoucher).map(new ResponseMapper());
  }

  /**
   * @param body 需要删除的数据json
   */
  public Observable<Object> deleteCallHistory(long userProfileId, int deviceType,RequestBody body) {
    return api.deleteCallHistory(userProfileId, deviceType,body).map(new ResponseMapper());
  }

  public Observable<Object> fetchSkAiCount(String enterpriseId) {
    return api.fetchSkAiCount(enterpriseId).map(new ResponseMapper());
  }

  public Observable<Object> fetchClientConfigs(long userId,String enterpriseId,String configType,String clientTimeMillis,String loginBy) {
    // The five values go out as the query parameters userId, enterpriseId, configType,
    // clientTimeMillis and loginBy. The timestamp is a String, so the caller formats it, and any
    // null String is left out of the URL.
    return api.fetchClientConfigs(userId,enterpriseId,configType,clientTimeMillis,loginBy).map(new ResponseMapper());
  }

  /**
   * @param customizedKey 定制化信息
   */
  public Observable<Object> fetchSoftConfigs(int configType,String enterpriseId,String customizedKey) {
    // Here Retrofit percent-encodes customizedKey, whereas bindEmail inserts its key as given, so
    // that key must arrive already encoded.
    return api.fetchSoftConfigs(configType,enterpriseId,customizedKey).map(new ResponseMapper());
  }

  public Observable<Object> destroyUser(RequestBody body) {
    return api.destroyUser(body).map(new ResponseMapper());
  }

  /**
   * 提交ids数据
   */
  public Observable<Object> postIdsToUrl(String url, long[] ids) {
    // The body is always a JSON object. When ids is null it stays an empty object, so the server
    // still gets a JSON body rather than none.
    JsonObject bodyJson = new JsonObject();
    if (ids != null) {
      JsonArray ja = new JsonArray();
      // Each long is added as a JSON number in array order. For example, ids {3, 7} give an ids
      // member of [3, 7], and an empty array gives an empty ids array rather than leaving the key
      // out.
      for (long l : ids) ja.add(l);
      bodyJson.add("ids", ja);
    }
    // With a null MediaType, OkHttp encodes the string as UTF-8 and the body carries no
    // Content-Type of its own.
    RequestBody body = RequestBody.create(null, JsonUtil.toJson(bodyJson));
    // url goes to the @Url parameter, so an absolute url bypasses the base URL that the other
    // methods here resolve against.
    return api.postToUrl(url, body).map(new ResponseMapper());
  }

  public Observable<Object> updateCallHistory(long userProfileId, RequestBody body) {
     // userProfileId travels in the path here, while fetchCallHistory and postTopCallHistory send
     // it as a query parameter.
     return api.updateCallHistory(userProfileId,body).map(new ResponseMapper());
  }

  public Observable<Object> fetchCallHistory(long userProfileId, int deviceType) {
    return api.fetchCallHistory(userProfileId,deviceType).map(new ResponseMapper());
  }

  public Observable<Object> postTopCallHistory(long userProfileId, int deviceType,RequestBody body) {
     return api.postTopCallHistory(userProfileId,deviceType,body).map(new ResponseMapper());
  }

}
