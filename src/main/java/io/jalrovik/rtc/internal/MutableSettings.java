/*
 * Copies a Settings snapshot into a subclass that adds setters for most inherited fields, plus
 * four extra fields of its own. The copy constructor is the only way in. It takes every inherited
 * value, then carries the extra fields across only when the source is itself a MutableSettings.
 * Credential validity is judged once at construction and never recomputed.
 */
package io.jalrovik.rtc.internal;

import android.text.TextUtils;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.model.define.SpeakerDevice;

/**
 * 方便更新一些配置.
 */

public class MutableSettings extends Settings {


    /**
     * Starts as a fixed literal set in the constructor. It is replaced by the source's value when
     * copying another MutableSettings, or later through setSdkVersion.
     */
    private String sdkVersion;
    private boolean autoReconnect;
    private boolean extraEnabled;
    private String extraConfig;

    /**
     * Final, and set once from clientId and clientSecret. No setter in this class changes either
     * of those, so the flag stays in step with them for this object's life.
     */
    private final boolean credentialsValid;

    /**
     * Accepts a plain Settings or another MutableSettings. From a plain Settings, autoReconnect
     * and extraEnabled start false and extraConfig starts null, as Java field defaults.
     */
    public MutableSettings(Settings copy) {
        extId = copy.getExtId();
        extToken = copy.getExtToken();
        clientId = copy.getClientId();
        clientSecret = copy.getClientSecret();
        defaultCameraId = copy.getDefaultCameraId();
        defaultSpeakerDevice = copy.getDefaultSpeakerDevice();
        videoConfig = copy.getVideoConfig();
        debugMode = copy.isDebugMode();
        schema = copy.getSchema();
        host = copy.getHost();
        port = copy.getPort();
        logLevel = copy.getLogLevel();
        logFileNum = copy.getLogFileNum();
        uiNeedSpeakers = copy.isUiNeedSpeakers();
        enableAudioPeakMeter = copy.isEnableAudioPeakMeter();
        enableFaceRecognize = copy.isEnableFaceRecognize();
        SocksProxyIp = copy.getSocksProxyIp();
        SocksProxyPort = copy.getSocksProxyPort();
        SocksProxyUserName = copy.getSocksProxyUserName();
        SocksProxyPassword = copy.getSocksProxyPassword();
        // True only when both strings are non-empty. TextUtils.isEmpty treats null and an empty
        // string alike, so a null clientId gives false.
        credentialsValid = !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret);
        sdkVersion = "3.8.0";

        // Copying from another MutableSettings keeps its extra fields, so the default sdkVersion
        // set just above is overwritten with the source's value.
        if (copy instanceof MutableSettings) {
            MutableSettings ms = (MutableSettings) copy;
            autoReconnect = ms.isAutoReconnect();
            extraConfig = ms.extraConfig;
            extraEnabled = ms.extraEnabled;
            sdkVersion = ms.sdkVersion;
        }
    }

    public void setDefaultCameraId(int defaultCameraId) {
        this.defaultCameraId = defaultCameraId;
    }

    public void setDefaultSpeakerDevice(@SpeakerDevice int defaultSpeakerDevice) {
        this.defaultSpeakerDevice = defaultSpeakerDevice;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSocksProxyIp(String socksProxyIp) {
        SocksProxyIp = socksProxyIp;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        SocksProxyPassword = socksProxyPassword;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        SocksProxyPort = socksProxyPort;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        SocksProxyUserName = socksProxyUserName;
    }

    public void setVideoConfig(String videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setEnableAudioPeakMeter(boolean enableAudioPeakMeter) {
        this.enableAudioPeakMeter = enableAudioPeakMeter;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public boolean isCredentialsValid() {
        return credentialsValid;
    }

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setExtraConfig(String extraConfig) {
        this.extraConfig = extraConfig;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }
}
