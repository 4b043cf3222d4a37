package com.valvirex.android.data;

import java.io.Serializable;

/**
 * Nemo (device) node held by EnterpriseContact: an enterprise device copied from its database row.
 */
public class EnterpriseNemo implements Serializable {

    private String enterpriseId;
    private String systemId;
    private String number;
    private String adminName;
    private String avatar;
    private String displayName;
    private String displayNamePinYin;
    private String displayNamePinYinFL;
    private int type;
    private String callUri;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }
}
