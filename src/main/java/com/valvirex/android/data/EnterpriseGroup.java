/*
 * Holds one group node of the enterprise contact list: an id, the owning enterprise, a conference
 * number, and the display name with its pinyin and pinyin abbreviation. EnterpriseContact fills it
 * when wrapping a group record and reads the name fields for display and index letters. Like the
 * other models it is parcelled by serializing the whole object.
 */
package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EnterpriseGroup implements Serializable,Parcelable {
    /**
     * A long, unlike the string ids elsewhere. EnterpriseContact's group constructor never sets
     * it, so groups built there keep 0.
     */
    private long id;

    private String enterpriseId;
    private String confNumber;

    private String displayName;
    /**
     * Read by EnterpriseContact.getWrappedNameCodeFirstLetter, which upper-cases its first
     * character or falls back to "#" when it is null or blank.
     */
    private String displayNamePinYin;
    private String displayNamePinYinFL;


    public String getConfNumber() {
        return confNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public long getId() {
        return id;
    }

    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Every string field is quoted, so a null shows as 'null' in the output.
        return "EnterpriseGroup{" +
                "id=" + id +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", confNumber='" + confNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public final static Creator<EnterpriseGroup> CREATOR = new Creator<EnterpriseGroup>() {
        @Override
        public EnterpriseGroup createFromParcel(Parcel source) {
            return (EnterpriseGroup)source.readSerializable() ;
        }

        @Override
        public EnterpriseGroup[] newArray(int size) {
            return new EnterpriseGroup[size];
        }
    };
}
