/*
 * Connects the app to a third-party platform object (ThirdPlatApi) for push, sharing, login
 * authorisation, analytics and crash files, as one lazily created instance per process.
 * preInitThirdPlat must run first: it keeps the application context, opens the "pushConfig" store
 * and builds the platform. Until then, platform calls behind a null check do nothing or return
 * false, token getters return null, and token and crash callbacks are logged and dropped.
 * initPlatform registers this object as the platform's Analytics, so the platform calls back
 * through the overridden Analytics methods, which forward to the handlers here. Outgoing calls
 * such as sharing, alias and account binding go straight to the platform.
 */
package push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.log.LogSettings;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valvirex.android.R;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.activity.login.VerificationLoginActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.crash.CrashFileWriter;
import com.jalrovik.base.xyapp.crash.CrashReport2;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.common.thirdplat.api.Analytics;
import com.jalrovik.common.thirdplat.api.ThirdPlatApi;
import com.jalrovik.common.thirdplat.api.ThirdPlatProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import app.share.WXShareManager;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Analytics overrides are the platform's callback entry points, and each one forwards to a
 * handler in this class. Their names say little about what they carry, so follow the mapping in
 * the section near the end.
 */
public class ThirdPushManager implements Analytics {

    /**
     * appContext is only ever set to the application context, so this static instance holds no
     * Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static ThirdPushManager instance;
    private Context appContext;
    private final String tag = ThirdPushManager.class.getSimpleName();
    private final Logger logger = Logger.getLogger(tag);
    /**
     * Token store opened by preInitThirdPlat. While it is null, the token callbacks drop their
     * token and the getters return null.
     */
    private SharedPreferences prefs;
    /**
     * Stays null until preInitThirdPlat, which the null checks throughout the class rely on.
     */
    private ThirdPlatApi platform;
    /**
     * One accessor shared by every handlePushMessage call for the duplicate check, the save and
     * both feedback calls.
     */
    private final DatabaseAccessor dbAccessor = new DatabaseAccessor();

    /**
     * Matched against the "messageType" entry of a push payload by both handlePushMessage and
     * trackEvent.
     */
    public interface MessageType {
        /**
         * 来点消息
         */
        int TYPE_CALL = 1;
        /**
         * 通知消息
         */
        int TYPE_MESSAGE = 38;
    }

    /**
     * Deep-link URIs. trackEvent sets XIAOMI_PUSH_URL as the splash intent's data for call
     * messages and for unknown types.
     */
    public static final String HW_PUSH_URL = "hwpush://com.jalrovik.push/notify_detail";

    public static final String OPPO_PUSH_URL = "oppush://com.jalrovik.push/notify_detail";

    public static final String XIAOMI_PUSH_URL = "xiaomi://com.jalrovik.push/notify_detail";

    public static final String ACTION_START_APP = "com.jalrovik.push.action.START_APP";

    public static final String ACTION_PUSH_MESSAGE = "com.jalrovik.push.action.PUSH_MESSAGE";

    public static final String EXTRA_PUSH_TYPE = "com.jalrovik.push.extra.PUSH_TYPE";

    public static final String EXTRA_PUSH_DATA = "cmm.jalrovik.push.extra.PUSH_DATA";

    /**
     * Payload map keys: KEY_MESSAGE_TYPE holds the number compared with MessageType, and
     * KEY_MESSAGE holds a JSON object encoded as a string.
     */
    public static final String KEY_MESSAGE_TYPE = "messageType";

    public static final String KEY_MESSAGE = "message";

    public static final String PREF_NAME_PUSH_CONFIG = "pushConfig";

    /**
     * One key per push service in the "pushConfig" store. The token callbacks write these keys and
     * the matching get*Token methods read them.
     */
    public static final String KEY_XG_TOKEN = "xg_token";
    public static final String KEY_XM_TOKEN = "xm_token";
    public static final String KEY_HW_TOKEN = "hw_token";
    public static final String KEY_OP_TOKEN = "op_token";
    public static final String KEY_VV_TOKEN = "vv_token";


    private ThirdPushManager() {

    }

