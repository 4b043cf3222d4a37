/*
 * Connects app logging to the native call SDK. It builds the JSON start-up settings for the SDK
 * and forwards each log line through CallSdkJni after masking credential values.
 */
package android.log;

import android.os.Build;
import android.text.TextUtils;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class SdkLogImpl implements ISdkLog {
    /**
     * Returns a JSON object. logPath is the log folder joined with the configured file name, and
     * deviceModel is the brand and model joined with no separator.
     */
    public String getInitSdkParams(String swVersion, LogLevel logLevel, int backupLogCount, boolean isUserLogEnabled, boolean isAndroidApplication) {
        File mLogFolderPath = new File(LogSettings.getLogFolderPath());
        File mLogPath = new File(mLogFolderPath, LogSettings.getFileName());
        Map<String, Object> map = new HashMap<>();
        map.put("sysType", isAndroidApplication ? "SYS_TYPE_ANDROID_APP" : "SYS_TYPE_ANDROID_SDK");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("swVersion", swVersion);
        map.put("deviceModel", Build.BRAND + Build.MODEL);
        map.put("logPath", mLogPath.getAbsolutePath());
        map.put("logLevel", logLevel);
        map.put("enableUserLog", isUserLogEnabled);
        map.put("mpDebugFolder", LogSettings.getLogFolderPath());
        map.put("logFileNum", backupLogCount);
        map.put("sdkFolder", mLogFolderPath.getAbsolutePath());
        return JsonUtil.toJson(map);
    }

    @Override
    public void log(LogLevel logLevel, String msg) {
        // Null or empty messages are dropped and never reach the native layer.
        if (!TextUtils.isEmpty(msg)) {
            // 日志入库前脱敏
            msg = msg.replaceAll("\"securityKey\",\".*?\"", "\"securityKey\",\"******\"");
            msg = msg.replaceAll("\"securityKey\":\".*?\"", "\"securityKey\":\"******\"");
            // This pattern and the next two replace a fixed number of characters after the key,
            // whatever those characters are, instead of stopping at a closing quote.
            msg = msg.replaceAll(".\"securityKey.\":.{47}", "\"securityKey\":\"******\"");
            msg = msg.replaceAll("securityKey=.{43}", "securityKey=******");
            msg = msg.replaceAll("sign=.{44}", "sign=******");
            msg = msg.replaceAll("\"account\":\".*?\"", "\"account\":\"******\"");
            msg = msg.replaceAll("\"password\":\".*?\"", "\"password\":\"******\"");
            msg = msg.replaceAll("\"SocksProxyUserName\":\".*?\"", "\"SocksProxyUserName\":\"******\"");
            msg = msg.replaceAll("\"SocksProxyPassword\":\".*?\"", "\"SocksProxyPassword\":\"******\"");

            // The native side receives one string: the level value, a comma, then the masked
            // message.
            CallSdkJni.invokeSdk("uilog", logLevel.getValue() + "," + msg);
        }
    }
}
