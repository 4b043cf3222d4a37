/*
 * Maps Long keys to lists of CommunityRules and inherits all of its map behaviour from HashMap. It
 * parcels by writing the whole map as one serialized value, which CREATOR casts back, so every
 * CommunityRules stored in it must itself be serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Nemo privacy nemos.
 */
public class NemoPrivacy extends HashMap<Long, List<CommunityRules>> implements Serializable, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NemoPrivacy> CREATOR = new Parcelable.Creator<NemoPrivacy>() {
        @Override
        public NemoPrivacy createFromParcel(Parcel in) {
            return (NemoPrivacy) in.readSerializable();
        }
        
        @Override
        public NemoPrivacy[] newArray(int size) {
            return new NemoPrivacy[size];
        }
    };
}
