/*
 * Builds the request URIs for the backend REST, push, VOD, log-upload and web-page endpoints by
 * filling format templates with ids and the session key and joining them to a host. Four static
 * fields hold the shared state: the server host, the security key, the current user id and an
 * optional server configuration. Setters replace these fields, and the builders read them each
 * time they run. Most REST builders go through httpUri with the current host. The builders for
 * push, logs, VOD and web pages first try a base URL from the server configuration and fall back
 * to fixed hosts when it is absent or does not parse. The key and, for user-scoped paths, the user
 * id should be set before URIs are built, or the templates are filled with their initial values.
 */
package com.valvirex.dragoon.api.types;

import android.text.TextUtils;
import android.utils.g;

import com.valvirex.android.util.e;
import com.valvirex.dragoon.rest.data.ServerConfigResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 创建后台需要的URI
 */
public class Uris {
    /**
     * USERCONFIG and PROFILE_PICTURE each take one %d, which their builders fill with the static
     * user id.
     */
    private final static String PATH_VOD_SERVER_ADDR = "/api/rest/v3/en/vodfileserver";
    private final static String PATH_USERCONFIG = "/api/rest/v3/en/user/%d/config";
    private final static String PATH_PROFILE_PICTURE = "/api/rest/v3/en/profilePicture/%d";

    /**
     * Query templates are filled in argument order by String.format, and securityKey is the last
     * slot in every template that has one. getBindDevice fills deviceId with its long serial
     * argument and deviceSn with its uuid string.
     */
    private static final String QUERY_BIND_DEVICE = "deviceId=%s&deviceSn=%s&securityKey=%s";

    private static final String QUERY_UNBIND_DEVICE = "deviceSn=%s&securityKey=%s";

    private static final String QUERY_OPERATORID = "operatorId=%d&securityKey=%s";

    private static final String QUERY_SECURITY = "securityKey=%s";

    private static final String QUERY_CMR_SETTING = "cloudConfNo=%s&securityKey=%s";

    /**
     * The feature and live-service templates are identical. Both have spaces stripped after
     * formatting because they go to the single-string URI constructor.
     */
    private static final String QUERY_FEATURE_NEMO_URI = "platform=android&longitude=%s&latitude=%s&appVersion=%s&securityKey=%s";
    private static final String QUERY_LIVE_CUSTTOMER_URI = "platform=android&longitude=%s&latitude=%s&appVersion=%s&securityKey=%s";
    private static final String QUERY_EXP_NEMO_URI = "platform=android&appVersion=%s&securityKey=%s";
    /**
     * nemoId is a %d slot, so getNemoConfigPageUrl must pass a number there; a string argument
     * would make String.format throw IllegalFormatConversionException.
     */
    private static final String QUERY_NEMO_CONFIG_PAGE_URL = "platform=android&nemoId=%d&appVersion=%s&adviceId=%s&adviceType=%s&securityKey=%s";
    /**
     * These values come from static calls made once when the class initializes. httpUri and the
     * fallback branches use them as scheme, host and port.
     */
    public static final String DEFAULT_SERVER_ADDR = e.f();
    public static final String SCHEMA_HTTP = e.g();
    public static final String SCHEMA_FORUM_HTTP = e.h();
    public static final String SCHEMA_VOD_PUB_HTTP = e.i();
    public static final String SCHEMA_VOD_PUB_SERVER = e.j();
    public static final int SCHEMA_VOD_PUB_PORT = e.k();
    public static final String SCHEMA_WS = e.m();
    public static final int HTTP_PORT = e.l();
    public static final int WS_PORT = e.n();
    /**
     * Joined into PATH_VOD_PREFIX below, which gives the VOD play path /vod/v3/play.link.
     */
    public static final String REST_VERSION = "v3/";

    private static final String QUERY_PUSH_NOTIFICATION = "deviceToken=%s&securityKey=%s";

    /**
     * Common prefix for the REST endpoints. The templates below append a resource path, with %d
     * for numeric ids and %s for string ids.
     */
    private final static String PATH_PREFIX = "/api/rest/v3/en/";
    private static final String PATH_LOGIN = PATH_PREFIX + "login";


    /**
     * The %s slot takes the caller's album path verbatim, so a path containing slashes adds
     * segments. The multi-argument URI constructor in httpUri still quotes illegal characters.
     */
    private static final String PATH_ALBUM_DELETE = PATH_PREFIX + "album/%d/%s";
    private static final String PATH_GEN_VOD_PUBLIC_URL = PATH_PREFIX + "vod_generate_public_link/%d/%d";


    private static final String PATH_UPLOAD_NEMO_AVATAR = PATH_PREFIX + "nemo/%d/avatar";
    private static final String PATH_UPDATE_USER_DEVICE_CONFIG = PATH_PREFIX + "nemo/%d/config";

