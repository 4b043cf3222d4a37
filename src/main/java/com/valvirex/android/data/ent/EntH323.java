package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * {
 * "id": "0000001",
 * "identifier": "110110",
 * "nameCode": "S"
 * "displayName": "TemotoRoom1"
 * }
 **/
public class EntH323 implements Serializable, Parcelable {
    /**
     * There is no toString, so logging an EntH323 prints only the default class@hash form.
     */
    private String id;
    private String displayName;
    private String identifier;
    private String avatar;
    private String nameCode;

    /**
     * @return the value of id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the value to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @return the value of identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier the value to set
     */
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return the value of displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the value to set
     */
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * avatar is not in the example JSON above and stays null when absent.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(final String nameCode) {
        this.nameCode = nameCode;
    }

    /**
     * Parcelling goes through Java serialization, so all fields must stay Serializable.
     */
    public static final Creator<EntH323> CREATOR = new Creator<EntH323>() {
        @Override
        public EntH323 createFromParcel(Parcel in) {
            return (EntH323) in.readSerializable();
        }

        @Override
        public EntH323[] newArray(int size) {
            return new EntH323[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
