package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A user of the enterprise directory as the server sends it (EntOpAdd.users); systemId is the
 * user's cloud id.
 */
public class EntUser implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<EntUser> CREATOR = new Creator<EntUser>() {
        @Override
        public EntUser createFromParcel(Parcel parcel) {
            return (EntUser) parcel.readSerializable();
        }

        @Override
        public EntUser[] newArray(int size) {
            return new EntUser[size];
        }
    };

    private String id;

    private String name;

    private String systemId;

    private String avatar;

    private String cCode;

    private String phone;

    public EntUser() {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
        return "EntUser{" +
                "id=" + id +
                ", name=" + name +
                ", systemId=" + systemId +
                ", avatar=" + avatar +
                ", cCode=" + cCode +
                ", phone=" + phone +
                '}';
    }
}
