/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code). One process that answers the REST calls
 * the app's clients make (com.jalrovik.net Retrofit services, io.jalrovik.rtc HTTP requests, the log upload
 * of android.log.upload) and runs the meeting sockets (IM chat, whiteboard / annotation, push), with its
 * state in memory. It listens on 127.0.0.1 only; the app reaches it through its own server-address setting
 * (ServerAddressUtil host and ports).
 *
 * Start standalone:  java -cp target/classes:$(cat target/cp.txt) cloudstub.CloudServer [httpPort [httpsPort]]
 * (0 or nothing: a free port). In tests: CloudServer s = CloudServer.start(0, 0); ... s.close();
 */
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class CloudServer implements Closeable {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // Error codes the app's error paths check (login / register / SMS screens).
    static final int ERR_ACCOUNT_PASSWORD = 2001;
    /** The user's password check failed (AccountInfoActivity, AccountDeleteActivity: "invalid password"). */
    static final int ERR_PASSWORD = 2013;
    /** An SMS login of a phone with no account, whose code was asked for with registering forbidden. */
    static final int ERR_NOT_REGISTERED = 2004;
    static final int ERR_PHONE_FORMAT = 2030;
    static final int ERR_CODE_ALREADY_SENT = 2031;
    static final int ERR_PHONE_REGISTERED = 2032;
    static final int ERR_ACTIVATION_CODE = 2034;
    static final int ERR_VERIFICATION_CODE = 2037;
    /** A sign-in that takes a second step; the detail names its kind (needLoginType) and the account. */
    static final int ERR_SECOND_STEP = 2043;
    static final int ERR_USER_NOT_EXIST = 10300;
    /** The password was not encrypted with this server's key: the screens fetch the key again and resend. */
    static final int ERR_PUBLIC_KEY = 1000007;
    /** A password change whose old password is wrong (InputChangedPwdActivity: "old password wrong"). */
    static final int ERR_OLD_PASSWORD = 1000017;
    /** A new password that breaks the account's enterprise password rule (the screens' "complexity check failed"). */
    static final int ERR_PASSWORD_RULE = 3080;

    private final CloudStore store = new CloudStore();
    /** Phones whose SMS login code was asked for with registering forbidden. */
    private final Set<String> noRegisterAtLogin = ConcurrentHashMap.newKeySet();
    /** Accounts whose sign-in takes a second step, by id: its kind, CAPTCHA (an SMS code) or PASSWORD. */
    private final Map<Long, String> secondStep = new ConcurrentHashMap<>();
    /** Of those, the ones whose first step passed: their next sign-in of that kind is the second step. */
    private final Set<Long> firstStepPassed = ConcurrentHashMap.newKeySet();
    private final PushRelay push = new PushRelay();
    private final DeviceRoutes devices = new DeviceRoutes(store, push);
    final FolderRoutes folders = new FolderRoutes(store, devices);
    private final CaptchaRoutes captcha = new CaptchaRoutes();
    private final RsaKeys keys = new RsaKeys();
    private final ImRelay im = new ImRelay(store);
    private final BoardRelay boards = new BoardRelay();
    private final MeetingRoutes meetings = new MeetingRoutes(store, this);
    final ContactRoutes contacts = new ContactRoutes(this, push);
    private final FileRoutes fileRoutes = new FileRoutes(store, contacts);
    private final MiscRoutes misc = new MiscRoutes();
    private final ScheduleRoutes schedule = new ScheduleRoutes(store, meetings);
    private final NetTestRoutes netTest = new NetTestRoutes();
    private final CallRoutes calls = new CallRoutes(store, push);
    final ConfCtrlRoutes confCtrl = new ConfCtrlRoutes(store, push);
    private final MelneTroRoutes checkIns = new MelneTroRoutes(push, confCtrl);
    private final LanguageRoutes languages = new LanguageRoutes(store, push, confCtrl);
    private final AccountRoutes account = new AccountRoutes(store, devices, this);
    private final FaceRoutes faces = new FaceRoutes(store);
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private HeldCertificate certificate;

    private CloudServer() {
    }

    /** Starts the plain and the TLS listener on 127.0.0.1; a port of 0 takes a free one. */
    public static CloudServer start(int httpPort, int httpsPort) throws IOException {
        CloudServer s = new CloudServer();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        s.certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .commonName("cloudstub")
                .build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(s.certificate)
                .build();
        s.https.useHttps(serverCerts.sslSocketFactory(), false);
        // HTTP/1.1 only: with HTTP/2, OkHttp 3.14's route selection throws NoSuchElementException (unchecked, on its
        // call thread) for a call that finds the connection to a stopping server unhealthy
        s.https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatchSafely(request);
            }
        };
        s.http.setDispatcher(dispatcher);
        s.https.setDispatcher(dispatcher);
        s.http.start(loopback, httpPort);
        s.https.start(loopback, httpsPort);
        LOG.info("cloud stand-in on http://127.0.0.1:" + s.httpPort() + " and https://127.0.0.1:" + s.httpsPort());
        return s;
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        CloudServer s = start(httpPort, httpsPort);
        System.out.println("cloudstub http " + s.httpPort() + " https " + s.httpsPort());
        System.out.println("set the app's server address to host 127.0.0.1, http port " + s.httpPort()
                + ", https port " + s.httpsPort() + "; SMS and e-mail codes are written to this log");
        Thread.currentThread().join();
    }

    public int httpPort() {
        return http.getPort();
    }

    public int httpsPort() {
        return https.getPort();
    }

    public CloudStore store() {
        return store;
    }

    public RsaKeys keys() {
        return keys;
    }

    @Override
    public void close() throws IOException {
        im.closeAll();
        boards.closeAll();
        push.closeAll();
        netTest.close();
        http.shutdown();
        https.shutdown();
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    /** A request the routes read: method, path, query, body. */
    static final class Req {
        String method;
        String path;
        HttpUrl url;
        byte[] body;
        String contentType;
        String authorization;

        String q(String name) {
            return url.queryParameter(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private MockResponse dispatchSafely(RecordedRequest request) {
        try {
            return dispatch(request);
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + request.getPath() + ": " + e);
            return error(500, 500, e.toString());
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        Req r = new Req();
        r.method = request.getMethod();
        r.url = request.getRequestUrl();
        r.path = r.url.encodedPath();
        Buffer b = request.getBody();
        r.body = b == null ? new byte[0] : b.readByteArray();
        r.contentType = request.getHeader("Content-Type");
        r.authorization = request.getHeader("Authorization");
        LOG.info(r.method + " " + r.path);

        // ---- sockets ----
        if ("GET".equals(r.method) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            if (r.path.equals("/im/ws/chat")) {
                CloudStore.Session s = store.session(r.q("securityKey"));
                if (s == null) {
                    return error(401, 401, "security key invalid");
                }
                return new MockResponse().withWebSocketUpgrade(im.listener(r.q("meetingId"), s));
            }
            if (r.path.startsWith("/sharing/")) {
                return new MockResponse().withWebSocketUpgrade(boards.listener(r.path.substring("/sharing/".length())));
            }
            if (r.path.endsWith("/websocket/message")) {
                CloudStore.Session s = store.session(r.q("securityKey"));
                if (s == null) {
                    return error(401, 401, "security key invalid");
                }
                return new MockResponse().withWebSocketUpgrade(push.listener(s));
            }
            return error(404, 404, "no socket at " + r.path);
        }

        // ---- account and login ----
        switch (r.method + " " + r.path) {
            case "GET /api/rest/iauth/v5/en/publicKey":
                return ok(map("pubkey", keys.publicKeyBase64()));
            case "GET /api/rest/v3/en/verificationCode":
                return verificationCode(first(r.q("verificationCode")), first(r.q("channel"), r.q("phone")), r.q("action"), null);
            case "POST /api/rest/v3/en/verificationCode": {
                JsonObject j = r.json();
                return verificationCode(null, first(str(j, "channel"), str(j, "phone"), str(j, "cellPhone")), first(str(j, "action"), r.q("action")),
                        str(j, "registerType"));
            }
            case "POST /cloudstub/secondStep": {
                // console: {account, needLoginType: CAPTCHA or PASSWORD; none: no second step}
                JsonObject j = r.json();
                CloudStore.Account a = store.findByIdentity(str(j, "account"));
                if (a == null) {
                    return error(404, ERR_USER_NOT_EXIST, "user does not exist");
                }
                String kind = str(j, "needLoginType");
                if (kind == null) {
                    secondStep.remove(a.id);
                } else {
                    secondStep.put(a.id, kind);
                }
                return ok(new JsonObject());
            }
            case "POST /api/rest/iauth/external/regular/pre/v1":
                return loginFront(r.json(), r.q("type"));
            case "PUT /api/rest/iauth/v5/en/login":
            case "POST /api/rest/iauth/v5/en/login":
                return accountLogin(r.json());
            case "PUT /api/rest/v1/en/sdk/account/login":
            case "POST /api/rest/v1/en/sdk/account/login":
                return sdkAccountLogin(r.json());
            case "PUT /api/rest/v3/en/iauth/phone/login":
                return smsLogin(r.json());
            case "POST /api/rest/iauth/v5/en/encrypt/registerAndLogin":
            case "POST /api/rest/v3/en/iauth/registerAndLogin":
            case "POST /api/rest/xyAuth/external/phone/registerAndLogin/v1":
                return registerAndLogin(r.json());
            case "PUT /api/rest/v3/en/anonymous/login":
                return anonymousLogin(r.json());
            case "PUT /api/rest/iauth/v1/en/encrypt/rePassword":
                return rePassword(r.json());
            case "POST /api/rest/iauth/v5/en/user/encrypt/verifyUserPassword":
                return verifyUserPassword(r);
            case "POST /api/rest/iauth/external/verification/code/email/v1":
                return emailCode(r.json(), first(r.q("action"), "resetpwd"));
            case "POST /api/rest/iauth/external/verification/code/email/verify/v1":
                return emailVerify(r.json());
            case "POST /api/rest/iauth/external/encrypt/email/rePassword/v1":
                return emailRePassword(r.json());
            case "POST /admin/login/refresh_token":
                return refreshToken(r.json());
            case "GET /api/rest/v3/en/iauth/account/enterprise/config": {
                // the password rule of the account's enterprise (MiscRoutes); an unknown account: that of no enterprise
                CloudStore.Account a = store.findByIdentity(r.q("account"));
                return ok(misc.enterpriseConfig(a == null ? "" : a.enterpriseId));
            }
            case "GET /api/rest/clientConfg/v3/getUserServerConfig":
                return ok(serverConfig(r));
            case "GET /api/rest/css/v1/client/configs": {
                CloudStore.Session s = auth(r);
                return s == null ? unauthorized() : ok(clientConfigs(r, s));
            }
            case "GET /api/rest/v3/en/userprofile":
            case "GET /api/rest/iauth/v5/en/user/base/info": {
                CloudStore.Session s = auth(r);
                return s == null ? unauthorized() : profileOf(s);
            }
            case "PUT /api/rest/v3/en/email/bind":
                return bindEmail(r);
            case "PUT /api/rest/v3/en/userprofile/":
            case "PUT /api/rest/v3/en/userprofile":
                return updateProfile(r);
            // ---- meetings ----
            case "GET /api/rest/v4/en/nemoPhoneCallUrl":
                return callUrlInfo(unhex(r.q("number")));
            case "POST /api/rest/v4/en/nemoPhoneCallUrlV2":
                return callUrlInfos(r.json());
            case "GET /api/rest/v3/en/sdk/callUrlInfo":
                return callUrlInfo(r.q("number"));
            case "GET /api/rest/v3/en/incomingcallUrlInfo":
                return callUrlInfo(numberOfCallUrl(r.q("callUrl")));
            case "PUT /api/rest/v3/en/cloudmeeting/validation":
                return validateMeetingPassword(r.json());
            case "GET /im/api/rest/chat/external/chatAuthority":
            case "GET /im/api/rest/chat/external/chatSetting/user":
                return chatPermission(r);
            // ---- notices ----
            case "PUT /api/rest/v3/users/message/read":
                return markNoticesRead(r);
            case "POST /cloudstub/notices":
                return postNotice(r.json());
            // ---- chat attachments ----
            case "POST /im/api/rest/file/preUpload":
                return preUpload(r);
            case "POST /cloudstub/upload":
                return upload(r);
            case "POST /im/api/rest/file/authorization":
                return fileAuthorization(r);
            // ---- stored logs and files, fetched back ----
            case "GET /cloudstub/logs":
                return ok(logList());
            default:
                MockResponse routed = devices.handle(r, auth(r));
                if (routed == null) {
                    routed = captcha.handle(r);
                }
                if (routed == null) {
                    routed = meetings.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = misc.handle(r);
                }
                if (routed == null) {
                    routed = schedule.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = netTest.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = folders.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = calls.handle(r);
                }
                if (routed == null) {
                    routed = account.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = checkIns.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = languages.handle(r, auth(r));
                }
                if (routed == null) {
                    routed = faces.handle(r);
                }
                if (routed == null) {
                    routed = confCtrl.handle(r, auth(r));
                }
                if (routed != null) {
                    return routed;
                }
                break;
        }
        MockResponse contact = contacts.handle(r);
        if (contact != null) {
            return contact;
        }
        if (r.method.equals("POST") && r.path.endsWith("/log/standardLog")) {
            return uploadLog(r);
        }
        if (r.method.equals("GET") && r.path.matches("/api/rest/v3/user/\\d+/message")) {
            return notices(r, Long.parseLong(r.path.split("/")[5]));
        }
        if (r.method.equals("PUT") && r.path.matches("/api/rest/v3/en/(sdk/)?\\d+/logout")) {
            return logout(r);
        }
        if (r.method.equals("POST") && r.path.matches("/api/rest/v3/en/profilePicture/\\d+")) {
            return uploadProfilePicture(r, Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1)));
        }
        if (r.method.equals("GET") && r.path.matches("/cloudstub/(logs|files)/\\d+")) {
            long id = Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1));
            CloudStore.StoredFile f = r.path.startsWith("/cloudstub/logs/") ? store.log(id) : store.file(id);
            if (f == null) {
                return error(404, 404, "no such file");
            }
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", f.contentType == null ? "application/octet-stream" : f.contentType)
                    .setBody(new Buffer().write(f.data));
        }
        MockResponse files = fileRoutes.handle(r, auth(r));
        return files != null ? files : error(404, 404, "not served by the stand-in: " + r.method + " " + r.path);
    }

    // ---------------- codes ----------------

    /**
     * Sends a code for action (register, resetpwd, or login when none is named), or, when a code is given,
     * checks it (the app's activation-code screen), against the code of that action or of any action.
     */
    private MockResponse verificationCode(String code, String channel, String action, String registerType) {
        if (channel == null || !CloudStore.validPhone(channel)) {
            return error(400, ERR_PHONE_FORMAT, "invalid phone number");
        }
        String phone = CloudStore.normalizePhone(channel);
        long now = System.currentTimeMillis();
        if (code != null) {
            boolean good = action != null ? store.checkCode(action, phone, code, now)
                    : store.checkCode("register", phone, code, now) || store.checkCode("login", phone, code, now)
                    || store.checkCode("resetpwd", phone, code, now) || store.checkCode("userDestroyPhoneVerify", phone, code, now);
            return good ? ok(new JsonObject()) : error(400, ERR_ACTIVATION_CODE, "invalid verification code");
        }
        if (action == null || action.equals("loginOrRegister")) {
            // the SMS login's code (VerificationLoginActivity asks with loginOrRegister): a new phone gets an account at login,
            // unless the code was asked for with registerType "forbidden" (ConfirmPhoneActivity registers it by name then)
            action = "login";
            if ("forbidden".equals(registerType)) {
                noRegisterAtLogin.add(phone);
            } else {
                noRegisterAtLogin.remove(phone);
            }
        }
        CloudStore.Account existing = store.findByIdentity(phone);
        if (("register".equals(action) || "changePhone".equals(action)) && existing != null) {
            return error(400, ERR_PHONE_REGISTERED, "phone already registered");
        }
        if (("resetpwd".equals(action) || "userDestroyPhoneVerify".equals(action)) && existing == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (store.issueCode(action, phone, now) == null) {
            return error(400, ERR_CODE_ALREADY_SENT, "code already sent");
        }
        return ok(new JsonObject());
    }

    private MockResponse emailCode(JsonObject j, String action) {
        String email = str(j, "email");
        if (email == null || !email.contains("@")) {
            return error(400, ERR_PHONE_FORMAT, "invalid e-mail address");
        }
        if (store.findByIdentity(email) == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (store.issueCode(first(str(j, "action"), action), email.toLowerCase(), System.currentTimeMillis()) == null) {
            return error(400, ERR_CODE_ALREADY_SENT, "code already sent");
        }
        return ok(new JsonObject());
    }

    private MockResponse emailVerify(JsonObject j) {
        String email = str(j, "email");
        String code = first(str(j, "code"), str(j, "verificationCode"));
        if (email == null || !store.checkCode("resetpwd", email.toLowerCase(), code, System.currentTimeMillis())) {
            return error(400, ERR_VERIFICATION_CODE, "invalid verification code");
        }
        return ok(new JsonObject());
    }

    /** Body as SetPwdByEmailActivity sends it: account (the address), newPassword, verificationSign (the code), both encrypted. */
    private MockResponse emailRePassword(JsonObject j) {
        String email = first(str(j, "account"), str(j, "email"));
        String code = keys.decrypt(str(j, "verificationSign"));
        CloudStore.Account a = email == null ? null : store.findByIdentity(email);
        if (a == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (!store.checkCode("resetpwd", email.toLowerCase(), code, System.currentTimeMillis())) {
            return error(400, ERR_VERIFICATION_CODE, "invalid verification code");
        }
        String digest = keys.decrypt(first(str(j, "newPassword"), str(j, "password"), str(j, "encryptPassword")));
        if (digest == null) {
            return error(400, ERR_PUBLIC_KEY, "password not encrypted with the handed-out key");
        }
        if (breaksRule(a, j)) {
            return error(400, ERR_PASSWORD_RULE, "new password complexity check failed");
        }
        store.useCode("resetpwd", email.toLowerCase());
        synchronized (store) {
            a.passwordDigest = digest;
        }
        return ok(new JsonObject());
    }

    // ---------------- login / register ----------------

    /**
     * The step before a password login (AccountApi.loginFront, LoginRestService.preRegister): body account,
     * deviceSn; answers {"data": nonce}, which the login then carries as "random".
     */
    private MockResponse loginFront(JsonObject j, String type) {
        String account = str(j, "account");
        if (account == null || account.isEmpty()) {
            return error(400, ERR_PHONE_FORMAT, "no account");
        }
        if ("2".equals(type)) {
            // the check before an SMS code is sent: "ok", or 1005 for a number that is no phone number
            return CloudStore.validPhone(account) ? ok(map("data", "ok")) : error(400, 1005, "invalid phone number");
        }
        return ok(map("data", store.issueNonce(account)));
    }

    /**
     * Body: LoginParams (account, password = RSA of the SHA-512 hex, pubKey, deviceSn, random ...). A "random"
     * must be the nonce that loginFront handed out for the account; it is good once.
     */
    private MockResponse accountLogin(JsonObject j) {
        String account = first(str(j, "account"), str(j, "indentity"));
        CloudStore.Account a = store.findByIdentity(account);
        String digest = keys.decrypt(str(j, "password"));
        String random = str(j, "random");
        if (random != null && !random.isEmpty() && !store.useNonce(account, random)) {
            return error(400, ERR_ACCOUNT_PASSWORD, "login not prepared");
        }
        if (a == null || digest == null || !digest.equals(a.passwordDigest)) {
            return error(400, ERR_ACCOUNT_PASSWORD, "account and password do not match");
        }
        MockResponse second = secondStepNeeded(a, "PASSWORD");
        return second != null ? second : ok(loginResponse(a, store.openSession(a, false, null), j));
    }

    /**
     * 2043 for a marked account's first step, which passed; null for an unmarked account's sign-in or a marked one's
     * second step (its kind, after the first).
     */
    private MockResponse secondStepNeeded(CloudStore.Account a, String kind) {
        String need = secondStep.get(a.id);
        if (need == null || firstStepPassed.remove(a.id) && need.equals(kind)) {
            return null;
        }
        firstStepPassed.add(a.id);
        JsonObject detail = new JsonObject();
        detail.addProperty("needLoginType", need);
        detail.addProperty("account", "+" + a.countryCode + "-" + a.nationalPhone);
        return error(400, ERR_SECOND_STEP, "second sign-in step needed", detail);
    }

    /**
     * The RTC engine's account login (ApiManager.loginWithAccount): the password as its caller gave it, either
     * encrypted like the app's or as plain text, which is then compared by its SHA-512 hex.
     */
    private MockResponse sdkAccountLogin(JsonObject j) {
        CloudStore.Account a = store.findByIdentity(str(j, "account"));
        String given = str(j, "password");
        String digest = keys.decrypt(given);
        if (digest == null && given != null) {
            digest = sha512Hex(given);
        }
        if (a == null || digest == null || !digest.equals(a.passwordDigest)) {
            return error(400, ERR_ACCOUNT_PASSWORD, "account and password do not match");
        }
        return ok(loginResponse(a, store.openSession(a, false, null), j));
    }

    static String sha512Hex(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Body: the phone (account / phone / loginIdentifier) and the SMS code of action "login". */
    private MockResponse smsLogin(JsonObject j) {
        String given = first(str(j, "account"), str(j, "phone"), str(j, "loginIdentifier"), str(j, "cellPhone"));
        String phone = CloudStore.normalizePhone(given);
        String code = first(str(j, "verificationCode"), str(j, "code"));
        if (!store.checkCode("login", phone, code, System.currentTimeMillis())) {
            return error(400, ERR_VERIFICATION_CODE, "invalid verification code");
        }
        CloudStore.Account a = store.findByIdentity(phone);
        if (a == null && noRegisterAtLogin.contains(phone)) {
            return error(400, ERR_NOT_REGISTERED, "user not registered");
        }
        if (a == null) {
            // A phone that logs in with a valid code for the first time gets an account without password.
            a = store.createAccount(given, null, null);
        }
        MockResponse second = secondStepNeeded(a, "CAPTCHA");
        if (second != null) {
            store.useCode("login", phone);
            return second;
        }
        // an account without password sets its first one with this code next (initPassword: ResetPwdActivity)
        store.moveCode("login", a.passwordDigest == null ? "initpwd" : null, phone);
        return ok(loginResponse(a, store.openSession(a, false, null), j));
    }

    /** Body: RegistLoginParams (loginIdentifier, verificationCode, encryptPassword, pubKey, user{displayName, cellPhone}). */
    private MockResponse registerAndLogin(JsonObject j) {
        JsonObject user = j.has("user") && j.get("user").isJsonObject() ? j.getAsJsonObject("user") : new JsonObject();
        String phoneRaw = first(str(j, "loginIdentifier"), str(user, "cellPhone"), str(j, "phone"), str(j, "account"));
        if (phoneRaw == null || !CloudStore.validPhone(phoneRaw)) {
            return error(400, ERR_PHONE_FORMAT, "invalid phone number");
        }
        String phone = CloudStore.normalizePhone(phoneRaw);
        if (store.findByIdentity(phone) != null) {
            return error(400, ERR_PHONE_REGISTERED, "phone already registered");
        }
        // a phone refused at its SMS login registers with that login code
        String purpose = "forbidden".equals(str(j, "registerType")) && noRegisterAtLogin.contains(phone) ? "login" : "register";
        if (!store.checkCode(purpose, phone, first(str(j, "verificationCode"), str(j, "code")), System.currentTimeMillis())) {
            return error(400, ERR_VERIFICATION_CODE, "invalid verification code");
        }
        String encrypted = first(str(j, "encryptPassword"), str(j, "password"));
        String digest = null;
        if (encrypted != null) {
            digest = keys.decrypt(encrypted);
            if (digest == null) {
                return error(400, ERR_PUBLIC_KEY, "password not encrypted with the handed-out key");
            }
        }
        store.useCode(purpose, phone);
        noRegisterAtLogin.remove(phone);
        CloudStore.Account a = store.createAccount(phoneRaw, digest, first(str(user, "displayName"), str(j, "displayName")));
        a.enhancePassword = bool(j, "enhancePassword");
        a.deviceSn = str(j, "deviceSn");
        return ok(loginResponse(a, store.openSession(a, false, null), j));
    }

    private MockResponse anonymousLogin(JsonObject j) {
        String name = first(str(j, "displayName"), str(j, "account"), "guest");
        CloudStore.Session s = store.openSession(null, true, name);
        JsonObject resp = loginResponse(null, s, j);
        return ok(resp);
    }

    /**
     * Reset (SMS code; for an account without password, the code it signed in with) or change (old password) the
     * password. Body: account, password (old, encrypted, may be empty when a code is given), verificationCode,
     * newPassword (encrypted), pubKey, enhancePassword (whether the new password meets the strengthened rule).
     */
    private MockResponse rePassword(JsonObject j) {
        CloudStore.Account a = store.findByIdentity(str(j, "account"));
        if (a == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        String code = str(j, "verificationCode");
        long now = System.currentTimeMillis();
        String purpose = a.passwordDigest == null && store.checkCode("initpwd", a.phone, code, now) ? "initpwd" : "resetpwd";
        if (code != null && !code.isEmpty()) {
            if (!store.checkCode(purpose, a.phone, code, now)) {
                return error(400, ERR_VERIFICATION_CODE, "invalid verification code");
            }
        } else {
            String old = keys.decrypt(str(j, "password"));
            if (old == null) {
                return error(400, ERR_PUBLIC_KEY, "password not encrypted with the handed-out key");
            }
            if (!old.equals(a.passwordDigest)) {
                return error(400, ERR_OLD_PASSWORD, "old password wrong");
            }
        }
        String digest = keys.decrypt(str(j, "newPassword"));
        if (digest == null) {
            return error(400, ERR_PUBLIC_KEY, "password not encrypted with the handed-out key");
        }
        if (breaksRule(a, j)) {
            return error(400, ERR_PASSWORD_RULE, "new password complexity check failed");
        }
        if (code != null && !code.isEmpty()) {
            store.useCode(purpose, a.phone);
        }
        synchronized (store) {
            a.passwordDigest = digest;
            a.enhancePassword = bool(j, "enhancePassword");
        }
        return ok(new JsonObject());
    }

    /** Whether a new password set for a breaks its enterprise's password rule: the rule is on and the request's
     * enhancePassword (the app's check of the plain password against it) is false. */
    private boolean breaksRule(CloudStore.Account a, JsonObject j) {
        return bool(misc.enterpriseConfig(a.enterpriseId), "enhancePassword") && !bool(j, "enhancePassword");
    }

    /** Body: userProfileId, pubKey, encryptPassword. */
    private MockResponse verifyUserPassword(Req r) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        JsonObject j = r.json();
        CloudStore.Account a = store.account(s.accountId);
        String digest = keys.decrypt(str(j, "encryptPassword"));
        if (digest == null) {
            return error(400, ERR_PUBLIC_KEY, "password not encrypted with the handed-out key");
        }
        if (a == null || !digest.equals(a.passwordDigest)) {
            return error(400, ERR_PASSWORD, "password wrong");
        }
        return ok(new JsonObject());
    }

    private MockResponse refreshToken(JsonObject j) {
        CloudStore.Session s = store.refresh(first(str(j, "refresh_token"), str(j, "refreshToken")));
        if (s == null) {
            return unauthorized();
        }
        return ok(token(s));
    }

    private MockResponse logout(Req r) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        store.closeSession(s.securityKey);
        push.kick(s.securityKey);
        return ok(new JsonObject());
    }

    /** The LoginResponse the app parses (com.valvirex.android.rest.model.LoginResponse, TokenInfo.Token). */
    JsonObject loginResponse(CloudStore.Account a, CloudStore.Session s, JsonObject request) {
        JsonObject resp = new JsonObject();
        resp.addProperty("id", s.accountId);
        resp.addProperty("securityKey", s.securityKey);
        resp.addProperty("callUri", s.accountId + "@SOFT");
        resp.addProperty("enhancePassword", a != null && a.enhancePassword);
        resp.addProperty("initPassword", a != null && a.passwordDigest == null);
        resp.addProperty("enterpriseSecurityConfigTimeMillis", 0);
        resp.addProperty("userInEnterprise", a != null && !a.enterpriseId.isEmpty());
        resp.addProperty("indentity", a == null ? s.displayName : a.phone);
        resp.add("userProfile", profileJson(a, s));
        JsonObject device = new JsonObject();
        device.addProperty("id", a == null ? s.accountId : a.deviceId);
        device.addProperty("type", 1);
        device.addProperty("userProfileID", s.accountId);
        device.addProperty("displayName", first(str(request, "deviceDisplayName"), "android"));
        device.addProperty("deviceSN", str(request, "deviceSn"));
        device.addProperty("securityKey", s.securityKey);
        device.addProperty("nemoNumber", a == null ? "" : a.roomNumber);
        resp.add("userDevice", device);
        resp.add("token", token(s));
        return resp;
    }

    private JsonObject token(CloudStore.Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.accessToken);
        t.addProperty("refresh_token", s.refreshToken);
        t.addProperty("expires_in", 7200);
        t.addProperty("token_type", "bearer");
        t.addProperty("scope", "all");
        t.addProperty("openid", String.valueOf(s.accountId));
        t.addProperty("domain", "127.0.0.1");
        t.addProperty("signSecret", s.securityKey);
        t.add("signType", GSON.toJsonTree(java.util.Collections.singletonList("HMAC-SHA256")));
        return t;
    }

    private JsonObject profileJson(CloudStore.Account a, CloudStore.Session s) {
        JsonObject p = new JsonObject();
        synchronized (store) {
            p.addProperty("id", s.accountId);
            p.addProperty("userId", String.valueOf(s.accountId));
            p.addProperty("displayName", a == null ? s.displayName : a.displayName);
            p.addProperty("cellPhone", a == null ? "" : a.phone);
            p.addProperty("email", a == null ? "" : a.email);
            p.addProperty("enterpriseId", a == null ? "" : a.enterpriseId);
            p.addProperty("profilePicture", a == null ? "" : a.profilePicture);
            p.addProperty("tempUser", a == null);
        }
        return p;
    }

    private MockResponse profileOf(CloudStore.Session s) {
        return ok(profileJson(store.account(s.accountId), s));
    }

    /** Body: the fields to change (displayName, email). */
    private MockResponse updateProfile(Req r) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        CloudStore.Account a = store.account(s.accountId);
        if (a == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        // AccountRestApi.updateDisplayName: {"fields":[{"name":"displayName","value":...}]}
        JsonArray fields = r.json().getAsJsonArray("fields");
        synchronized (store) {
            for (int i = 0; fields != null && i < fields.size(); i++) {
                JsonObject f = fields.get(i).getAsJsonObject();
                String name = str(f, "value");
                if ("displayName".equals(str(f, "name")) && name != null && !name.trim().isEmpty()) {
                    a.displayName = name.trim();
                    s.displayName = a.displayName;
                } else if ("email".equals(str(f, "name"))) {
                    a.email = name;
                }
            }
        }
        return profileOf(s);
    }

    /** Body: BindEmailParam (the profile's cell phone and the address). */
    private MockResponse bindEmail(Req r) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        CloudStore.Account a = store.account(s.accountId);
        JsonObject j = r.json();
        String email = str(j, "email");
        if (a == null || a.phone == null || a.phone.isEmpty()) {
            return error(400, 8000017, "bind a phone first");
        }
        if (email == null || !email.contains("@")) {
            return error(400, ERR_PHONE_FORMAT, "invalid e-mail address");
        }
        synchronized (store) {
            CloudStore.Account owner = store.findByIdentity(email);
            if (owner != null && owner != a) {
                return error(400, 600001, "e-mail already bound");
            }
            a.email = email;
        }
        return ok(new JsonObject());
    }

    private MockResponse uploadProfilePicture(Req r, long userId) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        if (s.accountId != userId) {
            return error(403, 403, "not your profile");
        }
        CloudStore.StoredFile f = new CloudStore.StoredFile();
        f.name = "profile-" + userId + ".png";
        f.contentType = r.contentType == null ? "image/png" : r.contentType;
        f.data = r.body;
        store.storeFile(f);
        CloudStore.Account a = store.account(userId);
        String url = storeUrl() + "/cloudstub/files/" + f.id; // fetched by the app's plain client, as the attachments
        synchronized (store) {
            if (a != null) {
                a.profilePicture = url;
            }
        }
        // the app takes the body as the picture's address
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain").setBody(url);
    }

    // ---------------- meetings ----------------

    /** CallUrlInfoRestData of a cloud meeting room, a user's app or a terminal; an unknown number is answered 400, as MakeCallManager expects. */
    private MockResponse callUrlInfo(String number) {
        JsonObject j = callUrlOf(number);
        return j == null ? error(400, 4001, "invalid number") : ok(j);
    }

    /**
     * Body: numbers (each in hex, as nemoPhoneCallUrl takes one) -> the CallUrlInfoRestData list of those the cloud
     * knows (the app asks with filterInvalid, and matches each answer to its number by callNumber).
     */
    private MockResponse callUrlInfos(JsonObject body) {
        JsonArray list = new JsonArray();
        if (body.has("numbers")) {
            for (JsonElement n : body.getAsJsonArray("numbers")) {
                JsonObject j = callUrlOf(unhex(n.getAsString()));
                if (j != null) {
                    list.add(j);
                }
            }
        }
        return ok(list);
    }

    private JsonObject callUrlOf(String number) {
        CloudStore.Room room = store.room(number);
        JsonObject user = room == null ? calls.userCallUrl(number) : null;
        if (user == null && room == null) {
            user = devices.callUrl(number);
        }
        if (user != null || room == null) {
            return user;
        }
        JsonObject j = new JsonObject();
        synchronized (store) {
            j.addProperty("callUrl", room.number + "@CONFNO");
            j.addProperty("callNumber", room.number);
            j.addProperty("number", room.number);
            j.addProperty("displayName", room.displayName);
            j.addProperty("numberType", "CONFERENCE");
            j.addProperty("deviceType", "CONFERENCE");
            j.addProperty("enablePwd", !room.password.isEmpty());
            j.addProperty("deviceId", 0);
            j.addProperty("meetingId", room.meetingId);
            // config and displayConfig are JSON held in strings (CallUrlInfoRestData.getConfig/getDisplayConfig)
            j.addProperty("config", "{\"subtitle\":" + room.subtitle + "}");
            j.addProperty("displayConfig", "{\"subtitle\":" + room.displaySubtitle + "}");
        }
        return j;
    }

    private static String numberOfCallUrl(String callUrl) {
        if (callUrl == null) {
            return null;
        }
        int at = callUrl.indexOf('@');
        return at < 0 ? callUrl : callUrl.substring(0, at);
    }

    /** Body: number, passwd. Answered with no body when right (the app reads null as success). */
    private MockResponse validateMeetingPassword(JsonObject j) {
        CloudStore.Room room = store.room(str(j, "number"));
        if (room == null) {
            return error(400, 4001, "invalid number");
        }
        String given = first(str(j, "passwd"), "");
        synchronized (store) {
            if (!room.password.equals(given)) {
                return error(400, 4104, "wrong meeting password");
            }
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody("{}");
    }

    private MockResponse chatPermission(Req r) {
        if (auth(r) == null) {
            return unauthorized();
        }
        // RestResponse (success, chatAuthority, chatSetting) with the ChatPermission switches.
        JsonObject j = ConfCtrlRoutes.chatSwitches(r.q("meetingId"));
        j.addProperty("success", true);
        j.addProperty("chatAuthority", im.chatAuthority(r.q("meetingId")));
        j.addProperty("chatSetting", true);
        return ok(j);
    }

    private JsonObject serverConfig(Req r) {
        String host = "127.0.0.1:" + r.url.port();
        String wsScheme = "https".equals(r.url.scheme()) ? "wss" : "ws";
        JsonObject c = new JsonObject();
        c.addProperty("accessServer", wsScheme + "://" + host);
        // the app adds the chat socket's path "/im/ws/chat" (UrlManager.getImWebSocketUrl)
        c.addProperty("imWebServerUrl", wsScheme + "://" + host);
        c.addProperty("sharingServerUrl", wsScheme + "://" + host + "/sharing");
        c.addProperty("whiteBoard", wsScheme + "://" + host + "/sharing");
        c.addProperty("logServer", baseUrl(r));
        c.addProperty("webServerUrl", baseUrl(r));
        // no STUN server here (the app's provision keeps "" for none)
        c.addProperty("stunserver", "");
        c.addProperty("vodPub", baseUrl(r));
        c.addProperty("appDownload", baseUrl(r) + "/app");
        c.addProperty("createEntpIndex", baseUrl(r) + "/enterprise/create");
        c.addProperty(MelneTroRoutes.URL_PROP, baseUrl(r) + MelneTroRoutes.SIGN_PATH);
        c.addProperty(MelneTroRoutes.VOTE_URL_PROP, baseUrl(r) + MelneTroRoutes.VOTE_PAGE);
        c.addProperty("matrixApplicationServer", baseUrl(r));
        // the live page (the cloud's web app; not served here): the app adds its query before the route
        c.addProperty("liveEntryUrl", baseUrl(r) + "/live/#/liveVideo/user");
        // pages MiscRoutes serves: the settings' privacy policy and feedback rows
        c.addProperty("privacyPolicyUrl", baseUrl(r) + "/client/privacy");
        c.addProperty("appFeedbackUrl", baseUrl(r) + "/client/feedback");
        // the meeting's control and members pages (ConfCtrlRoutes)
        c.addProperty("conferenceControlUrl", baseUrl(r) + ConfCtrlRoutes.HOST_PAGE);
        c.addProperty("meetingControlMemebersUrl", baseUrl(r) + ConfCtrlRoutes.MEMBERS_PAGE);
        return c;
    }

    /**
     * The aggregated client config (UIConfigModel): the account's status (nothing asks it to sign in again) and the
     * UI customization of the enterprise the request names (MiscRoutes).
     */
    private JsonObject clientConfigs(Req r, CloudStore.Session s) {
        CloudStore.Account a = store.account(s.accountId);
        JsonObject status = new JsonObject();
        status.addProperty("account", a == null ? s.displayName : a.phone);
        status.addProperty("clientTimeMillis", Long.parseLong(first(r.q("clientTimeMillis"), "0")));
        status.addProperty("errorCode", 0);
        status.addProperty("retryLogin", false);
        JsonObject c = new JsonObject();
        c.add("accountStatus", status);
        c.add("uicustomization", misc.uiCustomization(r.q("enterpriseId")));
        return c;
    }

    // ---------------- notices ----------------

    /** NoticeNewsManager.fetchNewsMessages: the user's MessageData after "timeline" (the last msgId); 204 when none. */
    private MockResponse notices(Req r, long userId) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        if (s.accountId != userId) {
            return error(403, 403, "not your messages");
        }
        List<JsonObject> list = store.noticesAfter(userId, r.q("timeline"));
        if (list.isEmpty()) {
            return new MockResponse().setResponseCode(204);
        }
        return ok(list);
    }

    /** Body {"ids": [...]} (NoticeNewsManager.markMessagesRead). */
    private MockResponse markNoticesRead(Req r) {
        CloudStore.Session s = auth(r);
        if (s == null) {
            return unauthorized();
        }
        List<String> ids = new ArrayList<>();
        JsonObject j = r.json();
        if (j.has("ids") && j.get("ids").isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray("ids")) {
                ids.add(e.getAsString());
            }
        }
        store.markNoticesRead(s.accountId, ids);
        return ok(new JsonObject());
    }

    /**
     * The stand-in's console: posts a notice (enterprise news, system message) to a user. Body userId, msgType,
     * msgTitle, msgDesc, webUrl and timestamp (when it was sent, in ms; now when absent).
     */
    private MockResponse postNotice(JsonObject j) {
        String user = str(j, "userId");
        if (user == null || store.account(Long.parseLong(user)) == null) {
            return error(400, ERR_USER_NOT_EXIST, "user does not exist");
        }
        JsonObject notice = store.addNotice(Long.parseLong(user), j.has("msgType") ? j.get("msgType").getAsInt() : 0,
                str(j, "msgTitle"), str(j, "msgDesc"), str(j, "webUrl"));
        if (j.has("timestamp")) {
            notice.addProperty("timestamp", j.get("timestamp").getAsLong());
        }
        return ok(notice);
    }

    // ---------------- chat attachments ----------------

    /**
     * MeetingApiManager.preUploadFile: a JSON array of {fileId, fileName, fileSize, storeType, mimeType, meetingId,
     * securityKey}. Answers PreFileUploadResponse: per file an upload address and the form fields (uploadMeta) that
     * the upload must carry; 400 in the body when a file lacks its name or meeting.
     */
    private MockResponse preUpload(Req r) {
        com.google.gson.JsonArray files;
        try {
            files = JsonParser.parseString(r.text()).getAsJsonArray();
        } catch (RuntimeException e) {
            return ok(preUploadError(400, "a JSON array of files is expected"));
        }
        JsonObject resp = new JsonObject();
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            if (store.session(first(str(f, "securityKey"), r.q("securityKey"))) == null) {
                return error(401, 401, "security key invalid");
            }
            String name = str(f, "fileName");
            String meetingId = str(f, "meetingId");
            if (name == null || name.isEmpty() || meetingId == null || meetingId.isEmpty()) {
                return ok(preUploadError(400, "fileName and meetingId are needed"));
            }
            CloudStore.Grant g = store.grant(name, str(f, "mimeType"), meetingId,
                    f.has("fileSize") ? f.get("fileSize").getAsLong() : -1);
            JsonObject meta = new JsonObject();
            meta.addProperty("key", g.key);
            meta.addProperty("policy", g.policy);
            meta.addProperty("ossaccessKeyId", "cloudstub");
            meta.addProperty("success_action_status", "200");
            JsonObject item = new JsonObject();
            item.addProperty("uploadUrl", storeUrl() + "/cloudstub/upload");
            item.add("uploadMeta", meta);
            item.add("fileId", f.get("fileId"));
            data.add(item);
        }
        resp.addProperty("code", 200);
        resp.addProperty("success", true);
        resp.add("data", data);
        return ok(resp);
    }

    private static JsonObject preUploadError(int code, String message) {
        JsonObject j = new JsonObject();
        j.addProperty("code", code);
        j.addProperty("success", false);
        j.addProperty("message", message);
        return j;
    }

    /** The multipart form of the chat's upload (file, field, and the uploadMeta fields). Answers resourceId and url. */
    private MockResponse upload(Req r) {
        Map<String, Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
        Multipart.Part file = parts.get("file");
        Multipart.Part key = parts.get("key");
        Multipart.Part policy = parts.get("policy");
        if (file == null || key == null || policy == null) {
            return error(400, 400, "file, key and policy are needed");
        }
        CloudStore.Grant g = store.useGrant(new String(key.data, StandardCharsets.UTF_8),
                new String(policy.data, StandardCharsets.UTF_8));
        if (g == null) {
            return error(403, 403, "no upload was granted for this key");
        }
        if (g.size >= 0 && g.size != file.data.length) {
            return error(400, 400, "size differs from the one announced");
        }
        CloudStore.StoredFile f = new CloudStore.StoredFile();
        f.name = g.fileName;
        f.contentType = g.mimeType;
        f.data = file.data;
        f.fields.put("meetingId", g.meetingId);
        store.storeFile(f);
        JsonObject j = new JsonObject();
        j.addProperty("resourceId", String.valueOf(f.id));
        j.addProperty("url", storeUrl() + "/cloudstub/files/" + f.id);
        return ok(j);
    }

    /**
     * ApiManager.getFileDownloadUrl: {meetingId, resourceId} -> {data: {url}} of an attachment uploaded in that
     * meeting (the engine sends no session with it, only its request signature); 404 for a resource of another
     * meeting or none.
     */
    private MockResponse fileAuthorization(Req r) {
        JsonObject j = r.json();
        CloudStore.StoredFile f;
        try {
            f = store.file(Long.parseLong(str(j, "resourceId")));
        } catch (RuntimeException e) {
            f = null;
        }
        if (f == null || !Objects.equals(f.fields.get("meetingId"), str(j, "meetingId"))) {
            return error(404, 404, "no such attachment in this meeting");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", storeUrl() + "/cloudstub/files/" + f.id);
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 200);
        resp.addProperty("success", true);
        resp.add("data", data);
        return ok(resp);
    }

    /**
     * The chat attachments' store is on the plain listener: the app's upload and download clients trust the
     * platform's certificates only (the real store's is public), not the stand-in's self-signed one.
     */
    private String storeUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    // ---------------- logs ----------------

    /** The multipart form of android.log.upload.UploadTask: text fields and the zip in part "file". */
    private MockResponse uploadLog(Req r) {
        Map<String, Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
        Multipart.Part file = parts.get("file");
        if (file == null) {
            return error(400, 400, "no file part");
        }
        CloudStore.StoredFile f = new CloudStore.StoredFile();
        f.name = file.fileName == null ? "log.zip" : file.fileName;
        f.contentType = "application/zip";
        f.data = file.data;
        for (Map.Entry<String, Multipart.Part> e : parts.entrySet()) {
            if (e.getValue().fileName == null) {
                f.fields.put(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
            }
        }
        store.storeLog(f);
        return ok(map("id", f.id));
    }

    private List<Map<String, Object>> logList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (CloudStore.StoredFile f : store.logs()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("name", f.name);
            m.put("size", f.data.length);
            m.put("fields", f.fields);
            out.add(m);
        }
        return out;
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    CloudStore.Session auth(Req r) {
        CloudStore.Session s = store.session(r.q("securityKey"));
        if (s == null) {
            // The gateway parameter the app's GatewayApiInterceptor adds once logged in.
            s = store.session(r.q("access_token"));
        }
        if (s == null && r.authorization != null && r.authorization.startsWith("Bearer ")) {
            s = store.session(r.authorization.substring("Bearer ".length()).trim());
        }
        return s;
    }

    static String baseUrl(Req r) {
        return r.url.scheme() + "://127.0.0.1:" + r.url.port();
    }

    static MockResponse ok(Object body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(GSON.toJson(body));
    }

    /** The RestMessage the app's error paths read: errorCode, userMessage, developerMessage. */
    static MockResponse error(int httpCode, int errorCode, String message) {
        return error(httpCode, errorCode, message, null);
    }

    /** The same with the detail a code carries (2043: needLoginType and account), or none. */
    static MockResponse error(int httpCode, int errorCode, String message, JsonObject detail) {
        JsonObject j = new JsonObject();
        j.addProperty("errorCode", errorCode);
        j.addProperty("userMessage", message);
        // as JSON, which the app's error handler (RestErrorHandler) reads; its toast shows the userMessage
        j.addProperty("developerMessage", GSON.toJson(map("message", message)));
        j.add("detail", detail);
        return new MockResponse().setResponseCode(httpCode)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(j.toString());
    }

    /** A plain web page: its title as heading, then body (HTML). */
    /** text as HTML shows it: & and < escaped. */
    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    static MockResponse page(String title, String body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    static MockResponse unauthorized() {
        return error(401, 401, "security key invalid");
    }

    static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    static String str(JsonObject j, String name) {
        if (j == null || !j.has(name) || j.get(name).isJsonNull() || !j.get(name).isJsonPrimitive()) {
            return null;
        }
        return j.get(name).getAsString();
    }

    static boolean bool(JsonObject j, String name) {
        String v = str(j, name);
        return v != null && Boolean.parseBoolean(v);
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** The number sent as hex of its bytes (MeetingManager.fetchCallUrlObservable, ApiUrls.buildNemoPhoneCallUrl). */
    static String unhex(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
