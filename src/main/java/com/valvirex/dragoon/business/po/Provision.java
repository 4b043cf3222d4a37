/*
 * Holds the call, media and network settings for one device, each with a default, so an
 * unconfigured instance still describes a full setup: call rate 512, audio-video mode, 15 frames
 * each way, TX 320_180, RX 640_360, DBA and Opus on, and ICE off. Nearly every member is a plain
 * getter or setter. The one with logic is the String overload of setEnableOpus.
 */
package com.valvirex.dragoon.business.po;

import com.valvirex.shared.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;

public class Provision {

    /**
     * 1024*500 is 512000, so the maximum of 10240000 is exactly 20 times the minimum.
     */
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10240000;
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 1024*500;


    private String uri;
    private String displayName;
    private String swVersion;
    /**
     * Default used until setCallRate replaces it. No setter here checks ranges.
     */
    private int callRate =512;
    private String callMode="AUDIO_VIDEO";

    /**
     * The frame-rate accessors come before their fields. The setter parameter names differ from
     * the fields they write.
     */
    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    public void setMaxFrameRateTx(int callFrameRateTx) {
        this.maxFrameRateTx = callFrameRateTx;
    }

    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    public void setMaxFrameRateRx(int callFrameRateRx) {
        this.maxFrameRateRx = callFrameRateRx;
    }

    private int maxFrameRateTx=15;
    private int maxFrameRateRx =15;
    /**直接保存TX端的，如果需要其他字段再添加*/
    private String maxResolutionTx ="320_180";
    /**
     * The RX default is held in the same underscore-joined string form as the TX value.
     */
    private String maxResolutionRx ="640_360";
    private boolean enableDba=true;
    /**
     * Default taken when no device type is set.
     */
    private DeviceType deviceType = DeviceType.SOFT;
    /**
     * Stays 0 until setDeviceId is called.
     */
    private long deviceId = 0;
    private boolean enableIce=false;
    /**
     * An empty string, not null, so getStunServer never returns null unless a caller sets null.
     */
    private String stunServer="";
    /**
     * The three ICE values are plain ints stored and returned unchanged.
     */
    private int iceRto=500;
    private int iceRc=5;
    private int iceRm=16;
    private String location="";
    private boolean enableOpus=true;
    /**
     * The two default entries are copied into a mutable ArrayList, so callers can add or remove
     * entries. The getter returns this same list, so changes made through it alter this Provision.
     */
    private ArrayList<String> encoderGroups = new ArrayList<String>(Arrays.asList(new String[]{"640_360","320_180"}));
    /**
     * The default is the text of an empty JSON object.
     */
    private String RemoteSDKConfig = "{}";

    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getSoftwareVersion() {
        return swVersion;
    }
    public void setSoftwareVersion(String swVersion) {
        this.swVersion = swVersion;
    }
    public String getStunServer() {
        return stunServer;
    }
    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }
    public int getIceRto() {
        return iceRto;
    }
    public void setIceRto(int iceRto) {
        this.iceRto = iceRto;
    }
    public int getIceRc() {
        return iceRc;
    }
    public void setIceRc(int iceRc) {
        this.iceRc = iceRc;
    }
    public int getIceRm() {
        return iceRm;
    }
    public void setIceRm(int iceRm) {
        this.iceRm = iceRm;
    }
    public int getCallRate() {
        return callRate;
    }
    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }
    public String getCallMode() {
        return callMode;
    }
    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public boolean isEnableIce() {
        return enableIce;
    }
    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }
    public boolean isEnableDba() {
        return enableDba;
    }
    public void setEnableDba(boolean enableDba) {
        this.enableDba = enableDba;
    }

    /**
     * Returns the TX resolution, the same value as getMaxResolutionTx.
     */
    public String getMaxResolution() {
        return maxResolutionTx;
    }


    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }
    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }
    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    /**
     * Only "true" or "false", in any letter case, changes the flag. Null or any other text, such
     * as "yes" or "1", leaves enableOpus as it was.
     */
    public void setEnableOpus(String codecs) {
        if (codecs != null) {
            if (codecs.equalsIgnoreCase("true")) {
                this.enableOpus = true;
            } else if (codecs.equalsIgnoreCase("false")) {
                this.enableOpus = false;
            }
        }
    }

    public ArrayList<String> getEncoderGroups() {
        return encoderGroups;
    }

    /**
     * Stores the given list as is, with no copy, and null is accepted.
     */
    public void setEncoderGroups(ArrayList<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }

    public String getRemoteSDKConfig(){
        return RemoteSDKConfig;
    }
    public void setRemoteSDKConfig(String RemoteSDKConfig){
        this.RemoteSDKConfig = RemoteSDKConfig;
    }
}
