/*
 * Recognizes launch intents whose data URI uses the public or private scheme, or that carry a
 * launchParam extra, and copies their meeting and login parameters onto a caller-supplied output
 * intent as extras. The predicate methods all return false for an intent relaunched from history.
 * packIntentData first calls isXySchema. It then takes its text from the URI, or from a possibly
 * Base64 encoded launchParam extra, and pulls each key= value out of the part after :// through
 * CommonUtils2.extractParam. packSchemaWxLocalData instead reads a Base64 JSON object from the
 * param query value. Both methods fill missing mute flags from MeetingPreferences when a security
 * key exists, and both may change static server settings through regexServerPort.
 */
package com.valvirex.android.intent;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valvirex.android.utils.CommonUtils;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.server.AppConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentHandleUtils {
    private static final String TAG = "IntentHandleProxy";
    /**
     * Keys ending in = are looked up by parseValueByKey in the text after ://. Keys without it
     * serve as JSON field names, extra names or substring markers.
     */
    private static final String URL_CONTENT_NUMBER = "number=";
    private static final String URL_CONTENT_NAME = "displayName=";
    private static final String URL_CONTENT_PWD = "pwd=";
    private static final String URL_CONTENT_TOPIC = "topic=";
    /**
     * Extra checked by isXySchema and packIntentData. Its value may be Base64, and once decoded it
     * replaces the data URI as the text that gets parsed.
     */
    private static final String WXLOCAL_SCHEMA = "launchParam";
    private static final String LIVE_SCHEMA = "joinLive";
    /**
     * packIntentData returns false without writing extras when its text contains both this marker
     * and WX_WORK_PARAMS.
     */
    private static final String WX_WORK_LOCAL = "wxworklocal";
    private static final String WX_WORK_PARAMS = "param";

    /**
     * Every scheme check in this class compares the URI scheme to this field or SCHEME_PRIVATE
     * with equals, so the match is exact and case-sensitive.
     */
    private static String SCHEME_PUBLIC = "jalrovik";
    private static String SCHEME_PRIVATE = "jalrovik-private";
    private static final String LIVE_AUDIENCEID = "audienceId=";
    private static final String LIVE_CONFNUM = "confNum=";
    private static final String LIVE_ID = "liveId=";

    private static final String URL_CONTENT_USERNAME = "username=";
    private static final String URL_CONTENT_USERPWD = "userpwd=";
    private static final String URL_CONTENT_ACCESSSERVER = "accessServer=";
    private static final String URL_CONTENT_HTTPPORT = "httpPort=";
    private static final String URL_CONTENT_HTTPSPORT = "httpsPort=";
    private static final String URL_CONTENT_LOGIN_TOKEN = "loginToken=";
    private static final String URL_CONTENT_LOGIN_PATH = "loginPath=";
    private static final String URL_CONTENT_LOGIN_TYPE = "loginType=";
    private static final String URL_CONTENT_WITHMCUDETECT = "withMcuDetect=";

    private static final String URL_CONTENT_UID = "uid=";
    private static final String URL_CONTENT_SCHEDULEMEEINGID = "scheduleMeetingId=";
    private static final String URL_CONTENT_QUITWHENCALLFINISH = "quitWhenCallFinish=";
    private static final String URL_CONTENT_QUITWHENCALLFINISH_WX = "quitWhenCallFinish";

    /**
     * Returns true only when the data URI uses one of the two schemes and its param query value is
     * Base64 text that decodes to JSON with non-empty loginToken and loginPath. For example, param
     * decoding to {"loginToken":"t","loginPath":"p"} gives true. A missing field, a non-Base64
     * param or text that is not JSON gives false.
     */
    public static boolean isSchemaLogin(final Intent intent) {
        if (intent == null)
            return false;
        final int flags = intent.getFlags();
        // An intent relaunched from the recents list still carries its first data; this flag test
        // makes isSchemaLogin, isXySchema and isXySchemaJoinLive return false for it.
        if (((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            return false;
        }
        final Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())
                && (SCHEME_PUBLIC.equals(uri.getScheme()) || SCHEME_PRIVATE.equals(uri.getScheme()))) {
            final String param = uri.getQueryParameter("param");
            // the param carries a login token, so only its presence is logged
            L.i(TAG,"param: " + (TextUtils.isEmpty(param) ? "empty" : "present"));
            if (Base64Utils2.isBase64(param)) {
                final String content = Base64Utils2.decodeBase64OrDefault(param, "");
                try {
                    // JSONObject throws on malformed text, including an empty decode result; the
                    // catch turns that into false.
                    final JSONObject jsonObject = new JSONObject(content);
                    final String loginToken = jsonObject.optString("loginToken");
                    final String loginPath = jsonObject.optString("loginPath");
                    if (!TextUtils.isEmpty(loginPath) && !TextUtils.isEmpty(loginToken)){
                        return true;
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * True when the launchParam extra, after optional Base64 decoding, contains the public scheme
     * text anywhere, or when the data URI scheme equals either scheme exactly.
     */
    public static boolean isXySchema(final Intent intent) {
        if (intent == null)
            return false;
        final int flags = intent.getFlags();
        if (((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            return false;
        }
        if (intent.hasExtra(WXLOCAL_SCHEMA)) {
            String launchParam = intent.getStringExtra(WXLOCAL_SCHEMA);
            if (Base64Utils2.isBase64(launchParam)) {
                launchParam = Base64Utils2.decodeBase64OrDefault(launchParam, "");
            }
            // A launchParam without the scheme text does not end the check; control falls through
            // to the data URI test.
            if (!TextUtils.isEmpty(launchParam) && launchParam.contains(SCHEME_PUBLIC)) {
                return true;
            }
        }
        final Uri uri = intent.getData();
        return (uri != null && !TextUtils.isEmpty(uri.getScheme())
                && (SCHEME_PUBLIC.equals(uri.getScheme()) || SCHEME_PRIVATE.equals(uri.getScheme())));
    }

    /**
     * True when the whole data URI string contains joinLive anywhere and its scheme is one of the
     * two. Unlike isXySchema, it ignores the launchParam extra.
     */
    public static boolean isXySchemaJoinLive(final Intent intent) {
        if (intent == null || intent.getData() == null)
            return false;
        final int flags = intent.getFlags();
        if (((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            return false;
        }
        if (intent.getData().toString().contains(LIVE_SCHEMA)) {
            final Uri uri = intent.getData();
            return (uri != null && !TextUtils.isEmpty(uri.getScheme())
                    && (SCHEME_PUBLIC.equals(uri.getScheme()) || SCHEME_PRIVATE.equals(uri.getScheme())));
        }
        return false;
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void init() {
    }

    /**
     * Passes isPrivate as false, so the four-argument method never calls regexServerPort on this
     * path; its boolean result is dropped.
     */
    public static void packIntentData(final Activity activity, @NonNull final Intent outIntent,
                                      final Intent intent) {
        packIntentData(activity, outIntent, intent, false);
    }

    /**
     * Decodes the Base64 param query value of the data URI as JSON and writes login, room, name,
     * password, topic, mute, quit, uid and schedule id extras onto outIntent. Missing fields
     * become empty strings through optString. The intent must be non-null. There is no scheme or
     * history check and no result. Only the JSONObject constructor can throw here, so malformed
     * JSON, like a non-Base64 param, leaves outIntent unchanged.
     */
    public static void packSchemaWxLocalData(final Activity activity, final Intent outIntent, Intent intent,
                                             boolean isPrivate) {
        L.i(TAG,"wx local intent data start");
        final Uri uri = intent.getData();
        if (uri != null) {
            final String param = uri.getQueryParameter("param");
            if (Base64Utils2.isBase64(param)) {
                final String content = Base64Utils2.decodeBase64OrDefault(param, "");
                try {
                    L.i(TAG,"parse wxworklocal schema data");
                    final JSONObject jsonObject = new JSONObject(content);
                    final String httpPort = jsonObject.optString("httpPort");
                    final String httpsPort = jsonObject.optString("httpsPort");
                    final String accessServer = jsonObject.optString("accessServer");
                    // This string is only logged; the three parts reach regexServerPort
                    // separately.
                    final String serverAddress = "accessServer=" + accessServer + "&httpPort="
                            + httpPort + "&httpsPort=" + httpsPort;
                    L.i(TAG,"serverAddress: " + serverAddress);
                    final String loginToken = jsonObject.optString("loginToken");
                    String loginPath = jsonObject.optString("loginPath");
                    String loginType = jsonObject.optString("loginType");
                    L.i(TAG,"loginPath: " + loginPath + " loginType: " + loginType);
                    outIntent.putExtra("loginToken", loginToken);
                    outIntent.putExtra("loginPath", loginPath);
                    outIntent.putExtra("loginType", loginType);

                    final String number = jsonObject.optString("number");
                    // ellipsisEnd with a limit of 150 is applied to the raw encoded field before
                    // decoding, whereas packIntentData decodes first and then applies it.
                    final String displayname = Base64Utils2.decodeBase64OrDefault(CommonUtils.ellipsisEnd(jsonObject.optString("displayName"), 150), "");
                    final String pwd = jsonObject.optString("pwd");
                    final String topic = jsonObject.optString("topic");
                    outIntent.putExtra("roomNumber", number);
                    outIntent.putExtra("isVirtualConference", true);
                    outIntent.putExtra("virtualConferenceName", displayname);
                    // A password that passes isBase64 is stored decoded; any other password is
                    // stored as given.
                    if (Base64Utils2.isBase64(pwd)) {
                        outIntent.putExtra("roomPwd", Base64Utils2.decodeBase64OrDefault(pwd, ""));
                    } else {
                        outIntent.putExtra("roomPwd", pwd);
                    }
                    outIntent.putExtra("topic", Base64Utils2.decodeBase64OrDefault(topic, ""));
                    String cameraMuted = jsonObject.optString("autoVideoMute");
                    String muteMic = jsonObject.optString("autoAudioMute");
                    outIntent.putExtra("quitWhenCallFinish", jsonObject.optString("quitWhenCallFinish"));

                    // Preferences are keyed by the current UrlManager uid. They are consulted only
                    // when a mute field is missing and RestManager already holds a security key.
                    // For example, JSON without autoAudioMute plus a non-empty key yields "true"
                    // or "false" from isEnableMuteMic; with no key, the extra stays empty.
                    MeetingPreferences preferences =new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
                    if (TextUtils.isEmpty(cameraMuted) && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                        cameraMuted = String.valueOf(preferences.isEnableCloseCamera());
                    }
                    outIntent.putExtra("autoVideoMute", cameraMuted);
                    
                    if (TextUtils.isEmpty(muteMic) && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                        muteMic = String.valueOf(preferences.isEnableMuteMic());
                    }
                    outIntent.putExtra("autoAudioMute", muteMic);
                    outIntent.putExtra("uid", jsonObject.optString("uid"));
                    outIntent.putExtra("scheduleMeetingId",
                            jsonObject.optString("scheduleMeetingId"));
                    // Server settings change only for a non-empty accessServer; the private branch
                    // of regexServerPort then skips any empty port.
                    if (!TextUtils.isEmpty(accessServer)) {
                        regexServerPort(activity, accessServer, httpPort, httpsPort, isPrivate);
                    }
                } catch (final JSONException e) {
                    L.i(TAG,"parse json got an error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Routes every lookup through CommonUtils2.extractParam, with the key passed including its
     * trailing =.
     */
    private static String parseValueByKey(final String content, final String key) {
        return CommonUtils2.extractParam(content, key);
    }

    /**
     * In private mode, each non-empty part goes to ServerAddressUtil, and then UrlManager is reset
     * and RestManager re-initialized. That reset and re-init run after the setters, even when all
     * three parts are empty. Otherwise all three values, empty or not, go to
     * AppConfigManager.replaceServerTemporarily.
     */
    private static void regexServerPort(final Activity activity, final String accessServer, final String httpPort,
                                        final String httpsPort, final boolean isPrivate) {
        if (isPrivate) {
            if (!TextUtils.isEmpty(accessServer)) {
                ServerAddressUtil.setHost(accessServer);
            }
            if (!TextUtils.isEmpty(httpPort)) {
                ServerAddressUtil.setHttpPort(httpPort);
            }
            if (!TextUtils.isEmpty(httpsPort)) {
                ServerAddressUtil.setHttpsPort(httpsPort);
            }
            UrlManager.resetToDefaults();
            RestManager.getInstance().init(activity);
        } else {
            AppConfigManager.getInstance().replaceServerTemporarily(accessServer, httpPort, httpsPort);
        }
    }

    /**
     * Returns false when isXySchema rejects the intent, when the text holds both wxworklocal
     * markers, or when the text is empty. Otherwise it returns true, even when the text has no ://
     * and no extras were written. The text is the data URI string, replaced by the launchParam
     * extra when that extra is present.
     */
    public static boolean packIntentData(final Activity activity, @NonNull final Intent outIntent,
                                         final Intent intent, boolean isPrivate) {
        L.i(TAG,"normal intent data start");
        if (!IntentHandleUtils.isXySchema(intent)) {
            return false;
        }
        final Uri uri = intent.getData();
        String urlString = "";
        if (uri != null) {
            urlString = uri.toString();
        }
        if (intent.hasExtra(WXLOCAL_SCHEMA)) {
            urlString = intent.getStringExtra(WXLOCAL_SCHEMA);
            // the launch parameter may carry passwords and tokens, so only its presence is logged
            L.i(TAG,"urlString::: " + (TextUtils.isEmpty(urlString) ? "empty" : "present"));
            if (Base64Utils2.isBase64(urlString)) {
                urlString = Base64Utils2.decodeBase64OrDefault(urlString, "");
            }
        }
        // Such text is not handled here; the method returns false before writing any extra.
        if (urlString.contains(WX_WORK_LOCAL) && urlString.contains(WX_WORK_PARAMS)) {
            return false;
        }
        if (!TextUtils.isEmpty(urlString)) {
            final String[] contents = urlString.split("://");
            if (contents.length >= 2) {
                final String actionString = contents[1];
                outIntent.putExtra("actionString", actionString);
                outIntent.putExtra("fromSchema", true);
                final String accessServer = parseValueByKey(actionString, URL_CONTENT_ACCESSSERVER);
                final String httpPort = parseValueByKey(actionString, URL_CONTENT_HTTPPORT);
                final String httpsPort = parseValueByKey(actionString, URL_CONTENT_HTTPSPORT);
                // These use the same fallback as packSchemaWxLocalData: a missing flag takes the
                // stored preference only when a security key exists.
                String muteMic = parseValueByKey(actionString, "autoAudioMute=");
                String cameraMuted = parseValueByKey(actionString, "autoVideoMute=");
                MeetingPreferences meetingPreferences =new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
                if (TextUtils.isEmpty(muteMic) && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                    muteMic = String.valueOf(meetingPreferences.isEnableMuteMic());
                }
                outIntent.putExtra("autoAudioMute", muteMic);
                if (TextUtils.isEmpty(cameraMuted) && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                    cameraMuted = String.valueOf(meetingPreferences.isEnableCloseCamera());
                }
                outIntent.putExtra("autoVideoMute", cameraMuted);
                outIntent.putExtra("quitWhenCallFinish",
                        parseValueByKey(actionString, URL_CONTENT_QUITWHENCALLFINISH));
                // Set on every parse that reaches this point. packSchemaWxLocalData never writes
                // this extra.
                outIntent.putExtra("anonymousCall", true);
                outIntent.putExtra("roomNumber", parseValueByKey(actionString, URL_CONTENT_NUMBER));
                // Room password, username and user password each take the decoded value when the
                // raw value passes isBase64, and the raw value otherwise.
                if (Base64Utils2.isBase64(parseValueByKey(actionString, URL_CONTENT_PWD))) {
                    outIntent.putExtra("roomPwd", Base64Utils2
                            .decodeBase64OrDefault(parseValueByKey(actionString, URL_CONTENT_PWD),
                                    ""));
                } else {
                    outIntent.putExtra("roomPwd", parseValueByKey(actionString, URL_CONTENT_PWD));
                }
                outIntent.putExtra("isVirtualConference", true);
                // The name is decoded first and then passed through ellipsisEnd with a limit of
                // 150.
                outIntent.putExtra("virtualConferenceName", CommonUtils.ellipsisEnd(Base64Utils2
                        .decodeBase64OrDefault(
                                parseValueByKey(actionString, URL_CONTENT_NAME),
                                ""), 150));
                outIntent.putExtra("topic", Base64Utils2.decodeBase64OrDefault(
                        parseValueByKey(actionString,
                                URL_CONTENT_TOPIC), ""));
                outIntent.putExtra("accessServer",
                        parseValueByKey(actionString, URL_CONTENT_ACCESSSERVER));
                if (Base64Utils2.isBase64(parseValueByKey(actionString, URL_CONTENT_USERNAME))) {
                    outIntent.putExtra("username", Base64Utils2.decodeBase64OrDefault(parseValueByKey(actionString, URL_CONTENT_USERNAME), ""));
                } else {
                    outIntent.putExtra("username",
                            parseValueByKey(actionString, URL_CONTENT_USERNAME));
                }

                if (Base64Utils2.isBase64(parseValueByKey(actionString, URL_CONTENT_USERPWD))) {
                    outIntent.putExtra("userpwd", Base64Utils2.decodeBase64OrDefault(parseValueByKey(actionString, URL_CONTENT_USERPWD), ""));
                } else {
                    outIntent.putExtra("userpwd", parseValueByKey(actionString, URL_CONTENT_USERPWD));
                }
                outIntent.putExtra("loginToken",
                        parseValueByKey(actionString, URL_CONTENT_LOGIN_TOKEN));
                outIntent.putExtra("loginPath",
                        parseValueByKey(actionString, URL_CONTENT_LOGIN_PATH));
                outIntent.putExtra("loginType",
                        parseValueByKey(actionString, URL_CONTENT_LOGIN_TYPE));
                outIntent.putExtra("withMcuDetect",
                        parseValueByKey(actionString, URL_CONTENT_WITHMCUDETECT));
                outIntent.putExtra("uid", parseValueByKey(actionString, URL_CONTENT_UID));
                outIntent.putExtra("scheduleMeetingId",
                        parseValueByKey(actionString, URL_CONTENT_SCHEDULEMEEINGID));
                // 直播
                outIntent.putExtra("liveId", parseValueByKey(actionString, LIVE_ID));
                outIntent.putExtra("confNum", parseValueByKey(actionString, LIVE_CONFNUM));
                outIntent.putExtra("audienceId", parseValueByKey(actionString, LIVE_AUDIENCEID));
                // watchLive depends on the whole text, not just actionString, containing joinLive.
                // The liveId, confNum and audienceId extras above are written either way.
                if (urlString.contains(LIVE_SCHEMA)) {
                    outIntent.putExtra("watchLive", true);
                }
                // This runs only when the caller passed isPrivate as true and accessServer is
                // non-empty. It then calls regexServerPort with false, which hands the values to
                // AppConfigManager rather than ServerAddressUtil.
                if (!TextUtils.isEmpty(accessServer) && isPrivate) {
                    regexServerPort(activity, accessServer, httpPort, parseValueByKey(actionString, URL_CONTENT_HTTPSPORT), false);
                }
            }

            // Reached for any non-empty text that is not a wxworklocal link, whether or not it
            // contained ://.
            return true;
        }
        return false;
    }
}
