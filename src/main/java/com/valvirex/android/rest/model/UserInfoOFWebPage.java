/*
 * Collects the signed-in user's profile, session key, app details and server details into one bean
 * whose getters expose them for a web page. copyFromLoginResponse is the main filler. It copies
 * profile fields from a LoginResponse, takes the number, app version and custom config from its
 * arguments, and reads language and web host from shared helpers. The seven-argument constructor
 * fills only the identity fields, and everything else keeps its default until
 * copyFromLoginResponse or a setter runs. toString prints every field, TAG included.
 */
package com.valvirex.android.rest.model;

import android.log.L;
import android.text.TextUtils;

import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.net.manager.UrlManager;

import java.util.Locale;

public class UserInfoOFWebPage {
    /**
     * Instance field holding the simple class name; toString prints it alongside the data.
     */
    private String TAG = UserInfoOFWebPage.class.getSimpleName();
    //用户ID
    private long profileID;
    //服务器端协商的密钥，用户webview使用
    private String securityKey;
    //账号
    private String email;
    //姓名
    private String name;
    //头像的地址
    private String profilePicture;
    private String cmrNumber;
    //ID
    private String cmrId;
    //手机号
    private String cellPhone;
    //连接的服务器
    private String host;
    //语言
    private String lang;
    //Nemo名字
    private String cmrName;
    //当前apk版本
    private String appVersion;
    private String customizedKey;
    //平台，当前为Android
    private String platform = "ANDROID";
    private String configCustom;
    //资源支付的url
    private String appResourcePayUrl;

    /**
     * countryCode has no setter; copyFromLoginResponse is its only writer.
     */
    private String countryCode;

    /**
     * debug has no setter and starts false; copyFromLoginResponse sets it to false again, so no
     * path in this class makes it true.
     */
    private boolean debug ;
    /**
     * 是否显示升级信息
     * */
    private boolean displayUpgrade;

    private String enterpriseId;

    /**
     * get 方式获取监控界面连接方式
     */
    private String getMonitorPageWay;


    private boolean showPrivacyManage;


    /**
     * No-argument form: every field keeps its default until copyFromLoginResponse or the setters
     * run.
     */
    public UserInfoOFWebPage() {
    }

    /**
     * Each call overwrites cmrNumber, appVersion, configCustom, lang, customizedKey and debug
     * unconditionally. Profile and host fields change only when their sources are present, so a
     * repeated call with missing data keeps their earlier values.
     */
    public void copyFromLoginResponse(LoginResponse loginResponse, String cmrNumber, String appVersion, String configCustom) {
        // Both checks are needed because every profile field is read through getUserProfile(). If
        // either is missing, all seven profile-derived fields are left untouched, including
        // securityKey, which comes from the response itself.
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            profileID = loginResponse.getUserProfile().getId();
            securityKey = loginResponse.getSecurityKey();
            email = loginResponse.getUserProfile().getEmail();
            name = loginResponse.getUserProfile().getDisplayName();
            profilePicture = loginResponse.getUserProfile().getProfilePicture();
            cellPhone = loginResponse.getUserProfile().getCellPhone();
            countryCode = loginResponse.getUserProfile().getCountryCode();
        }
        this.cmrNumber = cmrNumber;
        this.appVersion = appVersion;
        this.configCustom = configCustom;

        L.i("configCustom:"+configCustom);
        Locale.getDefault().getCountry();
        // Language comes from CommonUtils2.getLanguageLocale at call time, not from the login
        // data.
        lang = CommonUtils2.getLanguageLocale();
        // host is replaced only when the server config exists and its web server URL is non-empty.
        // TextUtils.isEmpty treats null and "" alike, and either case keeps the previous host.
        if (UrlManager.getServerConfig() != null && !TextUtils.isEmpty(UrlManager.getServerConfig().getWebServerUrl())) {
            host = UrlManager.getServerConfig().getWebServerUrl();
        }
        // Fixed literal, so any value given to setCustomizedKey is replaced on the next call.
        customizedKey = "jalrovik";
        debug = false;
    }

    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getCmrId() {
        return cmrId;
    }

    public String getCmrName() {
        return cmrName;
    }

    public String getCmrNumber() {
        return cmrNumber;
    }

    public String getConfigCustom() {
        return configCustom;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustomizedKey() {
        return customizedKey;
    }

    public String getEmail() {
        return email;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getGetMonitorPageWay() {
        return getMonitorPageWay;
    }

    public String getHost() {
        return host;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public long getProfileID() {
        return profileID;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public boolean getShowPrivacyManage() {
        return showPrivacyManage;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDisplayUpgrade() {
        return displayUpgrade;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public void setCmrName(String cmrName) {
        this.cmrName = cmrName;
    }

    public void setCmrNumber(String cmrNumber) {
        this.cmrNumber = cmrNumber;
    }

    public void setConfigCustom(String configCustom) {
        this.configCustom = configCustom;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public void setDisplayUpgrade(boolean displayUpgrade) {
        this.displayUpgrade = displayUpgrade;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setGetMonitorPageWay(String getMonitorPageWay) {
        this.getMonitorPageWay = getMonitorPageWay;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProfileID(long profileID) {
        this.profileID = profileID;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setShowPrivacyManage(boolean showPrivacyManage) {
        this.showPrivacyManage = showPrivacyManage;
    }

    @Override
    public String toString() {
        return "UserInfoOFWebPage{" +
                "TAG='" + TAG + '\'' +
                ", profileID=" + profileID +
                ", securityKey='" + securityKey + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", cmrNumber='" + cmrNumber + '\'' +
                ", cmrId='" + cmrId + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", host='" + host + '\'' +
                ", lang='" + lang + '\'' +
                ", cmrName='" + cmrName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", customizedKey='" + customizedKey + '\'' +
                ", platform='" + platform + '\'' +
                ", configCustom='" + configCustom + '\'' +
                ", appResourcePayUrl='" + appResourcePayUrl + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", debug=" + debug +
                ", displayUpgrade=" + displayUpgrade +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", getMonitorPageWay='" + getMonitorPageWay + '\'' +
                ", showPrivacyManage='" + showPrivacyManage + '\'' +
                '}';
    }

    /**
     * Fills only profileID, securityKey, email, name, profilePicture, cmrNumber and cellPhone.
     * host, lang, appVersion and the rest stay null or false, and platform keeps its "ANDROID"
     * default.
     */
    public UserInfoOFWebPage(long profileID, String securityKey, String email, String name, String profilePicture, String cmrNumber, String cellPhone) {
        this.profileID = profileID;
        this.securityKey = securityKey;
        this.email = email;
        this.name = name;
        this.profilePicture = profilePicture;
        this.cmrNumber = cmrNumber;
        this.cellPhone = cellPhone;
    }

}