    private static final String PATH_SERVER_CONFIG = PATH_PREFIX + "getServerConfig";
    private static final String PATH_VOD_STORAGE_SPACE = PATH_PREFIX + "user_vod_duration";
    private static final String PATH_REGISTER = PATH_PREFIX + "register";
    private static final String PATH_CONTACT_LIST = PATH_PREFIX + "users/%d/buddyList";
    private static final String PATH_ALBUM_LIST = PATH_PREFIX + "album/records/%d";
    private static final String PATH_UPLOAD_ALBUM = PATH_PREFIX + "album/%d/items";
    /**
     * PATH_AGREE_FRIEND_REQ and PATH_AGREE_INVITE_REQ are the same template. Their requests differ
     * only by the query, accept=yes versus methodBy=invitation.
     */
    private static final String PATH_AGREE_FRIEND_REQ = PATH_PREFIX + "friend/%d/contacts/%s";
    private static final String PATH_AGREE_INVITE_REQ = PATH_PREFIX + "friend/%d/contacts/%s";
    private static final String PATH_FRIEND_REQ_LIST = PATH_PREFIX + "users/%d/friendreq";
    private static final String PATH_ADVERT_URLID = PATH_PREFIX + "pushedactivity/%s";
    private static final String PATH_INVITE_FRIEND = PATH_PREFIX + "friendInvite/%d";
    private static final String PATH_QUERY_USER_URL = PATH_PREFIX + "users/query";
    private static final String PATH_ADD_FRIEND = PATH_PREFIX + "friendreq/%d/contacts/%d";
    private static final String PATH_REMOVE_FRIEND = PATH_PREFIX + "friend/%d/contacts/%d";
    private static final String PATH_DEVICE_LIST = PATH_PREFIX + "user/%d/nemos";
    private static final String PATH_CMR_SHARE = PATH_PREFIX + "cloudMeetingRooms/%s/shareUrl";
    private static final String PATH_CMR_LIST = PATH_PREFIX + "user/%d/cloudMeetingRooms";
    private static final String PATH_BIND_DEVICE_BY_CODE = PATH_PREFIX + "users/%d/bindDeviceByCode";
    private static final String PATH_ADD_OR_BIND_NEMO_BY_CODE = PATH_PREFIX + "users/%d/addOrBindNemoByCode";
    private static final String PATH_BIND_DEVICE = PATH_PREFIX + "users/%d/bindDevice";
    private static final String PATH_UNBIND_DEVICE = PATH_PREFIX + "users/%d/unbindDevice";
    /**
     * PATH_EXIT_CIRCLE and PATH_CHANGE_NEMO_CIRCLE share one template. The exit builder fills it
     * with the nemo id and the static user id; the change builder fills it with the nemo and
     * friend ids passed in.
     */
    private static final String PATH_EXIT_CIRCLE = PATH_PREFIX + "circleofnemo/%d/member/%d";
    private static final String PATH_HOMELESS_VOD = PATH_PREFIX + "unboundnemo/favorites";
    private static final String PATH_NEMO_GROUP = PATH_PREFIX + "circleofnemo/%d";
    private static final String PATH_FAVORITIES = PATH_PREFIX + "favorites/%d";
    private static final String PATH_CALLURL_INFO = PATH_PREFIX + "callUrlInfo";
    private static final String PATH_CHECK_CONFERENCE_PWD = PATH_PREFIX + "cloudmeeting/validation";
    private static final String PATH_CHANGE_NEMO_CIRCLE = PATH_PREFIX + "circleofnemo/%d/member/%d";
    private static final String PATH_KEY_EVENTS = PATH_PREFIX + "record_list";
    private static final String PATH_PROMOTION = PATH_PREFIX + "systemtouser";
    private static final String PATH_OPERATION_ACTIVITY = PATH_PREFIX + "operation_activity";
    private static final String PATH_PUSH_NOTIFICATION_URL = PATH_PREFIX + "device/%d/token_upload";
    private static final String PATH_NOTIFY_TIME = PATH_PREFIX + "latest_notification_timestamp/%d";
    private static final String PATH_VERIFICATION_CODE = PATH_PREFIX + "verificationCode";
    private static final String PATH_CRASH = PATH_PREFIX + "crashLogUpload";
    private static final String PATH_EVENT = PATH_PREFIX + "eventReport";
    private static final String PATH_UPDATE_NEMO_NAME = PATH_PREFIX + "nemo/%d/displayName";
    private static final String PATH_REMOVE_METADATA = PATH_PREFIX + "remove_metadata/%d/%d";
    private static final String PATH_NEMO_LIST = PATH_PREFIX + "nemoreq/%d";
    private static final String PATH_QUERY_NEMO_URL = PATH_PREFIX + "nemo_number/%s";
    private static final String PATH_ADD_NEMO_URL = PATH_PREFIX + "nemoreq/%s/nemo_number/%s";
    private static final String PATH_AGREE_ADD_NEMO_REQ_URL = PATH_PREFIX + "nemo/%s/nemo_number/%s";
    private static final String PATH_GETVIRTUAL_NEMOS_URL = PATH_PREFIX + "vnemolist/%s";
    /**
     * getOptMemeberAuth fills this as nemoId (%d), member type (%s), member id (%d).
     */
    private static final String PATH_OPT_MEMEBER_AUTH = PATH_PREFIX + "authority/%d/memberType/%s/memberId/%d";
    private static final String PATH_QUERY_TEMPKEY = PATH_PREFIX + "device/%s/tmpkey";
    private final static String PATH_VOD_THRB = PATH_PREFIX + "thumbnail";
    private final static String PATH_MYSELF = PATH_PREFIX + "myself";
    /**
     * The user id sits before the action, so user 7 yields /api/rest/v3/en/7/logout.
     */
    private final static String PATH_LOGOUT = PATH_PREFIX + "%d/logout";
    private final static String PATH_VOD_PREFIX = "/vod/" + REST_VERSION;
    private final static String PATH_VOD = PATH_VOD_PREFIX + "play.link";
    /**
     * Has no REST prefix. It is appended to the config's VOD-pub base, or used with the fixed
     * VOD-pub host and port.
     */
    private final static String PATH_VOD_PUB = "/vodpub";
    private final static String PATH_PUSH = "/en/websocket/message"; // SOCKET Server path

