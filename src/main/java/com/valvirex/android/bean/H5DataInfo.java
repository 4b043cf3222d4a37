/*
 * Mutable carrier for values passed in from an H5 page, each with a plain getter and setter and no
 * checks. It holds account and key strings, a host, device and enterprise details, user profile
 * fields, page URLs and feature flags. Fields are declared in several places in the class, which
 * Java allows. Until set, strings are null, flags are false and profileID is 0.
 */
package com.valvirex.android.bean;

/**
 * 从H5界面传来的数据.
 */
public class H5DataInfo {

    //秘钥
    private String securityKey;
    //账号
    private long profileID;
    //ip地址.
    private String host;
    //客户配置的key
    private String customizedKey;
    /**
     * No description here; reads false until setAppViewLive is called.
     */
    private boolean appViewLive;
    //用户设备ID
    private String cmrId;
    //用户设备号码
    private String cmrNumber;
    //设备类型
    private String deviceType;
    //邮箱
    private String email;
    //企业ID
    private String enterpriseId;
    //企业名
    private String enterpriseName;
    //appVersion
    private String softwareVersion;

    /**
     * 资源充值网页地址
     */
    private String appResourcePayUrl;

    /**
     * 不具备权限的H5地址
     */
    private String appNoAuthorityUrl;

    /**
     * Both page URLs are stored as given; nothing here checks that they are valid addresses.
     */
    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public String getAppNoAuthorityUrl() {
        return appNoAuthorityUrl;
    }

    public void setAppNoAuthorityUrl(String appNoAuthorityUrl) {
        this.appNoAuthorityUrl = appNoAuthorityUrl;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * 是否具有临时账号权限
     */
    private boolean openTempAccount;

    //昵称
    private String name;
    /**
     * The country code is kept apart from cellPhone; nothing here joins the two.
     */
    private String countryCode;
    //手机号
    private String cellPhone;
    /**
     * The getter is named getGetMonitorPageWay because the field name itself starts with get.
     */
    private String getMonitorPageWay;
    /**
     * profilePicture and profilePictureBase64 are separate fields; setting one leaves the other
     * unchanged.
     */
    private String profilePicture;
    /**
     * Held as a plain string, like host.
     */
    private String logServer;
    //用户设备名称
    private String cmrName;
    /**
     * Both flags are false until set.
     */
    private boolean displayUpgrade;
    private boolean debug;

    /**
     * 企业隐私设置页面
     */
    private boolean showPrivacyManage;

    /**
     * Stored alongside showPrivacyManage; this class does not act on either flag.
     */
    private boolean shareMaxNumSetting;


    /**
     * The accessors follow the is/set naming for booleans, so isOpenTempAccount and
     * setOpenTempAccount pair with openTempAccount.
     */
    public boolean isOpenTempAccount() {
        return openTempAccount;
    }

    public void setOpenTempAccount(boolean openTempAccount) {
        this.openTempAccount = openTempAccount;
    }



    /**
     * These accessors come before the field declaration further down; Java allows this because a
     * field is in scope across the whole class body.
     */
    public String getProfilePictureBase64() {
        return profilePictureBase64;
    }

    public void setProfilePictureBase64(String profilePictureBase64) {
        this.profilePictureBase64 = profilePictureBase64;
    }

    //头像信息
    private String profilePictureBase64;

    public void setAppViewLive(boolean appViewLive) {
        this.appViewLive = appViewLive;
    }

    public boolean isAppViewLive() {
        return appViewLive;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    /**
     * Returned exactly as stored, with no lookup or decoding.
     */
    public String getCustomizedKey() {
        return customizedKey;
    }

    public boolean isDisplayUpgrade() {
        return displayUpgrade;
    }

    public void setDisplayUpgrade(boolean displayUpgrade) {
        this.displayUpgrade = displayUpgrade;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getGetMonitorPageWay() {
        return getMonitorPageWay;
    }

    public void setGetMonitorPageWay(String getMonitorPageWay) {
        this.getMonitorPageWay = getMonitorPageWay;
    }

    public String getCmrName() {
        return cmrName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * setCmrName sits apart from getCmrName, but the pair still reads and writes the single
     * cmrName field.
     */
    public void setCmrName(String cmrName) {
        this.cmrName = cmrName;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }




    /**
     * Returned exactly as stored.
     */
    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    /**
     * profileID is a primitive long, so it reads 0 rather than null when it was never set.
     */
    public long getProfileID() {
        return profileID;
    }

    public void setProfileID(long profileID) {
        this.profileID = profileID;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCmrId() {
        return cmrId;
    }

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public String getCmrNumber() {
        return cmrNumber;
    }

    public void setCmrNumber(String cmrNumber) {
        this.cmrNumber = cmrNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * softwareVersion is a free-form string; no version parsing or comparison happens here.
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public boolean isShowPrivacyManage() {
        return showPrivacyManage;
    }

    public void setShowPrivacyManage(boolean showPrivacyManage) {
        this.showPrivacyManage = showPrivacyManage;
    }

    public boolean isShareMaxNumSetting() {
        return shareMaxNumSetting;
    }

    public void setShareMaxNumSetting(boolean shareMaxNumSetting) {
        this.shareMaxNumSetting = shareMaxNumSetting;
    }
}
