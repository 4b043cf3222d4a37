/*
 * Builds the URLs and URIs the client uses for REST calls, web pages, signed media links and web
 * sockets. Scheme, host and two ports live in static AtomicReferences that are seeded from
 * ServerAddressUtil at class load and recomputed by resetToDefaults. setServerConfig, setUid and
 * setClientKeys store the config, the user id and the fallback hosts. Many builders try a config
 * URL first, use it only if it parses, and otherwise fall back to the default base or a fixed
 * host; they then append paths, the RestManager security key and sometimes gateway headers.
 * Instance methods go through a lazy singleton that also holds a named-host map.
 */
package com.jalrovik.net.manager;

import android.text.TextUtils;

import com.jalrovik.net.api.ServerAddress;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.config.SignUtil;

import io.reactivex.rxjava3.annotations.Nullable;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import okhttp3.HttpUrl;

/**
 * The only instance state is the host map; everything else is static, so values changed through
 * the setters are seen by every caller and by the singleton.
 */
public class UrlManager {

    /**
     * Keys used as query parameter names when the builders below append caller or RestManager
     * values.
     */
    private static final String UID = "uid";

    private static final String PUBLIC_ID = "public_id";

    private static final String LONGITUDE = "longitude";

    private static final String LATITUDE = "latitude";

    private static final String APP_VERSION = "appVersion";

    private static final String FILE_NAME = "fileName";

    private static final String FILE_ID = "fileId";

    private static final String KEY_SHORT = "k";

    private static final String START_TIME = "startTime";

    private static final String END_TIME = "endTime";

    /**
     * Fallback host for the download and official-site pages when the server config has no usable
     * URL.
     */
    private static final String WWW_HOST = "www.videocloud.example";

    /**
     * Fallback host for the open, live, help, new-feature and config pages when the server config
     * has no usable URL.
     */
    private static final String CLOUD_HOST = "cloud.videocloud.example";

    /**
     * Null until setServerConfig is called; each method checks it before reading a field, so
     * setting it back to null restores the fallbacks.
     */
    private static NetServerConfig serverConfig;

    private static final String TAG = "UrlManager";

    /**
     * Prefixes the stored uid, so before setUid the result is "android:0"; getImWebSocketUrl
     * builds its userId parameter in the same form.
     */
    public static String getAndroidUserId() {
        return "android:" + currentUid;
    }
    private static final String PRIVATE_CLOUD = "privatecloud";

    private static final String COMMENTS = "comments";

    private static final String SOFTWARE_VERSION = "softwareVersion";

    private static final String OS_VERSION = "osVersion";

    private static final String CRASH_TYPE = "crashType";

    private static final String CRASH_TIME = "crashTime";

    private static final String SECURITY_KEY = "securityKey";

    private static final String CUSTOMIZED_KEY = "customizedkey";

    private static final String SUBJECT = "subject";

    private static final String DATE_TYPE = "dateType";

    private static final String ADEVICE_TYPE = "adeviceType";

    private static final String USER_ID = "userId";

    private static final String ACCOUNT = "account";

    private static final String NUMBER = "number";

    private static final String USER_DISPLAY_NAME = "userDisplayName";

    private static final String DEVICE_ID = "deviceId";

    private static final String DEVICE_SN = "deviceSn";

    private static final String DEVICE_TYPE = "deviceType";

    private static final String DEVICE_TOKEN = "deviceToken";

    private static final String ADEVICE_ID = "adeviceId";

    private static final String DEVICE_DISPLAY_NAME = "deviceDisplayName";

    private static final String PLATFORM = "platform";

    private static final String NEMO_ID = "nemoId";

    /**
     * A java.util.logging logger named after TAG, used for the device-search URL and the
     * constructor message.
     */
    private static final Logger LOG = Logger.getLogger(TAG);

    /**
     * Scheme for newBaseUrlBuilder and buildBaseUrl; it starts as https and changes only through
     * setDefaultScheme or resetToDefaults.
     */
    private static AtomicReference<String> defaultScheme = new AtomicReference<>(getHttpsScheme());

    /**
     * Runs during static initialization, before the appKey initializer below, so at class load the
     * host is ServerAddressUtil's host or null. The appKey fallback takes effect only after
     * setClientKeys and a later resetToDefaults.
     */
    private static AtomicReference<String> defaultHost = new AtomicReference<>(resolveDefaultHost());

    /**
     * HTTPS port of the default base URL, 443 unless ServerAddressUtil supplies one; setPort
     * overwrites it.
     */
    private static AtomicReference<Integer> defaultPort = new AtomicReference<>(resolveHttpsPort());

    /**
     * HTTP port, 80 unless ServerAddressUtil supplies one. It serves ws URIs in customized mode,
     * the terms-page fallback and the last fallback of getServicePort; setPortReference swaps the
     * whole reference object.
     */
    private static AtomicReference<Integer> portReference = new AtomicReference<>(resolveHttpPort());

    /**
     * Host that resolveDefaultHost uses only when ServerAddressUtil has no host.
     */
    private static String appKey = null;

