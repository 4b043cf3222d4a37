package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A device of the enterprise directory as the server sends it (EntOpAdd.nemos).
 */
public class EntNemo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<EntNemo> CREATOR = new Creator<EntNemo>() {
        @Override
        public EntNemo createFromParcel(Parcel parcel) {
            return (EntNemo) parcel.readSerializable();
        }

        @Override
        public EntNemo[] newArray(int size) {
            return new EntNemo[size];
        }
    };

    private String id;

    private String name;

    private String systemId;

    private String number;

    private String adminName;

    private String avatar;

    private int type;

    private String callUri;

    public EntNemo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "EntNemo{" +
                "id=" + id +
                ", name=" + name +
                ", systemId=" + systemId +
                ", number=" + number +
                ", adminName=" + adminName +
                ", avatar=" + avatar +
                ", type=" + type +
                ", callUri=" + callUri +
                '}';
    }
}
