/*
 * Exposes login, registration, password-reset, captcha and third-party sign-in requests on top of
 * a LoginRestService built in the constructor from the inherited client and UrlManager's base URL.
 * Methods whose service call yields Observable<Response<Object>> map it through a new
 * ResponseMapper. emailRePasswordBody, refreshTokenBody, resetPasswordLogin, verifyEmailCodeBody,
 * fetchCaptchaImageKey, preRegisterBody, fetchSoftConfigsKey and postCaptchaImageBody instead
 * return the service result directly, so Retrofit's RxJava adapter delivers the body and reports
 * non-2xx replies as HttpException errors. createCall skips Retrofit altogether.
 */
package com.jalrovik.net.api;

import android.content.Context;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * Login Rest Client
 */
public class LoginRestClient extends ApiService {

    /**
     * Set once by the two-argument constructor; every method except createCall goes through it.
     */
    private LoginRestService loginService;

    /**
     * Convenience constructor that supplies null as the interceptor list; how null is handled is
     * up to ApiService.
     */
    public LoginRestClient(Context context) {
        this(context, null);
    }

    public LoginRestClient(Context context, List<Interceptor> interceptors) {
        super(context, interceptors);
        loginService = client.createService(
                UrlManager.getBaseUrl(), LoginRestService.class);
    }

    // ==================== 验证码 ====================
    public Observable<Object> requestVerificationCodeKey(String phone, String verificationCode) {
        // Reaches GET /verificationCode through requestLoginCode, which is signed with signWay =
        // 2. ConferenceRestService's method for the same path is marked ignore = true instead.
        return loginService.requestLoginCode(phone, verificationCode).map(new ResponseMapper());
    }

    // ==================== 登录 ====================
    /**
     * 获取第三方登录授权 URL
     */
    public Observable<Object> fetchAuthorizationUrlKey() {
        return loginService.fetchAuthorizationUrl().map(new ResponseMapper());
    }

    /**
     * 获取公钥
     */
    public Observable<Object> fetchPublicKeyKey() {
        return loginService.fetchPublicKey().map(new ResponseMapper());
    }

    /**
     * 手机号登录
     */
    public Observable<Object> phoneLoginKey(RequestBody body) {
        return loginService.phoneLogin(body).map(new ResponseMapper());
    }

    /**
     * 获取 LDAP 返回 URL
     * @param data identification 参数
     * @return Observable<Object>
     */
    public Observable<Object> fetchLdapReturnUrlKey(String data) {
        // The value is sent as the identification query with encoded = true, so Retrofit does not
        // escape it and the caller must pass an already-encoded string.
        return loginService.fetchLdapReturnUrl(data).map(new ResponseMapper());
    }

    /**
     * OAuth 手机号登录
     */
    public Observable<Object> ackLoginTypeBody(RequestBody body) {
        // Despite its name, this calls oauthPhoneLogin, a PUT to /iauth/oauth/phone. The
        // /ack/login/type request is reached through ackLoginTypeAlt.
        return loginService.oauthPhoneLogin(body).map(new ResponseMapper());
    }

    /**
     * 确认登录类型
     */
    public Observable<Object> ackLoginTypeAlt(RequestBody body) {
        return loginService.ackLoginType(body).map(new ResponseMapper());
    }

    /**
     * POST 请求 - 动态 URL
     */
    public Observable<Object> postDynamicKey(String key, RequestBody body) {
        // key is bound with @Url, so Retrofit uses it as a full URL or resolves it against the
        // base URL. The service marks this request ignore = true for signing.
        return loginService.postDynamic(key, body).map(new ResponseMapper());
    }

    /**
     * Nonce 登录 V5
     */
    public Observable<Object> phoneLoginBody(RequestBody body) {
        // phoneLoginBody calls nonceLoginV5, not phoneLogin; the /iauth/phone/login request is
        // phoneLoginKey.
        return loginService.nonceLoginV5(body).map(new ResponseMapper());
    }

    /**
     * Nonce 登录
     */
    public Observable<Object> nonceLoginBody(RequestBody body) {
        return loginService.nonceLogin(body).map(new ResponseMapper());
    }

    /**
     * 带 customizedkey 参数的登录
     */
    public Observable<Object> loginWithCustomizedKeyBody(String customizedKey, RequestBody body) {
        // customizedKey goes into the query with encoded = true, so it must arrive URL-encoded.
        return loginService.loginWithCustomizedKey(customizedKey, body).map(new ResponseMapper());
    }

