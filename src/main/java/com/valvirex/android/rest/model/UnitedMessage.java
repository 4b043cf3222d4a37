/*
 * Wraps either a Notification or a ScheduledMeeting in one type, so both can sit in a single list
 * ordered by sortTimestamp. Each constructor fills one of the two references and copies that
 * source's time into sortTimestamp. The other reference stays null until its setter runs.
 * Parceling goes through Java serialization: writeToParcel writes the whole object and CREATOR
 * reads it back with a cast.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.db.po.ScheduledMeeting;

import java.io.Serializable;

public class UnitedMessage implements Parcelable, Serializable {

    private Notification notification;
    private ScheduledMeeting scheduledMeeting;
    /**
     * Taken from Notification.getTimestamp or ScheduledMeeting.getCreateTime at construction; the
     * two item setters do not update it.
     */
    private long sortTimestamp;

    public UnitedMessage(Notification notification) {
        this.notification = notification;
        sortTimestamp = notification.getTimestamp();
    }

    public UnitedMessage(ScheduledMeeting scheduledMeeting) {
        this.scheduledMeeting = scheduledMeeting;
        sortTimestamp = scheduledMeeting.getCreateTime();
    }

    public static final Creator<UnitedMessage> CREATOR = new Creator<UnitedMessage>() {
        @Override
        public UnitedMessage createFromParcel(Parcel in) {
            return (UnitedMessage)in.readSerializable();
        }

        @Override
        public UnitedMessage[] newArray(int size) {
            return new UnitedMessage[size];
        }
    };

    public Notification getNotification() {
        return notification;
    }

    public ScheduledMeeting getScheduledMeeting() {
        return scheduledMeeting;
    }

    public long getSortTimestamp() {
        return sortTimestamp;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setScheduledMeeting(ScheduledMeeting scheduledMeeting) {
        this.scheduledMeeting = scheduledMeeting;
    }

    public void setSortTimestamp(long sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this object as one Serializable, so every non-transient field travels with it,
        // including the wrapped item.
        dest.writeSerializable(this);
    }
}