    /**
     * The trailing slash is kept. The builders pass these constants through String.format with no
     * arguments, and with no % in them the text comes back unchanged.
     */
    private final static String PATH_USERPROFILE = PATH_PREFIX + "userprofile/";
    private final static String PATH_PASSWORD = PATH_PREFIX + "password/";

    private final static String PATH_UPLOAD_LOG = PATH_PREFIX + "debugLogUpload";

    /**
     * Used by getContactList. QUERY_CONTACTS_REQUESTED below is used by getGetFriendInvitation.
     */
    private static final String QUERY_CONTACTS_FRIEND = "state=friend&securityKey=%s";

    private static final String QUERY_IPEIBAN = "platform=android&appVersion=%s&securityKey=%s";
    private static final String QUERY_CONTACTS_REQUESTED = "state=requested&securityKey=%s";

    private static final String QUERY_AGREE_FRIEND_REQ = "accept=yes&securityKey=%s";
    private static final String QUERY_AGREE_INVITE_REQ = "methodBy=invitation&securityKey=%s";

    private static final String QUERY_FAVORITE_DELETE = "fileId=%d&operatorId=%d&securityKey=%s";
    private static final String QUERY_VERIFY_VERI_CODE = "phone=%s&verificationCode=%s&securityKey=%s";
    private static final String QUERY_VOD = "fid=%d&cryptoKey=%s&securityKey=%s";
    private static final String QUERY_VOD_PUB = "public_id=%s";

    private final static String QUERY_VOD_THRB = "fileName=%s&fileId=%d&securityKey=%s";
    /**
     * Not a query alone: getAlbumUri formats prefix, path and key into a whole URI string and
     * parses that.
     */
    private static final String QUERY_ALBUM_THRB = "%s%s?securityKey=%s";

    private static final String PLATFORM = "platform=android";

    private static final String QUERY_CHANGE_NEMO_CIRCLE = "type=%s&securityKey=%s";

    private final static String QUERY_USER_ARGS = "phone=%s&securityKey=%s";
    /**
     * Despite the PATH_ name this is a query template; getCallUrlInfo uses it.
     */
    private final static String PATH_QUERY_NUMBER = "number=%s&areaCode=%s&securityKey=%s";

    private final static String QUERY_VERIFY_CODE_FOR_REGISTER = "action=register&channel=%s&securityKey=%s";
    private final static String QUERY_VERIFY_CODE_FOR_RESET_PWD = "action=resetpwd&channel=%s&securityKey=%s";

    /**
     * privilege is the int that UriPrivilege.getPrivilege returns in the device and meeting-room
     * list builders.
     */
    private static final String QUERY_SECURITY_PRIVILEGE = "privilege=%d&securityKey=%s";

    /**
     * The browser variant ends in a tkey slot filled from the caller's argument and has no
     * securityKey slot.
     */
    private static final String QUERY_BBS_BROWSER_URI = "mod=logging&action=login&loginsubmit=yes&device=mobile&v=%s&phone_v=%s&system_v=%s&tkey=%s";
    private static final String QUERY_BBS_LOGIN_URI = "mod=logging&action=login&loginsubmit=yes&device=mobile&v=%s&phone_v=%s&system_v=%s";

    /**
     * username is the last slot, and getFAQUrl fills it with the session key.
     */
    private static final String QUERY_FAQ_URI = "v=%s&phone_v=%s&system_v=%s&username=%s";

    /**
     * User id for paths scoped to the current user. It stays 0 until setUserid is called, so those
     * paths would carry 0 as the id.
     */
    private static long userid;

    /**
     * Optional base URLs supplied by the backend. While this is null, each builder that checks it
     * uses its fixed fallback.
     */
    private static ServerConfigResponse serverConfig;

    /**
     * Host used by httpUri and the push fallback. It starts at the default address and is replaced
     * by setServerAddress. AtomicReference makes the set and get visible across threads.
     */
    private static AtomicReference<String> server = new AtomicReference<String>(
            DEFAULT_SERVER_ADDR);

    /**
     * Session key appended to most queries. The builders pass this AtomicReference itself to
     * String.format. Its %s then prints the reference's toString, which is the current value, or
     * the text null while no key is set.
     */
    private static AtomicReference<String> secureKey = new AtomicReference<String>(
            null);

    /**
     * A plain static write, read by every user-scoped path builder.
     */
    public static void setUserid(long userid) {
        Uris.userid = userid;
    }

    /**
     * Passing null switches the config-aware builders back to their fixed fallbacks.
     */
    public static void setServerConfig(ServerConfigResponse serverConfig) {
        Uris.serverConfig = serverConfig;
    }

    /**
     * Returns the raw value, which is null before setSecureKey has been called.
     */
    public static String getSecurityKey() {
        return secureKey.get();
    }

    public static void setSecureKey(String key) {
        secureKey.set(key);
    }

