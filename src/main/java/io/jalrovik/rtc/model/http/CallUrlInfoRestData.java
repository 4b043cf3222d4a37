/*
 * Describes a dialable endpoint with its number, URL, display data, device identity and
 * call-center flags, together with string and int type constants for callers. Two fields hold raw
 * JSON text. Their getters parse it into small nested beans on every call, while their setters
 * store the text as given. The other accessors pass fields through unchanged, except the avatar
 * getter, which routes through BaseUtil.toStr.
 */
package io.jalrovik.rtc.model.http;

import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;

public class CallUrlInfoRestData {
    /**
     * These kind codes are plain String constants, so comparing a received value with one needs
     * equals rather than ==.
     */
    public static final String CALL_URL_INFO_TYPE_CONFERENCE = "CONFERENCE";
    public static final String CALL_URL_INFO_TYPE_H323 = "H323";
    public static final String CALL_URL_INFO_TYPE_SOFT = "SOFT";
    public static final String CALL_URL_INFO_TYPE_APP = "APP";
    public static final String CALL_URL_INFO_TYPE_PSTN = "PSTN";
    public static final String CALL_URL_INFO_TYPE_PSTNGW = "PSTNGW";
    public static final String CALL_URL_INFO_TYPE_NEMO = "NEMO";
    public static final String CALL_URL_INFO_TYPE_BRUCE = "BRUCE";
    public static final String CALL_URL_INFO_TYPE_UNKNOWN = "UNKNOWN";
    public static final String CALL_URL_INFO_TYPE_TVBOX = "TVBOX";
    public static final String CALL_URL_INFO_TYPE_VIRTUALNEMO = "VIRTUALNEMO";
    /**
     * Each following ADD_MORE_TYPE constant is the previous one plus 1, giving NEMO 0, USER 1,
     * H323 2, BRUCE 3 and TVBOX 4; inserting a new constant mid-chain shifts every value after it.
     */
    public static final int ADD_MORE_TYPE_NEMO = 0;
    public static final int ADD_MORE_TYPE_USER = ADD_MORE_TYPE_NEMO + 1;
    public static final int ADD_MORE_TYPE_H323 = ADD_MORE_TYPE_USER + 1;
    public static final int ADD_MORE_TYPE_BRUCE = ADD_MORE_TYPE_H323 + 1;
    public static final int ADD_MORE_TYPE_TVBOX = ADD_MORE_TYPE_BRUCE + 1;
    private String callNumber;
    private String callUrl;
    private String avatar;
    private String displayName;
    private String numberType;
    private String number;
    private boolean enablePwd;
    /**
     * Stored as a primitive long although the getter and setter use Long, so an unset id reads
     * back as 0, not null.
     */
    private long deviceId;


    private String dialNumber;
    private String deviceType;
    private ArrayList<String> alias;
    private String config; //JSON，由getConfig解析为ConfigBean
    private String displayConfig; //JSON，由getDisplayConfig解析为DisplayConfigBean

    private String callCenterMode;
    private boolean callCenterType; // 呼叫中心标志

    public ArrayList<String> getAlias() {
        return alias;
    }

    public String getAvatar() {
        // Unlike the neighbouring getters, returns avatar passed through BaseUtil.toStr with an
        // empty-string second argument instead of the raw field.
        return BaseUtil.toStr(avatar, "");
    }

    public String getCallCenterMode() {
        return callCenterMode;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public ConfigBean getConfig() {
        // Parses the stored JSON on each call and returns a fresh ConfigBean; editing that bean
        // does not change config, so updates must go through setConfig with new JSON text.
        return JsonUtil.toObject(config, ConfigBean.class);
    }

    public Long getDeviceId() {
        // Autoboxes the primitive field, so this never returns null.
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public DisplayConfigBean getDisplayConfig() {
        // Same pattern as getConfig but for displayConfig, producing a DisplayConfigBean that
        // carries only the subtitle flag.
        return JsonUtil.toObject(displayConfig, DisplayConfigBean.class);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }


    public boolean isCallCenterType() {
        return callCenterType;
    }

    public boolean isEnablePwd() {
        return enablePwd;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallCenterMode(String callCenterMode) {
        this.callCenterMode = callCenterMode;
    }

    public void setCallCenterType(boolean callCenterType) {
        this.callCenterType = callCenterType;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Auto-unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    @Override
    public String toString() {
        // Prints every field except callCenterMode, and shows config and displayConfig as their
        // raw JSON text rather than as parsed beans.
        return "CallUrlInfoRestData{" +
                "callUrl='" + callUrl + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numberType='" + numberType + '\'' +
                ", number='" + number + '\'' +
                ", enablePwd=" + enablePwd +
                ", deviceId=" + deviceId +
                ", dialNumber='" + dialNumber + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", alias=" + alias +
                ", config='" + config + '\'' +
                ", displayConfig='" + displayConfig + '\'' +
                ", callCenterType=" + callCenterType +
                '}';
    }

    /**
     * Target shape for the config JSON; getConfig fills displayConfNo and subtitle from it.
     */
    public static class ConfigBean {
        private boolean displayConfNo;
        private boolean subtitle;

        public boolean isDisplayConfNo() {
            return displayConfNo;
        }

        public boolean isSubtitle() {
            return subtitle;
        }

        public void setDisplayConfNo(boolean displayConfNo) {
            this.displayConfNo = displayConfNo;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Target shape for the displayConfig JSON. It shares only the subtitle flag with ConfigBean,
     * and because the two are parsed from separate strings their values can differ.
     */
    public static class DisplayConfigBean {
        private boolean subtitle;

        public boolean isSubtitle() {
            return subtitle;
        }

        public void setSubtitle(boolean subtitle) {
            this.subtitle = subtitle;
        }
    }
}
