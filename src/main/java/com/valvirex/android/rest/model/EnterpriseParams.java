package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An enterprise to create: its name, its administrator and how to reach them (sent as the JSON body of
 * the create-enterprise request).
 */
public class EnterpriseParams implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean nameRegistered;
    private String adminName;
    private long adminUserProfileId;
    private String phone;
    private String phoneCountryCode;
    private String mailbox;
    private String source;

    public EnterpriseParams() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNameRegistered() {
        return nameRegistered;
    }

    public void setNameRegistered(boolean nameRegistered) {
        this.nameRegistered = nameRegistered;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public long getAdminUserProfileId() {
        return adminUserProfileId;
    }

    public void setAdminUserProfileId(long adminUserProfileId) {
        this.adminUserProfileId = adminUserProfileId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static final Creator<EnterpriseParams> CREATOR = new Creator<EnterpriseParams>() {
        public EnterpriseParams createFromParcel(Parcel source) {
            return (EnterpriseParams) source.readSerializable();
        }

        public EnterpriseParams[] newArray(int size) {
            return new EnterpriseParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
