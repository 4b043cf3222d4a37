/*
 * Declares the Retrofit endpoints that NemoClient wraps, for nemo devices, users, members,
 * messages, favorites and call history. Each method returns an Observable of the raw Retrofit
 * Response, so with the RxJava3 call adapter a non-2xx status still arrives as an emitted
 * Response; only transport or conversion failures end the stream with an error. Nothing is sent
 * until the Observable is subscribed, and each new subscription sends the request again. Some
 * methods add a fixed RestVersion header through @Headers, and paths resolve against the base URL
 * that NemoClient passes to createService.
 */
package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;

import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * nemo相关服务
 *
 * @see NemoClient
 *
 */
@TypeSign
interface NemoApi {

  /**
   * A leading slash makes Retrofit resolve the path from the root of the base URL's host, dropping
   * any path the base URL has. For example, userId 42 requests /getUserServerConfig?userId=42 and
   * sends the fixed header RestVersion:CLIENT_CONFIG.
   */
  @GET("/getUserServerConfig")
  @Headers("RestVersion:CLIENT_CONFIG")
  Observable<Response<Object>> fetchServerConfig(@Query("userId") long userId);

  @GET("/user/{userId}/config")
  Observable<Response<Object>> fetchUserConfig(@Path("userId") long userId);

  /** 解绑nemo设备 */
  @DELETE("/user/{userId}/nemos/{deviceId}")
  Observable<Response<Object>> removeNemoFromUser(@Path("userId") long userId, @Path("deviceId") long deviceId);

  /** 更新nemo设备 */
  @MethodSign(ignore = true)
  @POST("/nemo/{nemoId}/config")
  Observable<Response<Object>> updateNemoConfig(@Path("nemoId") long nemoId, @Body RequestBody configBody);

  /** 获取网络检测服务器信息 */
  @GET("/netToolServer")
  Observable<Response<Object>> fetchNetToolServer();

  /** 上传nemo设备头像 */
  @MethodSign(ignore = true)
  @POST("/nemo/{nemoId}/avatar")
  @Headers("Content-Type:image/png")
  Observable<Response<Object>> uploadNemoAvatar(@Path("nemoId") long nemoId, @Body RequestBody requestBody);

  /** 上传个人头像 */
  @MethodSign(ignore = true)
  @POST("/profilePicture/{userId}")
  @Headers("Content-Type:image/png")
  Observable<Response<ResponseBody>> uploadProfilePicture(
      @Path("userId") long userId, @Body RequestBody requestBody);

  /** 获取下发给用户的消息列表 */
  @GET("/systemtouser")
  Observable<Response<Object>> fetchSystemToUser();

  @GET("/user/{userId}/message")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> fetchUserMessages(@Path("userId") long userId, @Query("timeline") String timeline);

  /*申请nemo号码*/
  @MethodSign(ignore = true)
  @POST("/nemoreq/{requestType}/nemo_number/{nemoNumber}")
  Observable<Response<Object>> requestNemoNumber(@Path("requestType") String requestType,
      @Path("nemoNumber") String nemoNumber, @Body RequestBody body);

  /**
   * 绑定email
   *
   * @param customizedkey 定制化信息
   */
  @PUT("/email/bind")
  Observable<Response<Object>> bindEmail(@Query(value = "customizedkey", encoded = true) String customizedkey,
      @Body RequestBody requestBody);

  /** 添加或者绑定nemo */
  @MethodSign(ignore = true)
  @POST("/users/{userId}/addOrBindNemoByCode")
  Observable<Response<Object>> addOrBindNemo(@Path("userId") long userId, @Body RequestBody body);

  /** 修改nemo显示名称 */
  @PUT("nemo/{nemoId}/displayName")
  Observable<Response<Object>> updateDisplayName(@Path("nemoId") long nemoId, @Body RequestBody body);

  /** 获取收藏列表 */
  @GET("/unboundnemo/favorites")
  Observable<Response<Object>> fetchFavorites();

  /** 用户标记消息被读 */
  @PUT("/users/message/read")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> markMessagesRead(@Body RequestBody requestBody);

