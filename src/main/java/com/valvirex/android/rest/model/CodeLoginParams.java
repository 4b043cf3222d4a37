package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Log-in with a phone number (or account) and the verification code sent to it (sent as the JSON body
 * of the code-login request).
 */
public class CodeLoginParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String verificationCode;
    private String deviceDisplayName;
    private String deviceSn;
    private int deviceType;
    private String deviceUuid;
    private String deviceToken;

    public CodeLoginParams() {
    }

    public CodeLoginParams(String account, String verificationCode, String deviceDisplayName, String deviceSn, int deviceType, String deviceUuid, String deviceToken) {
        this.account = account;
        this.verificationCode = verificationCode;
        this.deviceDisplayName = deviceDisplayName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceUuid = deviceUuid;
        this.deviceToken = deviceToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public static final Creator<CodeLoginParams> CREATOR = new Creator<CodeLoginParams>() {
        public CodeLoginParams createFromParcel(Parcel source) {
            return (CodeLoginParams) source.readSerializable();
        }

        public CodeLoginParams[] newArray(int size) {
            return new CodeLoginParams[size];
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
