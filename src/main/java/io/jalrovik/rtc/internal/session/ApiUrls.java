/*
 * Builds the URLs the client calls, plus one websocket address, from static state: a base URL, a
 * security key and a user id. Each is set through a setter and read again on every call, so the
 * setters must run before the first builder, and a later change reaches every URL built
 * afterwards. Most builders parse the stored base with OkHttp's HttpUrl and pass it through
 * requireUri, so an unparseable base raises IllegalArgumentException. They then append a prefix
 * and endpoint path, add query parameters and render with toString. Two helpers read the
 * ServerConfig held by UserManager instead, and buildPreFileUploadMap turns local file paths into
 * upload descriptors stamped with the current key.
 */
package io.jalrovik.rtc.internal.session;

import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.utils.BaseUtil;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;

/**
 * URL generation for API endpoints.
 */
public class ApiUrls {

    // Base URL configuration
    private static final AtomicReference<String> baseUrl = new AtomicReference<>("");
    /**
     * Key attached as the securityKey query parameter by most builders and embedded in the
     * websocket URI and upload descriptors. It is held in an AtomicReference like the base URL, so
     * a value set on one thread is seen by builders running on another.
     */
    private static final AtomicReference<String> securityKey = new AtomicReference<>("");

    // Current user ID
    private static long userId = 0L;

    // Path prefixes for URL building
    private static final List<String> PAGE_V2_PREFIX = Arrays.asList("api", "rest", "v2", "page");
    /**
     * Same words as PAGE_V2_PREFIX in another order: this one yields "page/api/rest/v2", the other
     * "api/rest/v2/page", so swapping one for the other changes the request path.
     */
    private static final List<String> PAGE_API_V2_PREFIX = Arrays.asList("page", "api", "rest", "v2");
    /**
     * Each prefix list is joined with "/" where it is used and appended with
     * addEncodedPathSegments, which splits it back into segments; IM_API_PREFIX, for example,
     * becomes "im/api/rest".
     */
    private static final List<String> IM_API_PREFIX = Arrays.asList("im", "api", "rest");
    private static final List<String> API_V1_PREFIX = Arrays.asList("api", "rest", "v1");
    private static final List<String> API_V1_EN_PREFIX = Arrays.asList("api", "rest", "v1", "en");
    private static final List<String> API_V4_EN_PREFIX = Arrays.asList("api", "rest", "v4", "en");
    private static final List<String> IAUTH_V5_EN_PREFIX = Arrays.asList("api", "rest", "iauth", "v5", "en");
    private static final List<String> EXTERNAL_V1_PREFIX = Arrays.asList("api", "rest", "external", "v1");
    private static final List<String> EXTERNAL_V3_PREFIX = Arrays.asList("api", "rest", "external", "v3");
    private static final List<String> API_V3_EN_PREFIX = Arrays.asList("api", "rest", "v3", "en");
    private static final List<String> CSS_V1_PREFIX = Arrays.asList("api", "rest", "css", "v1");
    /**
     * Only buildUserServerConfigUrl uses this prefix, producing a path ending in
     * ".../v3/getUserServerConfig".
     */
    private static final List<String> CLIENT_CONFIG_PREFIX = Arrays.asList("api", "rest", "clientConfg", "v3");

