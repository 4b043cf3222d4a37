/*
 * Stores a meeting room's id, number, display name and password as an ORMLite table row keyed by
 * id, and also passes between components as a Parcelable. Parceling goes through Java
 * serialization: writeToParcel writes the whole object with writeSerializable and CREATOR reads it
 * back and casts it, so serialVersionUID must stay unchanged for stored or parceled forms to load.
 * equals and hashCode both cover all four fields.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class CloudMeetingRoom implements Serializable, Parcelable {
    /**
     * These match the field names, which ORMLite uses as column names by default, so they can name
     * columns in queries.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_MEETING_NUMBER = "meetingNumber";

    private static final long serialVersionUID = -5659682265004941391L;

    /**
     * id = true makes this the primary key, so two rows cannot share an id.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField(defaultValue = "")
    private String meetingNumber;
    @DatabaseField(defaultValue = "")
    private String displayName;
    @DatabaseField(defaultValue = "")
    private String password;

    public static final long STATIC_ID = 1L;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Checks the exact class rather than using instanceof, so a subclass instance never equals
        // a CloudMeetingRoom even when all fields match.
        if (o == null || o.getClass() != CloudMeetingRoom.class) {
            return false;
        }

        CloudMeetingRoom that = (CloudMeetingRoom) o;

        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (meetingNumber != null ? !meetingNumber.equals(that.meetingNumber) : that.meetingNumber != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        return password != null ? password.equals(that.password) : that.password == null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        // Combines the four fields in the same order as equals with the usual 31 multiplier,
        // counting null as 0; a room with every field null hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (meetingNumber != null ? meetingNumber.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // The password is printed as asterisks whatever its value, so the string never contains
        // it; the label text differs from the class name.
        return "DbAvailableCMR{" +
                "id='" + id + '\'' +
                ", meetingNumber='" + meetingNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", password='" + "******" + '\'' +
                '}';
    }

    public static final Creator<CloudMeetingRoom> CREATOR = new Creator<CloudMeetingRoom>() {
        public CloudMeetingRoom createFromParcel(Parcel source) {
            return (CloudMeetingRoom) source.readSerializable();
        }

        public CloudMeetingRoom[] newArray(int size) {
            return new CloudMeetingRoom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
