/*
 * Carries the device and account details sent with a WeChat-based login request, so they can be
 * built in one place and passed between Android components. Values are set through the full
 * constructor or the setters. writeToParcel flattens every field in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order to
 * rebuild an equal object on the receiving side.
 */
package com.valvirex.android.rest.model.oauth;

import android.os.Parcel;
import android.os.Parcelable;

public class WechatLoginParams implements Parcelable{
    private String code;
    private String deviceSn;;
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
    private int hasActivityQualification;

    /**
     * Stores each argument as given, with no checks, so null strings and any int values are kept
     * as they are and written to the parcel later.
     */
    public WechatLoginParams(String code, String deviceSn, String deviceDisplayName, int deviceType,
                             String model, String cpu, int cores, int freq, String deviceToken,
                             String softVersion, String hardVersion, String packageName,
                             String password, int hasActivityQualification) {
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
        this.hasActivityQualification = hasActivityQualification;
    }

    public String getCode() {
        return code;
    }

    public int getCores() {
        return cores;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFreq() {
        return freq;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public int getHasActivityQualification() {
        return hasActivityQualification;
    }

    public String getModel() {
        return model;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPassword() {
        return password;
    }

    public String getSoftVersion() {
        return softVersion;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setHasActivityQualification(int hasActivityQualification) {
        this.hasActivityQualification = hasActivityQualification;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    /**
     * Returns 0 because the object holds only strings and ints and no file descriptors, which is
     * what this flag would report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (three strings, an int, two strings, two ints, five strings, an int) is the
     * wire format. It must match the reads in the Parcel constructor exactly. If one side adds or
     * reorders a field, every later value is read into the wrong field or as the wrong type. For
     * example, if writeInt(deviceType) were moved after model, the reader would read the model
     * bytes as deviceType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.deviceSn);
        dest.writeString(this.deviceDisplayName);
        dest.writeInt(this.deviceType);
        dest.writeString(this.model);
        dest.writeString(this.cpu);
        dest.writeInt(this.cores);
        dest.writeInt(this.freq);
        dest.writeString(this.deviceToken);
        dest.writeString(this.softVersion);
        dest.writeString(this.hardVersion);
        dest.writeString(this.packageName);
        dest.writeString(this.password);
        dest.writeInt(this.hasActivityQualification);
    }

    /**
     * Mirrors writeToParcel step by step. readString returns null where null was written, so null
     * fields survive the round trip.
     */
    protected WechatLoginParams(Parcel in) {
        this.code = in.readString();
        this.deviceSn = in.readString();
        this.deviceDisplayName = in.readString();
        this.deviceType = in.readInt();
        this.model = in.readString();
        this.cpu = in.readString();
        this.cores = in.readInt();
        this.freq = in.readInt();
        this.deviceToken = in.readString();
        this.softVersion = in.readString();
        this.hardVersion = in.readString();
        this.packageName = in.readString();
        this.password = in.readString();
        this.hasActivityQualification = in.readInt();
    }

    /**
     * Android looks up this public static field, by the exact name CREATOR, to unmarshal instances
     * from a Parcel, for example when the object is read back from Intent extras.
     */
    public static final Creator<WechatLoginParams> CREATOR = new Creator<WechatLoginParams>() {
        @Override
        public WechatLoginParams createFromParcel(Parcel source) {
            return new WechatLoginParams(source);
        }

        @Override
        public WechatLoginParams[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills it
            // in afterwards.
            return new WechatLoginParams[size];
        }
    };

}
