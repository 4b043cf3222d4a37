/*
 * Loads three native libraries once, when the class is first initialised, before any Application
 * callback runs. onCreate then sets up, in a fixed order, logging, the SDK and service managers,
 * Signature, ACRA crash reporting and several context helpers that later code reads. onTerminate
 * releases the database, the SDK manager and the shared media player. As a PlatformInfo, it
 * reports a fixed client platform and service type.
 */
package com.valvirex.dragoon;

import android.app.Application;
import android.log.LogSettings;
import android.log.LogWriter;
import android.utils.ACRACrashSender;
import android.utils.AppContextUtil;
import android.utils.LogUtils;
import android.utils.Signature;
import android.utils.VersionUtil;
import android.utils.manager.SdkManager;
import android.utils.manager.ServiceManager;

import com.valvirex.android.log.SdkLogImpl;
import com.valvirex.android.util.ApplicationUtil;
import com.valvirex.android.util.ContextUtil;
import com.valvirex.dragoon.activity.util.MediaPlayerUtil;
import com.valvirex.dragoon.api.platform.PlatformInfo;
import com.valvirex.dragoon.api.platform.ClientPlatform;
import com.valvirex.dragoon.api.platform.ServiceType;
import com.valvirex.dragoon.db.DBManager;
import com.valvirex.dragoon.util.LoginInfoUtil;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA sends only the listed report fields and tells the user with a toast, not a dialog or a
 * silent report.
 */
@ReportsCrashes(
    E = R.string.crash_toast_text, // 弹出框提示语
    customReportContent = { ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.APP_VERSION_CODE, ReportField.PHONE_MODEL, ReportField.PACKAGE_NAME, ReportField.DEVICE_ID, ReportField.BRAND, ReportField.REPORT_ID, ReportField.STACK_TRACE },
    mode = ReportingInteractionMode.TOAST
)
public class MobileApplication extends Application implements PlatformInfo {

    static {
        // System.loadLibrary throws UnsatisfiedLinkError if a library is missing for the device
        // ABI, so a missing library stops the class from initialising at all.
        System.loadLibrary("palm_encoder_neon");
        System.loadLibrary("palm_decoder_neon");
        System.loadLibrary("callmodule");
    }

    private SdkManager sdkManager;

    private ServiceManager serviceManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // ApplicationUtil gets the Application first, before any other helper here.
        ApplicationUtil.init(this);

        LogSettings.init(".dragoon.release", "com.valvirex.dragoon.log", "dragoon_logcat.log", "dragoon.zip");
        String versionName = VersionUtil.getVersionName(getApplicationContext());
        SdkLogImpl.getInstance().initSdkLog(versionName);
        // SdkLogImpl gets the version name before it is installed as LogWriter's backend, so
        // records written through LogWriter can use it.
        LogWriter.setLogImpl(this, SdkLogImpl.getInstance());
        // init LogUtils
        LogUtils.initializeLogging(this);

        // These first lines are written only after the backend is set, and they mark a new process
        // start in the log.
        LogWriter.info("-------------------------");
        LogWriter.info("This is a brand new start");
        
        /**
         * 获取SDK管理类实例
         */
        sdkManager = SdkManager.getInstance();
        
        /**
         * 初始化SDK
         */
        sdkManager.init(getApplicationContext());

        // ServiceManager is set up after the SDK manager, in the same way: get the singleton, then
        // init with the application context.
        serviceManager = ServiceManager.getInstance();
        serviceManager.init(getApplicationContext());

        Signature.init(getPackageResourcePath());
        
        // 初始化崩溃上报
        ACRA.init(this);
        // The error reporter exists only after ACRA.init, so this call must stay after the line
        // above.
        ACRA.getErrorReporter().c(new ACRACrashSender());

        // ContextUtil, LoginInfoUtil and AppContextUtil each keep the application context, not an
        // Activity, so they can outlive any screen.
        ContextUtil.init(getApplicationContext());

        LoginInfoUtil.init(getApplicationContext());

        AppContextUtil.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // Cleanup runs before super.onTerminate: the database first, then the SDK manager set up
        // in onCreate, then the media player.
        DBManager.release();

        sdkManager.release();

        MediaPlayerUtil.destroyMediaPlayer();

        super.onTerminate();
    }

    @Override
    public ClientPlatform getAppType() {
        // A constant answer, so every PlatformInfo caller sees this app as SOFT.
        return ClientPlatform.SOFT;
    }

    @Override
    public ServiceType getServiceType() {
        // Also fixed: the service type is always SVC.
        return ServiceType.SVC;
    }
}