  /** 更新用户信息 */
  @PUT("/userprofile/")
  Observable<Response<Object>> updateUserProfile(@Body RequestBody body);

  @GET("/operation_activity")
  Observable<Response<Object>> fetchOperationActivities();

  /** 更新组成员 */
  @MethodSign(ignore = true)
  @POST("/circleofnemo/{nemoId}/member/{memberId}")
  Observable<Response<Object>> updateMember(
      @Path("nemoId") long nemoId,
      @Path("memberId") long memberId,
      @Query(value = "type", encoded = true) String type,
      @Body RequestBody body);

  /** 更新nemo_number */
  @MethodSign(ignore = true)
  @POST("/nemo/{requestType}/nemo_number/{nemoNumber}")
  Observable<Response<Object>> updateNemoNumber(@Path("requestType") String requestType, @Path("nemoNumber") String nemoNumber,@Body RequestBody body);

  /** 根据nemo number 获取nemo*/
  @MethodSign(ignore = true)
  @GET("/nemo_number/{nemoNumber}")
  Observable<Response<Object>> fetchNemoByNumber(@Path("nemoNumber") String nemoNumber);

  /** 获取nemo信息 */
  @MethodSign(ignore = true)
  @GET("/nemo/{nemoId}")
  Observable<Response<Object>> fetchNemo(@Path("nemoId") String nemoId);
  /**
   * 用户登出
   */
  @MethodSign(signWay = 2)
  @PUT("/{userId}/logout")
  Observable<Response<Object>> logoutUser(@Path("userId") long userId);

  /** 上传历史记录的批量接口 */
  @MethodSign(ignore = true)
  @POST("/api/rest/bm/external/callhistory/upload/batch/v1")
  @Headers("RestVersion:EMPTY")
  Observable<Response<Object>> uploadCallHistoryBatch(@Query("userProfileId") long userProfileId, @Body RequestBody requestBody);

  /** 校验是否是超级管理员 */
  @GET("/iauth/user/isSuperAdmin")
  @Headers("RestVersion:V3_EN")
  Observable<Response<Object>> checkSuperAdmin();

  /** 转让管理员*/
  @POST("nemo/{nemoId}/admin/{newAdminId}")
  Observable<Response<Object>> transferAdmin(@Path("nemoId") long nemoId, @Path("newAdminId") long newAdminId, @Body RequestBody body);

  /** 删除成员*/
  @MethodSign(ignore = true)
  @DELETE("/circleofnemo/{deviceId}/member/{userId}")
  Observable<Response<Object>> removeMember(@Path("deviceId") long deviceId,@Path("userId") long userId);

  /** 外部企业注册设备*/
  @MethodSign(ignore = true)
  @POST("/en/exbuffet/enterprise/device")
  @Headers("RestVersion:EXTERNAL_V1")
  Observable<Response<Object>> registerEnterpriseDevice(@Body RequestBody body);

  /** 通过UID获取客户端配置信息*/
  @GET("/client/configs")
  @Headers("RestVersion:AGGREGATION_CLIENT_V1")
  Observable<Response<Object>> fetchClientConfigs(@Query("userId") long userId, @Query("enterpriseId") String enterpriseId,@Query("configType") String configType,@Query("clientTimeMillis") String clientTimeMillis,@Query("loginBy") String loginBy);

  /** 获取软件配置 */
  @GET("/api/rest/clientConfg/external/soft/configs/v1")
  @Headers("RestVersion:EMPTY")
  Observable<Response<Object>> fetchSoftConfigs(@Query("configType") int configType, @Query("enterpriseId") String enterpriseId, @Query("customizedKey") String customizedKey);

  /** 扫码登录授权 */
  @MethodSign(ignore = true)
  @PUT("activity/qr/login/grant")
  @Headers("RestVersion:INTERNAL_V1")
  Observable<Response<Object>> grantQrLogin(@Body RequestBody body);