    /**
     * 匿名登录
     */
    public Observable<Object> anonymousLoginBody(RequestBody body) {
        return loginService.anonymousLogin(body).map(new ResponseMapper());
    }

    // ==================== 重置密码 ====================

    /**
     * 邮箱重置密码
     */
    public Observable<Object> emailRePasswordBody(RequestBody body) {
        // The result is not mapped, because emailRePassword already returns Observable<Object>.
        return loginService.emailRePassword(body);
    }

    /**
     * 刷新Token - /admin/login/refresh_token
     */
    public Single<Object> refreshTokenBody(RequestBody body) {
        // Unlike the others, this returns Single rather than Observable. Callers must handle that stream type.
        return loginService.refreshToken(body);
    }

    /**
     * 注册登录 - /iauth/registerAndLogin
     */
    public Observable<Object> registerAndLoginBody(RequestBody body) {
        // This uses the unsigned /iauth/registerAndLogin route, while registerAndLoginV5Body uses
        // the signed v5 encrypt route.
        return loginService.registerAndLoginLegacy(body).map(new ResponseMapper());
    }

    /**
     * 注册登录 - /api/rest/iauth/v5/en/encrypt/registerAndLogin
     */
    public Observable<Object> registerAndLoginV5Body(RequestBody body) {
        return loginService.registerAndLogin(body).map(new ResponseMapper());
    }

    /**
     * 手机号注册登录
     */
    public Observable<Object> phoneRegisterBody(RequestBody body) {
        return loginService.phoneRegisterAndLogin(body).map(new ResponseMapper());
    }

    /**
     * 重置密码
     */
    public Observable<Object> rePasswordBody(RequestBody body) {
        return loginService.rePassword(body).map(new ResponseMapper());
    }

    /**
     * 发送重置密码用的邮箱验证码
     */
    public Observable<Object> resetPasswordLogin(RequestBody body) {
        // The fixed value "resetpwd" is sent as the action query, so this method can only request
        // reset-password codes.
        return loginService.sendEmailCode(body, "resetpwd");
    }

    /**
     * 验证邮箱验证码
     */
    public Observable<Object> verifyEmailCodeBody(RequestBody body) {
        return loginService.verifyEmailCode(body);
    }

    // ==================== 第三方登录 ====================

    /**
     * 第三方登录
     */
    public Observable<Object> thirdPartyLoginBody(String thirdPlatform, RequestBody body) {
        // thirdPlatform is substituted into the path as /thirdAuth/{thirdPlatform}/login.
        return loginService.thirdPartyLogin(thirdPlatform, body).map(new ResponseMapper());
    }

    /**
     * 微信登录注册
     */
    public Observable<Object> wxappRegisterBody(RequestBody body) {
        return loginService.wxappRegister(body).map(new ResponseMapper());
    }

    /**
     * 微信登录
     */
    public Observable<Object> wxappLoginBody(RequestBody body) {
        return loginService.wxappLogin(body).map(new ResponseMapper());
    }

    // ==================== 通用 ====================

    /**
     * 创建 OkHttp Call
     */
    public Call createCall(Request request) {
        // Each call returns a new Call from the client. An OkHttp Call can be executed only
        // once, so do not reuse it.
        return client.newCall(request);
    }

    /**
     * 获取验证码图片
     */
    public Observable<Object> fetchCaptchaImageKey(String key) {
        // key is sent as the serviceName query of the captcha image GET, and the result is
        // unmapped.
        return loginService.fetchCaptchaImage(key);
    }

    /**
     * 用户注册前置请求
     */
    public Observable<Object> preRegisterBody(int type, @Body RequestBody body) {
        // type goes into the query and the body is posted unchanged; the @Body annotation on this
        // parameter has no effect on this plain method.
        return loginService.preRegister(type, body);
    }

    public Observable<Object> fetchSoftConfigsKey(int configType, String enterpriseId, String customizedkey) {
        // The last argument is sent under the query name "customizedKey", with a capital K, unlike
        // the lowercase name used by the other login calls.
        return loginService.fetchSoftConfigs(configType, enterpriseId, customizedkey);
    }

    public Observable<Object> postCaptchaImageBody(String serviceName, RequestBody body) {
        return loginService.postCaptchaImage(serviceName, body);
    }
}
