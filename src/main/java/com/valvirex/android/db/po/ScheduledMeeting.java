package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A scheduled meeting kept in the user database beside the notifications (UnitedMessage); readStatus
 * is 1 once the user has seen it.
 */
@DatabaseTable
public class ScheduledMeeting implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<ScheduledMeeting> CREATOR = new Creator<ScheduledMeeting>() {
        @Override
        public ScheduledMeeting createFromParcel(Parcel parcel) {
            return (ScheduledMeeting) parcel.readSerializable();
        }

        @Override
        public ScheduledMeeting[] newArray(int size) {
            return new ScheduledMeeting[size];
        }
    };

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private long createTime;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long endTime;

    @DatabaseField
    private int readStatus;

    public ScheduledMeeting() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "ScheduledMeeting{" +
                "id=" + id +
                ", title=" + title +
                ", createTime=" + createTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", readStatus=" + readStatus +
                '}';
    }
}