  /** 更新成员权限 */
  @MethodSign(ignore = true)
  @POST("/authority/{nemoId}/memberType/{memberType}/memberId/{memberId}")
  Observable<Response<Object>> updateMemberType(@Path("nemoId") long nemoId, @Path("memberType") String memberType,@Path("memberId") long memberId,@Body RequestBody body);

  /** 检查是否是预置管理员 */
  @GET("/crm/user/{userId}/presetAdmin/check")
  @Headers("RestVersion:V3")
  Observable<Response<Object>> checkPresetAdmin(@Path("userId") long userId);

  /** 取消收藏 */
  @DELETE("/unboundnemo/favorites")
  Observable<Response<Object>> removeFavorite(@Query(value = "fileId", encoded = true) long fileId,
      @Query(value = "userId", encoded = true) long userId);

  /**
   * 获取固定号码会议信息
   */
  @GET("/bill/activity/user/{userId}/fixed-number-conference")
  @Headers("RestVersion:INTERNAL_V1")
  Observable<Response<Object>> fetchFixedNumberConference(@Path("userId") long userId,
      @Query("activityType") String activityType);


  /**
   * 获取代金券信息
   */
  @GET("/crm/voucher/receive/last")
  @Headers("RestVersion:V3")
  @MethodSign(ignore = true)
  Observable<Response<Object>> fetchTrainingVoucher(@Query("userId") long userId, @Query("showTrainingVoucher") boolean showTrainingVoucher);

  @MethodSign(ignore = true)
  @Headers("RestVersion:EMPTY")
  @POST
  Observable<Response<Object>> postToUrl(@Url String url, @Body RequestBody body);

/**注销帐号验证密码 */
  @Headers("RestVersion:IAUTH_V5_EN")
  @POST("/user/encrypt/verifyUserPassword")
  Observable<Response<Object>> verifyUserPassword(@Body RequestBody body);

  @Headers("RestVersion:IAUTH_V5_EN")
  @POST("/user/destroy/check")
  Observable<Response<Object>> checkUserDestroy();
  /**注销帐号 */
  @Headers("RestVersion:IAUTH_V5_EN")
  @POST("/user/destroy")
  Observable<Response<Object>> destroyUser(@Body RequestBody body);

  /**获取账号基本信息 */
  @GET("/user/base/info")
  @Headers("RestVersion:IAUTH_V5_EN")
  Observable<Response<Object>> fetchBaseUserInfo();

    /*获取 sk ai 次数*/
  @Headers("RestVersion:INTERNAL_V1")
  @GET("bill/enterprise/{enterpriseId}/sk-ai-count")
  Observable<Response<Object>> fetchSkAiCount(@Path("enterpriseId") String enterpriseId);


  /**历史记录 */
  @Headers("RestVersion:EMPTY")
  @GET("/api/rest/bm/external/callHistory/v1")
  Observable<Response<Object>> fetchCallHistory(@Query("userProfileId") long userId, @Query("deviceType") int deviceType);
  //删除历史记录
  @Headers("RestVersion:EMPTY")
  @POST("/api/rest/bm/external/callHistory/v1/delete")
  Observable<Response<Object>> deleteCallHistory(@Query("userProfileId") long userId, @Query("deviceType") int deviceType, @Body RequestBody body);
  /**
   * As in deleteCallHistory, the userId argument goes out under the query name userProfileId
   * together with deviceType. For example, 42 and 1 give ?userProfileId=42&deviceType=1, and the
   * body is posted as given.
   */
  @Headers("RestVersion:EMPTY")
  @POST("/api/rest/bm/external/callHistory/top/v1")
  Observable<Response<Object>> postTopCallHistory(@Query("userProfileId") long userId, @Query("deviceType") int deviceType, @Body RequestBody body);

  /**
   * Unlike the other call-history methods, which send the id as a userProfileId query under
   * /api/rest/bm/, this one uses PUT and puts the id in the path. NemoClient.updateCallHistory
   * passes its userProfileId here.
   */
  @Headers("RestVersion:EMPTY")
  @PUT("/api/rest/v3/en/user/{userId}/callhistory")
  Observable<Response<Object>> updateCallHistory(@Path("userId") long userId, @Body RequestBody body);
}
