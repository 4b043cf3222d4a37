/*
 * Holds a named flag as a name and a Boolean value. It crosses Android components by
 * Java-serializing the whole object into a Parcel, and CREATOR reads it back with readSerializable
 * and casts it, so both sides need this class with its fixed serialVersionUID.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommunityRules implements Serializable,Parcelable{
    private String authName;
    /**
     * A boxed Boolean can be null as well as true or false, and unboxing a null getAuthValue()
     * into a boolean throws.
     */
    private Boolean authValue;
    private static final long serialVersionUID = 1651628804873826847L;

    public static final Creator<CommunityRules> CREATOR = new Creator<CommunityRules>() {

        public CommunityRules createFromParcel(Parcel parcel) {
            return (CommunityRules) parcel.readSerializable();
        }

        public CommunityRules[] newArray(int size) {
            return new CommunityRules[size];
        }
    };

    public String getAuthName() {
        return authName;
    }

    public Boolean getAuthValue() {
        return authValue;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setAuthValue(Boolean authValue) {
        this.authValue = authValue;
    }

    @Override
    public String toString() {
        return "CommunityRules [ authName=" + authName + ", authValue=" + authValue+ "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int i) {
        out.writeSerializable(this);
    }
}
