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
    private int cpuFreq;
    private int cpuCoreCount;

    public CodeLoginParams() {
    }

    /**
     * The device's CPU frequency and core count go along as in the password log-in (LoginParams).
     */
    public CodeLoginParams(String account, String verificationCode, String deviceDisplayName, String deviceSn, int deviceType, int cpuFreq, int cpuCoreCount) {
        this.account = account;
        this.verificationCode = verificationCode;
        this.deviceDisplayName = deviceDisplayName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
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

    public int getCpuFreq() {
        return cpuFreq;
    }

    public void setCpuFreq(int cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public int getCpuCoreCount() {
        return cpuCoreCount;
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        this.cpuCoreCount = cpuCoreCount;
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
