/*
 * Wraps a list of Ent records so it can travel as one object through Java serialization or inside
 * an Android Parcel. Parceling writes the whole object with writeSerializable, and CREATOR reads
 * it back with readSerializable and a cast, so both directions depend on Serializable.
 */
package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntArrays implements Serializable, Parcelable{

    private List<Ent> enterprises;

    /**
     *
     * @return the value of enterprises
     */
    public List<Ent> getEnterprises() {
        return enterprises;
    }

    /**
     *
     * @param enterprises the value to set
     */
    public void setEnterprises(final ArrayList <Ent> enterprises) {
        // Accepts only an ArrayList, although the field and getter use List.
        this.enterprises = enterprises;
    }

    public static final Creator<EntArrays> CREATOR = new Creator<EntArrays>() {
        @Override
        public EntArrays createFromParcel(Parcel in) {
            return (EntArrays) in.readSerializable();
        }

        @Override
        public EntArrays[] newArray(int size) {
            return new EntArrays[size];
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
