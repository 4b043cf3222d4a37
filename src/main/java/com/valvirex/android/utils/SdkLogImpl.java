/*
 * Bridges logging to the native call SDK through a single eagerly created instance. initSdkLog
 * sends a JSON map of device and log-path settings through CallSdkJni under the initSDK command,
 * and log forwards each log line under the uilog command.
 */
package com.valvirex.android.utils;

import android.log.ISdkLog;
import android.log.LogLevel;
import android.log.LogSettings;
import android.os.Build;

import com.jalrovik.base.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class SdkLogImpl implements ISdkLog {

    private static SdkLogImpl instance = new SdkLogImpl();

    private SdkLogImpl(){

    }

    public static SdkLogImpl getInstance() {
        return instance;
    }

    /**
     * 初始化SDK内部使用的日志组件
     */
    public void initSdkLog(String sdkFolder){
        String params = getInitSdkLogParams(sdkFolder);
        CallSdkJni.invokeSdk("initSDK", params);
    }

    private String getInitSdkLogParams(String sdkFolder){
        //获取程序运行日志的根目录
        File logFolderFile = LogSettings.getFolderFile();

        //运行日志文件
        File logFile = new File(logFolderFile, LogSettings.getFileName());

        String logPath = logFile.getAbsolutePath();

        // The map carries the sdkFolder argument as swVersion, and it puts the log folder path
        // under both mpDebugFolder and sdkFolder.
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("sysType", "SYS_TYPE_ANDROID_APP");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("swVersion", sdkFolder);
        // Brand and model are joined with no separator, so brand "acme" with model "A1" gives
        // "acmeA1".
        map.put("deviceModel", Build.BRAND + Build.MODEL);
        map.put("logPath", logPath);
        map.put("logLevel", LogLevel.LogLevel_Debug);
        map.put("mpDebugFolder", logFolderFile.getAbsolutePath());
        map.put("sdkFolder",logFolderFile.getAbsolutePath());

        return JsonUtil.toJson(map);
    }

    @Override
    public void log(LogLevel logLevel, String content){
        // The payload is the numeric level, a comma, then the text: level value 3 with "hi" sends
        // "3,hi". Commas inside content are passed through unchanged.
        CallSdkJni.invokeSdk("uilog", logLevel.getValue()+","+content);
    }
}
