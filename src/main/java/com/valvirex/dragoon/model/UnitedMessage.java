/*
 * Wraps either a Notification or a ScheduledMeeting behind one type, so both kinds can be sorted
 * together by sortTimestamp. Each constructor sets exactly one payload and takes the sort key from
 * it: the notification's timestamp or the meeting's creation time. Parceling writes the whole
 * object as a single Serializable and reads it back the same way.
 */
package com.valvirex.dragoon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.rest.model.Notification;
import com.valvirex.dragoon.db.po.ScheduledMeeting;

import java.io.Serializable;

/**
 * 统一各类消息对象，实现排序使用;
 */

public class UnitedMessage implements Parcelable, Serializable {

    /**
     * Null when built from a ScheduledMeeting; each constructor fills only one of the two
     * payloads.
     */
    private Notification notification;

    private ScheduledMeeting scheduledMeeting;

    private long sortTimestamp;

    public UnitedMessage(Notification notification) {
        this.notification = notification;
        sortTimestamp = notification.getTimestamp();
    }

    public UnitedMessage(ScheduledMeeting scheduledMeeting) {
        this.scheduledMeeting = scheduledMeeting;
        // A meeting is placed in the combined order by its creation time.
        sortTimestamp = scheduledMeeting.getCreateTime();
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Neither payload setter touches sortTimestamp or clears the other payload. Call
     * setSortTimestamp as well if the order should follow a replaced payload.
     */
    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public ScheduledMeeting getScheduledMeeting() {
        return scheduledMeeting;
    }

    public void setScheduledMeeting(ScheduledMeeting scheduledMeeting) {
        this.scheduledMeeting = scheduledMeeting;
    }

    public long getSortTimestamp() {
        return sortTimestamp;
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
        // Both payload types must be Serializable for this to succeed, since the whole object is
        // serialized.
        dest.writeSerializable(this);
    }

    public static final Creator<UnitedMessage> CREATOR = new Creator<UnitedMessage>() {
        public UnitedMessage createFromParcel(Parcel in) {
            return (UnitedMessage)in.readSerializable();
        }

        @Override
        public UnitedMessage[] newArray(int i) {
            return new UnitedMessage[i];
        }
    };
}
