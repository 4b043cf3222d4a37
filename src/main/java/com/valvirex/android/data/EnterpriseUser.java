package com.valvirex.android.data;

import java.io.Serializable;

/**
 * User node held by EnterpriseContact: an enterprise member copied from its database row.
 */
public class EnterpriseUser implements Serializable {

    private String enterpriseId;
    private String displayName;
    private String displayNamePinYin;
    private String displayNamePinYinFL;
    private long uId;
    private String pic;
    private String cCode;
    private String phone;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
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

    public long getuId() {
        return uId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
