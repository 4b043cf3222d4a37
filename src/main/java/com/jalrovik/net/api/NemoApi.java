package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;

import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.g0;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.r;
import retrofit2.y.a;
import retrofit2.y.b;
import retrofit2.y.f_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.p;
import retrofit2.y.s;
import retrofit2.y.t;
import retrofit2.y.y;

/**
 * nemo相关服务
 *
 * @see NemoClient
 *
 */
@TypeSign
interface NemoApi {

  /**
   * The path has no {userId} placeholder, so userId is bound by the name "userId" outside the
   * path. This differs from fetchUserConfig below, which puts the same id into the path.
   */
  @f_2("/getUserServerConfig")
  @k("RestVersion:CLIENT_CONFIG")
  g0<r<Object>> fetchServerConfig(@t("userId") long userId);

  @f_2("/user/{userId}/config")
  g0<r<Object>> fetchUserConfig(@s("userId") long userId);

  /** 解绑nemo设备 */
  @b("/user/{userId}/nemos/{deviceId}")
  g0<r<Object>> removeNemoFromUser(@s("userId") long userId, @s("deviceId") long deviceId);

  /** 更新nemo设备 */
  @MethodSign(ignore = true)
  @o("/nemo/{nemoId}/config")
  g0<r<Object>> updateNemoConfig(@s("nemoId") long nemoId, @a RequestBody configBody);

  /** 获取网络检测服务器信息 */
  @f_2("/netToolServer")
  g0<r<Object>> fetchNetToolServer();

  /** 上传nemo设备头像 */
  @MethodSign(ignore = true)
  @o("/nemo/{nemoId}/avatar")
  @k("Content-Type:image/png")
  g0<r<Object>> uploadNemoAvatar(@s("nemoId") long nemoId, @a RequestBody requestBody);

  /** 上传个人头像 */
  @MethodSign(ignore = true)
  @o("/profilePicture/{userId}")
  @k("Content-Type:image/png")
  g0<r<ResponseBody>> uploadProfilePicture(
      @s("userId") long userId, @a RequestBody requestBody);

  /** 获取下发给用户的消息列表 */
  @f_2("/systemtouser")
  g0<r<Object>> fetchSystemToUser();

  /**
   * Unlike most per-user calls here, this one is tagged RestVersion V3. The timeline is passed
   * through as a raw String with no formatting done in this interface.
   */
  @f_2("/user/{userId}/message")
  @k("RestVersion:V3")
  g0<r<Object>> fetchUserMessages(@s("userId") long userId, @t("timeline") String timeline);

  /*申请nemo号码*/
  @MethodSign(ignore = true)
  @o("/nemoreq/{requestType}/nemo_number/{nemoNumber}")
  g0<r<Object>> requestNemoNumber(@s("requestType") String requestType,
      @s("nemoNumber") String nemoNumber, @a RequestBody body);

  /**
   * 绑定email
   *
   * @param customizedkey 定制化信息
   */
  @p("/email/bind")
  g0<r<Object>> bindEmail(@t(value = "customizedkey", encoded = true) String customizedkey,
      @a RequestBody requestBody);

  /** 添加或者绑定nemo */
  @MethodSign(ignore = true)
  @o("/users/{userId}/addOrBindNemoByCode")
  g0<r<Object>> addOrBindNemo(@s("userId") long userId, @a RequestBody body);

  /** 修改nemo显示名称 */
  @p("nemo/{nemoId}/displayName")
  g0<r<Object>> updateDisplayName(@s("nemoId") long nemoId, @a RequestBody body);

  /** 获取收藏列表 */
  @f_2("/unboundnemo/favorites")
  g0<r<Object>> fetchFavorites();

  /** 用户标记消息被读 */
  @p("/users/message/read")
  @k("RestVersion:V3")
  g0<r<Object>> markMessagesRead(@a RequestBody requestBody);

  /** 更新用户信息 */
  @p("/userprofile/")
  g0<r<Object>> updateUserProfile(@a RequestBody body);

