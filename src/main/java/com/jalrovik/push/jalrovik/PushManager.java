/*
 * Registers the device with exactly one push provider, chosen by a case-insensitive match on
 * Build.MANUFACTURER, and keeps each provider's registration token in a preferences store. init
 * must be called first: it opens the store and starts registration, and the OPPO and XG callbacks
 * later write their tokens into it. getPushToken repeats the same manufacturer test to return the
 * token of the provider that init chose. On Huawei devices, connectHms with an Activity must also
 * run before a token is requested. The class also posts an incoming-call notification on its own
 * high-importance channel.
 */
package com.jalrovik.push.jalrovik;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.jalrovik.push.R;

import java.io.Serializable;
import java.util.List;

/**
 * 这个类主要是管理多个平台的推送,下面列出当前支持的厂商
 * 华为：使用HMS
 * 小米：使用小米推送
 * OPPO：使用OPPO推送
 * 其他：使用信鸽推送
 */
public class PushManager {

    public static final String LOG_TAG = "PushManager";

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static PushManager instance;

    public static final String HW_PUSH_URI = "hwpush://com.jalrovik.push/notify_detail";
    public static final String OP_PUSH_URI = "oppush://com.jalrovik.push/notify_detail";

    //推送服务启动程序的action
    public static final String ACTION_START_APP = "com.jalrovik.push.action.START_APP";
    //推送消息的action
    public static final String ACTION_PUSH_MESSAGE = "com.jalrovik.push.action.PUSH_MESSAGE";
    //推送提供方的类型
    public static final String EXTRA_PUSH_TYPE = "com.jalrovik.push.extra.PUSH_TYPE";

    //推送回来的附加数据
    public static final String EXTRA_PUSH_DATA = "cmm.jalrovik.push.extra.PUSH_DATA";

    public static final String KEY_MESSAGE_TYPE = "messageType";

    public static final String KEY_MESSAGE = "message";

    /**
     * Name of the store opened in init; all the token keys below are entries inside that one
     * store.
     */
    public static final String KEY_PUSH_CONFIG = "pushConfig";

    /**
     * One key per provider; the getters fall back to an empty string when no token has been saved
     * under a key.
     */
    public static final String KEY_XG_TOKEN = "xg_token";
    public static final String KEY_XM_TOKEN = "xm_token";
    public static final String KEY_HW_TOKEN = "hw_token";
    public static final String KEY_OP_TOKEN = "op_token";
    public static final String KEY_VV_TOKEN = "vv_token";

    /**
     * Assigned only in init; every save and get method dereferences it, so calling any of them
     * before init throws NullPointerException.
     */
    private SharedPreferences preferences;

    private PushManager() {
    }

    /**
     * The unlocked null test skips the lock once the instance exists; the second test inside the
     * lock stops two racing threads from each building an instance.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }

        return instance;
    }

    /**
     * Exactly one of four branches runs: Xiaomi, Huawei, Oppo, or the XG fallback, which also
     * covers vivo because no vivo branch exists.
     */
    public void init(Context context) {
        L.i(LOG_TAG, "manufacturer : " + Build.MANUFACTURER);
        // Opened before any branch because the OPPO and XG callbacks write into it, possibly long
        // after init returns.
        preferences = MmkvUtils.getMmkv(context, KEY_PUSH_CONFIG);
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {   //小米推送
            // Sends the MiPush SDK's own log output to the app log under LOG_TAG so it can be
            // filtered with this class's messages.
            Logger.setLogger(context.getApplicationContext(), new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                    L.i(LOG_TAG, "mipush.tag : " + tag);
                }

                @Override
                public void log(String msg) {
                    L.i(LOG_TAG, "mipush.msg : " + msg);
                }

                @Override
                public void log(String msg, Throwable throwable) {
                    L.i(LOG_TAG, "mipush.msg : " + msg, throwable);
                }
            });