    // Path segments and query parameter names
    private static final String SECURITY_KEY = "securityKey";
    private static final String CALL_URL = "callUrl";
    /**
     * Endpoint constants containing "/" are multi-segment paths, and each is passed to
     * addEncodedPathSegments, which splits them; keep it that way, since addPathSegment would
     * encode the slash as %2F and make one segment.
     */
    private static final String CHATAUTHORITY = "chat/external/chatAuthority";
    private static final String CHATSETTINGUSER = "chat/external/chatSetting/user";
    private static final String HASCONTROLPWD = "chat/external/hasControlPwd";
    private static final String CHECKPWD = "chat/external/checkPwd";
    private static final String CONFLICTINFO = "charge/meeting/fixNumberConference/conflictInfo";
    private static final String FINISHCONFLICTINFO = "charge/meeting/fixNumberConference/finishConflictInfo";
    private static final String DEVICE_NAME = "device_name";
    private static final String MEETINGID = "meetingId";
    private static final String DEVICEURI = "deviceUri";
    private static final String CONFERENCENO = "conferenceNo";
    private static final String MPVC = "mpvc";
    private static final String DI = "di";
    private static final String CHARGE_STORAGE = "charge/storage";
    /**
     * Full paths with the im/api/rest prefix built in, so the file builders append them straight
     * to the base with no prefix list.
     */
    private static final String FILE_PREUPLOAD = "im/api/rest/file/preUpload";
    private static final String FILE_AUTHORIZATION = "im/api/rest/file/authorization";
    private static final String SOURCE = "source";
    private static final String VERSION = "version";
    private static final String RECORDINGURL = "recordingUrl";
    private static final String EXTID = "extId";
    private static final String CONFNUMBER = "confNumber";
    private static final String RECORDINGAUTHORIZATION = "recording/authorization";
    private static final String CONFNO = "confNo";
    private static final String EXPIREDTIME = "expiredTime";
    private static final String SCHEDULEDID = "scheduledId";
    private static final String MEETINGROOM = "page/client/shareConference/infomation";
    private static final String CUSTOMIZEDKEY = "customizedkey";
    private static final String ENTERPRISE_ID = "enterpriseId";
    private static final String FACEUSERID = "faceUserId";
    private static final String FACE_USERINFO = "face/userInfo";
    private static final String FACE_BATCH_USERINFO = "face/batch/userInfo";
    private static final String COUNTRYCODE = "countryCode";
    private static final String PASSWORD = "password";
    private static final String CONFIGTYPE = "configType";
    private static final String NUMBER = "number";
    private static final String PWD = "pwd";
    /**
     * Ends in "/" because buildWatermarkUrl appends the conference number directly after it,
     * making the number the last path segment.
     */
    private static final String WATERMARKCONTENT = "meetingroom/conferenceNumber/watermarkContent/";
    private static final String DISPLAYNAME = "displayName";
    private static final String EXTERNALUSERID = "externalUserId";
    private static final String AUTOREGISTERANDLOGIN = "sdk/autoRegisterAndLogin";
    private static final String QUICKLOGINSDK = "enterprise/quickLogin/sdk";
    private static final String USERPROFILE = "userprofile";
    private static final String NETWORKTOPOLOGY = "networktopology";
    private static final String USER_DEVICE_SITE_PATH_CONFIG = "userDeviceSitePathConfig";
    private static final String NETTOOLSERVER = "netToolServer";
    /**
     * Full path including its own api/rest/v1 prefix, appended by buildLogUrl to the log host
     * rather than to the stored base URL.
     */
    private static final String LOGSTANDARDLOG = "api/rest/v1/log/standardLog";
    private static final String FRAUD_KEYS = "fraud/keys";
    private static final String CONFERENCENUMBER = "conferenceNumber";
    private static final String INCOMINGCALLURLINFO = "incomingcallUrlInfo";
    private static final String NEMOPHONECALLURL = "nemoPhoneCallUrl";
    private static final String SDKCALLURLINFO = "sdk/callUrlInfo";
    private static final String REFRESH_TOKEN = "admin/login/refresh_token";
    private static final String CALLBACK = "callback";
    /**
     * Ends in "/" so that buildScheduledMeetingUrl can append the meeting id as the final segment
     * by plain concatenation.
     */
    private static final String SCHEDULEDMEETINGS = "meetingSchduler/scheduledmeetings/";
    private static final String HOST_CLIENT_MEETING_CONTROL = "host/client/meeting/control";
    private static final String LIVEVIDEO_USER_COUNT = "page/liveVideo/user/count";
    private static final String ENDMEETING = "endMeeting";
    private static final String INVITEIPC = "inviteIpc";
    private static final String HANDUP = "handup";
    private static final String HANDDOWN = "handdown";
    private static final String DANMAKU = "danmaku";
    private static final String MUTE = "mute";
    private static final String UNMUTE = "unmute";
    /**
     * Carries its own page/api/rest/v2 prefix, so buildEndDynamicGroupUrl appends it directly to
     * the base without PAGE_API_V2_PREFIX.
     */
    private static final String ENDDYNAMICGROUP = "page/api/rest/v2/endDynamicGroup";
    private static final String CLOUD_MEETING_VALIDATION = "cloudmeeting/validation";
    private static final String CALL_CENTER_SESSION = "callCenter/session";



