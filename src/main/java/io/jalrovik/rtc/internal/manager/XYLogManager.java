/*
 * Sets up SDK logging and uploads feedback logs. init reads the settings from SdkManager, installs
 * an SdkLogImpl into L and loads java.util.logging configuration from a raw resource named
 * logging. getSdkInitParams and sendFeedback use the fields init sets, so init must run first.
 * sendFeedback fills in device and user details for AndroidSDK forms, then hands the form to
 * UploadLogUtil with a log URL built from the current server config.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.log.L;
import android.log.LogFormData;
import android.log.LogSettings;
import android.log.SdkLogImpl;
import android.log.upload.UploadLogUtil;
import android.os.Build;

import io.jalrovik.rtc.internal.MutableSettings;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.session.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class XYLogManager {
    private static final String TAG = "XYLogManager";
    private final Logger logger = Logger.getLogger(TAG);

    private static final XYLogManager INSTANCE = new XYLogManager();

    public static XYLogManager getInstance() {
        return INSTANCE;
    }

    private XYLogManager() {
    }

    private SdkLogImpl logImpl;
    private MutableSettings config;

    public void init(Context context) {
        // Settings are read first because the debug flag from them is passed to L.setLogImpl.
        config = SdkManager.getInstance().getSettings();

        LogSettings.init(context);
        logImpl = new SdkLogImpl();
        L.setLogImpl(logImpl, config.isDebugMode());

        // getIdentifier returns 0 when no raw resource named logging exists, and openRawResource
        // then throws Resources.NotFoundException, which is not caught here.
        int identifier = context.getResources().getIdentifier("logging", "raw", context.getPackageName());
        InputStream inputStream = context.getResources().openRawResource(identifier);
        try {
            // A read failure is only logged; the finally block closes the stream on both paths.
            LogManager.getLogManager().readConfiguration(inputStream);
            logger.info("init logger configuration success");
        } catch (final IOException e) {
            logger.info("init logger configuration fail");
        } finally {
            try {
                inputStream.close();
            } catch (final IOException e) {
                logger.info("Can't close inputStream used to read logging configuration");
            }
        }
    }

    public String getSdkInitParams() {
        // Depends on logImpl and config set by init. The version passed is fixed at 3.8.0, the
        // same value sendFeedback reports.
        return logImpl.getInitSdkParams("3.8.0", config.getLogLevel(), config.getLogFileNum(), false, config.getLogExtraParam());
    }

    public void sendFeedback(LogFormData logFormData) {
        // A null form is logged and nothing is uploaded.
        if (logFormData == null) {
            logger.info("sendFeedBack logFormData is null");
            return;
        }

        // Only forms whose device type is AndroidSDK are enriched; all others are uploaded as
        // given.
        if ("AndroidSDK".equals(logFormData.getDeviceType())) {
            logFormData.setDataType("userSubmit");
            logFormData.setCrashType("UI");
            logFormData.setCrashTime(System.currentTimeMillis());
            logFormData.setComments("AndroidSDK_feedback_".concat(logFormData.getComments()));

            String sn = FloorStore.getInstance().getSn();
            logFormData.setSn(sn);
            logFormData.setSoftwareVersion("3.8.0");
            logFormData.setOsVersion(Build.VERSION.RELEASE);
            // The model name is a default that a logged-in device's display name overwrites below.
            logFormData.setDeviceDisplayName(Build.MODEL);

            LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
            // User and device identity fields are filled only when a login response is held.
            if (loginResponse != null) {
                logFormData.setUserId(String.valueOf(loginResponse.getUserProfile().getId()));
                logFormData.setDeviceId(String.valueOf(loginResponse.getUserDevice().getId()));
                logFormData.setDeviceDisplayName(loginResponse.getUserDevice().getDisplayName());
                logFormData.setUserDisplayName(loginResponse.getUserProfile().getDisplayName());
                logFormData.setNumber(loginResponse.getUserProfile().getCellPhone());
                logFormData.setAccount(loginResponse.getIndentity());
            }
        }

        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        // Without a server config, null is passed to ApiUrls.buildLogUrl.
        String logServer = serverConfig != null ? serverConfig.getLogServer() : null;
        String logUrl = ApiUrls.buildLogUrl(logServer);
        // The upload uses the form's own upload type and the URL built above.
        UploadLogUtil uploadLogUtil = new UploadLogUtil(logUrl, logFormData.getUploadType(), null);
        uploadLogUtil.startZipLast2Logs(logFormData);
    }
}
