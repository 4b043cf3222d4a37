/*
 * Runs the app's sign-in flows against the REST layer and turns each reply into an Android Message
 * for a caller-supplied ThreadedHandler. A public method builds a request body from its params and
 * subscribes on the io scheduler. A BusinessHttpObserver subclass then parses the reply, in most
 * methods on the main thread. On success the login flows write session state shared across the
 * process: the user id to UrlManager, the token to GatewayApiManager, the security key to
 * RestManager.rebuildServices, and in most flows the call URI to FloorStore and the enterprise id
 * to EnterprisePreferences and ContactSyncPreferences. The handler then receives the typed
 * response or the raw failure result. Other methods post a sign request, fetch the server's
 * default config and load the client UI config.
 */
package com.valvirex.android.enterprise2;

import android.log.L;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.rest.model.oauth.OauthLoginResponse;
import com.valvirex.android.rest.model.oauth.SchemaTokenLoginResponse;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.valvirex.android.rest.model.oauth.WechatUserInfoResponse;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.data.SignParams;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.manager.FloorStore;
import io.jalrovik.rtc.model.http.SignResultResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * A stateless singleton with no instance fields, so all state its flows write lives in the
 * preference stores and managers it calls.
 */
public class LoginManager {
    /**
     * Log tag used by most L calls in this class.
     */
    private static final String TAG = "InitManager";

    /**
     * Observer names. LOGIN is also compared with schemaTokenLogin's action argument, which picks
     * the reply code and whether enterprise data is stored.
     */
    private static final String LOGIN = "login";
    private static final String ANONYMOUS_LOGIN = "anonymousLogin";
    private static final String SIGN = "sign";

    /**
     * Observer names for the third-party flows. WECHAT_LOGIN and WECHAT_BIND_PHONE go with the
     * same code, 4095.
     */
    private static final String OAUTH_LOGIN = "oauthLogin";
    private static final String WECHAT_LOGIN = "wechatLogin";
    private static final String WECHAT_BIND_PHONE = "wechatBindPhone";



    /**
     * Returns the one shared instance. The holder class below is loaded, and INSTANCE created,
     * only on the first call.
     */
    public static LoginManager getInstance() {
        return LoginManager.SingletonHolder.INSTANCE;
    }