    // ==================== Setters ====================

    public static void setUserId(long id) {
        // Plain static field, unlike the two atomic ones. It is read by the hand, mute, danmaku,
        // server-config and logout builders and stays 0 until this is called.
        userId = id;
    }

    public static void setSecurityKey(String key) {
        // Stored without checks; builders read it at call time, so URLs built before a change keep
        // the old key.
        securityKey.set(key);
    }

    public static void setBaseUrl(String url) {
        // Should be an absolute http or https URL that HttpUrl.parse accepts; anything else is
        // stored anyway and only fails later, in requireUri. Any path it carries is kept. A
        // trailing "/" makes no difference, because OkHttp replaces an empty last segment when the
        // first segment is appended.
        baseUrl.set(url);
    }

    // ==================== Base URL Getter ====================

    public static String getBaseUrl() {
        // Returns the raw stored string, neither parsed nor checked.
        return baseUrl.get();
    }

    // ==================== Login URL Methods ====================

    public static String buildLoginUrl(String extId, boolean isAccount) {
        // The branches differ only in the endpoint: isAccount true gives
        // ".../api/rest/v1/en/sdk/account/login?extId=…", false gives
        // ".../api/rest/v1/en/sdk/login?extId=…". Neither adds the security key.
        return (isAccount
                ? requireUri(HttpUrl.parse(baseUrl.get()))
                        .newBuilder()
                        .addEncodedPathSegments("api/rest/v1/en")
                        .addEncodedPathSegments("sdk/account/login")
                        .addQueryParameter("extId", extId)
                        .build()
                : requireUri(HttpUrl.parse(baseUrl.get()))
                        .newBuilder()
                        .addEncodedPathSegments("api/rest/v1/en")
                        .addEncodedPathSegments("sdk/login")
                        .addQueryParameter("extId", extId)
                        .build())
                .toString();
    }

