package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A recorded key event of a device (a recording); VodFile(KeyNemoEvent) copies it into the
 * recording list.
 */
@DatabaseTable
public class KeyNemoEvent implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<KeyNemoEvent> CREATOR = new Creator<KeyNemoEvent>() {
        @Override
        public KeyNemoEvent createFromParcel(Parcel parcel) {
            return (KeyNemoEvent) parcel.readSerializable();
        }

        @Override
        public KeyNemoEvent[] newArray(int size) {
            return new KeyNemoEvent[size];
        }
    };

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long favoriteId;

    @DatabaseField
    private long author;

    @DatabaseField
    private long device;

    @DatabaseField
    private long operator;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String recordingId;

    @DatabaseField
    private int seqId;

    @DatabaseField
    private boolean endTag;

    @DatabaseField
    private long duration;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long endTime;

    @DatabaseField
    private long type;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private int state;

    @DatabaseField
    private String cryptoKey;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private boolean openToCircle;

    public KeyNemoEvent() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public long getDevice() {
        return device;
    }

    public void setDevice(long device) {
        this.device = device;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public boolean isEndTag() {
        return endTag;
    }

    public void setEndTag(boolean endTag) {
        this.endTag = endTag;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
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
        return "KeyNemoEvent{" +
                "id=" + id +
                ", favoriteId=" + favoriteId +
                ", author=" + author +
                ", device=" + device +
                ", operator=" + operator +
                ", thumbnail=" + thumbnail +
                ", thumbnailUrl=" + thumbnailUrl +
                ", recordingId=" + recordingId +
                ", seqId=" + seqId +
                ", endTag=" + endTag +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                ", fileName=" + fileName +
                ", state=" + state +
                ", cryptoKey=" + cryptoKey +
                ", displayName=" + displayName +
                ", openToCircle=" + openToCircle +
                '}';
    }

    // The recording file the event belongs to, whether the user has played it, and whether it is
    // among the favorites (set from favoriteId when the events are synced).
    @DatabaseField
    private long fileId;

    @DatabaseField
    private boolean played;

    @DatabaseField
    private boolean favority;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isFavority() {
        return favority;
    }

    public void setFavority(boolean favority) {
        this.favority = favority;
    }
}
