package com.valvirex.android.rest.model.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Binds a phone number to a WeChat user that logs in for the first time (sent as the JSON body of the
 * bind-phone request).
 */
public class WechatBindPhoneParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String cellPhone;
    private String verificationCode;
    private String logoUrl;
    private String nickname;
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

    public WechatBindPhoneParams() {
    }

    public WechatBindPhoneParams(String uuid, String cellPhone, String verificationCode, String logoUrl, String nickname, String deviceSn, String deviceDisplayName, int deviceType, String model, String cpu, int cores, int freq, String deviceToken, String softVersion, String hardVersion, String packageName) {
        this.uuid = uuid;
        this.cellPhone = cellPhone;
        this.verificationCode = verificationCode;
        this.logoUrl = logoUrl;
        this.nickname = nickname;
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
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public static final Creator<WechatBindPhoneParams> CREATOR = new Creator<WechatBindPhoneParams>() {
        public WechatBindPhoneParams createFromParcel(Parcel source) {
            return (WechatBindPhoneParams) source.readSerializable();
        }

        public WechatBindPhoneParams[] newArray(int size) {
            return new WechatBindPhoneParams[size];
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
