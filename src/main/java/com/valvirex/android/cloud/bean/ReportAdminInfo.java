/*
 * Holds one admin's user id, display name, picture reference and super-admin flag, and carries
 * them between Android components either as a Parcelable or through Java serialization. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must visit the four fields in
 * the same order and with the same widths. ReportDepartInfo nests a list of these, so its own
 * parcel layout depends on this one.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReportAdminInfo implements Parcelable, Serializable {

    private long userId;
    private String name;
    private String profilePicture;
    private boolean superAdmin;

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean getSuperAdmin() {
        return superAdmin;
    }

    public long getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.profilePicture);
        // The flag is written as one byte, 1 for true and 0 for false. The reading side treats any
        // nonzero byte as true.
        dest.writeByte(this.superAdmin ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ReportAdminInfo(Parcel in) {
        this.userId = in.readLong();
        this.name = in.readString();
        this.profilePicture = in.readString();
        this.superAdmin = in.readByte() != 0;
    }

    public static final Creator<ReportAdminInfo> CREATOR = new Creator<ReportAdminInfo>() {
        @Override
        public ReportAdminInfo createFromParcel(Parcel source) {
            return new ReportAdminInfo(source);
        }

        @Override
        public ReportAdminInfo[] newArray(int size) {
            return new ReportAdminInfo[size];
        }
    };
}
