/*
 * Wraps a single enterprise name and parcels it as one string.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseEntity implements Parcelable {
    private String name;

    /**
     * Leaves name null until setName is called.
     */
    public EnterpriseEntity() {
    }

    public EnterpriseEntity(String name) {
        this.name = name;
    }

    /**
     * Reads the one string that writeToParcel wrote and passes it to the name constructor, so the
     * whole parcel layout is that single string, which may be null.
     */
    protected EnterpriseEntity(Parcel in) {
        this(in.readString());
    }

    public static final Creator<EnterpriseEntity> CREATOR = new Creator<EnterpriseEntity>() {
        @Override
        public EnterpriseEntity createFromParcel(Parcel in) {
            return new EnterpriseEntity(in);
        }

        @Override
        public EnterpriseEntity[] newArray(int size) {
            return new EnterpriseEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
