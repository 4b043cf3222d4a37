/*
 * Backs ThirdPlatApi with vendor SDKs: Umeng for usage statistics, Bugly CrashReport for crashes,
 * Xiaomi, Huawei or OPPO push chosen by device brand, and the WeChat and DingTalk share SDKs. One
 * lazily built instance holds the context and channel that initWithChannel stores, and many
 * methods read them, so that call has to come first. registerShareApis then creates the WeChat and
 * DingTalk clients that the install checks, most shares and sendAuth dereference. Crash callbacks,
 * the Huawei push token and the OAID flow out to an optional Analytics set through setAnalytics.
 */
package com.jalrovik.common.thirdplat.api;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.common.thirdplat.BuildConfig;
import com.jalrovik.common.thirdplat.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

class ThirdPlatImpl implements ThirdPlatApi {

    private final String TAG = "ThirdPlatImpl";

    /**
     * Id of the notification channel created after OPPO push registration succeeds.
     */
    public static final String CHANNEL_ID = "JALROVIK_MEETING";
    private static ThirdPlatImpl instance;

    /**
     * Null until setAnalytics is called. The crash and OAID callbacks read it through
     * getAnalytics, while the Huawei token path checks it for null directly and skips the report.
     */
    private Analytics analytics;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Set by initWithChannel and null before that. preInitUmeng, initPush, initCrashAndAnalytics,
     * the Umeng event calls, isWeWorkInstalled and shareMiniProgram all read it.
     */
    private Context context;
    private String appChannel;
    /**
     * Both share clients are null until registerShareApis runs. The install checks, shareImage,
     * shareWebpageToWX, shareWebpageToDD and sendAuth call them without a null check.
     */
    private IWXAPI wxApi;
    private IDDShareApi ddApi;

    private ThirdPlatImpl() {

    }

