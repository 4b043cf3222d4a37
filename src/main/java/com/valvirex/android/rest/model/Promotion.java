/*
 * Stores one promotion both as an ORMLite table row, through the DatabaseField annotations, and as
 * a Parcelable carried by Java serialization. startTime is the row's id column, so rows are keyed
 * by start time rather than by the id string; the FIELD constants give column names for queries.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Promotion implements Serializable,Parcelable {

    private static final long serialVersionUID = -8540613492345748142L;

    /**
     * These strings equal the field names, which ORMLite uses as column names by default; renaming
     * a field without updating its constant breaks queries built with them.
     */
    public static final String STARTTIME_FIELD = "startTime";
    public static final String EXPIRETIME_FIELD = "expireTime";
    public static final String HASREAD_FIELD = "hasRead";

    @DatabaseField
    private String activityUrl;

    @DatabaseField
    private long expireTime;

    @DatabaseField
    private boolean hasRead;

    /**
     * An ordinary column despite its name; the primary key is startTime, so two promotions with
     * equal startTime share one row key.
     */
    @DatabaseField
    private String id;

    /** 开始时间 */
    @DatabaseField(id = true)
    private long startTime;

    @DatabaseField
    private String text;

    @DatabaseField
    private String thumbnail;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public Promotion() {
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same Java-serialization round trip as CREATOR below, so serialVersionUID must stay fixed
        // for parcels to read back.
        dest.writeSerializable(this);
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            Object serializable = source.readSerializable();
            return  (Promotion)serializable;
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