    /**
     * The second null check runs inside the class lock, so a thread that waited for the lock does
     * not build a second instance.
     */
    public static ThirdPushManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPushManager.class) {
                if (instance == null) {
                    instance = new ThirdPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method that needs the context, the store or the platform. Calling
     * it again builds and initialises a new platform and drops the old one.
     */
    public void preInitThirdPlat(Context context, String passKey) {
        logger.info("preInitThirdPlat: " + passKey);
        appContext = context.getApplicationContext();
        prefs = MmkvUtils.getMmkv(appContext, PREF_NAME_PUSH_CONFIG);
        platform = new ThirdPlatProvider().provide(appContext);
        platform.initWithChannel(context, passKey);
    }


    /**
     * Every call posts the incoming-call notification; the extra map is not read.
     */
    @Override
    public void trackCustomEvent(Context context, Map<String, String> extra){
        showCallNotification(context);
    }

    /**
     * Only callType 0 marks the share as successful; any other value leaves the flag as it was.
     */
    public void onWxResponse(int callType){
        if(callType == 0){
            WXShareManager.getInstance().setShareSuccess(true);
        }
    }

    /**
     * The state value picks the login screen. For example, "wechat_jalrovik_login_sms" opens
     * VerificationLoginActivity and "wechat_jalrovik_login" opens LoginActivity. Any other or
     * empty state falls back to the stored login method. If neither gives a screen, nothing starts
     * and the failure is logged.
     */
    public void onWxResponse(String code, String state){
        logger.info("onWxResponse code: " + code +",state: " + state);
        if (appContext == null) {
            logger.info("onWxResponse fail.");
            return;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(state) && state.equals("wechat_jalrovik_login_sms")) {
            intent = new Intent(appContext, VerificationLoginActivity.class);
        } else if (!TextUtils.isEmpty(state) && state.equals("wechat_jalrovik_login")) {
            intent = new Intent(appContext, LoginActivity.class);
        } else {
            // Reads how the current uid last logged in. "accountPwdLogin" opens LoginActivity,
            // "verificationCodeLogin" opens VerificationLoginActivity, and any other value leaves
            // intent null.
            String loginFrom = new MeetingPreferences(appContext, String.valueOf(UrlManager.getUid())).getLoginFrom();
            logger.info("loginFrom:  " + loginFrom);
            if ("accountPwdLogin".equals(loginFrom)) {
                intent = new Intent(appContext, LoginActivity.class);
            } else if ("verificationCodeLogin".equals(loginFrom)) {
                intent = new Intent(appContext, VerificationLoginActivity.class);
            }
        }
        if (intent != null) {
            // The login screen receives the authorisation code under the "code" extra, in its onNewIntent
            // (started from the application context: a task of its own, the open screen on top gets it).
            intent.putExtra("code", code);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            appContext.startActivity(intent);
        } else {
            logger.info("onWxResponse fail.");
        }
    }

    /**
     * A token that arrives before preInitThirdPlat is logged and lost, not queued. A later call
     * with a new token overwrites the stored one.
     */
    public void onXMPushRegisterSuccess(String token){
        SharedPreferences prefs = this.prefs;
        if(prefs == null){
            logger.info("onXMPushRegisterSuccess fail.");
            return;
        }
        prefs.edit().putString(KEY_XM_TOKEN, token).apply();
    }

    /**
     * Same rules as the KEY_XM_TOKEN handler, but stores under KEY_HW_TOKEN.
     */
    public void onHMSPushTokenApplySuccess(String token){
        SharedPreferences prefs = this.prefs;
        if(prefs == null){
            logger.info("onXMPushRegisterSuccess fail.");
            return;
        }
        prefs.edit().putString(KEY_HW_TOKEN, token).apply();
    }

    /**
     * Same rules again, storing under KEY_OP_TOKEN.
     */
    public void onOPPOPushTokenApplySuccess(String token){
        SharedPreferences prefs = this.prefs;
        if(prefs == null){
            logger.info("onXMPushRegisterSuccess fail.");
            return;
        }
        prefs.edit().putString(KEY_OP_TOKEN, token).apply();
    }

    /**
     * Stores the id as the OAID in AppConfigPreference. It does not depend on preInitThirdPlat
     * having run.
     */
    public void registerUnbindNoticeFragment(String adid){
        AppConfigPreference.getInstance().setOaid(adid);
    }

    /**
     * Only the type and logcat go into the report, which is written to the LogSettings log folder.
     * Before preInitThirdPlat, nothing is written.
     */
    public void onCrashHandleStart(int type, String crashStatus, String crashType, String logcat){
        Context context = appContext;
        if(context == null){
            logger.info("onCrashHandleStart fail.");
            return;
        }
        CrashReport2 crashReport = new CrashReport2(context);
        crashReport.setCrashType(type);
        crashReport.setLogcat(logcat);
        CrashFileWriter.writeCrashReport(appContext, LogSettings.getLogFolderPath(), crashReport);
    }

    /**
     * False before preInitThirdPlat, because the platform is then null; the two checks below
     * behave the same way.
     */
    public boolean isWechatInstalled() {
        return null != platform && platform.isWXAppInstalled();
    }

    public boolean isDDAppInstalled() {
        return null != platform && platform.isDDAppInstalled();
    }

    public boolean isDingDingApiSupported() {
        return null != platform && platform.isDDSupportAPI();
    }

    /**
     * 手动上报信鸽token
     */
    public void registerXgToken(String token) {
        // Like the other forwarding methods, this silently does nothing while the platform is
        // null.
        if (platform != null) {
            platform.registerPush(token);
        }
    }

    public void setAlias(String alias) {
        if (platform != null) {
            platform.setAlias(alias);
        }
    }

    public void unbindAccount(String uid) {
        if (platform != null) {
            platform.unbindAccount(uid);
        }
    }

    public void registerAccount(String account, String token) {
        if (platform != null) {
            platform.registerAccount(account, token);
        }
    }

    /**
     * The platform is used without a null check, so preInitThirdPlat must have run first. This
     * object is registered as Analytics before initPush and initCrashAndAnalytics run.
     */
    public void initPlatform() {
        platform.registerShareApis();
        platform.setAnalytics(this);
        platform.initPush();
        platform.initCrashAndAnalytics();
    }

    /**
     * Passes the activity's resume to the platform; releaseActivity passes the matching pause.
     */
    public void initActivity(Activity activity) {
        if (platform != null) {
            platform.onResume(activity);
        }
    }

    public void bindAccount(String uid) {
        if (platform != null) {
            platform.bindAccount(uid);
        }
    }

    public void releaseActivity(Activity activity) {
        if (platform != null) {
            platform.onPause(activity);
        }

    }

    /**
     * 获取信鸽token
     */
    public String getXgToken() {
        // Null before preInitThirdPlat, and an empty string when nothing was ever stored under the
        // key; the getters below follow the same rule.
        return prefs == null ? null : prefs.getString(KEY_XG_TOKEN, "");
    }

    /**
     * 获取小米token
     */
    public String getXmToken() {
        return prefs == null ? null : prefs.getString(KEY_XM_TOKEN, "");
    }

    /**
     * 获取华为token
     */
    public String getHwToken() {
        return prefs == null ? null : prefs.getString(KEY_HW_TOKEN, "");
    }

    /**
     * 获取oppo token
     */
    public String getOpToken() {
        return prefs == null ? null : prefs.getString(KEY_OP_TOKEN, "");
    }

    /**
     * 获取vivo token
     */
    public String getVvToken() {
        return prefs == null ? null : prefs.getString(KEY_VV_TOKEN, "");
    }

    /**
     * Token of the push service matching the device maker, the XG token otherwise.
     */
    public String getPushToken() {
        // Maker checks run in this order and the first match wins. A device the first three checks
        // don't match gets the KEY_XG_TOKEN value, for example an empty string if none was stored.
        if (DeviceUtils.isXiaomiDevice()) {
            return getXmToken();
        }
        if (DeviceUtils.isHuaweiDevice()) {
            return getHwToken();
        }
        if (DeviceUtils.isOppoDevice()) {
            return getOpToken();
        }
        return getXgToken();
    }

    public void reportEvent(String key, Map<String, String> map) {
        if (platform != null) {
            platform.onEventWithParams(key, map);
        }
    }

    public void shareBitmap(String title, String content, String url, Bitmap bitmap) {
        if (platform != null) {
            platform.shareWebpageToDD(url, title, content, bitmap);
        }
    }

    public void openPage(Activity activity, String content) {
        if (platform != null) {
            platform.shareText(activity, content);
        }
    }

    public void sendRichMessage(String content, String imgLink, String title, String desc, byte[] imgData) {
        if (platform != null) {
            platform.shareMiniProgram(content, imgLink, title, desc, imgData);
        }
    }

    public void sendFileMessage(String url, String title, String des, byte[] imgData, boolean isCircle) {
        if (platform != null) {
            platform.shareWebpageToWX(url, title, des, imgData, isCircle);
        }
    }

    public void sendAuth(String scope, String state) {
        if (platform != null) {
            platform.sendAuth(scope, state);
        }
    }

    public void sendImageMessage(Bitmap bitmap, byte[] imgData, boolean isCircle) {
        if (platform != null) {
            platform.shareImage(bitmap,imgData, isCircle);
        }

    }

    /**
     * Gives the same answer as isQyWeixinInstalled, and false before preInitThirdPlat.
     */
    public boolean isPushSupported() {
        if (platform != null) {
            return platform.isWeWorkInstalled();
        }
        return false;
    }

    /**
     * Parses the payload and handles KEY_MESSAGE_TYPE 38 (TYPE_MESSAGE). Such a notice is saved
     * unless it is already stored, and its push-plan feedback is sent. The whole payload is always
     * logged at the end.
     */
    private void handlePushMessage(Context context, Map<String, String> params) {
        JSONObject result = new JSONObject(params);
        // The map values are strings, and optInt converts them: "38" becomes 38. A missing or
        // non-numeric value gives 0, which goes to the default branch.
        int messageType = result.optInt(KEY_MESSAGE_TYPE);
        String body = result.optString(KEY_MESSAGE);

        try {
            // An empty or non-JSON body throws here. The exception is caught, so nothing is saved,
            // and the payload is still logged below.
            JSONObject message = new JSONObject(body);
            switch (messageType) {
                case MessageType.TYPE_CALL:
                    String callNumber = message.optString("callNumber");
                    String displayName = message.optString("displayName");
                    String callUri = message.optString("callUri");
                    long callTime = message.optLong("callTime");
                    break;
                case MessageType.TYPE_MESSAGE:
                    String msgId = message.optString("msgId");
                    int msgType = message.optInt("msgType");
                    String imgUrl = message.optString("imgUrl");
                    String msgTitle = message.optString("msgTitle");
                    String msgDesc = message.optString("msgDesc");
                    String webUrl = message.optString("webUrl");
                    String payload = message.optString("payload");
                    String extra = message.optString("extra");
                    long timestamp = message.optLong("timestamp");
                    int readStatus = message.optInt("readStatus");
                    boolean special = message.optBoolean("special");
                    MessageData messageData = new MessageData();
                    // A notice with msgType 12 is stored already marked as read; every other
                    // msgType is stored unread.
                    if(msgType == 12){
                        messageData.setRead(true);
                    }else {
                        messageData.setRead(false);
                    }
                    messageData.setMsgId(msgId);
                    messageData.setMsgType(msgType);
                    messageData.setImgUrl(imgUrl);
                    messageData.setMsgTitle(msgTitle);
                    messageData.setMsgDesc(msgDesc);
                    messageData.setWebUrl(webUrl);
                    messageData.setPayload(payload);
                    messageData.setExtra(extra);
                    messageData.setTimestamp(timestamp);
                    messageData.setReadStatus(readStatus);
                    messageData.setSpecial(special);
                    //写入数据库
                    if(!NoticeNewsManager.getInstance().hasMessage(messageData, dbAccessor)
                            && !messageData.getMsgId().equals("-1")){
                        NoticeNewsManager.getInstance().saveMessage(messageData, dbAccessor);
                    }
                    MessageExtraEntity extraEntity = null;
                    // extra is a JSON string mapped onto MessageExtraEntity. When it has a
                    // non-empty userPushPlanItemId, two feedback calls are made for the current
                    // uid, first with 0 and then with 1.
                    if(!TextUtils.isEmpty(messageData.getExtra())){
                        extraEntity = new Gson().fromJson(messageData.getExtra(), MessageExtraEntity.class);
                        if(null != extraEntity){
                            String userPushPlanItemId = extraEntity.getUserPushPlanItemId();
                            if(!TextUtils.isEmpty(userPushPlanItemId)){
                                NoticeNewsManager.getInstance().feedbackMessage(null, null,
                                        null, UrlManager.getUid(), userPushPlanItemId, 0, dbAccessor);
                                NoticeNewsManager.getInstance().feedbackMessage(null, null,
                                        null, UrlManager.getUid(), userPushPlanItemId, 1, dbAccessor);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logger.info("handlePushMessage, data : " + result);
    }

    /**
     * 呼入通知
     */
    public void showCallNotification(Context context) {
        // The name and description label the notification channel, and the notification text comes
        // from other string resources.
        String name = context.getString(R.string.call_notify_name);
        String description = context.getString(R.string.call_notify_desc);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Older versions ignore the channel id given to the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "jalrovik-call-ring";
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setName(name);
            channel.setDescription(description);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        // The id must match the channel created above, or the notification would not show on
        // Android O and later.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "jalrovik-call-ring");
        NotificationCompat.Builder title = notification.setContentTitle(context.getString(R.string.in_call_notification_title));
        title.setContentText(context.getString(R.string.hava_income_call));

        notification.setTicker(context.getString(R.string.hava_income_call));
        notification.setAutoCancel(true);
        notification.setWhen(System.currentTimeMillis());
        notification.setSmallIcon(R.drawable.app_icon);

        // The id is fixed at 0, so each new incoming-call notification replaces the one before it.
        manager.notify(0, notification.build());
    }

    /**
     * An empty uri shows an error toast and starts nothing. Otherwise the uri becomes the data of
     * the intent that opens SplashActivity.
     */
    @Override
    public void initAnalytics(Context context,String uri){
        if (TextUtils.isEmpty(uri)) {
            logger.info("goToShowMsg showReq is Null");
            ToastHelper.showToast(context, R.string.unknown_error, Toast.LENGTH_LONG);
            return;
        }
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setData(Uri.parse(uri));
        context.startActivity(launchIntent);
    }

    @Override
    public void trackEvent(Context context, Map<String, String> extra){
        // Saving and feedback happen before the screen opens, even when the payload is later sent
        // only as an extra.
        handlePushMessage(context, extra);
        JSONObject result = new JSONObject(extra);
        int messageType = result.optInt(KEY_MESSAGE_TYPE);
        String body = result.optString(KEY_MESSAGE);
        Intent intent = new Intent(appContext, SplashActivity.class);
        // a receiver's context: the app's screens start in a task of their own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 1 and any unknown type open the splash screen with XIAOMI_PUSH_URL as data. Type 38
        // passes the raw message string as the "pushAction" extra and sets no data. For example, a
        // payload without messageType reads as 0 and takes the default branch.
        switch (messageType) {
            case MessageType.TYPE_CALL:
                intent.setData(Uri.parse(XIAOMI_PUSH_URL));
                break;
            case MessageType.TYPE_MESSAGE:
                intent.putExtra("pushAction", body);
                break;
            default:
                intent.setData(Uri.parse(XIAOMI_PUSH_URL));
                break;
        }
        context.startActivity(intent);
    }

    @Override
    public void trackSession(Context context, Map<String, String> extra) {

    }

    // ---- Analytics: the platform's callbacks (ThirdPlatImpl, XMPushReceiver), joined to the handlers above ----

    @Override
    public void reportCode(int code) {
        // The int callback maps to the share-result handler, and the two-string callback below
        // carries the auth code and state.
        onWxResponse(code);
    }

    @Override
    public void trackEventValue(String eventId, String eventValue) {
        onWxResponse(eventId, eventValue);
    }

    /** The Xiaomi receiver and the HMS token request both hand their token here. */
    @Override
    public void setPushToken(String token) {
        // On a Huawei device the token is stored under KEY_HW_TOKEN, and on every other device
        // under KEY_XM_TOKEN.
        if (DeviceUtils.isHuaweiDevice()) {
            onHMSPushTokenApplySuccess(token);
        } else {
            onXMPushRegisterSuccess(token);
        }
    }

    /** The OPPO push registration hands its token here. */
    @Override
    public void onPageStart(String token) {
        onOPPOPushTokenApplySuccess(token);
    }

    /** The analytics SDK hands the device's OAID here. */
    @Override
    public void onPageEnd(String oaid) {
        registerUnbindNoticeFragment(oaid);
    }

    @Override
    public void reportCrash(int crashType, String errorType, String errorMessage, String errorStack) {
        // Arguments are passed on in order: errorType as crashStatus, errorMessage as crashType
        // and errorStack as logcat.
        onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }

    @Override
    public void setUserId(String currentUserId) {
        // Does nothing while the platform is null.
        if (platform != null) {
            platform.setUserId(currentUserId);
        }
    }

    // ---- names ShareUtils uses ----

    public boolean isQyWeixinInstalled() {
        return null != platform && platform.isWeWorkInstalled();
    }
}