  /**
   * There are no parameters, so the request is the same for every caller.
   */
  @f_2("/operation_activity")
  g0<r<Object>> fetchOperationActivities();

  /** 更新组成员 */
  @MethodSign(ignore = true)
  @o("/circleofnemo/{nemoId}/member/{memberId}")
  g0<r<Object>> updateMember(
      @s("nemoId") long nemoId,
      @s("memberId") long memberId,
      @t(value = "type", encoded = true) String type,
      @a RequestBody body);

  /** 更新nemo_number */
  @MethodSign(ignore = true)
  @o("/nemo/{requestType}/nemo_number/{nemoNumber}")
  g0<r<Object>> updateNemoNumber(@s("requestType") String requestType, @s("nemoNumber") String nemoNumber,@a RequestBody body);

  /** 根据nemo number 获取nemo*/
  @MethodSign(ignore = true)
  @f_2("/nemo_number/{nemoNumber}")
  g0<r<Object>> fetchNemoByNumber(@s("nemoNumber") String nemoNumber);

  /** 获取nemo信息 */
  @MethodSign(ignore = true)
  @f_2("/nemo/{nemoId}")
  g0<r<Object>> fetchNemo(@s("nemoId") String nemoId);
  /**
   * 用户登出
   */
  @MethodSign(signWay = 2)
  @p("/{userId}/logout")
  g0<r<Object>> logoutUser(@s("userId") long userId);

  /** 上传历史记录的批量接口 */
  @MethodSign(ignore = true)
  @o("/api/rest/bm/external/callhistory/upload/batch/v1")
  @k("RestVersion:EMPTY")
  g0<r<Object>> uploadCallHistoryBatch(@t("userProfileId") long userProfileId, @a RequestBody requestBody);

  /** 校验是否是超级管理员 */
  @f_2("/iauth/user/isSuperAdmin")
  @k("RestVersion:V3_EN")
  g0<r<Object>> checkSuperAdmin();

  /** 转让管理员*/
  @o("nemo/{nemoId}/admin/{newAdminId}")
  g0<r<Object>> transferAdmin(@s("nemoId") long nemoId, @s("newAdminId") long newAdminId, @retrofit2.y.q RequestBody body);

  /** 删除成员*/
  @MethodSign(ignore = true)
  @b("/circleofnemo/{deviceId}/member/{userId}")
  g0<r<Object>> removeMember(@s("deviceId") long deviceId,@s("userId") long userId);

  /** 外部企业注册设备*/
  @MethodSign(ignore = true)
  @o("/en/exbuffet/enterprise/device")
  @k("RestVersion:EXTERNAL_V1")
  g0<r<Object>> registerEnterpriseDevice(@a RequestBody body);

  /** 通过UID获取客户端配置信息*/
  @f_2("/client/configs")
  @k("RestVersion:AGGREGATION_CLIENT_V1")
  g0<r<Object>> fetchClientConfigs(@t("userId") long userId, @t("enterpriseId") String enterpriseId,@t("configType") String configType,@t("clientTimeMillis") String clientTimeMillis,@t("loginBy") String loginBy);

  /** 获取软件配置 */
  @f_2("/api/rest/clientConfg/external/soft/configs/v1")
  @k("RestVersion:EMPTY")
  g0<r<Object>> fetchSoftConfigs(@t("configType") int configType, @t("enterpriseId") String enterpriseId, @t("customizedKey") String customizedKey);

  /** 扫码登录授权 */
  @MethodSign(ignore = true)
  @p("activity/qr/login/grant")
  @k("RestVersion:INTERNAL_V1")
  g0<r<Object>> grantQrLogin(@a RequestBody body);

  /** 更新成员权限 */
  @MethodSign(ignore = true)
  @o("/authority/{nemoId}/memberType/{memberType}/memberId/{memberId}")
  g0<r<Object>> updateMemberType(@s("nemoId") long nemoId, @s("memberType") String memberType,@s("memberId") long memberId,@a RequestBody body);

