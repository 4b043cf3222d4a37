/*
 * Sets up the app's shared services when its main process starts, and gives the shared module its
 * device and codec type through DragoonAppInterface. onCreate stores the static instance first and
 * stops early in any other process. In the main process it then sets up, in that order, context
 * holders, logging, image caches, crash handling, databases, configuration, the server address,
 * the RTC engine, REST and push, and ends by calling initialize. initLogging is static and runs
 * again from the RTC engine's success callback; each run also rebuilds the n-ua header from
 * PhoneInfo. onTerminate undoes the database and image cache set-up, and only in the main process.
 */
package com.valvirex.android.activity;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.database.repository.StatelessDatabaseRepository;
import com.valvirex.android.activity.business.language.LanguageManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.log.L;
import android.log.LogSettings;
import android.utils.AppEnvironment;
import android.utils.ContextHolder;
import android.utils.DebugUtil;
import android.utils.LogUtils;
import android.utils.PhoneInfo;
import android.utils.ProcessUtil;
import android.utils.Signature;
import android.utils.manager.AppInitializer;
import android.utils.manager.StatsReporter;

import com.valvirex.android.intent.IntentActions;
import app.meetingkit.MeetingKitHelper;
import app.server.AppConfigManager;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.MutableSettings;
import com.jalrovik.push.jalrovik.PushManager;
import push.ThirdPushManager;
import com.valvirex.android.rest.model.LoginInfoUtil;
import com.jalrovik.base.xyapp.crash.RestartHandler;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.thirdplat.crash.ACRACrashSender;
import com.valvirex.android.utils.SdkLogImpl;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.db.helper.DBManager;
import com.valvirex.dragoon.utils.NewFeatureUtils;
import com.valvirex.shared.CodecType;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.DragoonAppInterface;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.crashreport.CrashReport;

import network.http.header.GlobalHeaders;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import vulture.module.call.sdk.CallSdkJni;