    /**
     * Host of the vodpub fallback in getVideoShareUrl.
     */
    private static String secondaryHost = null;

    /**
     * 0 until setUid; it appears in the paths or queries of the friend, device-bind, metadata,
     * live-entry and IM URLs.
     */
    private static long currentUid;

    /**
     * 持有map,实现对Host的管理
     */
    private Map<String, String> hostMap = new HashMap<>(16);

    /**
     * Creates a fresh builder from the current scheme, host and HTTPS port on each call, so
     * callers can append segments without affecting one another. The host must be non-null at that
     * moment, because HttpUrl.Builder rejects a null host.
     */
    private static HttpUrl.Builder newBaseUrlBuilder() {
        HttpUrl.Builder providedHttpUrl = new HttpUrl.Builder();
        providedHttpUrl.scheme(getDefaultScheme()).host(getDefaultHost())
            .port(getDefaultPort());
        return providedHttpUrl;
    }

    public static UrlManager getInstance() {
        return SingletonHolder.instance;
    }

    public static String getBaseUrl() {
        return newBaseUrlBuilder().toString();
    }

    public static NetServerConfig getServerConfig() {
        return serverConfig;
    }

    public static String getWebServerHost() {
        if (serverConfig == null) {
            return defaultHost.get();
        }

        String webServerUrl = serverConfig.getWebServerUrl();
        if (TextUtils.isEmpty(webServerUrl)) {
            return defaultHost.get();
        }

        //子域
        String[] split = webServerUrl.split("://");
        if(split.length == 2){
            return split[1];
        }

        return split[0];
    }

    public static String getDefaultHost() {
        return defaultHost.get();
    }

    /**
     * Returns the live reference, so setting its value changes the HTTP port for every later call.
     * After setPortReference replaces the object, a reference obtained here is no longer read.
     */
    public static AtomicReference<Integer> getPortReference() {
        return portReference;
    }

    public static int getDefaultPort() {
        return defaultPort.get();
    }

    public static String getDefaultScheme() {
        return defaultScheme.get();
    }

    public static long getUid() {
        return currentUid;
    }

    /**
     * ServerAddressUtil's HTTP port string takes priority over portReference, even when that class
     * has no host; Integer.parseInt throws NumberFormatException if the string is not a number.
     */
    public static int getServicePort() {
        if(!TextUtils.isEmpty(ServerAddressUtil.getHttpPort())){
            return Integer.parseInt(ServerAddressUtil.getHttpPort());
        }

        return portReference.get();
    }

    public static String getSecondaryHost() {
        return secondaryHost;
    }

    /**
     * Pairs with getSocketScheme: customized mode gives ws on the HTTP port from portReference,
     * otherwise wss on the HTTPS default port.
     */
    public static int getSchemePort() {
        return (RestManager.isCustomizedMode() ? portReference : defaultPort).get();
    }

    public static String getSocketScheme() {
        return RestManager.isCustomizedMode() ? "ws" : "wss";
    }

    public static String getHttpScheme() {
        return "http";
    }

    private static String getHttpsScheme() {
        return "https";
    }

    /**
     * Recomputes all four values the same way static initialization does, now picking up an appKey
     * set through setClientKeys. It then passes the scheme, ServerAddressUtil's host and its HTTPS
     * port to the RTC engine. That call parses the HTTPS port string directly, so it needs a
     * numeric value there even though resolveHttpsPort would fall back to 443.
     */
    public static void resetToDefaults() {
        defaultScheme.set(getHttpsScheme());
        defaultHost.set(resolveDefaultHost());
        defaultPort.set(resolveHttpsPort());
        portReference.set(resolveHttpPort());
        XYRTCEngineFactory.getEngine()
            .setServerAddress(getHttpsScheme(), ServerAddressUtil.getHost(), Integer.parseInt(ServerAddressUtil.getHttpsPort()));
    }

    /**
     * 设置服务器配置
     */
    public static void setServerConfig(NetServerConfig serverConfig) {
        // Takes effect on the next URL built; strings already returned keep the hosts they were
        // built with.
        UrlManager.serverConfig = serverConfig;
    }

    public static void setUid(long uuid) {
        currentUid = uuid;
    }

    /**
     * Stores both values without touching defaultHost. The new appKey becomes the default host
     * only on the next resetToDefaults, and only when ServerAddressUtil has no host.
     */
    public static void setClientKeys(String appKey, String secondaryHost2) {
        UrlManager.appKey = appKey;
        secondaryHost = secondaryHost2;
    }

    public static String appendSecurityKey(String newUrl) {
        String securityParam = String.format(Locale.US, SECURITY_KEY + "=%s&", RestManager.getSecurityKey());
        if (!newUrl.contains(SECURITY_KEY)) {
            if (newUrl.contains("?")) {
                newUrl += "&" + securityParam;
            } else {
                newUrl += "?" + securityParam;
            }
        }
        return newUrl;
    }

