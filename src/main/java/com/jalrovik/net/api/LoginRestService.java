package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Login REST Service
 */
@TypeSign
public interface LoginRestService {

    // ==================== 验证码 ====================

    /**
     * 请求验证码
     */
    @GET("/verificationCode")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> requestLoginCode(@Query("phone") String phone,
                                   @Query("verificationCode") String verificationCode);

    // ==================== 公钥管理 ====================

    /**
     * 获取公钥
     */
    @GET("/api/rest/iauth/v5/en/publicKey")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> fetchPublicKey();

    // ==================== 手机号登录 ====================

    /**
     * 手机号登录
     */
    @PUT("/iauth/phone/login")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> phoneLogin(@retrofit2.http.Body RequestBody body);

    /**
     * OAuth 手机号登录
     */
    @PUT("/iauth/oauth/phone")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> oauthPhoneLogin(@retrofit2.http.Body RequestBody body);

    /**
     * 确认登录类型
     */
    @POST("/api/rest/iauth/v5/en/ack/login/type")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> ackLoginType(@retrofit2.http.Body RequestBody body);

    // ==================== 注册登录 ====================

    /**
     * 注册登录 - /iauth/registerAndLogin
     */
    @POST("/iauth/registerAndLogin")
    @MethodSign(ignore = true)
    Observable<Response<Object>> registerAndLoginLegacy(@retrofit2.http.Body RequestBody body);

    /**
     * 注册登录 - /api/rest/iauth/v5/en/encrypt/registerAndLogin
     */
    @POST("/api/rest/iauth/v5/en/encrypt/registerAndLogin")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> registerAndLogin(@retrofit2.http.Body RequestBody body);

    // ==================== 登录 ====================

    /**
     * 带 customizedkey 参数的登录
     */
    @PUT("/login")
    @Headers("RestVersion:IAUTH_V5_EN")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> loginWithCustomizedKey(@Query(value = "customizedkey", encoded = true) String customizedkey,
                                          @retrofit2.http.Body RequestBody body);

    // ==================== Token 刷新 ====================

    /**
     * 刷新Token - /admin/login/refresh_token
     */
    @POST("/admin/login/refresh_token")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Single<Object> refreshToken(@retrofit2.http.Body RequestBody body);

    /**
     * 获取 LDAP 返回 URL
     */
    @GET("/thirdAuth/ldap/returnUrl")
    @Headers("RestVersion:V1")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> fetchLdapReturnUrl(@Query(value = "identification", encoded = true) String identification);

    // ==================== AnonymousLogin ====================

    /**
     * 匿名登录
     */
    @PUT("/anonymous/login")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> anonymousLogin(@retrofit2.http.Body RequestBody body);

    /**
     * 获取软件配置
     */
    @GET("/api/rest/clientConfg/external/unsafe/soft/configs/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> fetchSoftConfigs(@Query("configType") int configType,
                                 @Query("enterpriseId") String enterpriseId,
                                 @Query("customizedKey") String customizedkey);

    /**
     * 获取验证码图片
     */
    @GET("/api/rest/captcha/external/v1/image")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> fetchCaptchaImage(@Query("serviceName") String serviceName);

    /**
     * 以 POST 方式请求验证码图片接口
     */
    @POST("/api/rest/captcha/external/v1/image")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> postCaptchaImage(@Query("serviceName") String serviceName, @retrofit2.http.Body RequestBody body);

    /**
     * 用户注册前置请求
     */
    @POST("/api/rest/iauth/external/regular/pre/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> preRegister(@Query("type") int type, @retrofit2.http.Body RequestBody body);

    // ==================== 额外动态接口 ====================

    /**
     * POST 请求 - 动态 URL
     */
    @POST
    @Headers("RestVersion:EMPTY")
    @MethodSign(ignore = true)
    Observable<Response<Object>> postDynamic(@Url String urlPath,
                                       @retrofit2.http.Body RequestBody body);

    /**
     * 邮箱重置密码
     */
    @POST("/api/rest/iauth/external/encrypt/email/rePassword/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> emailRePassword(@retrofit2.http.Body RequestBody body);

    /**
     * 发送邮箱验证码
     */
    @POST("/api/rest/iauth/external/verification/code/email/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> sendEmailCode(@retrofit2.http.Body RequestBody body, @Query("action") String submit);

    /**
     * 验证邮箱验证码
     */
    @POST("/api/rest/iauth/external/verification/code/email/verify/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Object> verifyEmailCode(@retrofit2.http.Body RequestBody body);

    /**
     * 手机号注册登录
     */
    @POST("/api/rest/xyAuth/external/phone/registerAndLogin/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> phoneRegisterAndLogin(@retrofit2.http.Body RequestBody body);

    /**
     * Nonce 登录
     */
    @POST("/api/rest/xyAuth/external/encrypt/nonce/login/v1")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> nonceLogin(@retrofit2.http.Body RequestBody body);

    /**
     * Nonce 登录 V5
     */
    @POST("/api/rest/iauth/v5/en/encrypt/nonce/login")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> nonceLoginV5(@retrofit2.http.Body RequestBody body);

    // ==================== 重置密码接口 ====================

    /**
     * 重置密码
     */
    @PUT("/api/rest/iauth/v1/en/encrypt/rePassword")
    @Headers("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> rePassword(@retrofit2.http.Body RequestBody body);

    // ==================== 第三方登录接口 ====================

    /**
     * 获取第三方登录授权 URL
     */
    @GET("/thirdAuth/authorizationUrl")
    @Headers("RestVersion:V1")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> fetchAuthorizationUrl();

    /**
     * 第三方登录
     */
    @POST("/thirdAuth/{thirdPlatform}/login")
    @Headers("RestVersion:V1")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> thirdPartyLogin(@Path("thirdPlatform") String thirdPlatform,
                                  @retrofit2.http.Body RequestBody body);

    // ==================== 微信登录接口 ====================

    /**
     * 微信登录注册
     */
    @POST("/thirdAuth/wxapp/register")
    @Headers("RestVersion:V1")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> wxappRegister(@retrofit2.http.Body RequestBody body);

    /**
     * 微信登录
     */
    @POST("/thirdAuth/wxapp/login")
    @Headers("RestVersion:V1")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> wxappLogin(@retrofit2.http.Body RequestBody body);
}
