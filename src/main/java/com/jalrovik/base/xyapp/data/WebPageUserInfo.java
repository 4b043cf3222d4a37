/*
 * Serializable record of public fields with no methods; strings start null and the five booleans
 * start false until assigned.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class WebPageUserInfo implements Serializable {
    public String host;
    /**
     * profileID is the only numeric field, and it starts at 0.
     */
    public long profileID;
    public String email;
    public String profilePictureBase64;
    public String name;
    public String cellPhone;
    public String enterpriseId;
    public String profilePicture;
    public String countryCode;
    public boolean debug;
    public String customizedKey;
    public String securityKey;
    public String getMonitorPageWay;
    public String cmrNumber;
    public String cmrId;
    public String cmrName;
    public String enterpriseName;
    public boolean displayUpgrade;
    public String logServer;
    public String deviceType;
    public String softwareVersion;
    public String appResourcePayUrl;
    public String appNoAuthorityUrl;
    public boolean showPrivacyManage;
    public boolean shareMaxNumSetting;
    public boolean appViewLive;
}
