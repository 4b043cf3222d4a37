package io.jalrovik.rtc;

import android.log.LogLevel;

import io.jalrovik.rtc.model.define.SpeakerDevice;

/**
 * What the engine is created with: the enterprise id and token, the client credentials of the
 * open API, the server (schema, host, port), media defaults, logging and the SOCKS proxy.
 */
public class Settings {
    protected String extId;
    protected String extToken;
    protected String clientId;
    protected String clientSecret;
    protected int defaultCameraId;
    protected int defaultSpeakerDevice;
    protected String videoConfig;
    protected boolean debugMode;
    protected String schema = "https";
    protected String host;
    protected int port = 443;
    protected LogLevel logLevel = LogLevel.LogLevel_Info;
    protected int logFileNum = 5;
    protected boolean logExtraParam;
    protected boolean uiNeedSpeakers;
    protected boolean enableAudioPeakMeter;
    protected boolean enableFaceRecognize;
    protected String SocksProxyIp;
    protected String SocksProxyPort;
    protected String SocksProxyUserName;
    protected String SocksProxyPassword;

    public Settings() {
    }

    public Settings(String extId, String host) {
        this.extId = extId;
        this.host = host;
    }

    public String getExtId() {
        return extId;
    }

    public String getExtToken() {
        return extToken;
    }

    public void setExtToken(String extToken) {
        this.extToken = extToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public int getDefaultCameraId() {
        return defaultCameraId;
    }

    @SpeakerDevice
    public int getDefaultSpeakerDevice() {
        return defaultSpeakerDevice;
    }

    public String getVideoConfig() {
        return videoConfig;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getSchema() {
        return schema;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogFileNum() {
        return logFileNum;
    }

    public void setLogFileNum(int logFileNum) {
        this.logFileNum = logFileNum;
    }

    /**
     * True when the engine runs inside the app (the native log then says "SYS_TYPE_ANDROID_APP").
     */
    public boolean getLogExtraParam() {
        return logExtraParam;
    }

    public void setLogExtraParam(boolean logExtraParam) {
        this.logExtraParam = logExtraParam;
    }

    public boolean isUiNeedSpeakers() {
        return uiNeedSpeakers;
    }

    public boolean isEnableAudioPeakMeter() {
        return enableAudioPeakMeter;
    }

    public boolean isEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public String getSocksProxyIp() {
        return SocksProxyIp;
    }

    public String getSocksProxyPort() {
        return SocksProxyPort;
    }

    public String getSocksProxyUserName() {
        return SocksProxyUserName;
    }

    public String getSocksProxyPassword() {
        return SocksProxyPassword;
    }

    @Override
    public String toString() {
        return "Settings{extId=" + extId + ", schema=" + schema + ", host=" + host + ", port=" + port
                + ", debugMode=" + debugMode + ", logLevel=" + logLevel + ", videoConfig=" + videoConfig + "}";
    }
}
