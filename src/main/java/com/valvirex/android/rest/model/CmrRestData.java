package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A cloud meeting room of the user, as the server's "query user CMRs" reply lists them (decoded by
 * Gson, passed between threads as a Parcelable list).
 */
public class CmrRestData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String meetingNumber;
    private String displayName;
    private String password;
    private long adminUserId;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(long adminUserId) {
        this.adminUserId = adminUserId;
    }

    @Override
    public String toString() {
        return "CmrRestData{" +
                "meetingNumber='" + meetingNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", password='" + "******" + '\'' +
                ", adminUserId=" + adminUserId +
                '}';
    }

    public static final Creator<CmrRestData> CREATOR = new Creator<CmrRestData>() {
        public CmrRestData createFromParcel(Parcel source) {
            return (CmrRestData) source.readSerializable();
        }

        public CmrRestData[] newArray(int size) {
            return new CmrRestData[size];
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