    /**
     * Like newBaseUrlBuilder, except that a null or empty host falls back to the default host.
     */
    private static HttpUrl.Builder newBuilderWithHost(String host) {
        HttpUrl.Builder providedHttpUrl = new HttpUrl.Builder();
        providedHttpUrl.scheme(getDefaultScheme()).host(TextUtils.isEmpty(host) ? getDefaultHost() : host)
            .port(getDefaultPort());
        return providedHttpUrl;
    }

    /**
     * Affects newBaseUrlBuilder, buildBaseUrl and the default base in getVodPlayLink;
     * resetToDefaults sets it back to https.
     */
    public static void setDefaultScheme(String defaultScheme) {
        UrlManager.defaultScheme.set(defaultScheme);
    }

    /**
     * ServerAddressUtil's host wins; appKey is the fallback and may be null.
     */
    private static String resolveDefaultHost() {
        return ServerAddressUtil.hasHost() ? ServerAddressUtil.getHost() : appKey;
    }

    /**
     * Returns 80 unless ServerAddressUtil has a host and a non-empty HTTP port string, which is
     * then parsed and may throw NumberFormatException.
     */
    private static int resolveHttpPort(){
        int port = 80;
        if (ServerAddressUtil.hasHost() && !TextUtils.isEmpty(ServerAddressUtil.getHttpPort())) {
            port = Integer.parseInt(ServerAddressUtil.getHttpPort());
        }

        return port;
    }

    /**
     * Same rule as resolveHttpPort, using 443 and the HTTPS port string.
     */
    private static int resolveHttpsPort(){
        int port = 443;
        if (ServerAddressUtil.hasHost() && !TextUtils.isEmpty(ServerAddressUtil.getHttpsPort())) {
            port = Integer.parseInt(ServerAddressUtil.getHttpsPort());
        }

        return port;
    }

    /**
     * Returns "" without a config; with one, it returns the config's value as is, without parsing.
     */
    public String getAppShareCenterUrl() {
        String url = "";
        if (serverConfig != null) {
            url = serverConfig.getAppShareCenterUrl();
        }
        return url;
    }