    public static String buildChatAuthorityUrl(String meetingId, String confNo, String mpvc, String source,
                                               String version) {
        // Query order follows the call order here. OkHttp percent-encodes each value, so a value
        // holding "&" or spaces stays one parameter, and a null value becomes a bare name without
        // "=".
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", IM_API_PREFIX))
                .addEncodedPathSegments(CHATAUTHORITY)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFNO, confNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SOURCE, source)
                .addQueryParameter(VERSION, version)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildChatSettingUrl(String meetingId, String userId) {
        // The userId parameter shadows the static field: the URL carries the caller's string, not
        // the id set through setUserId.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", IM_API_PREFIX))
                .addEncodedPathSegments(CHATSETTINGUSER)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter("userId", userId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildHasControlPwdUrl(String meetingNumber) {
        // Carries no securityKey, unlike most builders in this class; the number goes out under
        // the name meetingNumber.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", IM_API_PREFIX))
                .addEncodedPathSegments(HASCONTROLPWD)
                .addQueryParameter("meetingNumber", meetingNumber)
                .build()
                .toString();
    }

    public static String buildCheckPwdUrl(String meetingNumber, String pwd) {
        // The password travels as the pwd query parameter, percent-encoded by OkHttp, with no
        // security key attached.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", IM_API_PREFIX))
                .addEncodedPathSegments(CHECKPWD)
                .addQueryParameter("meetingNumber", meetingNumber)
                .addQueryParameter(PWD, pwd)
                .build()
                .toString();
    }

    public static String buildConflictInfoUrl() {
        // Uses the plain api/rest/v1 prefix, without the "en" segment that API_V1_EN_PREFIX adds
        // for other v1 endpoints.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V1_PREFIX))
                .addEncodedPathSegments(CONFLICTINFO)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildFinishConflictInfoUrl() {
        // Same shape as buildConflictInfoUrl, differing only in the final endpoint segment.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V1_PREFIX))
                .addEncodedPathSegments(FINISHCONFLICTINFO)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Sends exactly one of mpvc and conferenceNo, because TextUtils.isEmpty treats null and ""
     * alike. For example, mpvc null with conferenceNo "9001" gives conferenceNo=9001, while mpvc
     * "m7" gives mpvc=m7 and conferenceNo is dropped.
     */
    public static String buildDeviceNameUrl(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(DEVICE_NAME)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DEVICEURI, deviceUri)
                .addQueryParameter(TextUtils.isEmpty(mpvc) ? CONFERENCENO : MPVC,
                        TextUtils.isEmpty(mpvc) ? conferenceNo : mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * recordingUrl is a whole URL carried as a query value. Its own "?", "&" and "=" are
     * percent-encoded by OkHttp, so they cannot split this URL's query.
     */
    public static String buildStorageUrl(String recordingUrl) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(CHARGE_STORAGE)
                .addQueryParameter(RECORDINGURL, recordingUrl)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Produces a URL identical to buildStorageUrl for the same argument.
     */
    public static String buildStorageUrlAlt(String recordingUrl) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(CHARGE_STORAGE)
                .addQueryParameter(RECORDINGURL, recordingUrl)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * With confNumber "9001" the result is
     * .../api/rest/v3/en/recording/authorization?confNumber=9001&securityKey=…
     */
    public static String buildRecordingAuthUrl(String confNumber) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(RECORDINGAUTHORIZATION)
                .addQueryParameter(CONFNUMBER, confNumber)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Produces a URL identical to buildRecordingAuthUrl for the same number.
     */
    public static String buildRecordingAuthUrlAlt(String confNumber) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(RECORDINGAUTHORIZATION)
                .addQueryParameter(CONFNUMBER, confNumber)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildShareConferenceInfoUrl(String conferenceNumber, String expiredTime, String meetingId,
                                                     String scheduledId, String customizedKey, int configType) {
        // MEETINGROOM is appended directly to the base with no api/rest prefix. configType is the
        // only numeric parameter and is turned into its decimal string, so 2 becomes configType=2.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(MEETINGROOM)
                .addQueryParameter(CONFERENCENUMBER, conferenceNumber)
                .addQueryParameter(EXPIREDTIME, expiredTime)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(SCHEDULEDID, scheduledId)
                .addQueryParameter(CUSTOMIZEDKEY, customizedKey)
                .addQueryParameter(CONFIGTYPE, String.valueOf(configType))
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildFaceUserInfoUrl(String enterpriseId, long userId) {
        // The long userId parameter, not the static field, becomes faceUserId; neither face
        // endpoint sends the security key.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", EXTERNAL_V3_PREFIX))
                .addEncodedPathSegments(FACE_USERINFO)
                .addQueryParameter(ENTERPRISE_ID, enterpriseId)
                .addQueryParameter(FACEUSERID, String.valueOf(userId))
                .build()
                .toString();
    }

    /**
     * Shares the external v3 prefix with buildFaceUserInfoUrl, and only enterpriseId is in the
     * query.
     */
    public static String buildFaceBatchUserInfoUrl(String enterpriseId) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", EXTERNAL_V3_PREFIX))
                .addEncodedPathSegments(FACE_BATCH_USERINFO)
                .addQueryParameter(ENTERPRISE_ID, enterpriseId)
                .build()
                .toString();
    }

    public static String buildPasswordUrl(String conferenceNumber, String password) {
        // conferenceNumber is appended as one segment after the fixed multi-segment path, so
        // "9001" yields .../meetingroom/conferenceNumber/password/9001?password=…&securityKey=…
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments("api/rest/v1/meetingroom/conferenceNumber/password")
                .addEncodedPathSegment(conferenceNumber)
                .addQueryParameter(PASSWORD, password)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildWatermarkUrl(String conferenceNumber) {
        // WATERMARKCONTENT ends in "/", so "9001" gives
        // .../api/rest/v1/meetingroom/conferenceNumber/watermarkContent/9001. Because the joined
        // string goes through addEncodedPathSegments, a "/" inside conferenceNumber would add
        // further segments.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments(WATERMARKCONTENT + conferenceNumber)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildNemoPhoneCallUrl(String number) {
        // number is turned into bytes with the platform default charset and passed through
        // BaseUtil.encodeHexString before OkHttp encodes it; a null number throws
        // NullPointerException. areaCode is always sent with an empty value, and version is fixed
        // at v5.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V4_EN_PREFIX))
                .addEncodedPathSegments(NEMOPHONECALLURL)
                .addQueryParameter(NUMBER, BaseUtil.encodeHexString(number.getBytes()))
                .addQueryParameter("areaCode", "")
                .addQueryParameter("version", "v5")
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildCloudMeetingValidationUrl() {
        // The only query parameter is the stored key; the path is
        // api/rest/v3/en/cloudmeeting/validation.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(CLOUD_MEETING_VALIDATION)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildCloudMeetingValidationUrlAlt() {
        // Produces a URL identical to buildCloudMeetingValidationUrl.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(CLOUD_MEETING_VALIDATION)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildCallUrlInfo(String extId, String number) {
        // Unlike buildNemoPhoneCallUrl, number goes out as given without hex encoding, alongside
        // extId, an empty areaCode and the key.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(SDKCALLURLINFO)
                .addQueryParameter("extId", extId)
                .addQueryParameter(NUMBER, number)
                .addQueryParameter("areaCode", "")
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Takes no per-call input, so the URL changes only when the stored base or key changes.
     */
    public static String buildDeviceSitePathUrl() {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(USER_DEVICE_SITE_PATH_CONFIG)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * callUrl is a query value, so any URL syntax inside it is percent-encoded rather than merged
     * into this URL.
     */
    public static String buildIncomingCallUrl(String callUrl) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(INCOMINGCALLURLINFO)
                .addQueryParameter(CALL_URL, callUrl)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * There is no api/rest prefix, and meetingId becomes the last segment, so "55" gives
     * .../meetingSchduler/scheduledmeetings/55.
     */
    public static String buildScheduledMeetingUrl(String meetingId) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(SCHEDULEDMEETINGS + meetingId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildCallbackUrl(String meetingId, String conferenceNo, String deviceUri, String mpvc) {
        // Adds all four identifiers without the mpvc-or-conferenceNo choice of buildDeviceNameUrl,
        // so both can appear in the query.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(CALLBACK)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DEVICEURI, deviceUri)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Gives the same output as buildCallbackUrl for the same arguments. The signature lists
     * conferenceNo before deviceUri, while the query puts deviceUri first.
     */
    public static String buildCallbackUrlV2(String meetingId, String conferenceNo, String deviceUri, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(CALLBACK)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DEVICEURI, deviceUri)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildHostControlUrl(String conferenceNo, String meetingId) {
        // The caller's meetingId is sent under the name scheduleMeetingId, below
        // api/rest/css/v1/host/client/meeting/control.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", CSS_V1_PREFIX))
                .addEncodedPathSegments(HOST_CLIENT_MEETING_CONTROL)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter("scheduleMeetingId", meetingId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildUserProfileUrl() {
        // USERPROFILE contains no "/", so the single-segment addEncodedPathSegment suffices.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegment(USERPROFILE)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildLiveVideoCountUrl(String liveId) {
        // Joins the bare api/rest/v3 prefix, without "en", to a path that itself starts with page,
        // giving .../api/rest/v3/page/liveVideo/user/count.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments(LIVEVIDEO_USER_COUNT)
                .addQueryParameter("liveId", liveId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildLanguageUrl(String meetingId, String deviceUri, String conferenceNo) {
        // The path is written out literally here but matches PAGE_V2_PREFIX followed by
        // "language".
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments("api/rest/v2/page/language")
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DEVICEURI, deviceUri)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildFileAuthorizationUrl() {
        // Adds no query parameters at all, not even the stored key.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(FILE_AUTHORIZATION)
                .build()
                .toString();
    }

    public static String buildPreUploadUrl() {
        // Also carries no query parameters; buildPreFileUploadMap puts the key on each descriptor.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(FILE_PREUPLOAD)
                .build()
                .toString();
    }

    public static String buildUserServerConfigUrl(String securityKey) {
        // The securityKey parameter shadows the stored field, so the caller's key is sent, while
        // userId is the static field. With userId 42 the result is
        // .../api/rest/clientConfg/v3/getUserServerConfig?userId=42&securityKey=…
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", CLIENT_CONFIG_PREFIX))
                .addPathSegment("getUserServerConfig")
                .addQueryParameter("userId", String.valueOf(userId))
                .addQueryParameter(SECURITY_KEY, securityKey)
                .build()
                .toString();
    }

    public static String buildUserConfigUrl(String securityKey2, long userId) {
        // Both arguments take the place of stored state: userId 42 gives
        // .../api/rest/v3/en/user/42/config, with each addPathSegment call adding one segment.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addPathSegment("user")
                .addPathSegment(String.valueOf(userId))
                .addPathSegment("config")
                .addQueryParameter(SECURITY_KEY, securityKey2)
                .build()
                .toString();
    }

    public static String buildAutoLoginUrl(String extId, String displayName, String extUserId, String countryCode) {
        // Sends no security key; each of the four values is query-encoded, and a null one stays as
        // a bare name.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V1_EN_PREFIX))
                .addEncodedPathSegments(AUTOREGISTERANDLOGIN)
                .addQueryParameter(EXTID, extId)
                .addQueryParameter(DISPLAYNAME, displayName)
                .addQueryParameter(EXTERNALUSERID, extUserId)
                .addQueryParameter(COUNTRYCODE, countryCode)
                .build()
                .toString();
    }

    public static String buildQuickLoginUrl(String extId) {
        // addEncodedQueryParameter leaves valid %xx escapes in extId intact, so an already-encoded
        // value is not encoded twice; addQueryParameter would have turned each "%" into %25.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", EXTERNAL_V1_PREFIX))
                .addEncodedPathSegments(QUICKLOGINSDK)
                .addEncodedQueryParameter(EXTID, extId)
                .build()
                .toString();
    }

    public static String buildNetworkTopologyUrl() {
        // The path is api/rest/v3/en/networktopology, with only the stored key in the query.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(NETWORKTOPOLOGY)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildNetToolServerUrl() {
        // Same shape as buildNetworkTopologyUrl, with netToolServer as the last segment.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V3_EN_PREFIX))
                .addEncodedPathSegments(NETTOOLSERVER)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildLogUrl(String logUrl) {
        // The host comes from logUrl when it is non-empty, or else a fixed default host; the
        // stored base is not used. LOGSTANDARDLOG goes after any path logUrl already has, the
        // gateway parameter is always "1", and an unparseable logUrl makes requireUri throw.
        return requireUri(HttpUrl.parse(TextUtils.isEmpty(logUrl) ? "https://log.service.example" : logUrl))
                .newBuilder()
                .addEncodedPathSegments(LOGSTANDARDLOG)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .addQueryParameter("com.jalrovik.net.client.gateway.parameter", "1")
                .build()
                .toString();
    }

    public static String buildFraudKeysUrl() {
        // Uses the five-segment prefix, giving .../api/rest/iauth/v5/en/fraud/keys.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", IAUTH_V5_EN_PREFIX))
                .addEncodedPathSegments(FRAUD_KEYS)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static SocketUri createWebSocket(String sigver, String host) {
        SocketUri socketUri = new SocketUri();
        // Built with String.format and URI.create, not HttpUrl. host must already carry its
        // scheme, and nothing is percent-encoded, so a key or sigver with spaces or other illegal
        // characters makes URI.create throw IllegalArgumentException. A host ending in "/"
        // produces "//websocket"; sigver "3" yields …/websocket/message?securityKey=…&sigver=3.
        URI uri2 = URI.create(String.format("%s/websocket/message?securityKey=%s&sigver=%s", host,
                securityKey.get(), sigver));
        socketUri.setDefaultUri(uri2);
        return socketUri;
    }

    public static String buildUrlWithSecurityKey(String url) {
        // Works on any absolute URL, not the stored base. HttpUrl.get throws
        // IllegalArgumentException itself on bad input, so requireUri is not needed, and the key
        // is appended after the URL's existing query parameters.
        return HttpUrl.get(url).newBuilder()
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildUrlWithParams(String baseUrlStr, Map<String, String> params) {
        // baseUrlStr is treated as a path below the stored base, not as a URL, because it goes
        // through addEncodedPathSegments.
        HttpUrl.Builder builder = requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(baseUrlStr);

        // A null or empty map leaves the URL without a query. Parameter order follows the map's
        // iteration order, which for a HashMap is not insertion order.
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // A null value becomes a bare name, and the stored key is not added by this
                // method.
                builder.addQueryParameter(key, params.get(key));
            }
        }
        return builder.build().toString();
    }

    public static String getMatrixFaceUsersUrl() {
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        // Falls back to a fixed default server when no config is loaded or its matrix server is
        // null or empty. The suffix is joined by plain concatenation, so a server value ending in
        // "/" yields "//ai/face/usersInfo".
        if (serverConfig == null || TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            return "https://matrix.service.example" + "/ai/face/usersInfo";
        }
        return serverConfig.getMatrixApplicationServer() + "/ai/face/usersInfo";
    }

    public static String getServerConfigValue(String key) {
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        // Returns null when UserManager holds no server config yet.
        if (serverConfig == null) {
            return null;
        }
        // The cast throws ClassCastException if the map holds a value that is not a String under
        // key.
        return (String) serverConfig.getServerConfigMap().get(key);
    }

    // Fails when the base URL could not be parsed
    public static <T> T requireUri(T uri) {
        // Generic so it can wrap any nullable result. Every HttpUrl.parse call in this class goes
        // through it, which turns a null parse into an IllegalArgumentException at the point of
        // use.
        if (uri == null) {
            throw new IllegalArgumentException("cannot create uri");
        }
        return uri;
    }

    // ==================== Meeting control URLs ====================

    /**
     * A danmaku (a line shown over the meeting's video) sent, noticed or recalled: same layout as
     * buildHandDownUrl under danmaku/{kind}.
     */
    public static String buildDanmakuUrl(String kind, String meetingId, String conferenceNo, String mpvc) {
        // kind goes through addPathSegment, so it stays one segment with any "/" encoded as %2F.
        // di comes from RemoteUri.generateUri with the stored userId and "SOFT", so setUserId must
        // have run first.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addPathSegment(DANMAKU)
                .addPathSegment(kind)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(DI, RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * The path is api/rest/v2/page/handdown. Unlike buildHandDownByDeviceUrl, di is derived from
     * the stored user rather than from a caller-supplied device.
     */
    public static String buildHandDownUrl(String meetingId, String conferenceNo, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addPathSegment(HANDDOWN)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(DI, RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Sends mpvc and conferenceNo together, whereas buildUnmuteUrl sends only one of them and uses
     * the page/api/rest/v2 prefix instead of api/rest/v2/page.
     */
    public static String buildMuteUrl(String meetingId, String conferenceNo, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addPathSegment(MUTE)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(DI, RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * As in buildDeviceNameUrl, an empty mpvc switches the parameter to conferenceNo; deviceUri is
     * sent in place of a di value.
     */
    public static String buildUnmuteUrl(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(UNMUTE)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DEVICEURI, deviceUri)
                .addQueryParameter(TextUtils.isEmpty(mpvc) ? CONFERENCENO : MPVC,
                        TextUtils.isEmpty(mpvc) ? conferenceNo : mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    /**
     * Same layout as buildHandDownUrl, with handup as the last segment.
     */
    public static String buildHandUpUrl(String meetingId, String conferenceNo, String mpvc) {
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addPathSegment(HANDUP)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(DI, RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildHandDownByDeviceUrl(String meetingId, long userId, String deviceName, String conferenceNo, String mpvc) {
        String str = String.valueOf(userId);
        // di is userId and deviceName joined by "@", so 42 and "tv1" give "42@tv1"; a null
        // deviceName makes concat throw NullPointerException. The long userId parameter is used
        // here, not the stored field.
        String di = str.concat("@").concat(deviceName);
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addEncodedPathSegments(HANDDOWN)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DI, di)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildHandUpByDeviceUrl(String meetingId, long userId, String deviceName, String conferenceNo, String mpvc) {
        String str = String.valueOf(userId);
        // Uses the same di rule as buildHandDownByDeviceUrl, and the query lists di before
        // conferenceNo, unlike buildHandUpUrl.
        String di = str.concat("@").concat(deviceName);
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addEncodedPathSegments(HANDUP)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DI, di)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildMuteByDeviceUrl(String meetingId, long userId, String deviceName, String conferenceNo, String mpvc) {
        String str = String.valueOf(userId);
        // Mirrors buildMuteUrl except that di is built from the arguments instead of the stored
        // user id.
        String di = str.concat("@").concat(deviceName);
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_V2_PREFIX))
                .addEncodedPathSegments(MUTE)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(DI, di)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildEndMeetingUrl(String meetingId, String callUri, String conferenceNo, String mpvc) {
        // callUri is sent under that literal name, and both mpvc and conferenceNo are sent as
        // given.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(ENDMEETING)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter("callUri", callUri)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(MPVC, mpvc)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildEndDynamicGroupUrl(String meetingId, String conferenceNo, String di) {
        // ENDDYNAMICGROUP already holds its prefix, and di is taken from the caller as is, not
        // derived from userId.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(ENDDYNAMICGROUP)
                .addQueryParameter(MEETINGID, meetingId)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(DI, di)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildInviteIpcUrl(String conferenceNo, String enterpriseId) {
        // Sends only the conference number, enterprise and key; there is no meetingId or di.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", PAGE_API_V2_PREFIX))
                .addEncodedPathSegments(INVITEIPC)
                .addQueryParameter(CONFERENCENO, conferenceNo)
                .addQueryParameter(ENTERPRISE_ID, enterpriseId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildRefreshTokenUrl() {
        // REFRESH_TOKEN is appended straight to the base, with no api/rest prefix.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(REFRESH_TOKEN)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildLogoutUrl(String extId) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, so userId 42 gives
        // api/rest/v3/en/sdk/42/logout. The id comes from the static field, which is 0 until
        // setUserId runs.
        String url2 = String.format(Locale.US, "api/rest/v3/en/sdk/%d/logout", userId);
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(url2)
                .addQueryParameter(EXTID, extId)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildCallCenterSessionUrl() {
        // The path is api/rest/v1/en/callCenter/session, with only the stored key in the query.
        return requireUri(HttpUrl.parse(baseUrl.get()))
                .newBuilder()
                .addEncodedPathSegments(String.join("/", API_V1_EN_PREFIX))
                .addEncodedPathSegments(CALL_CENTER_SESSION)
                .addQueryParameter(SECURITY_KEY, securityKey.get())
                .build()
                .toString();
    }

    public static String buildGenericApiUrl(String basePath, String action,
                                            int businessType, String version, String enterpriseId, String environment) {
        String url = basePath;
        try {
            // Drops one leading "/", so "/conf/api" is appended as "conf/api" below the base
            // rather than beginning with an empty segment.
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUrl.Builder builder = requireUri(HttpUrl.parse(baseUrl.get())).newBuilder();
        builder.addEncodedPathSegments(url);
        // deviceType is fixed at "1"; the other values pass through unchanged, and businessType,
        // the only int, becomes its decimal string.
        builder.addQueryParameter("deviceType", "1");
        builder.addQueryParameter(VERSION, version);
        builder.addQueryParameter("businessType", String.valueOf(businessType));
        builder.addQueryParameter("action", action);
        builder.addQueryParameter(ENTERPRISE_ID, enterpriseId);
        builder.addQueryParameter("environment", environment);
        builder.addQueryParameter(SECURITY_KEY, securityKey.get());
        return builder.build().toString();
    }

    public static Map<Integer, PreFileUpload> buildPreFileUploadMap(List<String> filePaths, List<String> mimeTypes,
                                                                    String storeType, String meetingId) {
        // Capacity is sized to the number of paths. mimeTypes must have at least as many entries,
        // or get(i) throws IndexOutOfBoundsException.
        HashMap<Integer, PreFileUpload> result = new HashMap<>(filePaths.size());
        for (int i = 0; i < filePaths.size(); i++) {
            PreFileUpload preFileUpload = new PreFileUpload();
            File file = new File(filePaths.get(i));
            // fileId is the file's place in filePaths, so each file of one send has its own key.
            preFileUpload.fileId = i;
            // getName keeps only the last path component, so "/sdcard/a/pic.png" gives "pic.png".
            preFileUpload.fileName = file.getName();
            // File.length returns 0 when the path is missing or unreadable, so such a file is
            // described with size 0 rather than rejected.
            preFileUpload.fileSize = file.length();
            preFileUpload.storeType = storeType;
            preFileUpload.mimeType = mimeTypes.get(i);
            preFileUpload.meetingId = meetingId;
            // Each descriptor captures the key at build time; a later setSecurityKey does not
            // update descriptors already built.
            preFileUpload.securityKey = securityKey.get();
            preFileUpload.filePath = filePaths.get(i);
            // Map key and fileId are equal, so a descriptor can be looked up by its index in
            // filePaths.
            result.put(Integer.valueOf(preFileUpload.fileId), preFileUpload);
        }
        return result;
    }

}