    /**
     * Uses double-checked creation. The outer test skips the lock once the instance exists, and
     * the inner test stops a thread that waited on the lock from building a second one.
     */
    public static ThirdPlatImpl getInstance() {
        if (instance == null) {
            synchronized (ThirdPlatImpl.class) {
                if (instance == null) {
                    instance = new ThirdPlatImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Reads context and appChannel, so Umeng gets real values only when this runs after
     * initWithChannel has stored them, as initWithChannel itself does.
     */
    @Override
    public void preInitUmeng() {
        logger.info("app channel:" + appChannel);
        UMConfigure.preInit(context, BuildConfig.UMENG_APP_KEY, appChannel);
    }

    @Override
    public void registerShareApis() {
        wxApi = WXAPIFactory.createWXAPI(context, BuildConfig.SHARE_WX_APP_ID);
        wxApi.registerApp(BuildConfig.SHARE_WX_APP_ID);
        ddApi = DDShareApiFactory.createDDShareApi(context, BuildConfig.SHARE_DD_APP_ID, true);
    }

    @Override
    public boolean isDDAppInstalled() {
        return ddApi.isDDAppInstalled();
    }

    @Override
    public boolean isDDSupportAPI() {
        return ddApi.isDDSupportAPI();
    }

    @Override
    public boolean isWXAppInstalled() {
        // True only when WeChat is installed and also reports API support, so an installed client
        // without that support counts as not installed.
        return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    /**
     * Notification channels exist only from Android O (API 26), so on older versions this does
     * nothing. The strings come from the passed context but the NotificationManager comes from the
     * stored field, so that field must already be set.
     */
    private void createOppoNotificationChannel(Context context) {
        // 创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.oppo_channel_name);
            String channelDescribe = context.getString(R.string.oppo_channel_describe);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel oppoMeetingChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            oppoMeetingChannel.setDescription(channelDescribe);
            NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(oppoMeetingChannel);
        }

    }

    @Override
    public void setUserId(String currentUserId) {
        // Only the crash reporter receives the user id here. The Analytics object's setUserId is
        // not called.
        CrashReport.setUserId(currentUserId);
    }

    /**
     * Does nothing on devices that are not Huawei. The token is fetched on the app's async
     * executor instead of the calling thread, so the method returns before the token is known.
     */
    public void connectHms(Context context) {
        logger.info("connectHMS");
        if (!DeviceUtils.isHuaweiDevice()) {
            return;
        }

        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            String token = null;
            try {
                HmsInstanceId instance1 = HmsInstanceId.getInstance(context);
                token = instance1.getToken(BuildConfig.HMS_APP_ID, "");
                // Reads the field directly, so a token that arrives before setAnalytics is
                // dropped, not queued.
                if(analytics!=null) {
                    analytics.setPushToken(token);
                }
            } catch (ApiException ex) {
                ex.printStackTrace();
                logger.info("get token fail :"+ex.getMessage());
            }
            // Runs on both paths, so a failed request logs the failure message and then get hw
            // token:null.
            logger.info("get hw token:" + token);
        });
    }

    @Override
    public void initWithChannel(Context context, String appChannel) {
        // Both fields must be stored before preInitUmeng reads them. The full Umeng init comes
        // later, in initCrashAndAnalytics.
        this.context = context;
        this.appChannel = appChannel;

        preInitUmeng();
    }

    /**
     * Brand checks run in the order Xiaomi, Huawei, OPPO, and the first match wins. On any other
     * device no push service is registered. This uses the stored context, so initWithChannel must
     * come first.
     */
    @Override
    public void initPush() {
        if (DeviceUtils.isXiaomiDevice()) {
            //小米
            com.xiaomi.mipush.sdk.Logger.setLogger(context, new LoggerInterface() {
                @Override
                public void log(String content) {
                    logger.info("mipush.msg : " + content);
                }

                @Override
                public void log(String content, Throwable t) {
                    logger.info("mipush.msg : " + content);
                }

                @Override
                public void setTag(String tag) {
                    logger.info("mipush.tag : " + tag);
                }
            });

            // Registers with MiPush after its log output has been routed into this class's logger
            // above.
            MiPushClient.registerPush(context, BuildConfig.MI_APP_ID, BuildConfig.MI_APP_KEY);
        } else if (DeviceUtils.isHuaweiDevice()) {
            //华为
            AGConnectServicesConfig.fromContext(context).overlayWith(new LazyInputStream(context) {
                // Supplies the agconnect-services.json asset as the Huawei config overlay. If
                // opening it throws IOException, get returns null.
                @Override
                public InputStream get(Context context) {
                    try {
                        return context.getAssets().open("agconnect-services.json");
                    } catch (IOException e) {
                    }
                    return null;
                }
            });

            // Auto init is enabled before connectHms requests the token.
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            connectHms(context);
        } else if (DeviceUtils.isOppoDevice()) {
            HeytapPushManager.init(context, true);
            // init runs before isSupportPush is checked. On an unsupported device, registration is
            // skipped and no channel is created.
            if (!HeytapPushManager.isSupportPush()) {
                return;
            }
            //OPPO
            String cr = BuildConfig.PUSH_APP_KEY;
            String ct = BuildConfig.PUSH_APP_SECRET;
            HeytapPushManager.register(context, cr, ct, new ICallBackResultService() {
                @Override
                public void onSetPushTime(int code, String result) {
                    logger.info("onSetPushTime code : " + code + "" + result);
                }

                @Override
                public void onRegister(int code, String msg) {
                    // Code 0 means success, with the registration id in msg, and only then is the
                    // notification channel created. Any other code is just logged with its
                    // message.
                    if (code == 0) {
                        logger.info(msg + "");
                        String token = msg;
                        if (analytics != null) {
                            analytics.onPageStart(token);
                        }
                        createOppoNotificationChannel(context);
                    } else {
                        logger.info(code + ",msg=" + msg);
                    }
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    logger.info("onGetPushStatus code : " + status);
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    logger.info("onGetNotificationStatus code : " + code + ",status: " + status);

                }

                @Override
                public void onUnRegister(int code) {
                    logger.info("onUnRegister code : " + code);
                }
            });

        }
    }


    @Override
    public void setAnalytics(Analytics analytics) {
        // Accepts null, after which getAnalytics falls back to the no-op instance again.
        this.analytics = analytics;
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    /**
     * Needs initWithChannel first for the context and channel. It performs the full Umeng init
     * after the pre-init done there, followed by the crash reporter setup.
     */
    @Override
    public void initCrashAndAnalytics() {
        UMConfigure.init(context, BuildConfig.UMENG_APP_KEY, appChannel,
                UMConfigure.DEVICE_TYPE_PHONE, null);

        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Umeng's own uncaught-exception capture is turned off, which leaves crash collection to
        // the CrashReport set up below.
        MobclickAgent.setCatchUncaughtExceptions(false);


        // getAnalytics is evaluated when the OAID callback fires, not now. An Analytics set after
        // this call but before the callback therefore still receives the OAID through onPageEnd.
        UMConfigure.getOaid(context, oaid -> {
            getAnalytics().onPageEnd(oaid);

        });

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        //用户信息
        strategy.setEnableUserInfo(true);
        //应用ANR监控
        strategy.setEnableANRCrashMonitor(true);
        //完成NDK异常捕获
        strategy.setEnableNativeCrashMonitor(true);
        // The same channel string given to Umeng is recorded with crash reports.
        strategy.setAppChannel(appChannel);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Each crash's type, error type, message and stack go to getAnalytics().reportCrash,
            // and then the superclass result is returned unchanged, so no fields are added here.
            // synchronized serializes concurrent crash callbacks on this callback object.
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                logger.info("onCrashHandleStart crashType: " + crashType + ",errorType: " + errorType + ",errorMessage: " + errorMessage + ",errorStack: " + errorStack);
                getAnalytics().reportCrash(crashType, errorType, errorMessage, errorStack);
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }

            // Only logs, so the extra data is whatever the superclass returns.
            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                logger.info("onCrashHandleStart2GetExtraDatas crashType: " + crashType + ",errorType: " + errorType + ",errorMessage: " + errorMessage + ",errorStack: " + errorStack);
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });

        // Debug mode follows this module's BuildConfig.DEBUG.
        CrashReport.initCrashReport(context, BuildConfig.CRASH_APP_ID, BuildConfig.DEBUG, strategy);
    }

