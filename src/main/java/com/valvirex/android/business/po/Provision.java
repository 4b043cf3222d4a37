/*
 * Holds provisioning values for a device and its calls. These cover identity (uri, display name,
 * software version, device type and id), call rate and mode, and frame-rate and resolution caps
 * for sending, receiving, the 265 set and the CV send path. They also cover ICE and STUN settings,
 * a SOCKS proxy, and configuration strings. Every setter assigns its argument directly, except
 * setEnableOpus(String), which parses text, and the fields start from the defaults declared here.
 */
package com.valvirex.android.business.po;

import com.valvirex.shared.DeviceType;

import java.util.ArrayList;

public class Provision {

    /**
     * These evaluate to 512000 and 10240000; both products are computed in int and fit before
     * being widened to long.
     */
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512 * 1000;
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10240 * 1000;

    private String uri;
    private String displayName;
    private String swVersion;

    /**
     * Starts at 512; setCallRate stores any int without a range check.
     */
    private int callRate = 512;

    /**
     * Starts as AUDIO_VIDEO; any string can be stored.
     */
    private String callMode = "AUDIO_VIDEO";
    /**
     * Frame-rate caps start at 0 and resolution caps at the empty string until set.
     */
    private int maxFrameRateTx = 0;
    private int maxFrameRateRx = 0;
    private String maxResolutionTx = "";
    private String maxResolutionRx = "";
    /**
     * Starts at 9; setMaxRecvVideo stores any int unchecked.
     */
    private int maxRecvVideo = 9;

    private boolean enableDba = true;

    /*265 setting*/
    private String maxFrameRateRx265 = "";
    /**
     * The 265 frame rates are held as strings, unlike the int Tx and Rx frame rates above, and all
     * four 265 fields start as empty strings.
     */
    private String maxFrameRateTx265 = "";
    private String maxResolutionRx265 = "";
    private String maxResolutionTx265 = "";
    /**
     * Created eagerly, so getEncoderGroups265 returns a list, not null, unless a setter later
     * passes null.
     */
    private ArrayList<String> encoderGroups265 = new ArrayList<>();

    /**
     * Starts as DeviceType.SOFT with id 0 until set.
     */
    private DeviceType deviceType = DeviceType.SOFT;
    private long deviceId = 0;
    /**
     * ICE starts disabled with an empty STUN server; iceRto, iceRc and iceRm default to 500, 5 and
     * 16.
     */
    private boolean enableIce = false;
    private String stunServer = "";
    private int iceRto = 500;
    private int iceRc = 5;
    private int iceRm = 16;

    private String location = "";
    private boolean enableOpus = true;

    private boolean uiNeedRoster = true;

    /**
     * Created eagerly like the other encoder group lists, so callers can add to it directly.
     */
    private ArrayList<String> encoderGroups = new ArrayList<String>();

    /**
     * Both configuration strings start as {}, the text of an empty JSON object.
     */
    private String RemoteSDKConfig = "{}";
    private String mediaConfig = "{}";

    //SOCKS proxy
    private String SocksProxyIp;
    /**
     * The SOCKS proxy fields start as null rather than empty strings.
     */
    private String SocksProxyPort;
    private String SocksProxyUserName;
    private String SocksProxyPassword;

    /**
     * Unlike the other frame-rate caps, this one is a float; it starts at 0.
     */
    private float maxFrameRateCVTx = 0;
    private String maxResolutionCVTx = "";
    private ArrayList<String> encoderGroupsCVTx = new ArrayList<String>();

    /**
     * These string fields start as null until set.
     */
    private String matrixApplicationServer;

    private String enableFaceDetect;
    private String securityKey;

    private String toggleCustomLayout;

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

