/*
 * Singleton that holds the login session and drives the login sequence through GlobalObserver
 * events. login validates input and starts a phone login; each API reply arrives in onMessage,
 * keyed by request in arg1 and by ON_API_SUCCESS or ON_API_ERROR in what. A good login reply
 * stores the token and requests the server config, which requests the user config unless
 * auto-reconnect is set; the user config reply posts ON_API_LOGIN_SUCCESS and sets loggedIn. An
 * error at any step clears the session and posts ON_API_LOG_OUT_SUCCESS for SdkManager. Apps can
 * also inject login and token data directly.
 */
package io.jalrovik.rtc.internal.manager;

import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.RefreshTokenResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserConfig;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.session.ApiUrls;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class UserManager extends AbstractRouter implements MessageObserver.MessageListener {

    private final static String TAG = "XYUserManager";
    private final Logger logger = Logger.getLogger(TAG);

    private LoginResponse loginResponse;
    private UserConfig userConfig;
    private ServerConfig serverConfig;
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Token from the latest login or injection; refresh replies update this same object in place,
     * and clearSession leaves it set.
     */
    private LoginResponse.TokenData tokenData;
    private DebugConfig debugConfig;

    /**
     * Becomes true when the user config reply completes login and false in clearSession;
     * SdkManager reads it in destroy and when connectivity returns.
     */
    public volatile static boolean loggedIn = false;
    // 用户名特殊字符
    private static final Pattern specialCharsPattern = Pattern.compile(";|:|,|=|-|\\(|\\)|\\[|\\]|@|#|\\*|\\\\|\\\n|\\\r|\\\t");

    @Override
    protected void handleMsg(Message msg) {

    }

    private UserManager() {
        // INSTANCE is built eagerly, so this listener is registered when the class is initialized,
        // before any login call.
        GlobalObserver.getInstance().addEventListener(this);
    }

    private void onLoginResponse(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // Parses the JSON string in msg.obj, stamps the token's update time, and chains the
            // server config request using the new security key.
            loginResponse = JsonUtil.toObject((String) msg.obj, LoginResponse.class);
            this.tokenData = loginResponse.getToken();
            tokenData.setUpdateTokenTime(System.currentTimeMillis());
            ApiManager.getInstance().fetchServerConfig(loginResponse.getSecurityKey());
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            clearSession();
        }
    }

    private void onRefreshTokenResponse(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            RefreshTokenResponse refreshTokenResponse = JsonUtil.toObject(msg.obj.toString(), RefreshTokenResponse.class);
            RefreshTokenResponse.RefreshTokenData refreshTokenData = refreshTokenResponse.getData();
            // Fields are copied into the existing tokenData rather than replacing it, so holders
            // of the object from getTokenData see the new values; an error reply leaves the token
            // as it was and posts nothing.
            tokenData.setAccess_token(refreshTokenData.getAccess_token());
            tokenData.setRefresh_token(refreshTokenData.getRefresh_token());
            tokenData.setSignSecret(refreshTokenData.getSignSecret());
            tokenData.setToken_type(refreshTokenData.getToken_type());
            tokenData.setExpires_in(refreshTokenData.getExpires_in());
            tokenData.setScope(refreshTokenData.getScope());
            tokenData.setUpdateTokenTime(System.currentTimeMillis());

            // With auto-reconnect on, TokenRefreshManager is reset after each successful refresh.
            if (SdkManager.getInstance().getSettings().isAutoReconnect()) {
                TokenRefreshManager.getInstance().reset();
            }

            Message msg2 = Message.obtain();
            msg2.what = Event.ON_API_REFRESH_TOKEN_SUCCESS.getValue();
            GlobalObserver.getInstance().sendEvent(msg2);
        }
    }

    /**
     * Matches if the name holds any of ; : , = - ( ) [ ] @ # * \ or a newline, carriage return or
     * tab, so "Ann Lee" passes but "Ann-Lee" or "Lee (guest)" is rejected.
     */
    private boolean containsSpecialChars(String displayName) {
        return specialCharsPattern.matcher(displayName).find();
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private void onLoginSuccess() {
        // The event is posted before loggedIn is set to true.
        Message msg = Message.obtain();
        msg.what = Event.ON_API_LOGIN_SUCCESS.getValue();
        GlobalObserver.getInstance().sendEvent(msg);
        loggedIn = true;
    }

    private void clearSession() {
        // Drops login response, server and user config, then posts ON_API_LOG_OUT_SUCCESS so
        // SdkManager clears the ApiUrls key and user id and releases push.
        loggedIn = false;
        loginResponse = null;
        serverConfig = null;
        userConfig = null;
        Message msg = Message.obtain();
        msg.what = Event.ON_API_LOG_OUT_SUCCESS.getValue();
        GlobalObserver.getInstance().sendEvent(msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Separate checks on arg1 route a reply to one handler, which then inspects what; replies
        // with any other arg1 are ignored.
        if (msg.arg1 == Event.API_LOGIN.getValue()) {
            onLoginResponse(msg);
        }

        if (msg.arg1 == Event.API_GET_SRVCFG.getValue()) {
            onServerConfigResponse(msg);
        }

        if (msg.arg1 == Event.API_GET_USRCFG.getValue()) {
            onUserConfigResponse(msg);
        }

        if (msg.arg1 == Event.API_REFRESH_TOKEN.getValue()) {
            onRefreshTokenResponse(msg);
        }
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public LoginResponse.TokenData getTokenData() {
        return tokenData;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * logout : release data
     */
    public void logout() {
        // clearSession follows the API logout call directly, clearing local state and posting the
        // logout event.
        ApiManager.getInstance().logout();
        clearSession();
    }

    private void onUserConfigResponse(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // The user config is the last piece of the login sequence; storing it completes login.
            userConfig = JsonUtil.toObject(msg.obj.toString(), UserConfig.class);
            onLoginSuccess();
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            clearSession();
        }
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    private void onServerConfigResponse(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            // The reply is parsed twice, once into ServerConfig and once into a raw map stored on
            // that config, so both the typed and the key-value view are available.
            serverConfig = JsonUtil.toObject(msg.obj.toString(), ServerConfig.class);
            HashMap<String, String> serverConfigMap = new HashMap<>();
            Map hashMap = JsonUtil.toObject(msg.obj.toString(), serverConfigMap.getClass());
            serverConfig.setServerConfigMap(hashMap);
            // In auto-reconnect mode nothing more happens here: no topology check, no user config
            // request, and so no ON_API_LOGIN_SUCCESS from this chain.
            if (SdkManager.getInstance().getSettings().isAutoReconnect()) {
                //重试登陆的场景
            } else {
                // detect network
                ArrayList<ServerConfig.ConnectionTest> connectionTest = serverConfig.getConnectionTest();
                if (connectionTest != null && !connectionTest.isEmpty()) {
                    ApiManager.getInstance().detectNetworkTopology(true, connectionTest);
                }
                // Uses the security key and user id from the stored login response, so it relies
                // on onLoginResponse having run first.
                ApiManager.getInstance().getUserConfig(loginResponse.getSecurityKey(), loginResponse.getUserProfile().getId());
            }
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            clearSession();
        }
    }

    /**
     * login action
     *
     * @param extId       extId
     * @param externalId  externalUserId
     * @param displayName 显示名字
     * @param pwd          密码
     */
    public void login(String extId, String externalId, String displayName, String pwd) {
        // Checks run in order and the first failure posts ON_API_LOGIN_FAIL through
        // SdkManager.sendErrorEvent and returns; pwd is not validated.
        boolean valid = !TextUtils.isEmpty(extId)
            && !TextUtils.isEmpty(externalId)
            && !TextUtils.isEmpty(displayName);
        if (!valid) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.SDK_INVALID_PARAM.getCode(),
                    "extId & externalUserId & displayName & token can not be null!");
            return;
        }

        if (containsSpecialChars(displayName)) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_CONTAINS_SPEC_CHARS.getCode(),
                    "displayName contains spec chars, displayName=" + displayName);
            return;
        }

        // externalId must be 1 to 50 letters, digits, underscores or hyphens, since the empty case
        // was already rejected; "user_01" passes and "user.01" fails.
        if (!Pattern.matches("^[0-9a-zA-Z_-]{0,50}$", externalId)) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.SDK_INVALID_PARAM.getCode(),
                    "the externalUserId must have between 0 and 50 characters and contain following: 0~9, a~Z, A~Z, - or _");
            return;
        }

        logger.info("login: externalUserId=" + externalId + ",displayName=" + displayName);

        // Sends externalId, displayName and pwd; extId is checked above but not forwarded here.
        ApiManager.getInstance().loginWithPhone(externalId, displayName, pwd);
    }
    /**
     * login with dynamic secret
     * @param dynamicSecret dynamicSecret
     */
    public void updateSecret(String dynamicSecret) {
        ApiManager.getInstance().dynamicLogin(dynamicSecret);
    }

    /**
     * login with account & password
     *
     * @param username username
     * @param password password
     */
    public void setCredentials(String username, String password) {
        ApiManager.getInstance().loginWithAccount(username, password);
    }

    /**
     * inject login data
     *
     * @param loginResponse loginResponse
     * @param serverConfig  serverConfig
     */
    public void injectLoginData(LoginResponse loginResponse, ServerConfig serverConfig) {
        logger.info("app inject login data.");
        // Sets session state without setting loggedIn, posting events or touching userConfig; the
        // security key and user id also go to ApiUrls, as SdkManager.onLoginSuccess does after a
        // normal login.
        this.loginResponse = loginResponse;
        tokenData = loginResponse.getToken();
        tokenData.setUpdateTokenTime(System.currentTimeMillis());
        this.serverConfig = serverConfig;
        ApiUrls.setSecurityKey(this.loginResponse.getSecurityKey());
        ApiUrls.setUserId(this.loginResponse.getUserProfile().getId());
    }

    /**
     * inject token data
     *
     * @param loginResponseToken tokenData
     */
    public void injectTokenData(LoginResponse.TokenData loginResponseToken) {
        logger.info("app inject refreshToken data.");
        // Replaces the token object rather than copying fields into it, then stamps its update
        // time.
        this.tokenData = loginResponseToken;
        tokenData.setUpdateTokenTime(System.currentTimeMillis());
    }

    /**
     * set debug config
     *
     * @param debugConfig debugConfig
     */
    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }
}
