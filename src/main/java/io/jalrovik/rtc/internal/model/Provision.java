/*
 * Holds one endpoint's provisioning settings for calls: call rate and mode, send and receive video
 * limits for the default and 265 codec paths, bandwidth and ICE tuning, SOCKS proxy credentials,
 * device identity and a set of feature switches. Every field starts with a default, either
 * assigned here or the language default of false, 0 or null. Each setter stores its argument
 * directly without checking range, null or format. Several values are reachable under two accessor
 * names that share one field, and list getters hand out the stored list itself, so edits through
 * them change this object.
 */
package io.jalrovik.rtc.internal.model;

import java.util.ArrayList;
import java.util.Arrays;

public class Provision {
    /**
     * Starts at 512; the setter accepts any int, including zero or negative values, because
     * nothing here checks the range.
     */
    private int callRate = 512;
    private String displayName;
    private String uri;
    /**
     * Kept as free text rather than an enum, so any string can be stored; the default is
     * AUDIO_VIDEO.
     */
    private String callMode = "AUDIO_VIDEO";

    /**
     * Integer frame-rate caps for send and receive that start at 0; the 265 variants further down
     * are strings instead, so values cannot move between the two sets without conversion.
     */
    private int maxFrameRateTx = 0;
    private int maxFrameRateRx = 0;

    private int maxRecvVideo = 9;
    /**
     * Start empty and accept any string; the RESOLUTION_ constants below use a width_height form
     * such as 640_360.
     */
    private String maxResolutionTx = "";
    private String maxResolutionRx = "";


    /**
     * On by default, unlike the switches further down that have no initializer and so fall back to
     * false.
     */
    private boolean enableDba = true;
    private String securityKey;
    private String maxFrameRateRx265 = "";
    private String maxFrameRateTx265 = "";
    private String maxResolutionRx265 = "";
    private String maxResolutionTx265 = "";
    /**
     * Starts as an empty list, while encoderGroups below starts with two entries; the setter
     * replaces the list reference rather than copying items.
     */
    private ArrayList<String> encoderGroups265 = new ArrayList();
    /**
     * Defaults to the text SOFT, which matches the name of RemoteType.SOFT, but it is kept as a
     * plain string and never converted to that enum here.
     */
    private String deviceType="SOFT";
    /**
     * 0 until setDeviceId is called; being a long, it can hold identifiers beyond the int range.
     */
    private long deviceId = 0;

    /**
     * ICE stays off and the STUN server empty unless set, while iceRto, iceRc and iceRm keep their
     * defaults of 500, 5 and 16 regardless of that switch.
     */
    private boolean enableIce = false;
    private String stunServer = "";
    private int iceRto = 500;
    private int iceRc = 5;
    private int iceRm = 16;

    //SOCK5代理
    private String SocksProxyIp;
    /**
     * The port is held as a String, so a caller must parse it before use; all four proxy fields
     * start null.
     */
    private String SocksProxyPort;
    private String SocksProxyUserName;
    private String SocksProxyPassword;

    /**
     * Shared by two accessor pairs: getSwVersion/setSwVersion and
     * getSoftwareVersion/setSoftwareVersion read and write this same field, so a value set through
     * one pair is returned by the other.
     */
    private String swVersion;
    private String location = "";
    private boolean enableOpus = true;
    private String epRole;

    private String toggleCustomLayout;
    /**
     * Both UI flags default to true and stay so until a setter clears them.
     */
    private boolean uiNeedRoster = true;
    private boolean uiNeedSpeakers = true;
    private String languageType;

    /**
     * The RESOLUTION_ constants are compile-time static finals, so they are already available here
     * although declared further down; each new Provision gets its own list holding 640_360 then
     * 320_180.
     */
    private ArrayList<String> encoderGroups = new ArrayList<>(Arrays.asList(RESOLUTION_360P, RESOLUTION_180P));
    private String maxResolutionCVTx = "";
    /**
     * A float, unlike the int frame-rate fields above, starting at 0f.
     */
    private float maxFrameRateCVTx = 0f;
    private ArrayList<String> encoderGroupsCVTx = new ArrayList<>();