/**
 * Crashes are reported without any prompt, and each report holds only the fields listed here;
 * onCreate swaps in a sender that is given the log folder path.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.SILENT,
        customReportContent = {
            ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
            ReportField.APP_VERSION_CODE,
            ReportField.PHONE_MODEL,
            ReportField.PACKAGE_NAME,
            ReportField.DEVICE_ID,
            ReportField.BRAND,
                ReportField.REPORT_ID,
                ReportField.STACK_TRACE
        }
)
public class MobileApplication extends Application implements DragoonAppInterface {

    private static final String LOG_TAG = "DMAPP";

    // Assigned before the process check, so getInstance returns this object in every process, but
    // it stays null until onCreate has run.
    private static MobileApplication instance;

    private boolean sdksStarted;

    // Kept so onTerminate can release this image loader; it stays null outside the main process,
    // which is why onTerminate checks the process name first.
    private ImageLoader cleanupHelper;
    private AppInitializer initializer;
    private StatsReporter statsReporter;

    /**
     * The running application; set at the start of onCreate, in every process.
     */
    public static MobileApplication getInstance() {
        return instance;
    }

    // Dereferences instance, so a call before onCreate throws NullPointerException.
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    // Application.onCreate runs in every process the app starts. Setup happens only in the process
    // named "com.valvirex.dragoon"; every other process returns right after super.onCreate().
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The name is compared exactly, so a second process of the app, whose name carries a
        // suffix after a colon, gets no set-up.
        int pId = android.os.Process.myPid();
        String currentProcName = ProcessUtil.getProcessName(this, pId);

        if (!currentProcName.equals("com.valvirex.dragoon")) {
            return;
        }

        IntentActions.Service.startService(getApplicationContext());
        CallSdkJni.initNativeLibraries();

        ContextHolder.init(getApplicationContext());
        // Must come before the first L.i below; it also puts the n-ua header into GlobalHeaders
        // before the gateway and REST managers are set up.
        initLogging(getApplicationContext());
        L.i(LOG_TAG, "-------------------------");
        L.i(LOG_TAG, "This is a brand new start, pId: "+pId+" pName: "+ProcessUtil.getProcessName(this, pId));
        AppEnvironment.init(getApplicationContext());
        // Two separate ImageLoader classes are set up; only this one is kept in a field, so that
        // onTerminate can release it.
        cleanupHelper = ImageLoader.getInstance();
        cleanupHelper.init(getApplicationContext());
        android.utils.imagecache.ImageLoader.getInstance().init(getApplicationContext());
        initializer = AppInitializer.getInstance();
        initializer.init(getApplicationContext());
        statsReporter = StatsReporter.getInstance();
        statsReporter.init(getApplicationContext());
        // getPackageResourcePath gives the path of the installed APK file.
        Signature.init(getPackageResourcePath());

        // ACRA has to be initialised before getErrorReporter is used; setReportSender then
        // replaces the default senders with the custom one.
        ACRA.init(this);
        // 注册崩溃上报的sender
        ACRA.getErrorReporter().setReportSender(new
                ACRACrashSender(LogSettings.getLogFolderPath()));
        RestartHandler.init(getApplicationContext());

        ToastUtils.init(getApplicationContext());
        LanguageManager.get().init(getApplicationContext());
        StatelessDatabaseRepository.init(getApplicationContext());
        // The UI config is read from the logged-in user's tables once the login has opened them.
        ClientConfig.init(getApplicationContext(), () -> StatefulDatabaseRepository.getInstance() != null);
        AlertUtil.init(getApplicationContext());

        LoginInfoUtil.init(getApplicationContext());
        GatewayApiManager.getInstance().init(getApplicationContext());
        AppConfigManager.getInstance().init(getApplicationContext());
        H5PageManager.getInstance().init(getApplicationContext());
        // The server the user set (SetServerActivity stores it), else the public cloud; the RTC engine
        // (the app's own client: no enterprise id, reconnecting by itself) and the REST clients use it.
        ServerAddressUtil.init(getApplicationContext(), ServerAddressUtil.CLOUD_HOST, "80", "443");
        // Reads the host only after ServerAddressUtil.init above, so these two calls must keep
        // their order.
        MutableSettings rtcSettings = new MutableSettings(new Settings("", ServerAddressUtil.getHost()));
        rtcSettings.setAutoReconnect(true);
        // create gets the settings built above; only onSDKInitSuccess is overridden, so other
        // engine events fall back to the handler class's own methods.
        XYRTCEngineFactory.getEngine().create(getApplicationContext(), rtcSettings, new XYRTCEngineEventHandler() {
            @Override
            public void onSDKInitSuccess() {
                // The engine's set-up put its own log settings in place: the app's come back.
                initLogging(getApplicationContext());
            }
        });
        RestManager.getInstance().init(getApplicationContext());
        MeetingKitHelper.register(getApplicationContext());
        // the phone maker's push service (its receivers keep the token and raise the call notification)
        PushManager.getInstance().init(getApplicationContext());

        NewFeatureUtils.checkPostAppUpgrade(getApplicationContext());

        initialize();

        DebugUtil.start();
    }

    /**
     * Starts the crash report and analytics SDKs; called by onCreate and again once the user has
     * agreed to the licence (LaunchUserGuideActivity). They are started once per process.
     */
    public void initialize() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        //crashreport
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.getApplicationContext());
        // User info, ANR monitoring and native crash monitoring are switched on; the false
        // argument turns off the SDK's debug mode.
        strategy.setEnableUserInfo(true);
        strategy.setEnableANRCrashMonitor(true);
        strategy.setEnableNativeCrashMonitor(true);
        CrashReport.initCrashReport(this.getApplicationContext(),"YOUR_BUGLY_APP_ID", false, strategy);

        // Takes the Application itself rather than the application context, and tracks all
        // fragments.
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments());
        // the third-party platform (share APIs, WeChat's sign-in answers, analytics)
        ThirdPushManager.getInstance().preInitThirdPlat(this, app.build.config.BuildConfig.FLAVOR);
        ThirdPushManager.getInstance().initPlatform();
    }

    /**
     * A request came back 401: the saved session is no longer valid, so the login screen is
     * opened in a new task in place of the screens of the old session.
     */
    public void handleUnauthorized() {
        L.i(LOG_TAG, "unauthorized, back to login");
        // setPackage keeps the implicit action inside this app; NEW_TASK is required because
        // startActivity is called from a non-activity context, and with CLEAR_TASK the task's
        // existing activities are removed before login opens.
        Intent intent = new Intent(IntentActions.Activity.LOGIN_ACTIVITY);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this release code does not run on phones; the process check matches onCreate
        // because cleanupHelper is null elsewhere.
        int pId = android.os.Process.myPid();
        String currentProcName = ProcessUtil.getProcessName(this, pId);

        if (currentProcName.equals("com.valvirex.dragoon")) {
            DBManager.release();
            cleanupHelper.release();
        }

        super.onTerminate();
    }

    // Both answers are fixed: a software client and the SVC codec.
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.SOFT;
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.SVC;
    }

    // Produces one '&'-joined key=value string: for a 1080 by 2340 screen it contains
    // 'RL=1080*2340'. AV and DR are fixed literals and VD is always empty, so the text reads
    // '...&VD=&API=' followed by the API level.
    private static void buildUserAgent() {

        PhoneInfo.Info info = PhoneInfo.getInfo();
        // n-ua 当前硬件信息（母）：PL=平台(android,ios),
        // AV=版本号,DR=渲染器/解码器,RL=分辨率,MF=手机厂家,MO=型号,OS=系统版本号,VD=GPU厂家+版本,API=API版本
        StringBuffer sb = new StringBuffer();

        sb.append("PL=").append("ANDROID");
        sb.append("&AV=").append("21300");

        sb.append("&DR=").append("27320");

        // 上报屏幕像素
        StringBuilder ui = new StringBuilder();
        ui.append("&RL=");
        ui.append(info.getScreenWidth()).append("*").append(info.getScreenHeight());
        sb.append(ui);
        sb.append("&MF=").append(info.getManufacturer());
        sb.append("&MO=").append(info.getModel());
        sb.append("&OS=").append(info.getOsVersion());
        sb.append("&VD=").append("");
        sb.append("&API=").append(info.getApiLevel());
        GlobalHeaders.set("n-ua", sb.toString());
    }

    // Called from onCreate and again from the RTC engine's callback; every call repeats the same
    // LogSettings names, reinstalls SdkLogImpl as L's backend, re-reads the phone info and resets
    // the n-ua header.
    public static void initLogging(Context context) {

        LogSettings.init(
                // 目录名
                ".dragoon.release",
                // 存放Logcat的目录
                "com.valvirex.dragoon.log",
                // 文件名
                "dragoon_logcat.log",
                // 打包zip文件的名字
                "dragoon.zip");

        String appVer = VersionUtil.getAppVersionName(context);
        SdkLogImpl.getInstance().initSdkLog(appVer);
        L.setLogImpl(context, SdkLogImpl.getInstance());
        LogUtils.initializeLogging(context);

        // PhoneInfo.init has to come before buildUserAgent, which reads PhoneInfo.getInfo().
        PhoneInfo.init(context);
        buildUserAgent();
    }

    private void refreshResources() {
        Context context = getApplicationContext();
        Resources res = context.getResources();
        android.content.res.Configuration config = res.getConfiguration();

        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super has applied the change, and passes newConfig on to LanguageManager.
        LanguageManager.get().onConfigurationChanged(getApplicationContext(), newConfig);
    }
}
