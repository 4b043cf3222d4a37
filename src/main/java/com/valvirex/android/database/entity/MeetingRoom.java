package com.valvirex.android.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class MeetingRoom implements Serializable, Parcelable {
    /**
     * Rebuilds the room by casting whatever readSerializable returns, so it works only on parcels
     * written by writeToParcel below; other content fails the cast.
     */
    public static final Parcelable.Creator<MeetingRoom> CREATOR = new Parcelable.Creator<MeetingRoom>() {
        @Override
        public MeetingRoom[] newArray(int size) {
            return new MeetingRoom[size];
        }

        @Override
        public MeetingRoom createFromParcel(Parcel source) {
            return (MeetingRoom) source.readSerializable();
        }
    };
    /**
     * Row key filled in by Room on insert; while it is 0, Room treats it as unset and generates a
     * new one.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    /**
     * The room's own id is kept in column room_id, apart from the uid row key.
     */
    @ColumnInfo(name = "room_id")
    private String id;
    @ColumnInfo(name = "adminDisplayName")
    private String adminDisplayName;
    @ColumnInfo(name = "conferenceNumberType")
    private String conferenceNumberType;
    @ColumnInfo(name = "deviceId")
    private String deviceId;
    @ColumnInfo(name = "displayName")
    private String displayName;
    @ColumnInfo(name = "enabled")
    private boolean enabled;
    @ColumnInfo(name = "enterpriseId")
    private String enterpriseId;
    @ColumnInfo(name = "meetingControlPassword")
    private String meetingControlPassword;
    @ColumnInfo(name = "meetingNumber")
    private String meetingNumber;
    @ColumnInfo(name = "password")
    private String password;

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public String getConferenceNumberType() {
        return conferenceNumberType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public String getMeetingControlPassword() {
        return meetingControlPassword;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public void setConferenceNumberType(String conferenceNumberType) {
        this.conferenceNumberType = conferenceNumberType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingControlPassword(String meetingControlPassword) {
        this.meetingControlPassword = meetingControlPassword;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only the serialized object and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this object as one serialized value; the flags are not used.
        dest.writeSerializable(this);
    }
}