    /**
     * Holder idiom: the JVM initializes this class once, on first access, so the instance is
     * created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private LoginManager() {
    }

    /**
     * Account login. The reply goes to the handler from an observer built with code 4080. It
     * carries an autoLogin extra echoing auto, so the receiver can tell an automatic login from
     * one the user started.
     */
    public void login(ThreadedHandler handler, final boolean auto, final LoginParams params) {
        RestManager.getInstance().login("jalrovik", RequestBodies.create(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, LOGIN, 4080) {
                    // These two overrides only delegate to BusinessHttpObserver, so the handler's
                    // view of errors is whatever the base class does.
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String res, boolean isSuccessful) {
                        super.onHttpError(httpException, res, isSuccessful);
                    }

                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        // The base handling runs before this method sets obj and extras on
                        // getMessage().
                        super.onNext(resultInfo, success);
                        if (success) {
                            // The login type is written only on success here. Other flows write
                            // their own values, such as anonymous, captcha or thirdoauth, to the
                            // same setting.
                            AppConfigPreference.getInstance().setLoginType("account");
                            // resultInfo is declared as Object, so it is serialized back to JSON
                            // and read again to get a typed LoginResponse.
                            final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                            // Enterprise id and membership are stored keyed by the profile's user
                            // id, and ContactSyncPreferences receives its own copy of the
                            // enterprise id.
                            EnterprisePreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            EnterprisePreferences.getInstance().setUserInEnterprise(response.getUserProfile().getId(), response.getUserInEnterprise());
                            ContactSyncPreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            L.i(TAG,"login enterpriseId:"+response.getUserProfile().getEnterpriseId());
                            // Stamps the account from the request params onto the response before
                            // it reaches the handler.
                            response.setIndentity(params.getAccount());
                            // The uid is set before RestManager rebuilds its services with the new
                            // security key. Every login success path in this class keeps setUid
                            // ahead of rebuildServices.
                            UrlManager.setUid(response.getUserProfile().getId());
                            RestManager.getInstance().rebuildServices(response.getSecurityKey());
                            FloorStore.getInstance().setDeviceUri(response.getCallUri());
                            GatewayApiManager.getInstance().setToken(response.getToken());
                            // On success obj is the typed LoginResponse; on failure it is the raw
                            // resultInfo, so receivers must check the type of obj.
                            getMessage().obj = response;
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        // Added on both branches, so the extra is present whatever obj holds.
                        getMessage().getData().putBoolean("autoLogin", auto);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        // Runs on the main thread because of
                        // observeOn(AndroidSchedulers.mainThread()) above.
                        handler.sendMessage(getMessage());
                    }
                });
    }

    /**
     * The success handling matches login. This method differs only in calling loginDirect, which
     * takes no "jalrovik" argument.
     */
    public void loginWithRetry(ThreadedHandler handler, final boolean auto, final LoginParams params) {
        // Observer name LOGIN and code 4080 match login, so the receiving handler sees the same
        // kind of message from both methods.
        RestManager.getInstance().loginDirect(RequestBodies.create(params))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, LOGIN, 4080) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String res, boolean isSuccessful) {
                        super.onHttpError(httpException, res, isSuccessful);
                    }

                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);
                        if (success) {
                            AppConfigPreference.getInstance().setLoginType("account");
                            final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                            EnterprisePreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            EnterprisePreferences.getInstance().setUserInEnterprise(response.getUserProfile().getId(), response.getUserInEnterprise());
                            ContactSyncPreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            L.i(TAG,"login enterpriseId:"+response.getUserProfile().getEnterpriseId());
                            response.setIndentity(params.getAccount());
                            UrlManager.setUid(response.getUserProfile().getId());
                            RestManager.getInstance().rebuildServices(response.getSecurityKey());
                            FloorStore.getInstance().setDeviceUri(response.getCallUri());
                            GatewayApiManager.getInstance().setToken(response.getToken());
                            getMessage().obj = response;
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        // As in login, autoLogin echoes the caller's flag on both the success and
                        // the failure branch.
                        getMessage().getData().putBoolean("autoLogin", auto);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        handler.sendMessage(getMessage());
                    }
                });
    }

    /**
     * Guest entry. With isSignOrOrg true it calls the account login endpoint, uses code 4080 and
     * sets login type account. With false it calls the anonymous endpoint, uses code 4089 and sets
     * login type anonymous. Neither branch stores enterprise data or adds the autoLogin extra.
     */
    public void anonymousLogin(ThreadedHandler handler, final LoginParams params, boolean isSignOrOrg) {
        if(isSignOrOrg) {
            // Same endpoint and code as login, but only the session state (call URI, uid,
            // services, token) is written, with no enterprise preferences.
            RestManager.getInstance().login("jalrovik", RequestBodies.create(params)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>(handler, ANONYMOUS_LOGIN, 4080) {
                        @Override
                        public void onNext(Object resultInfo, boolean success) {
                            super.onNext(resultInfo, success);
                            if (success) {
                                AppConfigPreference.getInstance().setLoginType("account");
                                final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                                response.setIndentity(params.getAccount());
                                FloorStore.getInstance().setDeviceUri(response.getCallUri());

                                UrlManager.setUid(response.getUserProfile().getId());
                                RestManager.getInstance().rebuildServices(response.getSecurityKey());
                                GatewayApiManager.getInstance().setToken(response.getToken());
                                getMessage().obj = response;
                            } else {
                                getMessage().obj = resultInfo;
                            }
                            handler.sendMessage(getMessage());
                        }
                    });
        }else {
            // 4089 is also the code schemaTokenLogin picks for any action other than LOGIN.
            RestManager.getInstance().anonymousLogin(RequestBodies.create(params )).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>(handler, ANONYMOUS_LOGIN, 4089) {
                        @Override
                        public void onNext(Object resultInfo, boolean success) {
                            super.onNext(resultInfo, success);
                            if (success) {
                                AppConfigPreference.getInstance().setLoginType("anonymous");
                                final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                                L.i(TAG, "anonymous login response is " + response.toString());
                                // The identity comes from the request account, as in login.
                                response.setIndentity(params.getAccount());

                                FloorStore.getInstance().setDeviceUri(response.getCallUri());

                                UrlManager.setUid(response.getUserProfile().getId());

                                GatewayApiManager.getInstance().setToken(response.getToken());

                                RestManager.getInstance().rebuildServices(response.getSecurityKey());
                                getMessage().obj = response;
                            } else {
                                getMessage().obj = resultInfo;
                            }
                            handler.sendMessage(getMessage());
                        }
                    });
        }

    }

    /**
     * Login by phone and verification code under code 5104. Unlike login, both error callbacks
     * build their own message with what 5104 instead of calling super.
     */
    public void identifyCodeLogin(ThreadedHandler handler, final CodeLoginParams params) {
        RestManager.getInstance().phoneLogin(RequestBodies.create(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, "identifyCodeLogin", 5104) {
                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);
                        if (success) {
                            // The login type captcha marks this flow and is set only on success.
                            AppConfigPreference.getInstance().setLoginType("captcha");
                            final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                            EnterprisePreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            EnterprisePreferences.getInstance().setUserInEnterprise(response.getUserProfile().getId(), response.getUserInEnterprise());
                            ContactSyncPreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            L.e(TAG,"login enterpriseId:"+response.getUserProfile().getEnterpriseId());
                            FloorStore.getInstance().setDeviceUri(response.getCallUri());
                            response.setIndentity(params.getAccount());
                            UrlManager.setUid(response.getUserProfile().getId());
                            GatewayApiManager.getInstance().setToken(response.getToken());

                            RestManager.getInstance().rebuildServices(response.getSecurityKey());
                            getMessage().obj = response;
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        // Fixed to false for this flow, whatever path led here.
                        getMessage().getData().putBoolean("autoLogin", false);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        handler.sendMessage(getMessage());
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Message.obtain takes a message from Android's pool. obj carries the
                        // Throwable itself, so the handler must tell it apart from a LoginResponse
                        // or a RestMessage.
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 5104;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String result, boolean isSuccessful) {
                        // When isSuccessful is true, the error body is parsed as a RestMessage
                        // with Gson; otherwise the raw string is forwarded. Both arrive with what
                        // 5104. A null string makes Gson return null, so obj can be null.
                        if (isSuccessful) {
                            Gson gson = new Gson();
                            RestMessage restMessage = gson.fromJson(result, RestMessage.class);
                            Message message = Message.obtain();
                            message.obj = restMessage;
                            message.what = 5104;
                            handler.sendMessage(message);
                        }else {
                            Message message = Message.obtain();
                            message.obj = result;
                            message.what = 5104;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Posts the sign parameters to the URL they carry, with code 5026. Success yields a
     * SignResultResponse, and no session or preference state is touched.
     */
    public void sign(final ThreadedHandler handler, final SignParams params) {
        RestManager.getInstance().postRaw(params.getUrl(), RequestBodies.create(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, SIGN, 5026) {
                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);

                        if (success) {
                            // Same Object-to-JSON-to-type round trip as the login flows, here into
                            // SignResultResponse.
                            getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(resultInfo),
                                    SignResultResponse.class);
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        handler.sendMessage(getMessage());
                    }
                });
    }

    /**
     * Third-party login. The platform taken from params is passed to thirdPartyLogin, and the
     * reply comes wrapped in an OauthLoginResponse envelope.
     */
    public void oauthLogin(final ThreadedHandler handler, final OauthLoginParams params) {
        RequestBody body = RequestBodies.create(params);
        String thirdPlatform = params.getThirdPlatform();
        RestManager.getInstance().thirdPartyLogin(thirdPlatform, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, OAUTH_LOGIN, 4080) {
                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);
                        // Set before the success check, so the login type becomes thirdoauth even
                        // when the call fails.
                        AppConfigPreference.getInstance().setLoginType("thirdoauth");
                        if (success) {
                            // The TypeToken keeps the generic argument, so Gson reads the
                            // envelope's data as a LoginResponse rather than a plain map.
                            Type type = new TypeToken<OauthLoginResponse<LoginResponse>>(){}.getType();
                            OauthLoginResponse<LoginResponse> response = JsonUtil.toObject(JsonUtil.toJson(resultInfo),type);
                            LoginResponse data = response.getData();
                            // A successful envelope with no data gives obj null, which the handler
                            // must treat apart from a failure result.
                            if(data==null){
                                getMessage().obj = null;
                            }else{
                                // Same session setup as the other logins, taken from the
                                // envelope's data instead of the top-level result.
                                EnterprisePreferences.getInstance().setEnterpriseId(data.getUserProfile().getId() ,data.getUserProfile().getEnterpriseId());
                                EnterprisePreferences.getInstance().setUserInEnterprise(data.getUserProfile().getId(), data.getUserInEnterprise());
                                ContactSyncPreferences.getInstance().setEnterpriseId(data.getUserProfile().getId() ,data.getUserProfile().getEnterpriseId());
                                L.e(TAG,"login enterpriseId:"+data.getUserProfile().getEnterpriseId());
                                FloorStore.getInstance().setDeviceUri(data.getCallUri());
                                data.setIndentity(data.getIndentity());
                                UrlManager.setUid(data.getUserProfile().getId());
                                GatewayApiManager.getInstance().setToken(data.getToken());

                                RestManager.getInstance().rebuildServices(data.getSecurityKey());
                                getMessage().obj = data;
                            }
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        getMessage().getData().putBoolean("autoLogin", false);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        handler.sendMessage(getMessage());

                    }
                });
    }

    /**
     * WeChat login, code 4095. The envelope status decides the payload. Status 10500 yields a
     * WechatUserInfoResponse with no session state written. Status 10200 sets up a session like
     * the other logins. For any other status this method leaves obj unset.
     */
    public void wechatLogin(final ThreadedHandler handler, final WechatLoginParams params){
        L.i(TAG,"wechatLogin");
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().wxappLogin(body)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BusinessHttpObserver<Object>(handler,WECHAT_LOGIN,4095) {
                            @Override
                            public void onNext(Object resultInfo, boolean success) {
                                super.onNext(resultInfo, success);
                                L.i("alex "+resultInfo.toString());
                                // As in oauthLogin, this is written before the success check.
                                AppConfigPreference.getInstance().setLoginType("thirdoauth");
                                if (success) {
                                    // Data is kept as Object because its shape depends on status;
                                    // it is converted only once the branch is known.
                                    Type type = new TypeToken<OauthLoginResponse<Object>>() {
                                    }.getType();

                                    OauthLoginResponse<Object> response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), type);
                                    L.i("alex-"+response.getInfo());

                                    Object data = response.getData();
                                    int status = response.getStatus();
                                    if(status == 10500){
                                        WechatUserInfoResponse weChatResponse = JsonUtil.toObject(JsonUtil.toJson(data), WechatUserInfoResponse.class);
                                        getMessage().obj = weChatResponse;
                                    }else if(status == 10200){
                                        // Data is serialized and read again as LoginResponse, then
                                        // drives the usual enterprise and session writes.
                                        LoginResponse loginResponse = JsonUtil.toObject(JsonUtil.toJson(data), LoginResponse.class);
                                        EnterprisePreferences.getInstance().setEnterpriseId(loginResponse.getUserProfile().getId() ,loginResponse.getUserProfile().getEnterpriseId());
                                        EnterprisePreferences.getInstance().setUserInEnterprise(loginResponse.getUserProfile().getId(), loginResponse.getUserInEnterprise());
                                        ContactSyncPreferences.getInstance().setEnterpriseId(loginResponse.getUserProfile().getId() ,loginResponse.getUserProfile().getEnterpriseId());
                                        L.e(TAG,"login enterpriseId:"+loginResponse.getUserProfile().getEnterpriseId());
                                        FloorStore.getInstance().setDeviceUri(loginResponse.getCallUri());
                                        loginResponse.setIndentity(loginResponse.getIndentity());
                                        UrlManager.setUid(loginResponse.getUserProfile().getId());
                                        GatewayApiManager.getInstance().setToken(loginResponse.getToken());

                                        RestManager.getInstance().rebuildServices(loginResponse.getSecurityKey());
                                        getMessage().obj = loginResponse;
                                    }
                                } else {
                                    getMessage().obj = resultInfo;
                                }

                                getMessage().getData().putBoolean("autoLogin", false);
                                L.i(TAG, "Thread:" + Thread.currentThread().getId());
                                L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                                handler.sendMessage(getMessage());

                            }
                        });

    }

    /**
     * Binds a phone for a WeChat login through ackLoginTypeBody. Success sets up the session as in
     * the other flows, and the reply uses 4095, the same code as wechatLogin.
     */
    public void wechatBindPhone(final ThreadedHandler handler, final WechatBindPhoneParams params){
        L.i(TAG,"wechatBindPhone");
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().ackLoginTypeBody(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler,WECHAT_BIND_PHONE,4095) {
                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);
                        AppConfigPreference.getInstance().setLoginType("thirdoauth");
                        if (success) {
                            Type type = new TypeToken<OauthLoginResponse<LoginResponse>>() {
                            }.getType();
                            // As in oauthLogin, the TypeToken keeps data typed as LoginResponse.
                            OauthLoginResponse<LoginResponse> response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), type);
                            LoginResponse data = response.getData();
                            EnterprisePreferences.getInstance().setEnterpriseId(data.getUserProfile().getId() ,data.getUserProfile().getEnterpriseId());
                            EnterprisePreferences.getInstance().setUserInEnterprise(data.getUserProfile().getId(), data.getUserInEnterprise());
                            ContactSyncPreferences.getInstance().setEnterpriseId(data.getUserProfile().getId() ,data.getUserProfile().getEnterpriseId());
                            L.e(TAG,"login enterpriseId:"+data.getUserProfile().getEnterpriseId());
                            FloorStore.getInstance().setDeviceUri(data.getCallUri());
                            data.setIndentity(data.getIndentity());
                            UrlManager.setUid(data.getUserProfile().getId());
                            GatewayApiManager.getInstance().setToken(data.getToken());

                            RestManager.getInstance().rebuildServices(data.getSecurityKey());
                            getMessage().obj = data;
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        getMessage().getData().putBoolean("autoLogin", false);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        handler.sendMessage(getMessage());

                    }
                });
    }

    /**
     * Registration that ends logged in. isFromNormalRegistLogin true picks registerAndLogin, false
     * picks registLogin. Both replies go through the same observer with code 5106.
     */
    public void registLogin(final ThreadedHandler handler, final RegistLoginParams params){
        (params.isFromNormalRegistLogin()?
                RestManager.getInstance().registerAndLogin(RequestBodies.create(params)):
                RestManager.getInstance().registLogin(RequestBodies.create(params)))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler,"registLogin",5106) {

                @Override
                public void onNext(Object resultInfo, boolean success) {
                    super.onNext(resultInfo, success);
                    // Written before the success check, so a failed registration also sets login
                    // type account.
                    AppConfigPreference.getInstance().setLoginType("account");
                    if(success) {
                        final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                        EnterprisePreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                        EnterprisePreferences.getInstance().setUserInEnterprise(response.getUserProfile().getId(), response.getUserInEnterprise());
                        ContactSyncPreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                        L.e(TAG,"login enterpriseId:"+response.getUserProfile().getEnterpriseId());
                        FloorStore.getInstance().setDeviceUri(response.getCallUri());
                        // The identity comes from getLoginIdentifier here, not getAccount.
                        response.setIndentity(params.getLoginIdentifier());
                        UrlManager.setUid(response.getUserProfile().getId());
                        GatewayApiManager.getInstance().setToken(response.getToken());
                        RestManager.getInstance().rebuildServices(response.getSecurityKey());
                        getMessage().obj = response;
                    }else {
                        getMessage().obj = resultInfo;
                    }
                    getMessage().getData().putBoolean("autoLogin", false);
                    L.i(TAG, "Thread:" + Thread.currentThread().getId());
                    L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                    handler.sendMessage(getMessage());
                }

                // The error callbacks follow identifyCodeLogin but reply with what 5106.
                @Override
                public void onException(Throwable e) {
                    Message message = Message.obtain();
                    message.obj = e;
                    message.what = 5106;
                    handler.sendMessage(message);
                }

                @Override
                public void onHttpError(HttpException httpException, String jsonResult, boolean isSuccessful) {
                    if(isSuccessful){
                        Gson gson = new Gson();
                        RestMessage restMessage = gson.fromJson(jsonResult, RestMessage.class);
                        Message message = Message.obtain();
                        message.obj = restMessage;
                        message.what = 5106;
                        handler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        message.obj = jsonResult;
                        message.what = 5106;
                        handler.sendMessage(message);
                    }
                }
            });


    }


    /**
     * Logs in by posting params as JSON to a caller-given path through GeneralHttpManager. action
     * picks the reply code and whether enterprise data is stored. detectMcu is passed back to the
     * handler as the withMcuDetect extra.
     */
    public void schemaTokenLogin(final ThreadedHandler handler, final String url, final OauthLoginParams params, final boolean detectMcu, final String action) {
        L.i(TAG, "schemaTokenLogin url: " + url);
        // The body is built with OkHttp's RequestBody.create and an explicit JSON media type, not
        // with RequestBodies.create like the other flows.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        String newUrl = url;
        // Strips one leading slash before the path is resolved: "/a/b" becomes "a/b". A null or
        // empty url skips this and is passed on unchanged.
        if(!TextUtils.isEmpty(url) && url.startsWith("/") ){
            newUrl = url.replaceFirst("/", "");
            L.i(TAG, "schemaTokenLogin path: " + newUrl);
        }
        String realUrl = UrlManager.getInstance().getPathUrl(newUrl);
        // A raw OkHttp request, so the reply is parsed by hand in onNext below.
        Request request = new Request.Builder().url(realUrl).post(body).build();

        // Code 4080 when action equals LOGIN, 4089 otherwise. For example, action "login" gives
        // 4080, and null gives 4089 because LOGIN.equals(null) is false. The observer name is
        // ANONYMOUS_LOGIN in both cases.
        BusinessHttpObserver observer = new BusinessHttpObserver<Response>(handler, ANONYMOUS_LOGIN, LOGIN.equals(action) ? 4080 : 4089) {
            @Override
            public void onNext(Response response, boolean success) {
                super.onNext(response, success);
                // All three checks must pass, otherwise obj is null. body() is checked because an
                // OkHttp Response can have a null body.
                if (success && response.isSuccessful() && response.body() != null) {
                    try {
                        // OkHttp's string() consumes the body, so it can be read only once. The
                        // content is kept for both parse attempts below.
                        String content = response.body().string();
                        // the body carries the token and security key, so only its size is logged
                        L.i("AnonymousAttendConferenceActivity", "schema login response length: " + content.length());
                        SchemaTokenLoginResponse<LoginResponse> response2 = JsonUtil.toObject(content, new TypeToken<SchemaTokenLoginResponse<LoginResponse>>() {
                        }.getType());
                        LoginResponse loginResponse = response2.getData();

                        // Without data, the same content is parsed again as a RestMessage, and
                        // only its user message reaches the handler.
                        if (loginResponse != null) {
                            // These steps run for every action, so non-login actions also switch
                            // the uid, the token and the services.
                            UrlManager.setUid(loginResponse.getUserProfile().getId());
                            GatewayApiManager.getInstance().setToken(loginResponse.getToken());

                            RestManager.getInstance().rebuildServices(loginResponse.getSecurityKey());
                            getMessage().obj = loginResponse;

                            //如果是登录流程需要rebuidret并记录企业和用户信息
                            if (LOGIN.equals(action)) {
                                // Only the LOGIN action also stores the enterprise data and the
                                // call URI; other actions hand over the LoginResponse without
                                // these writes.
                                EnterprisePreferences.getInstance().setEnterpriseId(loginResponse.getUserProfile().getId(), loginResponse.getUserProfile().getEnterpriseId());
                                EnterprisePreferences.getInstance().setUserInEnterprise(loginResponse.getUserProfile().getId(), loginResponse.getUserInEnterprise());
                                ContactSyncPreferences.getInstance().setEnterpriseId(loginResponse.getUserProfile().getId(), loginResponse.getUserProfile().getEnterpriseId());
                                L.e(TAG, "login enterpriseId:" + loginResponse.getUserProfile().getEnterpriseId());
                                FloorStore.getInstance().setDeviceUri(loginResponse.getCallUri());
                                loginResponse.setIndentity(loginResponse.getIndentity());
                                UrlManager.setUid(loginResponse.getUserProfile().getId());
                                RestManager.getInstance().rebuildServices(loginResponse.getSecurityKey());
                            }
                        }else{
                            RestMessage restMessage = JsonUtil.toObject(content, RestMessage.class);
                            getMessage().obj = restMessage.getUserMessage();
                        }
                    } catch (IOException e) {
                        // A failed body read gives obj null, the same as an unsuccessful response.
                        getMessage().obj = null;
                    }
                } else {
                    getMessage().obj = null;
                }

                // withMcuDetect is added on every path. This flow sends no autoLogin extra.
                getMessage().getData().putBoolean("withMcuDetect", detectMcu);
                handler.sendMessage(getMessage());
            }
        };

        // No observeOn here, unlike the other flows, so onNext and its body read are not moved to
        // the main thread.
        GeneralHttpManager.getInstance().post(request).subscribeOn(Schedulers.io()).subscribe(observer);

    }

    /**
     * Phone verification for a guest. It uses the same phoneLogin endpoint and code 5104 as
     * identifyCodeLogin, but sets no login type and records the anonymous phone verification flag
     * in UserConfigStore.
     */
    public void anonymousPhoneVerify(final ThreadedHandler handler, final CodeLoginParams params) {
        RestManager.getInstance().phoneLogin(RequestBodies.create(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, "anonymousPhoneVerify", 5104) {
                    @Override
                    public void onNext(Object resultInfo, boolean success) {
                        super.onNext(resultInfo, success);
                        if (success) {
                            final LoginResponse response = JsonUtil.toObject(JsonUtil.toJson(resultInfo), LoginResponse.class);
                            EnterprisePreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            EnterprisePreferences.getInstance().setUserInEnterprise(response.getUserProfile().getId(), response.getUserInEnterprise());
                            ContactSyncPreferences.getInstance().setEnterpriseId(response.getUserProfile().getId() ,response.getUserProfile().getEnterpriseId());
                            L.e(TAG,"login enterpriseId:"+response.getUserProfile().getEnterpriseId());
                            response.setIndentity(params.getAccount());
                            FloorStore.getInstance().setDeviceUri(response.getCallUri());
                            UrlManager.setUid(response.getUserProfile().getId());

                            GatewayApiManager.getInstance().setToken(response.getToken());

                            RestManager.getInstance().rebuildServices(response.getSecurityKey());
                            // The flag is set only after the session state above is written.
                            UserConfigStore.getInstance().setAnonymousPhoneVerify(true);
                            getMessage().obj = response;
                        } else {
                            getMessage().obj = resultInfo;
                        }

                        getMessage().getData().putBoolean("autoLogin", false);
                        L.i(TAG, "Thread:" + Thread.currentThread().getId());
                        L.i(TAG, "msg.what:" + getMessage().what + ",msg:" + getMessage());
                        handler.sendMessage(getMessage());
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 5104;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String result, boolean isSuccessful) {
                        if (isSuccessful) {
                            Gson gson = new Gson();
                            RestMessage restMessage = gson.fromJson(result, RestMessage.class);
                            Message message = Message.obtain();
                            message.obj = restMessage;
                            message.what = 5104;
                            handler.sendMessage(message);
                            // Also set on this error path when isSuccessful is true, after the
                            // message is sent. It is not set for exceptions or for other HTTP
                            // errors.
                            UserConfigStore.getInstance().setAnonymousPhoneVerify(true);
                        }else {
                            Message message = Message.obtain();
                            message.obj = result;
                            message.what = 5104;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Fetches the server's default config, stores the allowed display-name characters per user,
     * and passes the live server address to the RTC engine. After every onNext the handler
     * receives what 5210 with no obj, even when parsing fails.
     */
    public void getDefaultServerConfig(final ThreadedHandler handler) {
        String url = UrlManager.getInstance().getDefaultServerConfigUrl();
        Request request = new Request.Builder().url(url).get().build();

        // No subscribeOn here, unlike the REST flows; only the callbacks are moved to the main
        // thread.
        GeneralHttpManager.getInstance().get(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<Response>("getDefaultServerConfig") {
                    @Override
                    public void onNext(Response result, boolean success) {
                        super.onNext(result, success);
                        if (result != null && result.isSuccessful() && result.body() != null) {
                            try {
                                String json = result.body().string();
                                L.i(TAG, "json: " + json);
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws JSONException for a missing key and the catch
                                // only logs it. So a missing liveDomainUrl keeps the display-name
                                // setting saved just below, while a missing display-name key skips
                                // both.
                                String displayNameSupportCharacters = jsonObject.getString("displayNameSupportCharacters");
                                // Keyed by UrlManager's current uid as text, so the value is
                                // stored under whichever user is set at that moment.
                                MeetingPreferences meetingPreferences = new MeetingPreferences(MobileApplication.getContext(),String.valueOf(UrlManager.getUid()));
                                meetingPreferences.setDisplayNameSupportCharacters(displayNameSupportCharacters);

                                //liveDomainUrl
                                String sLiveServer = jsonObject.getString("liveDomainUrl");
                                setLiveServerConfig(sLiveServer);

                            } catch (Exception e) {
                                L.i(TAG, "parse json error " + e.getMessage());
                            }
                        }
                        // Sent after every onNext, whatever the parse result. The error overrides
                        // below only call super and send no 5210 themselves.
                        Message message = Message.obtain();
                        message.what = 5210;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String jsonResult, boolean isSuccessful) {
                        super.onHttpError(httpException, jsonResult, isSuccessful);
                    }
                });
    }

    /**
     * Loads the client UI config for the current user or for a guest. A stored profile id of -1
     * marks a guest, who uses a fixed enterprise id. Otherwise the user's stored enterprise id is
     * used, and no request is made when it is empty.
     */
    public void loadClientUiConfig() {
        long userId = UserConfigStore.getInstance().getUserProfileId();
        String enterpriseId = "";
        boolean isGuest = true;
        if (userId == -1) {
            enterpriseId = "ff808081526e509201527780a6b10010";
        } else {
            // Read for UrlManager's uid, not for the userId just read from UserConfigStore.
            enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());//客户自己的企业ID
            isGuest = false;
        }
        if (!TextUtils.isEmpty(enterpriseId) && !TextUtils.isEmpty("jalrovik")) {
            // Copied to a final local so the anonymous observer can capture it.
            final boolean finalIsGuest = isGuest;
            RestManager.getInstance().fetchSoftConfigs(1, enterpriseId, "jalrovik")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>(null, "getInitClientUiConfig", 5192) {

                        @Override
                        public void onException(Throwable e) {
                            super.onException(e);
                            L.i(TAG, "getInitClientUiConfig fail, " + e.getMessage());
                        }

                        @Override
                        public void onHttpError(HttpException httpException, String jsonResult, boolean isSuccessful) {
                            super.onHttpError(httpException, jsonResult, isSuccessful);
                            L.i(TAG, "getInitClientUiConfig fail, " + jsonResult);
                        }

                        @Override
                        public void onNext(Object resultInfo, boolean success) {
                            super.onNext(resultInfo, success);
                            // The result is serialized back to JSON text and saved with a flag
                            // that is true for a logged-in user and false for a guest.
                            final String config = JsonUtil.toJson(resultInfo);
                            ClientConfig.saveClientUiConfig(config, !finalIsGuest);
                        }
                    });
        }
    }

    /**
     * Wraps the address in a one-key map under liveServer, serializes it with JsonUtil, and hands
     * the text to the RTC engine as its compatible config.
     */
    private void setLiveServerConfig(String sLiveServer) {

        Map<String,String> maps = new HashMap<>();
        maps.put("liveServer",sLiveServer);
        String s = JsonUtil.toJson(maps);

        XYRTCEngineProvider.getEngine().setCompatibleConfig(s);
    }
}