            // Only starts registration; this method stores no Xiaomi token, so KEY_XM_TOKEN stays
            // empty until saveXmToken is called.
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {  //华为
            // Initialisation only; a Huawei token is requested later through connectHms or
            // registerHwToken.
            HMSAgent.init((Application) context.getApplicationContext());
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Oppo")) { //oppo
            // On phones where this check fails, nothing is registered and no OPPO token is stored;
            // the failure is only logged.
            if (com.coloros.mcssdk.PushManager.isSupportPush(context.getApplicationContext())) {
                com.coloros.mcssdk.PushManager.getInstance().register(context.getApplicationContext(), "YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET", new PushCallback() {
                    @Override
                    public void onRegister(int code, String s) {
                        // Code 0 means success and s is the register id, saved under KEY_OP_TOKEN;
                        // any other code logs the code together with s and keeps whatever token
                        // was saved before.
                        if (code == 0) {
                            L.i(LOG_TAG, "注册成功, registerId : " + s);
                            saveOpToken(s);
                        } else {
                            L.i(LOG_TAG, "注册失败, code=" + code + ",msg=" + s);
                        }

                    }

                    // This and every remaining callback only log their first int argument.
                    @Override
                    public void onUnRegister(int i) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void a(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void b(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void c(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void d(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void e(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void f(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void g(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void h(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void i(int i, List<SubscribeResult> list) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void a(int i, int i1) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void b(int i, int i1) {
                        L.i(LOG_TAG, "code : " + i);
                    }

                    @Override
                    public void onSetPushTime(int i, String s) {
                        L.i(LOG_TAG, "code : " + i);
                    }
                });
            } else {
                L.i(LOG_TAG, "the phone is not support oppo push!");
            }
        } else { //其他的
            // Debug mode is switched on for every device that reaches this fallback.
            XGPushConfig.enableDebug(context.getApplicationContext(), true);
            XGPushManager.registerPush(context.getApplicationContext(),
                    new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            L.i(LOG_TAG, "注册成功，设备token为：" + data);
                            // Writes the same key as saveXgToken, so a later manual save
                            // overwrites this value.
                            preferences.edit().putString(KEY_XG_TOKEN, data.toString()).apply();
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            // A failed registration only logs; any earlier token under
                            // KEY_XG_TOKEN is kept.
                            L.i(LOG_TAG, "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        }
                    });
        }
    }

    /**
     * Each save method overwrites one key using apply(), which commits to memory at once and
     * writes to disk in the background without reporting failure.
     */
    public void saveXmToken(String token) {
        preferences.edit().putString(KEY_XM_TOKEN, token).apply();
    }

    public void saveHwToken(String token) {
        preferences.edit().putString(KEY_HW_TOKEN, token).apply();
    }

    public void saveOpToken(String token) {
        preferences.edit().putString(KEY_OP_TOKEN, token).apply();
    }

    public void saveVvToken(String token) {
        preferences.edit().putString(KEY_VV_TOKEN, token).apply();
    }

    public void saveXgToken(String token) {
        preferences.edit().putString(KEY_XG_TOKEN, token).apply();
    }

    /**
     * Reads the id straight from the MiPush client rather than from the store, so it can differ
     * from getXmToken.
     */
    public String getMiPushRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

    public String getXmToken() {
        return preferences.getString(KEY_XM_TOKEN, "");
    }

    public String getXgToken() {
        return preferences.getString(KEY_XG_TOKEN, "");
    }

    public String getHwToken() {
        return preferences.getString(KEY_HW_TOKEN, "");
    }

    public String getOpToken() {
        return preferences.getString(KEY_OP_TOKEN, "");
    }

    public String getVvToken() {
        return preferences.getString(KEY_VV_TOKEN, "");
    }

    /**
     * Uses the same test order as init, so it reads the key for the provider that registered; for
     * example, a vivo device fails all three tests and gets getXgToken, never getVvToken.
     */
    public String getPushToken() {
        if (isXiaomi()) {
            return getXmToken();
        } else if (isHuawei()) {
            return getHwToken();
        } else if (isOppo()) {
            return getOpToken();
        } else {
            return getXgToken();
        }
    }

    /**
     * Has no effect on devices other than Huawei; after a successful connect (rst 0) it requests a
     * token, and any other result is only logged.
     */
    public void connectHms(Activity ctx) {
        L.i(LOG_TAG, "connectHMS");
        if (isHuawei()) {
            HMSAgent.connect(ctx, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    L.i(LOG_TAG, "connect.hms.result : " + rst);
                    if (rst == 0) { //连接成功之后,注册token
                        registerHwToken();
                    }
                }
            });
        }
    }

    /**
     * The handler only logs the result code; nothing is written to the store here.
     */
    public void registerHwToken() {
        L.i(LOG_TAG, "register.hw.token");
        if (isHuawei()) {
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rst) {
                    L.i(LOG_TAG, "get.hw.token.result : " + rst);
                }
            });
        }
    }

    /**
     * Same request, but the result goes to the caller's handler; on devices other than Huawei the
     * handler is never invoked.
     */
    public void registerHwTokenWithCallback(GetTokenHandler handler) {
        L.i(LOG_TAG, "register.hw.token, callback : " + handler);
        if (isHuawei()) {
            HMSAgent.Push.getToken(handler);
        }
    }

    /**
     * These checks use the same case-insensitive comparisons as the branches in init.
     */
    public boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("oppo");
    }

    public boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public interface PushConstants {
        int PUSH_ACK_OK = 1;

        int PUSH_ACK_LIMIT = 38;
    }


    public enum PushType implements Serializable {
        JALROVIK,//自有
        XINGE,//信鸽
        HUAWEI,//华为
        XIAOMI,//小米
        MEIZU,//魅族
        OPPO,//oppo
        VIVO//vivo
    }

    /**
     * This posts an auto-cancelling incoming-call notification on channel "jalrovik-call-ring". It
     * uses the fixed notification id 0, so each call replaces the previous one.
     */
    public void showCallNotification(Context context) {
        String id = "jalrovik-call-ring";
        CharSequence name = context.getString(R.string.call_notify_name);
        String desc = context.getString(R.string.call_notify_desc);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored by NotificationCompat.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setName(name);
            channel.setDescription(desc);
            channel.setShowBadge(true);
            // Runs on every call; re-creating an existing channel id updates its name and
            // description but not its importance.
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);

        // Title, content and ticker come from com.valvirex.android resources, while the channel
        // name and description come from this module's R.
        String title = context.getString(com.valvirex.android.R.string.in_call_notification_title);
        String content = context.getString(com.valvirex.android.R.string.hava_income_call);

        builder.setContentTitle(title).setContentText(content);
        builder.setTicker(context.getString(com.valvirex.android.R.string.hava_income_call));

        // Removes the notification when the user taps it.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(com.valvirex.android.R.drawable.app_icon);

        Notification notification = builder.build();

        notificationManager.notify(0, notification);
    }

}