    /**
     * Reads the swVersion field; the accessor name differs from the field name.
     */
    public String getSoftwareVersion() {
        return swVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.swVersion = softwareVersion;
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

    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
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
     * Returns maxResolutionTx, the same value as getMaxResolutionTx; there is no separate field.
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

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType type) {
        this.deviceType = type;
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
     * Case-insensitive: TRUE sets true and False sets false, while null or any other text leaves
     * the current value unchanged.
     */
    public void setEnableOpus(String enableOpus) {
        if (enableOpus != null) {
            if (enableOpus.equalsIgnoreCase("true")) {
                this.enableOpus = true;
            } else if (enableOpus.equalsIgnoreCase("false")) {
                this.enableOpus = false;
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller show up here.
     */
    public ArrayList<String> getEncoderGroups() {
        return encoderGroups;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show up here.
     */
    public void setEncoderGroups(ArrayList<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }

    public String getRemoteSDKConfig() {
        return this.RemoteSDKConfig;
    }

    public void setRemoteSDKConfig(String s) {
        this.RemoteSDKConfig = s;
    }

    public void setMediaConfig(String s) {
        this.mediaConfig = s;
    }

    public String getMediaConfig() {
        return this.mediaConfig;
    }

    public String getSocksProxyIp() {
        return SocksProxyIp;
    }

    public void setSocksProxyIp(String socksProxyIp) {
        SocksProxyIp = socksProxyIp;
    }

    public String getSocksProxyPort() {
        return SocksProxyPort;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        SocksProxyPort = socksProxyPort;
    }

    public String getSocksProxyUserName() {
        return SocksProxyUserName;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        SocksProxyUserName = socksProxyUserName;
    }

    public String getSocksProxyPassword() {
        return SocksProxyPassword;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        SocksProxyPassword = socksProxyPassword;
    }

    public float getMaxFrameRateCVTx() {
        return maxFrameRateCVTx;
    }

    public void setMaxFrameRateCVTx(float maxFrameRateCVTx) {
        this.maxFrameRateCVTx = maxFrameRateCVTx;
    }

    public String getMaxResolutionCVTx() {
        return maxResolutionCVTx;
    }

    public void setMaxResolutionCVTx(String maxResolutionCVTx) {
        this.maxResolutionCVTx = maxResolutionCVTx;
    }

    /**
     * Like getEncoderGroups, this returns the live list rather than a copy.
     */
    public ArrayList<String> getEncoderGroupsCVTx() {
        return encoderGroupsCVTx;
    }

    public void setEncoderGroupsCVTx(ArrayList<String> encoderGroupsCVTx) {
        this.encoderGroupsCVTx = encoderGroupsCVTx;
    }

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getMaxFrameRateRx265() {
        return maxFrameRateRx265;
    }

    public void setMaxFrameRateRx265(String maxFrameRateRx265) {
        this.maxFrameRateRx265 = maxFrameRateRx265;
    }

    public String getMaxFrameRateTx265() {
        return maxFrameRateTx265;
    }

    public void setMaxFrameRateTx265(String maxFrameRateTx265) {
        this.maxFrameRateTx265 = maxFrameRateTx265;
    }

    public String getMaxResolutionRx265() {
        return maxResolutionRx265;
    }

    public void setMaxResolutionRx265(String maxResolutionRx265) {
        this.maxResolutionRx265 = maxResolutionRx265;
    }

    public String getMaxResolutionTx265() {
        return maxResolutionTx265;
    }

    public void setMaxResolutionTx265(String maxResolutionTx265) {
        this.maxResolutionTx265 = maxResolutionTx265;
    }

    /**
     * This returns the live list, and setEncoderGroups265 stores whatever reference it is given.
     */
    public ArrayList<String> getEncoderGroups265() {
        return encoderGroups265;
    }

    public void setEncoderGroups265(ArrayList<String> encoderGroups265) {
        this.encoderGroups265 = encoderGroups265;
    }

    public String getToggleCustomLayout() {
        return this.toggleCustomLayout;
    }

    public void setToggleCustomLayout(String toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public int getMaxRecvVideo() {
        return maxRecvVideo;
    }

    public void setMaxRecvVideo(int maxRecvVideo) {
        this.maxRecvVideo = maxRecvVideo;
    }
}
