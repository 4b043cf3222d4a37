/*
 * Stores one country entry with a string primary key, a code, English and Chinese names and a
 * pinyin form, and lets it be written to an Android Parcel. Parceling goes through Java
 * serialization: writeToParcel puts the whole object in as one Serializable and CREATOR casts it
 * back, so the receiver gets a deserialized copy rather than field-by-field data.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CountryCode implements Parcelable, Serializable {
    /**
     * No-argument constructor, which ORMLite needs to build objects from query rows.
     */
    public CountryCode() {
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            // The cast assumes the Parcel slot holds a CountryCode; any other object there fails
            // with ClassCastException.
            return (CountryCode) source.readSerializable();
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String code;

    @DatabaseField
    private String enName;

    @DatabaseField
    private String cnName;

    @DatabaseField
    private String pinyin;

    public String getCnName() {
        return cnName;
    }

    public String getCode() {
        return code;
    }

    public String getEnName() {
        return enName;
    }

    public String getId() {
        return id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "CountryCode{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", enName='" + enName + '\'' +
                ", cnName='" + cnName + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads the object back with readSerializable
        dest.writeSerializable(this);
    }
}
