package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A device album as announced by a notification (AlbumDataBuilder.buildAlbum); its pictures are
 * AlbumItem rows that point back to it.
 */
@DatabaseTable
public class Album implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel parcel) {
            return (Album) parcel.readSerializable();
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String recordid;

    @DatabaseField
    private String channel;

    @DatabaseField
    private long nemoid;

    @DatabaseField
    private long operator;

    @DatabaseField
    private long count;

    @DatabaseField
    private long timestamp;

    @ForeignCollectionField(eager = true)
    private ForeignCollection<AlbumItem> items;

    public Album() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getNemoid() {
        return nemoid;
    }

    public void setNemoid(long nemoid) {
        this.nemoid = nemoid;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ForeignCollection<AlbumItem> getItems() {
        return items;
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
        return "Album{" +
                "id=" + id +
                ", recordid=" + recordid +
                ", channel=" + channel +
                ", nemoid=" + nemoid +
                ", operator=" + operator +
                ", count=" + count +
                ", timestamp=" + timestamp +
                '}';
    }

    // Whether the user has seen the album since it changed (read and written by the business layer).
    @DatabaseField
    private boolean hasRead;

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
