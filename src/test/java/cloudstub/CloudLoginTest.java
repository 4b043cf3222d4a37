package cloudstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.client.QueryParamInterceptor;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.utils.RSAUtil;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register with an SMS code and log in with the password the way the app sends them: its RegistLoginParams,
 * SHA-512 then RSA with the key from the public-key endpoint (RSAUtil), its RestMessage for the error.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Pattern CODE = Pattern.compile("verification code for (\\w+) to (\\S+): (\\d{6})");

    private CloudServer server;
    private OkHttpClient client;
    private final StringBuilder log = new StringBuilder();
    private final Handler codes = new Handler() {
        @Override
        public void publish(LogRecord record) {
            synchronized (log) {
                log.append(record.getMessage()).append('\n');
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() throws Exception {
        Logger.getLogger("cloudstub").addHandler(codes);
        server = CloudServer.start(0, 0);
        client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        Logger.getLogger("cloudstub").removeHandler(codes);
    }

    @Test
    public void registeredPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        String pubKey = JsonUtil.toObject(call("GET", "/api/rest/iauth/v5/en/publicKey", null, 200), JsonObject.class)
                .get("pubkey").getAsString();
        String phone = "13800000001";
        call("GET", "/api/rest/v3/en/verificationCode?action=register&channel=" + phone, null, 200);

        RegistLoginParams register = new RegistLoginParams(phone, sentCode("register", phone), "sn-1", "phone", 1, 0, 0, 1);
        RegistLoginParams.User user = new RegistLoginParams.User();
        user.setCellPhone(phone);
        user.setDisplayName("Ada");
        register.setUser(user);
        register.setPubKey(pubKey);
        register.setEncryptPassword(RSAUtil.encryptByPublicKey(CryptoUtils.sha512("Secret-123"), pubKey));
        JsonObject registered = JsonUtil.toObject(
                call("POST", "/api/rest/iauth/v5/en/encrypt/registerAndLogin", JsonUtil.toJson(register), 200), JsonObject.class);

        JsonObject login = new JsonObject();
        login.addProperty("account", phone);
        login.addProperty("pubKey", pubKey);
        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("Secret-123"), pubKey));
        login.addProperty("random", loginFront(phone));
        JsonObject loggedIn = JsonUtil.toObject(call("PUT", "/api/rest/iauth/v5/en/login", login.toString(), 200), JsonObject.class);
        assertEquals(registered.getAsJsonObject("userProfile").get("id"), loggedIn.getAsJsonObject("userProfile").get("id"));
        assertEquals("Ada", loggedIn.getAsJsonObject("userProfile").get("displayName").getAsString());
        TokenInfo.Token token = JsonUtil.toObject(loggedIn.get("token").toString(), TokenInfo.Token.class);
        assertNotNull(token.getAccessToken());

        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("secret-123"), pubKey));
        login.addProperty("random", loginFront(phone));
        RestMessage refused = JsonUtil.toObject(call("PUT", "/api/rest/iauth/v5/en/login", login.toString(), 400), RestMessage.class);
        assertEquals(CloudServer.ERR_ACCOUNT_PASSWORD, refused.getErrorCode());
    }

    @Test
    public void smsLoginNeedsTheCodeThatWasSentAndLogoutEndsTheSession() throws Exception {
        String phone = "13900000002";
        call("GET", "/api/rest/v3/en/verificationCode?action=login&channel=" + phone, null, 200);
        RestMessage tooSoon = JsonUtil.toObject(
                call("GET", "/api/rest/v3/en/verificationCode?action=login&channel=" + phone, null, 400), RestMessage.class);
        assertEquals(CloudServer.ERR_CODE_ALREADY_SENT, tooSoon.getErrorCode());

        String code = sentCode("login", phone);
        JsonObject wrong = new JsonObject();
        wrong.addProperty("account", phone);
        wrong.addProperty("verificationCode", code.equals("000000") ? "111111" : "000000");
        RestMessage refused = JsonUtil.toObject(call("PUT", "/api/rest/v3/en/iauth/phone/login", wrong.toString(), 400), RestMessage.class);
        assertEquals(CloudServer.ERR_VERIFICATION_CODE, refused.getErrorCode());

        wrong.addProperty("verificationCode", code);
        JsonObject loggedIn = JsonUtil.toObject(call("PUT", "/api/rest/v3/en/iauth/phone/login", wrong.toString(), 200), JsonObject.class);
        String securityKey = loggedIn.get("securityKey").getAsString();
        long userId = loggedIn.getAsJsonObject("userProfile").get("id").getAsLong();

        // The app's own interceptor adds the security key to each request once logged in.
        Map<String, String> params = Collections.singletonMap("securityKey", securityKey);
        client = client.newBuilder().addInterceptor(new QueryParamInterceptor(params)).build();
        JsonObject profile = JsonUtil.toObject(call("GET", "/api/rest/v3/en/userprofile", null, 200), JsonObject.class);
        assertEquals(userId, profile.get("id").getAsLong());
        call("PUT", "/api/rest/v3/en/" + userId + "/logout", "{}", 200);
        call("GET", "/api/rest/v3/en/userprofile", null, 401);
    }

    @Test
    public void smsPasswordResetReplacesTheOldPassword() throws Exception {
        String pubKey = server.keys().publicKeyBase64();
        String phone = "13700000003";
        server.store().createAccount(phone, CryptoUtils.sha512("old-Pass1"), "Bo");
        RestMessage taken = JsonUtil.toObject(
                call("GET", "/api/rest/v3/en/verificationCode?action=register&channel=" + phone, null, 400), RestMessage.class);
        assertEquals(CloudServer.ERR_PHONE_REGISTERED, taken.getErrorCode());

        call("GET", "/api/rest/v3/en/verificationCode?action=resetpwd&channel=" + phone, null, 200);
        JsonObject reset = new JsonObject();
        reset.addProperty("account", phone);
        reset.addProperty("password", "");
        reset.addProperty("pubKey", pubKey);
        reset.addProperty("verificationCode", "12345x");
        reset.addProperty("newPassword", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("new-Pass2"), pubKey));
        RestMessage refused = JsonUtil.toObject(call("PUT", "/api/rest/iauth/v1/en/encrypt/rePassword", reset.toString(), 400), RestMessage.class);
        assertEquals(CloudServer.ERR_VERIFICATION_CODE, refused.getErrorCode());
        reset.addProperty("verificationCode", sentCode("resetpwd", phone));
        call("PUT", "/api/rest/iauth/v1/en/encrypt/rePassword", reset.toString(), 200);

        JsonObject login = new JsonObject();
        login.addProperty("account", phone);
        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("old-Pass1"), pubKey));
        call("PUT", "/api/rest/iauth/v5/en/login", login.toString(), 400);
        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("new-Pass2"), pubKey));
        call("PUT", "/api/rest/iauth/v5/en/login", login.toString(), 200);
    }

    /** AccountApi.loginFront: the nonce the password login then carries as "random". */
    private String loginFront(String account) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("deviceSn", "sn-1");
        return JsonUtil.toObject(call("POST", "/api/rest/iauth/external/regular/pre/v1?type=1", body.toString(), 200),
                JsonObject.class).get("data").getAsString();
    }

    private String sentCode(String purpose, String phone) {
        synchronized (log) {
            Matcher m = CODE.matcher(log);
            String found = null;
            while (m.find()) {
                if (m.group(1).equals(purpose) && m.group(2).equals(phone)) {
                    found = m.group(3);
                }
            }
            assertNotNull("no code in the server's log for " + purpose + " " + phone, found);
            return found;
        }
    }

    private String call(String method, String pathAndQuery, String json, int expectedCode) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + pathAndQuery);
        b.method(method, json == null ? null : RequestBody.create(JSON, json));
        try (Response response = client.newCall(b.build()).execute()) {
            String body = response.body().string();
            assertEquals(method + " " + pathAndQuery + ": " + body, expectedCode, response.code());
            return body;
        }
    }
}
