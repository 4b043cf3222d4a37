package com.valvirex.android.rest.model.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Log-in with a token of a third platform or of a link (sent as the JSON body of the oauth-login request).
 */
public class OauthLoginParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String thirdPlatform;
    private String code;
    private String deviceSn;
    private String deviceDisplayName;
    private int deviceType;
    private String model;
    private String cpu;
    private int cores;
    private int freq;
    private String deviceToken;
    private String softVersion;
    private String hardVersion;
    private String packageName;
    private String password;

    public OauthLoginParams() {
    }

    public OauthLoginParams(String token, String thirdPlatform, String code, String deviceSn, String deviceDisplayName, int deviceType, String model, String cpu, int cores, int freq, String deviceToken, String softVersion, String hardVersion, String packageName, String password) {
        this.token = token;
        this.thirdPlatform = thirdPlatform;
        this.code = code;
        this.deviceSn = deviceSn;
        this.deviceDisplayName = deviceDisplayName;
        this.deviceType = deviceType;
        this.model = model;
        this.cpu = cpu;
        this.cores = cores;
        this.freq = freq;
        this.deviceToken = deviceToken;
        this.softVersion = softVersion;
        this.hardVersion = hardVersion;
        this.packageName = packageName;
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static final Creator<OauthLoginParams> CREATOR = new Creator<OauthLoginParams>() {
        public OauthLoginParams createFromParcel(Parcel source) {
            return (OauthLoginParams) source.readSerializable();
        }

        public OauthLoginParams[] newArray(int size) {
            return new OauthLoginParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
