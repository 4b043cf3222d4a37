/*
 * Plain data holder for a directory group: a numeric id, an enterprise id, a conference number, a
 * display name and two pinyin forms of that name. EnterpriseContact builds one from a database
 * group record and reads its name and pinyin through its getWrapped* methods. Parceling writes the
 * whole object with writeSerializable and the CREATOR reads it back with readSerializable, so
 * those two must stay paired.
 */
package com.valvirex.dragoon.rest.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 企业通讯录-群组
 */

public class EnterpriseGroup implements Parcelable, Serializable {

    /**
     * Stays 0 when built by EnterpriseContact, which never sets it.
     */
    private long id;

    private String enterpriseId;

    private String confNumber;

    private String displayName;

    /**
     * Full pinyin spelling. EnterpriseContact upper-cases its first character, or uses "#" when
     * this is null or blank.
     */
    private String displayNamePinYin;

    /**
     * First-letters form. EnterpriseContact returns it unchanged and substitutes "#" only when it
     * is null.
     */
    private String displayNamePinYinFL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are long or String, so the object serializes without any custom handling.
        dest.writeSerializable(this);
    }

    public static final Creator<EnterpriseGroup> CREATOR = new Creator<EnterpriseGroup>() {
        public EnterpriseGroup createFromParcel(Parcel in) {
            return (EnterpriseGroup)in.readSerializable();
        }

        @Override
        public EnterpriseGroup[] newArray(int i) {
            return new EnterpriseGroup[i];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getConfNumber() {
        return confNumber;
    }

    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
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

    @Override
    public String toString() {
        // Lists every field. String fields are wrapped in single quotes, so a null one prints as
        // 'null'.
        return "EnterpriseGroup{" +
                "id=" + id +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", confNumber='" + confNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                '}';
    }
}
