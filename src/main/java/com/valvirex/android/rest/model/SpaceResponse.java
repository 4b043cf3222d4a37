/*
 * Holds a number, an expiry time, a count and a user name, and moves them between Android
 * components as a Parcelable; the class is also marked Serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SpaceResponse implements Serializable, Parcelable {

    public static final Creator<SpaceResponse> CREATOR = new Creator<SpaceResponse>() {
        @Override
        public SpaceResponse createFromParcel(Parcel source) {
            return new SpaceResponse(source);
        }

        @Override
        public SpaceResponse[] newArray(int size) {
            return new SpaceResponse[size];
        }
    };

    private String number;
    /**
     * Stored as a long with no unit conversion here; whatever value the sender set is passed
     * through unchanged.
     */
    private long expireTime;
    private int count;
    private String userName;

    public int getCount() {
        return count;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNumber() {
        return number;
    }

    public String getUserName() {
        return userName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes string, long, int, string. The Parcel constructor must read the same types in the
     * same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.count);
        dest.writeString(this.userName);
    }

    public SpaceResponse() {
    }

    /**
     * Mirrors writeToParcel: number, expireTime, count, userName. A null string written by
     * writeString comes back as null from readString.
     */
    protected SpaceResponse(Parcel in) {
        this.number = in.readString();
        this.expireTime = in.readLong();
        this.count = in.readInt();
        this.userName = in.readString();
    }
}
