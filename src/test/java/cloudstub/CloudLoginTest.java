package cloudstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.net.api.LoginRestService;
import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.client.QueryParamInterceptor;
import com.jalrovik.net.config.RequestBodies;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.utils.RSAUtil;

import io.jalrovik.rtc.internal.http.model.CallUrlResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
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
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Register with an SMS code and log in with the password the way the app sends them: its RegistLoginParams,
 * SHA-512 then RSA with the key from the public-key endpoint (RSAUtil), its RestMessage for the error.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Pattern CODE = Pattern.compile("verification code for (\\w+) to (\\S+): (\\d{6})");

    /** Reads a body into Object the way the app's Gson converter does (that converter is not in the build yet). */
    private static final Converter.Factory GSON_OBJECTS = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Gson gson = new Gson();
            return body -> gson.fromJson(body.charStream(), type);
        }
    };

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

    /**
     * The key, the login preparation and the registration go through the app's LoginRestService (those calls need
     * no version prefix from RoutingInterceptor); the v5 login is sent as RoutingInterceptor would route it.
     */
    @Test
    public void registeredPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        LoginRestService service = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.httpPort() + "/")
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GSON_OBJECTS)
                .build()
                .create(LoginRestService.class);
        String pubKey = JsonUtil.toObject(JsonUtil.toJson(service.fetchPublicKey().blockingFirst().body()), JsonObject.class)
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
        retrofit2.Response<Object> registered = service.registerAndLogin(RequestBodies.create(register)).blockingFirst();
        assertEquals(200, registered.code());
        JsonObject registeredProfile = JsonUtil.toObject(JsonUtil.toJson(registered.body()), JsonObject.class).getAsJsonObject("userProfile");

        JsonObject login = new JsonObject();
        login.addProperty("account", phone);
        login.addProperty("pubKey", pubKey);
        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("Secret-123"), pubKey));
        login.addProperty("random", loginFront(service, phone));
        JsonObject loggedIn = JsonUtil.toObject(call("PUT", "/api/rest/iauth/v5/en/login", login.toString(), 200), JsonObject.class);
        assertEquals(registeredProfile.get("id").getAsLong(), loggedIn.getAsJsonObject("userProfile").get("id").getAsLong());
        assertEquals("Ada", loggedIn.getAsJsonObject("userProfile").get("displayName").getAsString());
        TokenInfo.Token token = JsonUtil.toObject(loggedIn.get("token").toString(), TokenInfo.Token.class);
        assertNotNull(token.getAccessToken());

        login.addProperty("password", RSAUtil.encryptByPublicKey(CryptoUtils.sha512("secret-123"), pubKey));
        login.addProperty("random", loginFront(service, phone));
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

    /** Job 14: the call-URL lookup as MeetingManager.fetchCallUrlObservable sends it (number in hex). */
    @Test
    public void callUrlLookupFindsOnlyAnExistingMeetingRoom() throws Exception {
        CloudStore.Account ada = server.store().createAccount("13400000001", null, "Ada");
        String key = server.store().openSession(ada, false, null).securityKey;
        String path = "/api/rest/v4/en/nemoPhoneCallUrl?areaCode=&version=v5&securityKey=" + key + "&number=";

        CallUrlResponse room = JsonUtil.toObject(
                call("GET", path + CommonUtils2.toHexString(ada.roomNumber.getBytes()), null, 200), CallUrlResponse.class);
        assertEquals(ada.roomNumber + "@CONFNO", room.getCallUrl());
        assertEquals("Ada", room.getDisplayName());
        assertEquals(false, room.isEnablePwd());
        call("GET", path + CommonUtils2.toHexString("1234567".getBytes()), null, 400);
    }

    /** Job 51: a notice posted to a user is read back by that user only, as the app's MessageData, and marked read. */
    @Test
    public void noticesAreTheirUsersOwn() throws Exception {
        CloudStore.Account ada = server.store().createAccount("13500000001", null, "Ada");
        CloudStore.Account bo = server.store().createAccount("13500000002", null, "Bo");
        String adaKey = server.store().openSession(ada, false, null).securityKey;
        String boKey = server.store().openSession(bo, false, null).securityKey;
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", String.valueOf(ada.id));
        notice.addProperty("msgType", 1);
        notice.addProperty("msgTitle", "Enterprise news");
        call("POST", "/cloudstub/notices", notice.toString(), 200);

        String path = "/api/rest/v3/user/" + ada.id + "/message?timeline=";
        call("GET", path + "&securityKey=" + boKey, null, 403);
        MessageData[] fetched = JsonUtil.toObject(call("GET", path + "&securityKey=" + adaKey, null, 200), MessageData[].class);
        assertEquals(1, fetched.length);
        assertEquals("Enterprise news", fetched[0].getMsgTitle());
        assertEquals(0, fetched[0].getReadStatus());

        call("PUT", "/api/rest/v3/users/message/read?securityKey=" + adaKey,
                "{\"ids\":[\"" + fetched[0].getMsgId() + "\"]}", 200);
        call("GET", "/api/rest/v3/user/" + ada.id + "/message?timeline=" + fetched[0].getMsgId() + "&securityKey=" + adaKey, null, 204);
        MessageData again = JsonUtil.toObject(call("GET", path + "&securityKey=" + adaKey, null, 200), MessageData[].class)[0];
        assertEquals(1, again.getReadStatus());
    }

    /** AccountApi.loginFront's request: the nonce the password login then carries as "random". */
    private static String loginFront(LoginRestService service, String account) {
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("account", account);
        body.put("deviceSn", "sn-1");
        Object answer = service.preRegister(1, RequestBodies.create(body)).blockingFirst();
        return JsonUtil.toObject(JsonUtil.toJson(answer), JsonObject.class).get("data").getAsString();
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