    /**
     * Both configuration strings start as {} rather than null, so reading them before any set
     * gives a non-null string; a setter can still store null.
     */
    private String RemoteSDKConfig = "{}";
    private String mediaConfig = "{}";

    private boolean enableMutilContent;

    private boolean enableFaceDetect = false;
    /**
     * These two capture limits have no default and stay null until set, unlike the empty-string
     * resolution fields above.
     */
    private String  maxResolutionPvtxCapture;
    private String  maxResolutionCvtxCapture;
    private boolean enableMulti720P = false;

    private boolean enableUnmuteQuery;
    private boolean enablePreLayout = true;

    /**
     * Read by both getMicEnergyReport and isMicEnergyReport, and starts false.
     */
    private boolean MicEnergyReport;
    private boolean electronicBadge;

    private boolean enableWaitingRoom = true;

    private String  matrixApplicationServer;

    private boolean enableFaceRecognize;

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    /**
     * Resolution tags in width_height form; RESOLUTION_360P and RESOLUTION_180P seed the default
     * encoderGroups list.
     */
    public static final String RESOLUTION_720P = "1280_720";
    public static final String RESOLUTION_360P = "640_360";
    public static final String RESOLUTION_180P = "320_180";

    /**
     * Bounds of 10240000 and 512000, a factor of 20 apart; only the upper bound has a static
     * getter.
     */
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10240000;
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512000;

    /**
     * Static, so it can be read without a Provision instance.
     */
    public static long getMaxKeyDbaUpAndDown() {
        return MAX_KEY_DBA_UP_AND_DOWN;
    }

    public int getCallRate() {
        return callRate;
    }

    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    public int getMaxRecvVideo() {
        return maxRecvVideo;
    }

    public void setMaxRecvVideo(int maxRecvVideo) {
        this.maxRecvVideo = maxRecvVideo;
    }