  /** 检查是否是预置管理员 */
  @f_2("/crm/user/{userId}/presetAdmin/check")
  @k("RestVersion:V3")
  g0<r<Object>> checkPresetAdmin(@s("userId") long userId);

  /** 取消收藏 */
  @b("/unboundnemo/favorites")
  g0<r<Object>> removeFavorite(@t(value = "fileId", encoded = true) long fileId,
      @t(value = "userId", encoded = true) long userId);

  /**
   * 获取固定号码会议信息
   */
  @f_2("/bill/activity/user/{userId}/fixed-number-conference")
  @k("RestVersion:INTERNAL_V1")
  g0<r<Object>> fetchFixedNumberConference(@s("userId") long userId,
      @t("activityType") String activityType);


  /**
   * 获取代金券信息
   */
  @f_2("/crm/voucher/receive/last")
  @k("RestVersion:V3")
  @MethodSign(ignore = true)
  g0<r<Object>> fetchTrainingVoucher(@t("userId") long userId, @t("showTrainingVoucher") boolean showTrainingVoucher);

  /**
   * The annotation gives no path, so the full target comes entirely from the url argument. Callers
   * must pass a complete address. It is tagged RestVersion EMPTY like the other /api/rest
   * endpoints.
   */
  @MethodSign(ignore = true)
  @k("RestVersion:EMPTY")
  @o
  g0<r<Object>> postToUrl(@y String url, @a RequestBody body);

/**注销帐号验证密码 */
  @k("RestVersion:IAUTH_V5_EN")
  @o("/user/encrypt/verifyUserPassword")
  g0<r<Object>> verifyUserPassword(@a RequestBody body);

  /**
   * This one takes no body at all. Of the destroy-account calls, only verifyUserPassword and
   * destroyUser send one.
   */
  @k("RestVersion:IAUTH_V5_EN")
  @o("/user/destroy/check")
  g0<r<Object>> checkUserDestroy();
  /**注销帐号 */
  @k("RestVersion:IAUTH_V5_EN")
  @o("/user/destroy")
  g0<r<Object>> destroyUser(@a RequestBody body);

  /**获取账号基本信息 */
  @f_2("/user/base/info")
  @k("RestVersion:IAUTH_V5_EN")
  g0<r<Object>> fetchBaseUserInfo();

    /*获取 sk ai 次数*/
  @k("RestVersion:INTERNAL_V1")
  @f_2("bill/enterprise/{enterpriseId}/sk-ai-count")
  g0<r<Object>> fetchSkAiCount(@s("enterpriseId") String enterpriseId);


  /**历史记录 */
  @k("RestVersion:EMPTY")
  @f_2("/api/rest/bm/external/callHistory/v1")
  g0<r<Object>> fetchCallHistory(@t("userProfileId") long userId, @t("deviceType") int deviceType);
  //删除历史记录
  @k("RestVersion:EMPTY")
  @o("/api/rest/bm/external/callHistory/v1/delete")
  g0<r<Object>> deleteCallHistory(@t("userProfileId") long userId, @t("deviceType") int deviceType, @a RequestBody body);
  /**
   * This uses the same userProfileId and deviceType query pair as fetchCallHistory and
   * deleteCallHistory. The Java name userId differs from the wire name userProfileId.
   */
  @k("RestVersion:EMPTY")
  @o("/api/rest/bm/external/callHistory/top/v1")
  g0<r<Object>> postTopCallHistory(@t("userProfileId") long userId, @t("deviceType") int deviceType, @a RequestBody body);

  /**
   * This is the only call-history endpoint that carries the user id in the path rather than as
   * userProfileId. Keep that in mind when moving callers between these methods.
   */
  @k("RestVersion:EMPTY")
  @p("/api/rest/v3/en/user/{userId}/callhistory")
  g0<r<Object>> updateCallHistory(@s("userId") long userId, @a RequestBody body);
}
