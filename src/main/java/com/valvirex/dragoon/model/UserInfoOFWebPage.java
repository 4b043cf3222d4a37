/*
 * Gathers a user's profile data, login key, CMR number and client details into one object. The
 * seven-argument constructor fills the identity fields. copyFromLoginResponse fills them too, and
 * also sets the app version, derives a language tag from the device country and builds a host:port
 * string. cmrId and cmrName are set only through their setters.
 */
package com.valvirex.dragoon.model;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.dragoon.config.H5PageUrlProvider;

import java.util.Locale;

public class UserInfoOFWebPage {
    private long           profileID;
    private String         securityKey;
    private String         email;
    private String         name;
    private String         profilePicture;
    private String         cmrNumber;
    private String         cellPhone;
    private String         cmrId;
    private String         cmrName;
    /**
     * Fixed client label; no method here changes it, so both ways of filling the object keep this
     * value.
     */
    private String platform = "ANDROID";
    private String appVersion;

    private String lang;

    private String host;
    private String customizedKey;

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public void setCmrName(String cmrName) {
        this.cmrName = cmrName;
    }

    public String getCmrId() {
        return cmrId;
    }

    public UserInfoOFWebPage() {

    }

    public UserInfoOFWebPage(long profileID, String securityKey, String email, String name,
            String profilePicture, String cmrNumber, String cellPhone) {
        this.profileID = profileID;
        this.securityKey = securityKey;
        this.email = email;
        this.name = name;
        this.profilePicture = profilePicture;
        this.cmrNumber = cmrNumber;
        this.cellPhone = cellPhone;
    }

    public void copyFromLoginResponse(LoginResponse response, String cmrNumber, String appVersion) {
        this.profileID = response.getUserProfile().getId();

        this.securityKey = response.getSecurityKey();

        this.email = response.getUserProfile().getEmail();

        this.name = response.getUserProfile().getDisplayName();

        this.profilePicture = response.getUserProfile().getProfilePicture();

        this.cmrNumber = cmrNumber;

        this.cellPhone = response.getUserProfile().getCellPhone();

        this.appVersion = appVersion;

        // Maps the default locale's country code to a language tag: TW, HK and MO give zh_TW, CN
        // gives zh_CN, and every other country gives en_US; for example, a device set to HK yields
        // zh_TW.
        String currentLocale = Locale.getDefault().getCountry();
        if (currentLocale.equals("TW") || currentLocale.equals("HK") || currentLocale.equals("MO")) {
            lang = "zh_TW";
        } else if (currentLocale.equals("CN")) {
            lang = "zh_CN";
        } else {
            lang = "en_US";
        }
        // Joins the provider's host and CommonUtils' port with a colon, so host h and port 8080
        // give h:8080.
        host = H5PageUrlProvider.getHost() + ":" + CommonUtils.getPort();
        customizedKey = "";
    }

    @Override
    public String toString() {
        // Leaves out platform, appVersion, lang, host, customizedKey and cmrName.
        return "profileID=" + profileID + ", securityKey=" + securityKey + ", email=" + email
                + ", name=" + name + ", profilePicture=" + profilePicture + ", cmrNumber="
                + cmrNumber + ", cellPhone=" + cellPhone + ", cmrId=" + cmrId;
    }
}