    /**
     * The seven-argument URI constructor quotes characters that are illegal in path and query, so
     * ids and keys need no manual escaping here. A null query leaves out the ? entirely, as for
     * login and register. The host is read from server at call time.
     */
    public static URI httpUri(String path,String query){
        try {
            return new URI(
                    SCHEMA_HTTP,
                    null,
                    server.get(),
                    HTTP_PORT,
                    path,
                    query,
                    null);
        } catch (URISyntaxException e) {
            // Rethrowing unchecked lets every caller use this method without handling
            // URISyntaxException.
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    //********************server config***********************
    public static URI getServerConfigUri(){
        // Built with httpUri, so this request goes to the current server host even when a server
        // config is present.
        String query  = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(PATH_SERVER_CONFIG, query);
    }

    public static String getServerAddress() {
        return server.get();
    }

    public static void setServerAddress(String address) {
        server.set(address);
    }
    /**
     * With a config, the access-server base is joined to the path and query by hand and parsed by
     * the single-string constructor, which does no quoting. Without one, the URI is assembled from
     * SCHEMA_WS, the current host and WS_PORT. A parse failure in either branch is rethrown as
     * IllegalArgumentException.
     */
    public static URI getPush(){
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        try {
            if(serverConfig != null){
                String wsUrl = serverConfig.getAccessServer() + PATH_PUSH + "?" + query;
                return new URI(wsUrl);
            }

            return new URI(
                    SCHEMA_WS,
                    null,
                    server.get(),
                    WS_PORT,
                    PATH_PUSH,
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Unlike getPush, a bad log-server URL is only printed, and the method falls back to httpUri
     * on the current host. Only that fallback can throw.
     */
    public static URI getCrash(){
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        if(serverConfig != null){
            String crashUrl = serverConfig.getLogServer() + PATH_CRASH + "?" + query;
            try {
                return new URI(crashUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_CRASH, query);
    }

    /**
     * Same two-step lookup as getCrash, with the debug-log path in place of the crash path.
     */
    public static URI getDebugLogUpload(){
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);

        if(serverConfig != null){
            String crashUrl = serverConfig.getLogServer() + PATH_UPLOAD_LOG + "?" + query;
            try {
                return new URI(crashUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return httpUri(PATH_UPLOAD_LOG,query);
    }

    /**
     * The query order is fid, cryptoKey, securityKey, so id goes first although key is the first
     * parameter. The fallback host is DEFAULT_SERVER_ADDR, not the host set through
     * setServerAddress.
     */
    public static URI getVodUri(String key, long id){
        String query = String.format(Locale.US, QUERY_VOD, id,key,secureKey);
        try {
            if(serverConfig != null){
                String vodUrl = serverConfig.getVodBroker() + PATH_VOD + "?" + query;
                return new URI(vodUrl);
            }
            return new URI(
                    SCHEMA_HTTP,
                    null,
                    DEFAULT_SERVER_ADDR,
                    HTTP_PORT,
                    PATH_VOD,
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The only builder whose query carries no session key; public_id is the caller's value as
     * given.
     */
    public static URI getVodPub(String vodPub){
        String query = String.format(Locale.US, QUERY_VOD_PUB, vodPub);
        try {
            if(serverConfig != null){
                String vodpubUrl = serverConfig.getVodPub() + PATH_VOD_PUB + "?" + query;
                return new URI(vodpubUrl);
            }
            return new URI(
                    SCHEMA_VOD_PUB_HTTP,
                    null,
                    SCHEMA_VOD_PUB_SERVER,
                    SCHEMA_VOD_PUB_PORT,
                    PATH_VOD_PUB,
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Two levels of try: a config URL that fails to parse is printed, and the fixed homepage
     * fallback is used instead. Only a failure of that fallback becomes IllegalArgumentException.
     */
    public static URI getIpeibanWeb(String appVersion){
        String query = String.format(Locale.US,QUERY_IPEIBAN,appVersion,secureKey);
        try {
            if(serverConfig != null){
                try {
                    String url = serverConfig.getIPeiban()+ "?" + query;
                    return new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Port -1 leaves the port undefined, so the scheme's default port applies.
            return new URI("http",null,"www.homepage.example",-1,"/ipeiban",query,null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Always targets DEFAULT_SERVER_ADDR and never the config. The query's areaCode slot is filled
     * with an empty string between the number and the key.
     */
    public static URI getCallUrlInfo(String number) {
        String query = String.format(Locale.US, PATH_QUERY_NUMBER, number, "", secureKey);
        try {
            return new URI(
                    SCHEMA_HTTP,
                    null,
                    DEFAULT_SERVER_ADDR,
                    HTTP_PORT,
                    PATH_CALLURL_INFO,
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The query carries only the session key, and the URI points at the validation path on
     * DEFAULT_SERVER_ADDR.
     */
    public static URI checkConferencePwd(String nemoNo, String password) {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        try {
            return new URI(
                    SCHEMA_HTTP,
                    null,
                    DEFAULT_SERVER_ADDR,
                    HTTP_PORT,
                    PATH_CHECK_CONFERENCE_PWD,
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Uses the config's shopping URL as it is. If that URL does not parse, the fixed /buy page is
     * returned instead.
     */
    public static URI getBuyNemoWeb(){

        try {
            if(serverConfig != null){
                try {
                    return new URI(serverConfig.getShopping());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http",null,"www.homepage.example",-1,"/buy",null,null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Same pattern as getBuyNemoWeb, using the config's app-download URL and the fixed /app page.
     */
    public static URI getNemoAppWeb(){

        try {
            if(serverConfig != null){
                try {
                    return new URI(serverConfig.getAppDownload());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http",null,"www.homepage.example",-1,"/app",null,null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Same pattern, using the config's official-site URL.
     */
    public static URI getNemoWeb() {

        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getOfficialSite());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // A null path yields just the host root.
            return new URI("http", null, "www.homepage.example", -1, null, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The config's terms URL is used only when the config exists and g.b on that URL returns
     * false. Otherwise, or if the URL fails to parse, the fixed /tos.html page is returned.
     */
    public static URI getServiceLicense() {

        try {
            if (serverConfig != null && !g.b(serverConfig.getTos())) {
                try {
                    return new URI(serverConfig.getTos());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http", null, "www.homepage.example", -1, "/tos.html", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Spaces are stripped after formatting because the single-string URI constructor rejects an
     * unescaped space, so any space in the version arguments would otherwise cause a parse
     * failure.
     */
    public static URI getForumLoginUrl(String appversion, String phoneVersion, String systemVersion) {
        String query = String.format(Locale.US, QUERY_BBS_LOGIN_URI,
                appversion, phoneVersion, systemVersion, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getBbs() + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.community.example/member.php?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Same shape as the login URL but carries the caller's tkey. Both append /member.php to the
     * config's BBS base.
     */
    public static URI getBBSUrl(String appversion, String phoneVersion, String systemVersion, String tkey) {
        String query = String.format(Locale.US, QUERY_BBS_BROWSER_URI,
                appversion, phoneVersion, systemVersion, tkey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getBbs() + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.community.example/member.php?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The session key fills the username slot, and spaces are stripped as for the forum URLs.
     */
    public static URI getFAQUrl(String appversion, String phoneVersion, String systemVersion) {
        String query = String.format(Locale.US, QUERY_FAQ_URI,
                appversion, phoneVersion, systemVersion, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getFaq() + "?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.community.example/forum/faq?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    /**
     * Catching Exception here also sends a NullPointerException from a null config URL to the
     * fallback, unlike the builders that catch only URISyntaxException.
     */
    public static URI getNewFeatureUrl() {
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getNewFetaure());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.community.example/nemo/newFunction");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so an unset feature URL in the config is
     * treated like a missing config and the fixed page is used.
     */
    public static URI getFeatureNemoUrl(String longitude,String latitude, String versionName){

        String query = String.format(Locale.US,QUERY_FEATURE_NEMO_URI,longitude,latitude,versionName,secureKey);
        query = query.replace(" ","");
        try {
            if(serverConfig != null){
                try {
                    if (!TextUtils.isEmpty(serverConfig.getFeaturenemo())) {
                        return new URI(serverConfig.getFeaturenemo() + "?" + query);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.device-vendor.example/opennemos/featurenemo/?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Same rule as getFeatureNemoUrl: an empty live-service URL in the config falls through to the
     * fixed page.
     */
    public static URI getliveCustomerServiceUrl(String longitude,String latitude, String versionName){

        String query = String.format(Locale.US,QUERY_LIVE_CUSTTOMER_URI,longitude,latitude,versionName,secureKey);
        query = query.replace(" ","");
        try {
            if(serverConfig != null){
                try {
                    if (!TextUtils.isEmpty(serverConfig.getLiveCustomerService())) {
                        return new URI(serverConfig.getLiveCustomerService() + "?" + query);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.device-vendor.example/page/customer/live_service/?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }
    /**
     * The query carries only the version and the key; this template has no location slots.
     */
    public static URI getExpNemoUrl( String versionName){

        String query = String.format(Locale.US,QUERY_EXP_NEMO_URI,versionName,secureKey);
        try {
            if(serverConfig != null){
                try {
                    return new URI(serverConfig.getOpennemos()+"?"+query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.device-vendor.example/opennemos/?"+query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * No query is sent; only /logout.php is appended to the BBS base.
     */
    public static URI getForumLogoutUrl() {
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getBbs() + "/logout.php");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.community-mirror.example/logout.php");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The config branch sends the upload to the image-upload base followed by the album path and
     * the key.
     */
    public static URI getUploadAlbumUrl (long nemoId) {
        String pathAlbum = String.format(Locale.US, PATH_UPLOAD_ALBUM, nemoId);
        String query = String.format(Locale.US,QUERY_SECURITY,secureKey);
        try{
            if(serverConfig != null){
                try {
                    return new URI(serverConfig.getImageUpload() + pathAlbum + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // with no server config the key goes only to the app's own server
            return new URI(SCHEMA_HTTP, null, server.get(), HTTP_PORT, pathAlbum, query, null);
        }catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }

    }

    /**
     * nemoId fills a %d slot and the rest fill %s slots, in the order of
     * QUERY_NEMO_CONFIG_PAGE_URL.
     */
    public static URI getNemoConfigPageUrl(long nemoId, String versionName, String adviceId, String adviceType){
        String query = String.format(Locale.US, QUERY_NEMO_CONFIG_PAGE_URL,nemoId, versionName,adviceId,adviceType,secureKey);
        try {
            if(serverConfig != null){
                try {
                    return new URI(serverConfig.getNemoConfigPageUrl()+"?"+query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.device-vendor.example/nemoconfig?"+query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The config's help-page URL is used as is; any exception while parsing it leads to the fixed
     * help page.
     */
    public static URI getNemoConfigHelpPageUrl(){

        try {
            if( serverConfig != null){
                try {
                    return new URI(serverConfig.getNemoConfigHelpPageUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.device-vendor.example/nemoconfig/configHelp.jsp");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Returns the config's album prefix string, or null when no config is set, so callers must
     * handle null.
     */
    public static String getAlbumServerUrl(){
        if(serverConfig != null){
            return serverConfig.getAlbumServerClearPrefix();
        }
        return null;
    }

    /**
     * Builds a form-style string rather than a URI. The session key fills both username and
     * password. The forum link is appended only when a config exists, so without one the string
     * ends at referer=.
     */
    public static String getForumData(){
        String data= String.format("username= %s & password= %s & referer=", getSecurityKey(), getSecurityKey());
        if(serverConfig != null){
            data += serverConfig.getBbs()+"/forum.php?mod=forumdisplay%26fid=38";
        }

        return data;
    }

    /**
     * Returns an empty string, not null, when no config is set.
     */
    public static String getServicePhone(){
        return serverConfig!=null?serverConfig.getServiceLine():"";
    }

    /**
     * The query fills fileName with file and fileId with nemoId, and the URI goes to the current
     * host through httpUri.
     */
    public static URI getVodThumbnail(String file, long nemoId) {
        String query = String.format(Locale.US, QUERY_VOD_THRB, file, nemoId, secureKey);
        return httpUri(PATH_VOD_THRB, query);
    }

    public static URI getAlbumUri(String prefix, String path){
        String query = String.format(Locale.US, QUERY_ALBUM_THRB, prefix, path, secureKey);
        URI uri = null;
        try {
            uri = new URI(query);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }



    public static String appendSecrityKey(String url){
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        if(!url.contains("securityKey")){
            if(url.contains("?")){
                url = url+"&"+query;
            } else {
                url = url+"?"+query;
            }
        }
        return url;
    }

    /**
     * An instance method, but it reads only static state, so every Uris instance builds the same
     * URI. It uses the same log-server lookup as getCrash.
     */
    public URI getEvent() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        if(serverConfig != null){
            String eventUrl = serverConfig.getLogServer() + PATH_EVENT + "?" + query;
            try {
                return new URI(eventUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_EVENT, query);
    }

    /**
     * Without a config, httpUri is called with an empty path, so the room query goes to the
     * current host's root. With a config, getURI may return null.
     */
    public static URI getCmrSetting(String cmrId) {
        String query = String.format(Locale.US, QUERY_CMR_SETTING, cmrId, secureKey);
        if(serverConfig != null){
            return getURI(serverConfig.getCloudMeetingRoom(), query);
        } else {
            return httpUri("", query);
        }
    }

    public static URI getNemoNumberHelpUrl() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        if(serverConfig != null){
            return getURI(serverConfig.getNemoNumberHelpUrl(), query);
        }else {
            return httpUri("", query);
        }
    }

    private static URI getURI(String url, String query) {
        String newUrl = url == null ? "" : url;
        newUrl = newUrl.contains("?") ? newUrl+ "&" + query : newUrl+ "?" + query;
        URI uri =null;
        try {
            uri = new URI(newUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Login and register send a null query, so no session key is attached and httpUri leaves out
     * the ?.
     */
    public URI getLogin() {
        return httpUri(PATH_LOGIN, null);
    }

    /**
     * The channel slot is filled with the phone argument.
     */
    public URI getVerificationCodeForRegister(String phone){
        String query = String.format(Locale.US, QUERY_VERIFY_CODE_FOR_REGISTER, phone, secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    public URI getVerificationCodeForResetPwd(String phone){
        String query = String.format(Locale.US, QUERY_VERIFY_CODE_FOR_RESET_PWD, phone, secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    /**
     * Fills phone, code and key in that order, on the same path as both code-request variants.
     */
    public URI checkVerificationCode(String phone,String verCode){
        String query = String.format(Locale.US, QUERY_VERIFY_VERI_CODE, phone,verCode, secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    public URI getRegister() {
        return httpUri(PATH_REGISTER, null);
    }

    /**
     * The path carries the static user id, and the query asks for friend state.
     */
    public URI getContactList() {
        String path = String.format(Locale.US, PATH_CONTACT_LIST, userid);
        String query = String.format(Locale.US, QUERY_CONTACTS_FRIEND, secureKey);
        return httpUri(path, query);
    }

    public URI getAlbumList(long nemoId) {
        String path = String.format(Locale.US, PATH_ALBUM_LIST, nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * The operator id passed in, not the static user id, goes into operatorId.
     */
    public URI getDeleteAlbumFromNemo(long nemoId,String path,long operateId) {
        String delPath = String.format(Locale.US, PATH_ALBUM_DELETE, nemoId,path);
        String query = String.format(Locale.US, QUERY_OPERATORID, operateId, secureKey);
        return httpUri(delPath, query);
    }

    public URI getAdvertUrl(String urlId) {
        String path = String.format(Locale.US, PATH_ADVERT_URLID, urlId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * Produces the same URI as getFriendRequestedList: both use the friend-request template with
     * the user id and only the key.
     */
    public URI getContactRequestedList() {
        String path = String.format(Locale.US, PATH_FRIEND_REQ_LIST, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * PATH_NEMO_LIST fills its %d with the static user id.
     */
    public URI getNemoRequestedList() {
        String path = String.format(Locale.US, PATH_NEMO_LIST, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }


    public URI getFriendRequestedList() {
        String path = String.format(Locale.US, PATH_FRIEND_REQ_LIST, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }


    /**
     * Uses the invite path with state=requested, whereas getInviteFriend sends the same path with
     * only the key.
     */
    public URI getGetFriendInvitation() {
        String path = String.format(Locale.US, PATH_INVITE_FRIEND, userid);
        String query = String.format(Locale.US, QUERY_CONTACTS_REQUESTED, secureKey);
        return httpUri(path, query);
    }

    public URI getQueryUser(String phoneNumber) {
        String query = String.format(Locale.US, QUERY_USER_ARGS, phoneNumber, secureKey);
        return httpUri(PATH_QUERY_USER_URL, query);
    }

    public URI getInviteFriend() {
        String path = String.format(Locale.US, PATH_INVITE_FRIEND, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * The path is friendreq/{user}/contacts/{friend}; getRemoveFriend uses friend/ with the same
     * two ids.
     */
    public URI getAddFriend(long friendId) {
        String path = String.format(Locale.US, PATH_ADD_FRIEND, userid, friendId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getRemoveFriend(long friendId) {
        String path = String.format(Locale.US, PATH_REMOVE_FRIEND, userid, friendId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * friendId is a string here and fills a %s slot after the numeric user id.
     */
    public URI getAgreeFriendReq(String friendId) {
        String path = String.format(Locale.US, PATH_AGREE_FRIEND_REQ, userid, friendId);
        String query = String.format(Locale.US, QUERY_AGREE_FRIEND_REQ, secureKey);
        return httpUri(path, query);
    }

    public URI getAgreeInviteReq(String friendId) {
        String path = String.format(Locale.US, PATH_AGREE_INVITE_REQ, userid, friendId);
        String query = String.format(Locale.US, QUERY_AGREE_INVITE_REQ, secureKey);
        return httpUri(path, query);
    }

    /**
     * privilege is whatever int UriPrivilege.getPrivilege(4, 8, 2) returns. It is sent as %d
     * before the key, and the meeting-room list uses the same call.
     */
    public URI getDevicesList() {
        String path = String.format(Locale.US, PATH_DEVICE_LIST, userid);
        int privilege = UriPrivilege.getPrivilege(4, 8, 2);
        String query = String.format(Locale.US, QUERY_SECURITY_PRIVILEGE, privilege, secureKey);
        return httpUri(path, query);
    }

    public URI getCloudMettingRoomsList() {
        String path = String.format(Locale.US, PATH_CMR_LIST, userid);
        int privilege = UriPrivilege.getPrivilege(4, 8, 2);
        String query = String.format(Locale.US, QUERY_SECURITY_PRIVILEGE, privilege, secureKey);
        return httpUri(path, query);
    }

    /**
     * Templates without placeholders pass through String.format unchanged, so this is just the
     * fixed path.
     */
    public URI getVodStorageSpace(){
        String path = String.format(Locale.US, PATH_VOD_STORAGE_SPACE);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path,query);
    }

    /**
     * Uses the full literal path constant declared at the top of the class.
     */
    public URI getVodFileServer(){
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(PATH_VOD_SERVER_ADDR,query);
    }

    public URI getBindDeviceByCode() {
        String path = String.format(Locale.US, PATH_BIND_DEVICE_BY_CODE, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAddOrBindNemoByCode() {
        String path = String.format(Locale.US, PATH_ADD_OR_BIND_NEMO_BY_CODE, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * sn is a long formatted through %s into deviceId, and uuid goes into deviceSn.
     */
    public URI getBindDevice(long sn, String uuid) {
        String path = String.format(Locale.US, PATH_BIND_DEVICE, userid);
        String query = String.format(Locale.US, QUERY_BIND_DEVICE, sn, uuid, secureKey);
        return httpUri(path, query);
    }

    /**
     * Unbinding sends only the serial string and the key, on a path scoped to the static user id.
     */
    public URI getUnBindDevice(String sn) {
        String path = String.format(Locale.US, PATH_UNBIND_DEVICE, userid);
        String query = String.format(Locale.US, QUERY_UNBIND_DEVICE, sn, secureKey);
        return httpUri(path, query);
    }

    /**
     * The static user id is the member being removed from the given nemo's circle.
     */
    public URI getExitCircle(long nemoId) {
        String path = String.format(Locale.US, PATH_EXIT_CIRCLE, nemoId, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * No query: the password endpoint gets no session key.
     */
    public URI getSetPassword() {
        String path = String.format(Locale.US, PATH_PASSWORD);
        return httpUri(path, null);
    }

    public URI getSetUserProfile() {
        String path = String.format(Locale.US, PATH_USERPROFILE);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getGetUserConfig() {
        String path = String.format(Locale.US, PATH_USERCONFIG, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path,query);
    }

    public URI getProfilePicture(){
        String path = String.format(Locale.US,PATH_PROFILE_PICTURE,userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path,query);
    }

    public URI getUploadNemoAvatar(long nemoId){
        String path = String.format(Locale.US,PATH_UPLOAD_NEMO_AVATAR,nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path,query);
    }
    public URI getUserDeviceConfig(long nemoId){
        String path = String.format(Locale.US,PATH_UPDATE_USER_DEVICE_CONFIG,nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path,query);
    }



    /**
     * Takes the user id as an argument instead of reading the static one.
     */
    public URI getFavoritiesUri(long userId) {
        String path = String.format(Locale.US, PATH_FAVORITIES, userId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getHomelessVodUri() {
        String path = String.format(Locale.US, PATH_HOMELESS_VOD);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getPromotionUri() {
        String path = String.format(Locale.US, PATH_PROMOTION);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getOperationActivityUri() {
        String path = String.format(Locale.US, PATH_OPERATION_ACTIVITY);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * Same path as getHomelessVodUri; the static user id fills operatorId, next to the file id.
     */
    public URI getDeleteHomelessVodFileUri(long fileId) {
        String path = String.format(Locale.US, PATH_HOMELESS_VOD);
        String query = String.format(Locale.US, QUERY_FAVORITE_DELETE, fileId, userid, secureKey);
        return httpUri(path, query);
    }

    public URI getNemoCircle(long nemoGroupId) {
        String path = String.format(Locale.US, PATH_NEMO_GROUP, nemoGroupId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * favoId fills the path, while fileId and operatorId go into the query in that order.
     */
    public URI getDeleteFavorite(long favoId, long fileId,long operatorId) {
        String path = String.format(Locale.US, PATH_FAVORITIES, favoId);
        String query = String.format(Locale.US, QUERY_FAVORITE_DELETE, fileId, operatorId, secureKey);
        return httpUri(path, query);
    }

    public URI getChangeNemoCircle(long nemoid, long friendid,String type) {
        String path = String.format(Locale.US, PATH_CHANGE_NEMO_CIRCLE, nemoid, friendid);
        String query = String.format(Locale.US, QUERY_CHANGE_NEMO_CIRCLE, type, secureKey);
        return httpUri(path, query);
    }

    public URI getKeyEvents() {
        String path = String.format(Locale.US, PATH_KEY_EVENTS);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getLastNotifyTime() {
        String path = String.format(Locale.US, PATH_NOTIFY_TIME, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * nemoid is a boxed Long; if it is null, %d formats it as the text null.
     */
    public URI getSendPushNotificationToken(String token, Long nemoid) {
        String path = String.format(Locale.US, PATH_PUSH_NOTIFICATION_URL, nemoid);
        String query = String.format(Locale.US, QUERY_PUSH_NOTIFICATION, token, secureKey);
        return httpUri(path, query);
    }

    /**
     * An operator of 0 means the static user id is used as operatorId. For example, with userid
     * 42, operator 0 gives operatorId=42 and operator 9 gives operatorId=9. The path always uses
     * userid and fid.
     */
    public URI genVodPublicUrl(long fid, long operator) {
        String path = String.format(Locale.US, PATH_GEN_VOD_PUBLIC_URL, userid, fid);
        String query;
        if(operator == 0){
            query = String.format(Locale.US, QUERY_OPERATORID, userid, secureKey);
        } else {
            query = String.format(Locale.US, QUERY_OPERATORID, operator, secureKey);
        }
        return httpUri(path, query);
    }


    public URI getUpdateNemoName(long nemoId) {
        String path = String.format(Locale.US, PATH_UPDATE_NEMO_NAME, nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * The path is the user id followed by the metadata id.
     */
    public URI getRemoveMetadata(long id) {
        String path = String.format(Locale.US, PATH_REMOVE_METADATA, userid, id);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getQueryNemoByNumber(String number) {
        String path = String.format(Locale.US, PATH_QUERY_NEMO_URL, number);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * requestId fills the first slot and number the second, the reverse of the parameter order.
     */
    public URI getAddNemoByNumber(String number,String requestId) {
        String path = String.format(Locale.US, PATH_ADD_NEMO_URL,requestId, number);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * Same argument reversal as getAddNemoByNumber, on the nemo/ path instead of nemoreq/.
     */
    public URI getAgreeAddNemoReq(String number,String requestId) {
        String path = String.format(Locale.US, PATH_AGREE_ADD_NEMO_REQ_URL, requestId,number);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * The numeric user id is formatted through %s, which prints the same digits as %d would.
     */
    public URI getVirtualNemos() {
        String path = String.format(Locale.US, PATH_GETVIRTUAL_NEMOS_URL, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getOptMemeberAuth(long nemoId,String item,long itemId) {
        String path = String.format(Locale.US, PATH_OPT_MEMEBER_AUTH, nemoId,item,itemId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * uuid fills the device segment of the temp-key path.
     */
    public URI getTmpKey(String uuid) {
        String path = String.format(Locale.US, PATH_QUERY_TEMPKEY, uuid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getLoginUser() {
        String path = String.format(Locale.US, PATH_MYSELF);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getLogout() {
        String path = String.format(Locale.US, PATH_LOGOUT, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    /**
     * shareId is a string placed in the cloudMeetingRooms segment of the share path.
     */
    public URI getCmrShareUrl(String shareId) {
        String path = String.format(Locale.US, PATH_CMR_SHARE, shareId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }
}
