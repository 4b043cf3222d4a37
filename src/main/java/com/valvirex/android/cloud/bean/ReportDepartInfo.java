/*
 * Describes a department by id, name and main flag, together with the admins attached to it as
 * ReportAdminInfo entries. writeToParcel writes the scalars first and the admin list last. The
 * Parcel constructor reads them back in that same sequence and hands each list element to
 * ReportAdminInfo.CREATOR.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReportDepartInfo implements Parcelable, Serializable {

    private long id;
    private String name;
    private boolean isMain;
    private List<ReportAdminInfo> userInfo;

    public long getId() {
        return id;
    }

    public boolean getIsMain() {
        return isMain;
    }

    public String getName() {
        return name;
    }

    public List<ReportAdminInfo> getUserInfo() {
        return userInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserInfo(List<ReportAdminInfo> userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isMain ? (byte) 1 : (byte) 0);
        // A null list is written as a -1 count, which createTypedArrayList turns back into null. A
        // department with no admin list therefore comes back as null rather than as an empty list.
        dest.writeTypedList(this.userInfo);
    }

    protected ReportDepartInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.isMain = in.readByte() != 0;
        this.userInfo = in.createTypedArrayList(ReportAdminInfo.CREATOR);
    }

    public static final Creator<ReportDepartInfo> CREATOR = new Creator<ReportDepartInfo>() {
        @Override
        public ReportDepartInfo createFromParcel(Parcel source) {
            return new ReportDepartInfo(source);
        }

        @Override
        public ReportDepartInfo[] newArray(int size) {
            return new ReportDepartInfo[size];
        }
    };
}