    /**
     * Reads maxResolutionTx, the same field as getMaxResolutionTx; there is no setMaxResolution,
     * so writes go through setMaxResolutionTx.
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getSoftwareVersion() {
        return swVersion;
    }

    public void setSoftwareVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public boolean isEnableDba() {
        return enableDba;
    }

    public void setEnableDba(boolean enableDba) {
        this.enableDba = enableDba;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getMaxResolutionTx265() {
        return maxResolutionTx265;
    }

    public void setMaxResolutionTx265(String maxResolutionTx265) {
        this.maxResolutionTx265 = maxResolutionTx265;
    }

    public String getMaxResolutionRx265() {
        return maxResolutionRx265;
    }

    public void setMaxResolutionRx265(String maxResolutionRx265) {
        this.maxResolutionRx265 = maxResolutionRx265;
    }

    public String getMaxFrameRateTx265() {
        return maxFrameRateTx265;
    }

    public void setMaxFrameRateTx265(String maxFrameRateTx265) {
        this.maxFrameRateTx265 = maxFrameRateTx265;
    }

    public String getMaxFrameRateRx265() {
        return maxFrameRateRx265;
    }

    public void setMaxFrameRateRx265(String maxFrameRateRx265) {
        this.maxFrameRateRx265 = maxFrameRateRx265;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object's list.
     */
    public ArrayList<String> getEncoderGroups265() {
        return encoderGroups265;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show here, and
     * passing null makes the getter return null.
     */
    public void setEncoderGroups265(ArrayList<String> encoderGroups265) {
        this.encoderGroups265 = encoderGroups265;
    }


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isEnableIce() {
        return enableIce;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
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

    public String getEpRole() {
        return epRole;
    }

    public void setEpRole(String epRole) {
        this.epRole = epRole;
    }

    public String getToggleCustomLayout() {
        return toggleCustomLayout;
    }

    public void setToggleCustomLayout(String toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public boolean isUiNeedRoster() {
        return uiNeedRoster;
    }

    public void setUiNeedRoster(boolean uiNeedRoster) {
        this.uiNeedRoster = uiNeedRoster;
    }

    public boolean isUiNeedSpeakers() { return uiNeedSpeakers; }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) { this.uiNeedSpeakers = uiNeedSpeakers; }

    /**
     * Same sharing as getEncoderGroups265: the default two-entry list is returned without copying,
     * so a caller that clears it removes both defaults for this instance.
     */
    public ArrayList<String> getEncoderGroups() {
        return encoderGroups;
    }

    public void setEncoderGroups(ArrayList<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }

    public String getMaxResolutionCVTx() {
        return maxResolutionCVTx;
    }

    public void setMaxResolutionCVTx(String maxResolutionCVTx) {
        this.maxResolutionCVTx = maxResolutionCVTx;
    }

    public float getMaxFrameRateCVTx() {
        return maxFrameRateCVTx;
    }

    public void setMaxFrameRateCVTx(float maxFrameRateCVTx) {
        this.maxFrameRateCVTx = maxFrameRateCVTx;
    }

    public String getRemoteSDKConfig() { return RemoteSDKConfig; }

    public void setRemoteSDKConfig(String remoteSDKConfig) { RemoteSDKConfig = remoteSDKConfig; }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public ArrayList<String> getEncoderGroupsCVTx() {
        return encoderGroupsCVTx;
    }

    public void setEncoderGroupsCVTx(ArrayList<String> encoderGroupsCVTx) {
        this.encoderGroupsCVTx = encoderGroupsCVTx;
    }

    public boolean isEnableMutilContent() {
        return enableMutilContent;
    }

    public void setEnableMutilContent(boolean enableMutilContent) {
        this.enableMutilContent = enableMutilContent;
    }

    /**
     * getEnableFaceDetect and isEnableFaceDetect both return the same field, so either name sees
     * the value stored by setEnableFaceDetect.
     */
    public boolean getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public boolean isEnableFaceDetect() {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(boolean enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public String getMaxResolutionPvtxCapture() {
        return maxResolutionPvtxCapture;
    }

    public void setMaxResolutionPvtxCapture(String maxResolutionPvtxCapture) {
        this.maxResolutionPvtxCapture = maxResolutionPvtxCapture;
    }

    public String getMaxResolutionCvtxCapture() {
        return maxResolutionCvtxCapture;
    }

    public void setMaxResolutionCvtxCapture(String maxResolutionCvtxCapture) {
        this.maxResolutionCvtxCapture = maxResolutionCvtxCapture;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageType() {
        return languageType;
    }

    public boolean isEnableMulti720P() {
        return enableMulti720P;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    public boolean isEnableUnmuteQuery() {
        return enableUnmuteQuery;
    }

    public void setEnableUnmuteQuery(boolean enableUnmuteQuery) {
        this.enableUnmuteQuery = enableUnmuteQuery;
    }

    public boolean isEnablePreLayout() {
        return enablePreLayout;
    }

    public void setEnablePreLayout(boolean enablePreLayout) {
        this.enablePreLayout = enablePreLayout;
    }

    /**
     * Mirrors isMicEnergyReport below; both read the single MicEnergyReport field.
     */
    public boolean getMicEnergyReport() {
        return MicEnergyReport;
    }

    public boolean isMicEnergyReport() {
        return MicEnergyReport;
    }

    public void setMicEnergyReport(boolean micEnergyReport) {
        this.MicEnergyReport = micEnergyReport;
    }

    public boolean isElectronicBadge() {
        return electronicBadge;
    }

    public void setElectronicBadge(boolean electronicBadge) {
        this.electronicBadge = electronicBadge;
    }

    /**
     * Defaults to true at the field declaration; within this class only
     * setEnableWaitingRoom(false) turns it off.
     */
    public boolean isEnableWaitingRoom() {
        return enableWaitingRoom;
    }

    public void setEnableWaitingRoom(boolean enableWaitingRoom) {
        this.enableWaitingRoom = enableWaitingRoom;
    }

    /**
     * Starts false because the field has no initializer.
     */
    public boolean isEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }
}