    @Override
    public Analytics getAnalytics() {
        // Never returns null, because the no-op Analytics covers the unset case, so callers can
        // chain calls directly.
        return analytics == null ? NoOpAnalytics.getInstance() : analytics;
    }


    /**
     * Lists the activities that accept a plain-text ACTION_SEND and returns true as soon as one
     * package name contains the searched string. Because this is a substring match, longer package
     * names that include it also count. An empty list yields false.
     */
    @Override
    public boolean isWeWorkInstalled() {
        boolean isWorkInstalled = false;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        if (resInfo.size() > 0) {
            for (ResolveInfo resolveInfo : resInfo) {
                if (resolveInfo.activityInfo.packageName.contains("com.tencent.wework")) {
                    isWorkInstalled = true;
                    break;
                }
            }

        }
        return isWorkInstalled;
    }

    @Override
    public void onResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onEventWithParams(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * scene true posts to the WeChat timeline and false to a chat session. The transaction is img_
     * followed by the current time in milliseconds, so requests made at least a millisecond apart
     * get distinct ids.
     */
    @Override
    public void shareImage(Bitmap bitmap, byte[] thumbData, boolean scene) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img_"+System.currentTimeMillis();
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Uses the same scene and transaction scheme as shareImage, but with the prefix appd_.
     */
    @Override
    public void shareWebpageToWX(String webUrl, String title, String shareContent, byte[] thumbData,
                                 boolean scene) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareContent;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "appd_"+System.currentTimeMillis();
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Unlike the other WeChat shares, this uses the opensdk classes and builds a new IWXAPI on
     * each call from the stored context instead of reading wxApi.
     */
    @Override
    public void shareMiniProgram(String webUrl, String appPath, String title, String shareContent, byte[] thumbData) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webUrl;
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.userName = "";
        miniProgramObj.path = appPath;            //小程序页面路径

        com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = shareContent;               // 小程序消息desc
        msg.thumbData = thumbData;      // 小程序消息封面图片
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = 0;
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, BuildConfig.SHARE_WX_APP_ID);
        api.sendReq(req);
    }

    /**
     * Builds a chooser limited to the matching share target. The loop stops at the first activity
     * whose package contains the searched string, so the list holds at most one intent. With no
     * match the method returns without starting anything. It uses the Activity argument, not the
     * stored context.
     */
    @Override
    public void shareText(Activity context, String shareContent) {

        List<Intent> targetIntentList = new ArrayList<>();
        Intent mintent = new Intent();
        mintent.setAction(Intent.ACTION_SEND);
        mintent.setType("text/plain");

        PackageManager pm = context.getPackageManager();

        boolean isWeWorkExist = false;

        List<ResolveInfo> resInfo = pm.queryIntentActivities(mintent, 0);

        if (resInfo.size() > 0) {
            for (ResolveInfo resolveInfo : resInfo) {
                if (resolveInfo.activityInfo.packageName.contains("com.tencent.wework")) {
                    isWeWorkExist = true;
                    Intent newIntent = new Intent(Intent.ACTION_SEND);
                    newIntent.setType("text/plain");
                    newIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    newIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    targetIntentList.add(newIntent);
                    break;
                }
            }

        }

        if (!isWeWorkExist) {
            return;
        }

        // remove(0) cannot fail, because a match always adds one intent. With exactly one match
        // the list is then empty, so EXTRA_INITIAL_INTENTS receives an empty array.
        Intent finalIntent = Intent.createChooser(targetIntentList.remove(0), "");
        finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntentList.toArray(new Parcelable[]{}));
        context.startActivity(finalIntent);
    }

    @Override
    public void shareWebpageToDD(String mUrl, String mTitle, String mContent, Bitmap bitmap) {
        // Sends a web page with its title, text and thumbnail through the DingTalk client created
        // in registerShareApis.
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = mUrl;
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = webPageMessage;
        message.mTitle = mTitle;
        message.mContent = mContent;
        message.setThumbImage(
                bitmap);
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;

        ddApi.sendReq(req);
    }


    @Override
    public void sendAuth(String scope, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        wxApi.sendReq(req);
    }

    @Override
    public void onPause(Activity context) {
        // Forwards session tracking to Umeng, paired with onResume. The Activity argument shadows
        // the stored context.
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageEnd(String pageName) {
        // Passes the page name straight to MobclickAgent, without involving the Analytics object.
        MobclickAgent.onPageEnd(pageName);
    }

}
