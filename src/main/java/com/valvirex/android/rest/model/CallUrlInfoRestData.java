/*
 * Plain data holder for a call URL's identity details (numbers, display name, avatar, device info
 * and aliases), filled and read through getters and setters. Device types arrive as strings
 * matching the CALL_URL_INFO_TYPE_* constants; getMoreDataDeviceType maps them to the integer
 * values of the shared DeviceType enum, and toString prints every field for logging.
 */
package com.valvirex.android.rest.model;

import com.jalrovik.base.utils.CommonUtils2;

import com.valvirex.shared.DeviceType;

import java.util.ArrayList;

/**
 * callurl标识信息
 *
 */
public class CallUrlInfoRestData {

    private String callUrl;

    private String callNumber;

    private String avatar;

    private String displayName;

    private String numberType;

    private boolean enablePwd;

    /**
     * Stored as a primitive long, so it starts at 0 and the boxed accessors convert on each call;
     * passing null to setDeviceId throws NullPointerException during unboxing.
     */
    private long deviceId;

    private String dialNumber;

    private String deviceType;

    /**
     * Expected values of deviceType; only some of them are recognised by getMoreDataDeviceType.
     */
    public static final String CALL_URL_INFO_TYPE_SOFT = "SOFT";
    public static final String CALL_URL_INFO_TYPE_NEMO = "NEMO";
    public static final String CALL_URL_INFO_TYPE_TVBOX = "TVBOX";
    public static final String CALL_URL_INFO_TYPE_BRUCE = "BRUCE";
    public static final String CALL_URL_INFO_TYPE_H323 = "H323";
    public static final String CALL_URL_INFO_TYPE_APP = "APP";
    public static final String CALL_URL_INFO_TYPE_PSTN = "PSTN";
    public static final String CALL_URL_INFO_TYPE_PSTNGW = "PSTNGW";
    public static final String CALL_URL_INFO_TYPE_VIRTUALNEMO = "VIRTUALNEMO";
    public static final String CALL_URL_INFO_TYPE_CONFERENCE = "CONFERENCE";
    public static final String CALL_URL_INFO_TYPE_UNKNOWN = "UNKNOWN";

    private ArrayList<String> alias;

    public String getAvatar() {
        // Passes the empty string as the default to CommonUtils2.toStringOrDefault; every other
        // getter returns its field unchanged.
        return CommonUtils2.toStringOrDefault((Object) avatar,"");
    }

    /**
     * Separate from callNumber and dialNumber; each of the three has its own accessors and none is
     * derived from another.
     */
    private String number;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isEnablePwd() {
        return enablePwd;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public ArrayList<String> getAlias() {
        return alias;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    //CallUrlInfoRestData deviceType与MORE_DATA_TYPE不匹配需手动转换
    public static final int ADD_MORE_TYPE_USER= 1;//用户
    public static final int ADD_MORE_TYPE_NEMO = 0;//硬件
    public static final int ADD_MORE_TYPE_H323 = 2;//外部设备
    public static final int ADD_MORE_TYPE_BRUCE = 3;//宾客
    public static final int ADD_MORE_TYPE_TVBOX = 4;

    /**
     * Translates the string deviceType into DeviceType's integer value. APP and SOFT both map to
     * DeviceType.SOFT; PSTN, PSTNGW, VIRTUALNEMO, CONFERENCE, UNKNOWN and any unlisted string
     * reach the default and give -1. Matching is case-sensitive, so "nemo" also yields -1.
     * deviceType must be set first, because switching on a null String throws
     * NullPointerException.
     */
    public int getMoreDataDeviceType() {
        switch (deviceType) {
            case CALL_URL_INFO_TYPE_NEMO:
                return DeviceType.HARD.getValue();
            case CALL_URL_INFO_TYPE_BRUCE:
                return DeviceType.BRUCE.getValue();
            case CALL_URL_INFO_TYPE_H323:
                return DeviceType.H323.getValue();
            case CALL_URL_INFO_TYPE_APP:
                return DeviceType.SOFT.getValue();
            case CALL_URL_INFO_TYPE_TVBOX:
                return DeviceType.TVBOX.getValue();
            case CALL_URL_INFO_TYPE_SOFT:
                return DeviceType.SOFT.getValue();
            default:
                break;
        }
        return -1;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // The alias list is printed through its own toString inside quotes like the string fields;
        // avatar is printed raw, so a null shows as null here even though getAvatar returns a
        // default.
        return "CallUrlInfoRestData {" +
                "callUrl='" + callUrl + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numberType='" + numberType + '\'' +
                ", enablePwd=" + enablePwd +
                ", deviceId=" + deviceId +
                ", dialNumber='" + dialNumber + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", alias='" + alias + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