    /**
     * Takes the config's opennemos URL when it parses, otherwise http on the cloud host with path
     * "opennemos". It then appends platform, appVersion and securityKey after any query the config
     * URL already has. The values go through addEncodedQueryParameter, so existing percent escapes
     * in them are kept, not encoded again.
     */
    public String getOpenNemosUrl(String appVersion) {
        // default
        HttpUrl.Builder builder = null;
        // accept server config
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getOpennemos())) {
            HttpUrl serverUrl = HttpUrl.parse(serverConfig.getOpennemos());
            if (serverUrl != null) {
                builder = serverUrl.newBuilder();

            }
        }
        // fixed url as default
        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http")
                .host(CLOUD_HOST)
                .addEncodedPathSegment("opennemos");
        }

        builder.addEncodedQueryParameter(PLATFORM, "android")
            .addEncodedQueryParameter(APP_VERSION, appVersion)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());

        return builder.toString();
    }

    /**
     * Throws NoSuchElementException for a name that is not a key, meaning not an XyHost name.
     * Otherwise it returns the value from XyHost, or the one registerHost last stored.
     */
    public String getHostByName(String hostName) {
        if (!hostMap.containsKey(hostName)) {
            throw new NoSuchElementException("没有找到已经定义的Host名称:" + hostName + ",请先在com.jalrovik.net.manager.UrlConstants.XyHost中定义!");
        }
        return hostMap.get(hostName);
    }

    public String getAlbumImageUrl(long albumId) {

        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getImageUpload())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getImageUpload());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = UrlManager.newBaseUrlBuilder();
        }
        builder.addEncodedPathSegments("api/rest/v3/en")
            .addEncodedPathSegments(String.format("album/%s/items", albumId))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());

        return builder.toString();
    }

    /**
     * Built from the default base only and carries no security key.
     */
    public String getVersionUrl() {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("api/rest/version")
            .addEncodedQueryParameter("platform", "appweb");
        return builder.toString();
    }


    /**
     * The fallback is http on the cloud host under "live/liveVideo/user"; the uid parameter is 0
     * before setUid.
     */
    public String getLiveEntryUrl() {
        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getLiveEntryUrl())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getLiveEntryUrl());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http").host(CLOUD_HOST)
                .addEncodedPathSegments("live/liveVideo/user");
        }

        builder.addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey())
            .addEncodedQueryParameter(UID, String.valueOf(currentUid));

        return builder.toString();
    }

    /**
     * addQueryParameter percent-encodes the keyword, unlike the encoded variants used elsewhere.
     * The keyword variable is reused to hold the finished URL, which is also logged.
     */
    public String getDeviceSearchUrl(String keyword) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("device/search");

        builder.addQueryParameter("key", keyword);
        keyword = builder.toString();
        LOG.info("searchDevice:" + keyword);

        return keyword;
    }

    /**
     * The trailing slash in "password/" leaves an empty last segment, so the path ends in
     * "password/". The builder goes through GatewayApiManager.addCommonHeaders before toString, so
     * whatever that call adds to the builder is part of the result.
     */
    public String getPasswordUrl(String customizedKey) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("password/");
        builder.addEncodedQueryParameter(CUSTOMIZED_KEY, customizedKey);
        GatewayApiManager.getInstance().addCommonHeaders(builder, 0x00000002);
        return builder.toString();
    }

    /**
     * Returns null for an empty key, "" when no album clear prefix is configured or the prefix
     * does not parse, and otherwise the clear URL signed by SignUtil.
     */
    public String getEncryptedAlbumUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        String albumClearUrl = getAlbumClearUrl(imageUrl);
        if (albumClearUrl != null) {
            return SignUtil.signUri(albumClearUrl, null).toString();
        }

        return "";
    }

    /**
     * Builds the share URL twice, once to test it and once to sign it with SignUtil; null is
     * returned only when that URL is empty.
     */
    public String getEncryptedVodUrl(String key) {
        if (!TextUtils.isEmpty(getVideoShareUrl(key))) {
            return SignUtil.signUri(getVideoShareUrl(key), null).toString();
        }
        return null;
    }

    public String getVideoShareUrl(String publicId) {
        // default
        HttpUrl.Builder builder = null;
        // accept server config
        if (serverConfig != null) {
            HttpUrl serverUrl = HttpUrl.parse(serverConfig.getVodPub());
            if (serverUrl != null) {
                builder = serverUrl.newBuilder();
            }
        }
        if (builder == null) { // fixed "... /vodpub?public_id=..." as default
            builder = new HttpUrl.Builder().scheme(getHttpScheme())
                .host(getSecondaryHost()).port(getServicePort());
        }
        builder.addEncodedPathSegments("vodpub")
            .addEncodedQueryParameter(PUBLIC_ID, publicId);
        return builder.toString();
    }

    public String getFaceAddUpdateUserUrl() {
        if (null != serverConfig && !TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            return serverConfig.getMatrixApplicationServer() + "/ai/face/addUpdateUser";
        } else {
            return "https://matrix.videocloud.example/ai/face/addUpdateUser";
        }
    }

    /**
     * Same value as getDefaultHost.
     */
    public String getHostValue() {
        return defaultHost.get();
    }

    /**
     * No security key is added; the fallback is http on the www host with path "app".
     */
    public String getAppDownloadUrl() {
        HttpUrl.Builder builder = null;
        if (serverConfig != null ) {
            HttpUrl url = HttpUrl.parse(serverConfig.getAppDownload());
            if (url != null) {
                builder = url.newBuilder();
            }
        }
        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http")
                    .host(WWW_HOST)
                    .addEncodedPathSegments("app");
        }
        return builder.toString();
    }

    /**
     * The fallback has no path, so HttpUrl.Builder renders it with a trailing "/".
     */
    public String getOfficialSiteUrl() {
        HttpUrl.Builder builder = null;
        if (serverConfig != null ) {
            HttpUrl url = HttpUrl.parse(serverConfig.getOfficialSite());
            if (url != null) {
                builder = url.newBuilder();
            }
        }
        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http")
                    .host(WWW_HOST);
        }
        return builder.toString();
    }

    /**
     * A configured URL is parsed and re-serialized, so the result is HttpUrl's normalized form of
     * it; otherwise the fixed help page on the cloud host is used.
     */
    public String getNemoHelpPage() {
        String nemoConfigHelpPageUrl = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getNemoConfigHelpPageUrl())) {
            HttpUrl httpUrl = HttpUrl.parse(serverConfig.getNemoConfigHelpPageUrl());
            if (httpUrl != null) {
                nemoConfigHelpPageUrl = httpUrl.toString();
            }
        }

        if (nemoConfigHelpPageUrl == null) {
            nemoConfigHelpPageUrl = new HttpUrl.Builder().scheme("http")
                .host(CLOUD_HOST)
                .addEncodedPathSegments("nemoconfig/configHelp.jsp")
                .toString();
        }

        return nemoConfigHelpPageUrl;
    }


    /**
     * Copies each XyHost name and value into hostMap; if two entries share a name, the later one
     * wins. Runs once, when SingletonHolder is initialized.
     */
    private UrlManager() {
        //遍历添加所有的host名称定义
        UrlConstants.XyHost[] hosts = UrlConstants.XyHost.values();
        for (UrlConstants.XyHost host : hosts) {
            hostMap.put(host.getName(), host.getValue());
        }

        LOG.info("请根据需要添加对应的host, 目前需要动态添加名为VOD_BROKER, 更多请查看com.jalrovik.net.manager.UrlConstants.HostName中没有对应value的host");
    }

    /**
     * Changes the HTTPS default port read by newBaseUrlBuilder, and by getSchemePort outside
     * customized mode.
     */
    public static void setPort(int port) {
        defaultPort.set(port);
    }

    /**
     * Signs the thumbnail URL with SignUtil, passing null as the second argument.
     */
    public String getEncryptedThumbnailUrl(String fileName, long fileId) {
        return SignUtil.signUri(getThumbnailUrl(fileName, fileId), null).toString();
    }

    /**
     * "smsWeChatLogin" and "smsCodeLogin" map to the same loginOrRegister action over sms, and
     * "userDestroyPhoneVerify" gets its own action over sms. Any other channel, including null or
     * empty, registers with the channel passed through unchanged. The first and third checks call
     * equals on the literal, so a null channel reaches the last branch without an exception.
     */
    public String getVerificationCodeUrl(String channel, String customizedKey) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        if ("smsWeChatLogin".equals(channel)) {
            builder.addEncodedPathSegment("verificationCode")
                    .addEncodedQueryParameter("action", "loginOrRegister")
                    .addEncodedQueryParameter("channel", "sms");
        } else if (!TextUtils.isEmpty(channel) && channel.equals("smsCodeLogin")) {
            builder.addEncodedPathSegment("verificationCode")
                    .addEncodedQueryParameter("action", "loginOrRegister")
                    .addEncodedQueryParameter("channel", "sms");
        } else if ("userDestroyPhoneVerify".equals(channel)) {
            builder.addEncodedPathSegment("verificationCode")
                    .addEncodedQueryParameter("action", "userDestroyPhoneVerify")
                    .addEncodedQueryParameter("channel", "sms");
        } else {
            builder.addEncodedPathSegment("verificationCode")
                    .addEncodedQueryParameter("action", "register")
                    .addEncodedQueryParameter("channel", channel);
        }
        // Added in every branch, after action and channel.
        builder.addEncodedQueryParameter(CUSTOMIZED_KEY, customizedKey);
        // Must run before toString, since it works on the builder rather than on the finished
        // string.
        GatewayApiManager.getInstance().addCommonHeaders(builder, 0x00000002);
        return builder.toString();
    }

    /**
     * Uses the config log server when it parses, else the default base, then adds "eventReport"
     * and the security key.
     */
    public String getLogReportUrl() {
        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getLogServer())) {
            HttpUrl resurl = HttpUrl.parse(serverConfig.getLogServer());
            if (resurl != null) {
                builder = resurl.newBuilder();
            }
        }

        if (builder == null) {
            builder = UrlManager.newBaseUrlBuilder();
        }

        builder.addEncodedPathSegments("eventReport");
        builder.addEncodedQueryParameter(SECURITY_KEY,RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * Replaces the reference object itself, not its value. Code holding the old reference from
     * getPortReference keeps reading a value this class no longer uses.
     */
    public static void setPortReference(AtomicReference<Integer> portReference) {
        UrlManager.portReference = portReference;
    }

    /**
     * 获取加密/解密的URL
     */
    @Nullable
    public String getAlbumClearUrl(String key) {
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getAlbumServerClearPrefix())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getAlbumServerClearPrefix());
            if (url != null) {
                return url.newBuilder()
                    .addEncodedPathSegments(key)
                    .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey())
                    .toString();
            }
        }
        return null;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name that is not an XyRest constant, and
     * NullPointerException for null.
     */
    public String getRestEndpoint(String serviceName) {
        return UrlConstants.XyRest.valueOf(serviceName).getValue();
    }

    /**
     * 更新持有hostMap
     *
     * @param hostName  added hostName
     * @param hostValue added hostValue
     */
    public void registerHost(String hostName, String hostValue) {
        // Only names already seeded from XyHost can be updated, and the value must parse with
        // HttpUrl.parse, which needs an http or https URL. Both checks throw before the map
        // changes.
        if (!hostMap.containsKey(hostName)) {
            throw new NoSuchElementException("没有找到已经定义的Host名称:" + hostName + ",请先在com.jalrovik.net.manager.UrlConstants.XyHost中定义!");
        }

        if (HttpUrl.parse(hostValue) == null) {
            throw new IllegalArgumentException("要存入的Host " + hostName + "对应的value:" + hostValue + "不合法!");
        }
        hostMap.put(hostName, hostValue);
    }

    /**
     * An empty, missing or unparseable log server all fall back to the default base. The path is
     * then "api/rest/v1/log/standardLog" with the security key, followed by the common headers.
     */
    public String getLogStandardUrl() {
        HttpUrl.Builder httpUrl = null;

        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getLogServer())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getLogServer());
            if (url == null) {
                httpUrl = UrlManager.newBaseUrlBuilder();
            }else {
                httpUrl = url.newBuilder();
            }
        } else {
            httpUrl = UrlManager.newBaseUrlBuilder();
        }

        httpUrl.addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments("log/standardLog")
                .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(httpUrl);
        return httpUrl.toString();
    }

    /**
     * The path carries the current uid, so before setUid it ends in "friendInvite/0".
     */
    public String getInviteFriendUrl() {
        HttpUrl.Builder providedHttpUrl = UrlManager.newBaseUrlBuilder();
        providedHttpUrl.addEncodedPathSegment("friendInvite")
            .addEncodedPathSegment(String.valueOf(getUid()))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return providedHttpUrl.toString();
    }

    /**
     * Unlike getNemoHelpPage, the fallback is the bare default base, and the security key is
     * appended in both cases.
     */
    public String getNemoHelpPageWithKey() {
        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getNemoConfigHelpPageUrl())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getNemoConfigHelpPageUrl());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = UrlManager.newBaseUrlBuilder();
        }

        builder.addEncodedQueryParameter(SECURITY_KEY,RestManager.getSecurityKey());

        return builder.toString();
    }

    /**
     * Returns the configured URL in HttpUrl's normalized form, or the fixed "nemo/newFunction"
     * page on the cloud host.
     */
    public String getNewFeatureUrl() {
        HttpUrl.Builder builder = null;

        //1.优先使用服务器域名
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getNewFetaure())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getNewFetaure());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http")
                .host(CLOUD_HOST)
                .addEncodedPathSegments("nemo/newFunction");
        }

        return builder.toString();
    }

    /**
     * Same shape as the register branch of getVerificationCodeUrl, with action "resetpwd" and the
     * channel passed through.
     */
    public String getResetPasswordCodeUrl(String channel, String customizedKey) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegment("verificationCode")
                .addEncodedQueryParameter("action", "resetpwd")
                .addEncodedQueryParameter("channel", channel);
        builder.addEncodedQueryParameter(CUSTOMIZED_KEY, customizedKey);
        GatewayApiManager.getInstance().addCommonHeaders(builder, 0x00000002);
        return builder.toString();
    }

    @Nullable
    public String getServiceLine() {
        // Without a config this returns ""; with one, it returns the config's value, which may be
        // null.
        if(serverConfig == null){
            return "";
        }
        return serverConfig.getServiceLine();
    }

    /**
     * addQueryParameter encodes the security key here, while most other builders add it as already
     * encoded.
     */
    public String getFeedbackUrl() {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("api/rest/msg/push/v3/action/feedback");
        builder.addQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * Same rule as getFaceAddUpdateUserUrl, with path "/ai/face/usersInfo".
     */
    public String getFaceUsersInfoUrl() {
        if (null != serverConfig && !TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            return serverConfig.getMatrixApplicationServer() + "/ai/face/usersInfo";
        } else {
            return "https://matrix.videocloud.example/ai/face/usersInfo";
        }
    }

    /**
     * The fallback uses http with the default host and the HTTP port from portReference, not the
     * HTTPS default port.
     */
    public String getTosUrl() {
        HttpUrl.Builder builder = null;

        //1.优先使用服务器域名
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getTos())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getTos());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        //2.然后使用默认host
        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http")
                .host(defaultHost.get())
                .port(portReference.get())
                .addEncodedPathSegments("client/agreement");
        }

        return builder.toString();
    }

    public URI getWebSocketUri(String sigver, ServerAddress accessAddress, int deviecType, long uid) {
        if (TextUtils.isEmpty(sigver)|| sigver.startsWith("{")||sigver.endsWith("}")) {
            sigver = "";
        }
        String authParam = String.format(Locale.US, SECURITY_KEY + "=%s&sigver=%s&deviceType=%s&userId=%s&",
                RestManager.getSecurityKey(), sigver, deviecType, uid);
        try {
            if (accessAddress != null) {
                return new URI(getSocketScheme(), null, accessAddress.getHost(),
                        accessAddress.getPort(), "/en/websocket/message", authParam, null);
            } else {

                if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getAccessServer())) {
                    String url = serverConfig.getAccessServer() + "/en/websocket/message?" + authParam;
                    return new URI(url);
                }

                return new URI(getSocketScheme(), null, getDefaultHost(), getSchemePort(),
                        "/en/websocket/message", authParam, null);
            }


        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Only "+" in the phone number is escaped, as "%2B", so "+15550100" becomes "%2B15550100"; the
     * code and key go in raw after the serialized default base.
     */
    public String getPhoneVerificationUrl(String phoneNumber, String code) {
        return newBaseUrlBuilder().toString()
            + String.format("/verificationCode?phone=%s&verificationCode=%s&securityKey=%s",
            phoneNumber.replace("+", "%2B"), code, RestManager.getSecurityKey());
    }

    /**
     * The configured value is returned without parsing; otherwise the fixed privacy page is
     * returned.
     */
    public String getPrivacyPolicyUrl() {
        String url = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getPrivacyPolicyUrl())) {
            url = serverConfig.getPrivacyPolicyUrl();
        }

        if (url == null) {
            url = "https://cdn.videocloud.example/agreement/privacy-agreement.html";
        }

        return url;
    }

    /**
     * Adds the key under "k", then platform and the security key, all as already encoded values.
     */
    public String getLoginActUrl(String key, String platform) {
        HttpUrl.Builder builder = newBaseUrlBuilder();
        builder.addEncodedPathSegments("act/login").addEncodedQueryParameter(KEY_SHORT, key)
            .addEncodedQueryParameter(PLATFORM, platform)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * A path containing "/" is split into several segments, and existing escapes in it are kept.
     */
    public String getPathUrl(String path) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder
            .addEncodedPathSegments(path);
        return builder.toString();
    }

    /**
     * Security key, file name and file id are all appended as already encoded values.
     */
    public String getThumbnailUrl(String fileName, long fileId) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("api/rest/v3/en").addEncodedPathSegment("thumbnail")
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey())
            .addEncodedQueryParameter(FILE_NAME, fileName)
            .addEncodedQueryParameter(FILE_ID, String.valueOf(fileId));
        return builder.toString();
    }

    /**
     * Carries only the customized key, with no security key.
     */
    public String getRegisterUrl(String customizedKey) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegment("register")
            .addEncodedQueryParameter(CUSTOMIZED_KEY, customizedKey);
        return builder.toString();
    }

    /**
     * The userId is concatenated as a query string onto the configured or fixed matrix server;
     * userId 7 gives a URL ending in "/ai/face/userImageUrl?userId=7".
     */
    public String getFaceImageUrl(long userId) {
        if (null != serverConfig && !TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            return serverConfig.getMatrixApplicationServer() + "/ai/face/userImageUrl" + "?" + "userId=" + userId;
        } else {
            return "https://matrix.videocloud.example/ai/face/userImageUrl" + "?" + "userId=" + userId;
        }
    }

    public String getVodPlayLink(String key, long fileId) {
        String vodBroker = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getVodBroker())) {
            vodBroker = serverConfig.getVodBroker();
        }
        vodBroker = String.format("%s/vod/v3/play.link?fid=%s&cryptoKey=%s"
                + "&" + SECURITY_KEY + "=%s", (vodBroker == null ? String.format("%s://%s:%s", getDefaultScheme(), getDefaultHost(), getDefaultPort()) : vodBroker), fileId, key,
            RestManager.getSecurityKey());
        return vodBroker;
    }

    /**
     * Start and end go in as given, before the security key and the common headers.
     */
    public String getScheduledEventUrl(String start, String end) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("meetingSchduler/getNewScheduledEvent")
            .addEncodedQueryParameter(START_TIME, start)
            .addEncodedQueryParameter(END_TIME, end)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * Shares its path with getAgreeFriendUrl and differs only in the methodBy=invitation query.
     */
    public String getAgreeInviteUrl(String contactId) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("friend/%s/contacts/%s", getUid(), contactId))
            .addEncodedQueryParameter("methodBy", "invitation")
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * The path carries the stored uid, which is 0 before setUid.
     */
    public String getBindDeviceByCodeUrl() {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("users/%s/bindDeviceByCode", getUid()))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * Uses the current default scheme with the caller's host and port; the port is left out of the
     * string when it equals that scheme's default.
     */
    public static String buildBaseUrl(String host, int port) {
        HttpUrl.Builder providedHttpUrl = new HttpUrl.Builder();
        providedHttpUrl.scheme(getDefaultScheme()).host(host).port(port);
        return providedHttpUrl.toString();
    }

    /**
     * Same rule as getFaceAddUpdateUserUrl, with path "/ai/face/user-info".
     */
    public String getMultiFaceInfoUrl() {
        if (null != serverConfig && !TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            return serverConfig.getMatrixApplicationServer() + "/ai/face/user-info";
        } else {
            return "https://matrix.videocloud.example/ai/face/user-info";
        }
    }

    /**
     * The path is "remove_metadata/{uid}/{createByTime}", using the stored uid.
     */
    public String getRemoveMetadataUrl(long createByTime) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("remove_metadata/%s/%s", getUid(), createByTime))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * Built from the default base only, never from the server config, with the common headers
     * added.
     */
    public String getDefaultServerConfigUrl() {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("api/rest/clientConfg/v3/getDefaultServerConfig");
        GatewayApiManager.getInstance().addCommonHeaders(builder, 0x00000002);
        return builder.toString();
    }

    /**
     * The account is added with addQueryParameter, so it is percent-encoded.
     */
    public String getEnterpriseConfigUrl(String account) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("iauth/account/enterprise/config");
        builder.addQueryParameter(ACCOUNT, account);
        GatewayApiManager.getInstance().addCommonHeaders(builder, 0x00000002);
        return builder.toString();
    }

    /**
     * Circle id in the path, then the security key and the common headers.
     */
    public String getCircleUrl(long circleId) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("circleofnemo/%s", circleId))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * Uses the config URL or the fixed live service page on the cloud host; location, version and
     * key values are appended as already encoded.
     */
    public String getLiveCustomerServiceUrl(String longitude, String latitude, String appVersion) {
        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getLiveCustomerService())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getLiveCustomerService());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http").host(CLOUD_HOST)
                .addEncodedPathSegments("page/customer/live_service");
        }

        builder.addEncodedQueryParameter(PLATFORM, "android")
            .addEncodedQueryParameter(LONGITUDE, longitude)
            .addEncodedQueryParameter(LATITUDE, latitude)
            .addEncodedQueryParameter(APP_VERSION, appVersion)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * Plain concatenation; neither the server URL nor the share code is parsed or encoded.
     */
    public String getWxQrcodeUrl(String serverUrl, String shareCode) {
        serverUrl += "/api/rest/v1/wx/corp/meeting/qrcode?shareCode=" + shareCode;
        return serverUrl;
    }

    /**
     * The fallback is the bare cloud host, so only the query carries data; the customized key
     * comes from RestManager, not from a parameter.
     */
    public String getNemoConfigPageUrl(long nemoId, String appVersion, String adeviceId, String adeviceType) {
        HttpUrl.Builder builder = null;
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getNemoConfigPageUrl())) {
            HttpUrl url = HttpUrl.parse(serverConfig.getNemoConfigPageUrl());
            if (url != null) {
                builder = url.newBuilder();
            }
        }

        if (builder == null) {
            builder = new HttpUrl.Builder().scheme("http").host(CLOUD_HOST);
        }

        builder.addEncodedQueryParameter(PLATFORM, "android")
            .addEncodedQueryParameter(NEMO_ID, String.valueOf(nemoId))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey())
            .addEncodedQueryParameter(APP_VERSION, appVersion)
            .addEncodedQueryParameter(ADEVICE_ID, adeviceId)
            .addEncodedQueryParameter(ADEVICE_TYPE, adeviceType)
            .addEncodedQueryParameter(CUSTOMIZED_KEY, RestManager.getCustomizedKey());

        return builder.toString();
    }

    @Nullable
    public String getAlbumClearPrefix() {
        // The raw config value, or null without a config.
        return serverConfig == null ? null : serverConfig.getAlbumServerClearPrefix();
    }

    /**
     * Uses the uid argument, not the stored one. The token is escaped by URLEncoder.encode with
     * the platform default charset and then added as already encoded, so it is escaped once. This
     * method calls build(), which throws IllegalStateException when scheme or host is missing.
     */
    public String getTokenUploadUrl(String deviceToken, long uid) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("device/" + uid + "/token_upload")
            .addEncodedQueryParameter(DEVICE_TOKEN, URLEncoder.encode(deviceToken))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.build().toString();
    }

    /**
     * Uses the "friendreq" path with the stored uid and the contact id.
     */
    public String getAddFriendUrl(long contactId) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("friendreq/%s/contacts/%s", getUid(), contactId))
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * Device id, serial and key are always added; the device type is added only when non-empty.
     */
    public String getBindDeviceUrl(long id, String adeviceSn, String adeviceType) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("users/%s/bindDevice", getUid()))
            .addEncodedQueryParameter(DEVICE_ID, String.valueOf(id))
            .addEncodedQueryParameter(DEVICE_SN, adeviceSn)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        if (!TextUtils.isEmpty(adeviceType)) {
            builder.addEncodedQueryParameter(DEVICE_TYPE, adeviceType);
        }
        return builder.toString();
    }

    /**
     * The action is sent under "type".
     */
    public String getCircleMemberUrl(long circleId, long memberId, String action) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("circleofnemo/%s/member/%s", circleId, memberId))
            .addEncodedQueryParameter("type", action)
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        return builder.toString();
    }

    /**
     * Same path as getAgreeInviteUrl, with accept=yes.
     */
    public String getAgreeFriendUrl(String contactId) {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments(String.format("friend/%s/contacts/%s", getUid(), contactId))
            .addEncodedQueryParameter("accept", "yes")
            .addEncodedQueryParameter(SECURITY_KEY, RestManager.getSecurityKey());
        GatewayApiManager.getInstance().addCommonHeaders(builder);
        return builder.toString();
    }

    /**
     * Returns null without a config. Otherwise it concatenates the IM web server URL with the
     * query, encoding nothing, and writes userId in the "android:{uid}" form; onHold prints as
     * "true" or "false".
     */
    public String getImWebSocketUrl(String meetingId, String conferenceNo, String mpvc, boolean onHold, String version) {
        if(serverConfig != null){
            String webSocket = serverConfig.getImWebServerUrl() + "/im/ws/chat?meetingId=" + meetingId
                    + "&userId=android:" + getUid()
                    + "&source=android&securityKey=" + RestManager.getSecurityKey()
                    + "&conferenceNo=" + conferenceNo
                    + "&mpvc=" + mpvc
                    + "&onHold=" + onHold
                    + "&version=" + version;
            return webSocket;
        }

       return null;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, once, under its
     * class-initialization lock, so the singleton is created lazily and only once.
     */
    private static class SingletonHolder {
        private static final UrlManager instance = new UrlManager();
    }

    /**
     * Default base with "vods/folder/vodFileList" and no security key.
     */
    public String getVodFileListUrl() {
        HttpUrl.Builder builder = UrlManager.newBaseUrlBuilder();
        builder.addEncodedPathSegments("vods/folder/vodFileList");
        return builder.toString();
    }
}
