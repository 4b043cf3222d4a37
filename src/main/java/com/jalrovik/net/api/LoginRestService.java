package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.g0;
import io.reactivex.rxjava3.core.p0;

import okhttp3.RequestBody;

import retrofit2.r;
import retrofit2.y.f_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.p;
import retrofit2.y.s;
import retrofit2.y.t;
import retrofit2.y.y;

/**
 * Login REST Service
 */
@TypeSign
public interface LoginRestService {

    // ==================== 验证码 ====================

    /**
     * 请求验证码
     */
    @f_2("/verificationCode")
    @MethodSign(signWay = 2)
    g0<r<Object>> requestLoginCode(@t("phone") String phone,
                                   @t("verificationCode") String verificationCode);

    // ==================== 公钥管理 ====================

    /**
     * 获取公钥
     */
    @f_2("/api/rest/iauth/v5/en/publicKey")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> fetchPublicKey();

    // ==================== 手机号登录 ====================

    /**
     * 手机号登录
     */
    @p("/iauth/phone/login")
    @MethodSign(signWay = 2)
    g0<r<Object>> phoneLogin(@retrofit2.y.a RequestBody body);

    /**
     * OAuth 手机号登录
     */
    @p("/iauth/oauth/phone")
    @MethodSign(signWay = 2)
    g0<r<Object>> oauthPhoneLogin(@retrofit2.y.a RequestBody body);

    /**
     * 确认登录类型
     */
    @o("/api/rest/iauth/v5/en/ack/login/type")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> ackLoginType(@retrofit2.y.a RequestBody body);

    // ==================== 注册登录 ====================

    /**
     * 注册登录 - /iauth/registerAndLogin
     */
    @o("/iauth/registerAndLogin")
    @MethodSign(ignore = true)
    g0<r<Object>> registerAndLoginLegacy(@retrofit2.y.a RequestBody body);

    /**
     * 注册登录 - /api/rest/iauth/v5/en/encrypt/registerAndLogin
     */
    @o("/api/rest/iauth/v5/en/encrypt/registerAndLogin")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> registerAndLogin(@retrofit2.y.a RequestBody body);

    // ==================== 登录 ====================

    /**
     * 带 customizedkey 参数的登录
     */
    @p("/login")
    @k("RestVersion:IAUTH_V5_EN")
    @MethodSign(signWay = 2)
    g0<r<Object>> loginWithCustomizedKey(@t(value = "customizedkey", encoded = true) String customizedkey,
                                          @retrofit2.y.a RequestBody body);

    // ==================== Token 刷新 ====================

    /**
     * 刷新Token - /admin/login/refresh_token
     */
    @o("/admin/login/refresh_token")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    p0<Object> refreshToken(@retrofit2.y.a RequestBody body);

    /**
     * 获取 LDAP 返回 URL
     */
    @f_2("/thirdAuth/ldap/returnUrl")
    @k("RestVersion:V1")
    @MethodSign(signWay = 2)
    g0<r<Object>> fetchLdapReturnUrl(@t(value = "identification", encoded = true) String identification);

    // ==================== AnonymousLogin ====================

    /**
     * 匿名登录
     */
    @p("/anonymous/login")
    @MethodSign(signWay = 2)
    g0<r<Object>> anonymousLogin(@retrofit2.y.a RequestBody body);

    /**
     * 获取软件配置
     */
    @f_2("/api/rest/clientConfg/external/unsafe/soft/configs/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> fetchSoftConfigs(@t("configType") int configType,
                                 @t("enterpriseId") String enterpriseId,
                                 @t("customizedKey") String customizedkey);

    /**
     * 获取验证码图片
     */
    @f_2("/api/rest/captcha/external/v1/image")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> fetchCaptchaImage(@t("serviceName") String serviceName);

    /**
     * 以 POST 方式请求验证码图片接口
     */
    @o("/api/rest/captcha/external/v1/image")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> postCaptchaImage(@t("serviceName") String serviceName, @retrofit2.y.a RequestBody body);

    /**
     * 用户注册前置请求
     */
    @o("/api/rest/iauth/external/regular/pre/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> preRegister(@t("type") int type, @retrofit2.y.a RequestBody body);

    // ==================== 额外动态接口 ====================

    /**
     * POST 请求 - 动态 URL
     */
    @o
    @k("RestVersion:EMPTY")
    @MethodSign(ignore = true)
    g0<r<Object>> postDynamic(@y String urlPath,
                                       @retrofit2.y.a RequestBody body);

    /**
     * 邮箱重置密码
     */
    @o("/api/rest/iauth/external/encrypt/email/rePassword/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> emailRePassword(@retrofit2.y.a RequestBody body);

    /**
     * 发送邮箱验证码
     */
    @o("/api/rest/iauth/external/verification/code/email/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> sendEmailCode(@retrofit2.y.a RequestBody body, @t("action") String submit);

    /**
     * 验证邮箱验证码
     */
    @o("/api/rest/iauth/external/verification/code/email/verify/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<Object> verifyEmailCode(@retrofit2.y.a RequestBody body);

    /**
     * 手机号注册登录
     */
    @o("/api/rest/xyAuth/external/phone/registerAndLogin/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> phoneRegisterAndLogin(@retrofit2.y.a RequestBody body);

    /**
     * Nonce 登录
     */
    @o("/api/rest/xyAuth/external/encrypt/nonce/login/v1")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> nonceLogin(@retrofit2.y.a RequestBody body);

    /**
     * Nonce 登录 V5
     */
    @o("/api/rest/iauth/v5/en/encrypt/nonce/login")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> nonceLoginV5(@retrofit2.y.a RequestBody body);

    // ==================== 重置密码接口 ====================

    /**
     * 重置密码
     */
    @p("/api/rest/iauth/v1/en/encrypt/rePassword")
    @k("RestVersion:EMPTY")
    @MethodSign(signWay = 2)
    g0<r<Object>> rePassword(@retrofit2.y.a RequestBody body);

    // ==================== 第三方登录接口 ====================

    /**
     * 获取第三方登录授权 URL
     */
    @f_2("/thirdAuth/authorizationUrl")
    @k("RestVersion:V1")
    @MethodSign(signWay = 2)
    g0<r<Object>> fetchAuthorizationUrl();

    /**
     * 第三方登录
     */
    @o("/thirdAuth/{thirdPlatform}/login")
    @k("RestVersion:V1")
    @MethodSign(signWay = 2)
    g0<r<Object>> thirdPartyLogin(@s("thirdPlatform") String thirdPlatform,
                                  @retrofit2.y.a RequestBody body);

    // ==================== 微信登录接口 ====================

    /**
     * 微信登录注册
     */
    @o("/thirdAuth/wxapp/register")
    @k("RestVersion:V1")
    @MethodSign(signWay = 2)
    g0<r<Object>> wxappRegister(@retrofit2.y.a RequestBody body);

    /**
     * 微信登录
     */
    @o("/thirdAuth/wxapp/login")
    @k("RestVersion:V1")
    @MethodSign(signWay = 2)
    g0<r<Object>> wxappLogin(@retrofit2.y.a RequestBody body);
}
