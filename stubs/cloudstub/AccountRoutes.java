/*
 * Part of the cloud stand-in (not the vendor's code): the account's own changes and checks. A new bound phone
 * (by a code sent to it), deleting the account (its check, then the deletion by an SMS code to its phone), and
 * the login of another device by QR code: the console hands out a login token as the login page would show it,
 * the signed-in app scans it and grants it, and the console sees the login granted. Paths and fields as the
 * app's RestApi / NemoApi / UrlManager and AccountApi / AccountRestApi name them. WeChat's side of a WeChat
 * sign-in is its console: it authorizes a WeChat user (optionally linked to an account) and hands out the code the
 * WeChat app gives the app; the app's server login (LoginManager.wechatLogin) must bring that code, once. A WeChat
 * user linked to no account binds a phone by its SMS code (LoginManager.wechatBindPhone). The enterprise account
 * login (LoginManager.oauthLogin) signs a member of the named enterprise in with the password.
 */
package cloudstub;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class AccountRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    /** The new phone is another account's (UpdatePhoneGetVerifyCodeActivity: "phone has register"). */
    static final int ERR_PHONE_TAKEN = 600005;
    /** No such user (AccountDeleteActivity: "user does not exist"). */
    static final int ERR_NO_USER = 2090;
    /** A login QR token that is unknown or too old, and one that was used already (QrCodeCaptureActivity). */
    static final int ERR_QR_EXPIRED = 30001;
    static final int ERR_QR_USED = 30002;
    static final long QR_VALID_MS = 2 * 60_000L;

    /** A login waiting on the other device's QR code. */
    static final class QrLogin {
        String token;
        long issuedAt;
        String state = "waiting";
        long userId;
        String securityKey;
    }

    private final CloudStore store;
    private final DeviceRoutes devices;
    private final Map<String, QrLogin> qrLogins = new LinkedHashMap<>();
    private final CloudServer server;
    /** WeChat codes not used yet -> the WeChat user (openid); WeChat users linked to an account. */
    private final Map<String, String> wechatCodes = new LinkedHashMap<>();
    private final Map<String, Long> wechatAccounts = new LinkedHashMap<>();
    /** WeChat users the login asked to bind a phone. */
    private final Set<String> unbound = new HashSet<>();

    AccountRoutes(CloudStore store, DeviceRoutes devices, CloudServer server) {
        this.store = store;
        this.devices = devices;
        this.server = server;
    }

    /** The answer for requests this class serves, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        String call = r.method + " " + r.path;
        if (call.equals("POST /cloudstub/qrLogin")) {
            return issueQrLogin(r);
        }
        if (call.equals("POST /cloudstub/wechat/authorize")) {
            return authorizeWechat(r.json());
        }
        if (call.matches("POST .*/thirdAuth/wxapp/login")) {
            return wechatLogin(r.json());
        }
        if (call.matches("PUT .*/iauth/oauth/phone")) {
            return wechatBindPhone(r.json());
        }
        if (call.matches("POST .*/thirdAuth/[^/]+/login")) {
            return enterpriseLogin(r.json());
        }
        if (call.startsWith("GET /cloudstub/qrLogin/")) {
            QrLogin q = qrLogin(r.path.substring("/cloudstub/qrLogin/".length()));
            return q == null ? CloudServer.error(404, 404, "no such login") : CloudServer.ok(q);
        }
        boolean ours = call.matches("PUT .*/pivotor/users/\\d+/phone") || call.matches("POST .*/user/destroy(/check)?")
                || call.matches("GET .*/act/login") || call.matches("PUT .*/activity/qr/login/grant");
        if (!ours) {
            return null;
        }
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Account a = store.account(s.accountId);
        if (a == null) {
            return CloudServer.error(400, ERR_NO_USER, "user does not exist");
        }
        if (call.endsWith("/phone")) {
            return changePhone(r, a, Long.parseLong(r.path.split("/")[r.path.split("/").length - 2]));
        }
        if (call.endsWith("/destroy/check")) {
            return destroyCheck(a);
        }
        if (call.endsWith("/destroy")) {
            return destroy(r.json(), a);
        }
        return call.startsWith("GET") ? scanQrLogin(r.q("k"), a) : grantQrLogin(r.json(), a);
    }

    /** Body: userPhone ("+86-139..."), verificationCode (action changePhone, sent to the new phone). */
    private MockResponse changePhone(CloudServer.Req r, CloudStore.Account a, long userId) {
        if (userId != a.id) {
            return CloudServer.error(403, 403, "not your account");
        }
        JsonObject j = r.json();
        String phone = CloudStore.normalizePhone(CloudServer.str(j, "userPhone"));
        CloudStore.Account owner = store.findByIdentity(phone);
        if (owner != null && owner != a) {
            return CloudServer.error(400, ERR_PHONE_TAKEN, "phone already registered");
        }
        if (!store.checkCode("changePhone", phone, CloudServer.str(j, "verificationCode"), System.currentTimeMillis())) {
            return CloudServer.error(400, CloudServer.ERR_VERIFICATION_CODE, "invalid verification code");
        }
        store.useCode("changePhone", phone);
        synchronized (store) {
            store.setPhone(a, CloudServer.str(j, "userPhone"));
        }
        LOG.info("account " + a.id + " now has phone " + phone);
        return CloudServer.ok(new JsonObject());
    }

    /** DeleteCheckResponse: the account may go when it manages no terminal and is in no enterprise. */
    private MockResponse destroyCheck(CloudStore.Account a) {
        JsonObject bindNemo = new JsonObject();
        bindNemo.addProperty("passed", !devices.manages(a.id));
        JsonObject inEnterprise = new JsonObject();
        inEnterprise.addProperty("passed", a.enterpriseId.isEmpty());
        JsonObject resp = new JsonObject();
        resp.add("bindNemo", bindNemo);
        resp.add("inEnterprise", inEnterprise);
        // the profile's check reads this from the same answer: no account here has a stand-in phone
        resp.addProperty("virtualCellPhone", a.phone == null || a.phone.isEmpty());
        return CloudServer.ok(resp);
    }

    /** Body: verificationCode (action userDestroyPhoneVerify, to the account's phone), userProfileId, phone. */
    private MockResponse destroy(JsonObject j, CloudStore.Account a) {
        if (CloudServer.str(j, "userProfileId") == null || Long.parseLong(CloudServer.str(j, "userProfileId")) != a.id) {
            return CloudServer.error(400, ERR_NO_USER, "user does not exist");
        }
        if (!store.checkCode("userDestroyPhoneVerify", a.phone, CloudServer.str(j, "verificationCode"), System.currentTimeMillis())) {
            return CloudServer.error(400, CloudServer.ERR_VERIFICATION_CODE, "invalid verification code");
        }
        if (devices.manages(a.id) || !a.enterpriseId.isEmpty()) {
            return CloudServer.error(400, 1000002, "account still has terminals or an enterprise");
        }
        store.useCode("userDestroyPhoneVerify", a.phone);
        store.removeAccount(a.id);
        LOG.info("account " + a.id + " deleted");
        return CloudServer.ok(new JsonObject());
    }

    /** Console: a login token as the other device's login page shows it, with the QR code's text. */
    private synchronized MockResponse issueQrLogin(CloudServer.Req r) {
        QrLogin q = new QrLogin();
        q.token = store.randomHex(16);
        q.issuedAt = System.currentTimeMillis();
        qrLogins.put(q.token, q);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("token", q.token);
        resp.put("qrCode", r.url.scheme() + "://127.0.0.1:" + r.url.port() + "/qrlogin?k=" + q.token + "&t=login");
        return CloudServer.ok(resp);
    }

    private synchronized QrLogin qrLogin(String token) {
        return qrLogins.get(token);
    }

    /** The app scanned the code (UrlManager.getLoginActUrl): the login waits for that user's grant. */
    private synchronized MockResponse scanQrLogin(String token, CloudStore.Account a) {
        QrLogin q = qrLogins.get(token);
        if (q == null || System.currentTimeMillis() - q.issuedAt > QR_VALID_MS) {
            return CloudServer.error(400, ERR_QR_EXPIRED, "login code expired");
        }
        if (!q.state.equals("waiting")) {
            return CloudServer.error(400, ERR_QR_USED, "login code used");
        }
        q.state = "scanned";
        q.userId = a.id;
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("success", true);
        return CloudServer.ok(resp);
    }

    /** Body: grant ("true"/"false"), token. The user who scanned it lets the other device in, or not. */
    private synchronized MockResponse grantQrLogin(JsonObject j, CloudStore.Account a) {
        QrLogin q = qrLogins.get(CloudServer.str(j, "token"));
        if (q == null || System.currentTimeMillis() - q.issuedAt > QR_VALID_MS) {
            return CloudServer.error(400, ERR_QR_EXPIRED, "login code expired");
        }
        if (!q.state.equals("scanned") || q.userId != a.id) {
            return CloudServer.error(400, ERR_QR_USED, "login code used");
        }
        if (CloudServer.bool(j, "grant")) {
            q.state = "granted";
            q.securityKey = store.openSession(a, false, null).securityKey;
        } else {
            q.state = "refused";
        }
        LOG.info("QR login " + q.token + " " + q.state + " by account " + a.id);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("success", true);
        return CloudServer.ok(resp);
    }

    /** Console, WeChat's part: {openid, userId (the account it is linked to, if any)} -> {code}, written to the log. */
    private synchronized MockResponse authorizeWechat(JsonObject j) {
        String openid = CloudServer.first(CloudServer.str(j, "openid"), "wx-" + store.randomHex(6));
        if (CloudServer.str(j, "userId") != null) {
            wechatAccounts.put(openid, Long.parseLong(CloudServer.str(j, "userId")));
        }
        String code = store.randomHex(8);
        wechatCodes.put(code, openid);
        LOG.info("WeChat code for " + openid + ": " + code);
        return CloudServer.ok(CloudServer.map("code", code));
    }

    /**
     * Body: WechatLoginParams (code, deviceSn ...) -> OauthLoginResponse {status, info, data}: 10200 with the
     * LoginResponse of the linked account, 10500 with the WeChat user (uuid, nickname, logo) to bind a phone to;
     * a code it did not hand out, or one used already, 400 40029 (WeChat's "invalid code").
     */
    private synchronized MockResponse wechatLogin(JsonObject j) {
        String openid = wechatCodes.remove(CloudServer.str(j, "code"));
        if (openid == null) {
            return CloudServer.error(400, 40029, "invalid WeChat code");
        }
        JsonObject resp = new JsonObject();
        Long accountId = wechatAccounts.get(openid);
        CloudStore.Account a = accountId == null ? null : store.account(accountId);
        if (a != null) {
            return signedIn(a, j);
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("uuid", openid);
            user.addProperty("nickname", openid);
            user.addProperty("logo", "");
            resp.addProperty("status", 10500);
            resp.addProperty("info", "bind a phone");
            resp.add("data", user);
            unbound.add(openid);
        }
        return CloudServer.ok(resp);
    }

    /**
     * Body: WechatBindPhoneParams (uuid, cellPhone, verificationCode, nickname, logoUrl ...): the WeChat user the
     * login answered 10500 for, a phone and its SMS login code. The phone's account (made, named after the WeChat
     * user, when the phone has none) is linked to that WeChat user and signed in: OauthLoginResponse 10200.
     */
    private synchronized MockResponse wechatBindPhone(JsonObject j) {
        String openid = CloudServer.str(j, "uuid");
        String phone = CloudStore.normalizePhone(CloudServer.str(j, "cellPhone"));
        if (!unbound.contains(openid)) {
            return CloudServer.error(400, 40029, "no WeChat user waiting for a phone");
        }
        if (!store.checkCode("login", phone, CloudServer.str(j, "verificationCode"), System.currentTimeMillis())) {
            return CloudServer.error(400, CloudServer.ERR_VERIFICATION_CODE, "invalid verification code");
        }
        store.useCode("login", phone);
        unbound.remove(openid);
        CloudStore.Account a = store.findByIdentity(phone);
        if (a == null) {
            a = store.createAccount(CloudServer.str(j, "cellPhone"), null, CloudServer.str(j, "nickname"));
            a.profilePicture = CloudServer.first(CloudServer.str(j, "logoUrl"), "");
        }
        wechatAccounts.put(openid, a.id);
        return signedIn(a, j);
    }

    /**
     * Body: OauthLoginParams (thirdPlatform = the enterprise's name, code = the member's phone or e-mail, password
     * as typed): a member of that enterprise with that password is signed in (OauthLoginResponse 10200); anyone
     * else 400 2001.
     */
    private MockResponse enterpriseLogin(JsonObject j) {
        CloudStore.Account a = store.findByIdentity(CloudServer.str(j, "code"));
        String password = CloudServer.str(j, "password");
        if (a == null || password == null || !server.contacts.isMember(CloudServer.str(j, "thirdPlatform"), a)
                || !CloudServer.sha512Hex(password).equals(a.passwordDigest)) {
            return CloudServer.error(400, CloudServer.ERR_ACCOUNT_PASSWORD, "account and password do not match");
        }
        return signedIn(a, j);
    }

    private MockResponse signedIn(CloudStore.Account a, JsonObject request) {
        JsonObject resp = new JsonObject();
        resp.addProperty("status", 10200);
        resp.addProperty("info", "login");
        resp.add("data", server.loginResponse(a, store.openSession(a, false, null), request));
        return CloudServer.ok(resp);
    }
}
