/*
 * Represents one recorded video file, stored as a row through ORMLite, passed between Android
 * components as a Parcelable, and also usable with Java serialization. Instances are built empty
 * by ORMLite, from a KeyNemoEvent, or from a Parcel. favoriteId is the table key, while id is
 * exposed as the file id. Some display fields have no column, so they survive parceling and
 * serialization but not a database round trip. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * VOD 文件
 */

@DatabaseTable
public class VodFile implements Serializable, Parcelable {

    /**
     * Fixed serialization version. Keep it unchanged while older serialized copies must stay
     * readable, since a different value makes their deserialization fail.
     */
    private static final long serialVersionUID = -8455847146063921918L;

    /**
     * Column-name constants for ORMLite queries. Each matches its field name, which ORMLite uses
     * as the column name when the annotation sets none, so renaming a field means changing its
     * constant too.
     */
    public static final String DEVICE_FIELD = "device";
    public static final String START_TIME_FIELD = "startTime";
    public static final String FAVORITEID_FIELD = "favoriteId";
    public static final String FEILD_MEETING_ROOM_ID = "meetingRoomId";
    public static final String OPERATOR_FIELD = "operator";
    public static final String HASREAD_FIELD = "hasRead";
    public static final String TIMESTAMP_FIELD = "timestamp";

    /**
     * Primary key of the table. Rows are identified by favoriteId, not by id, so two objects with
     * the same favoriteId map to one row.
     */
    @DatabaseField(id = true)
    private long favoriteId;

    /**
     * File id, read and written through getFileId and setFileId rather than accessors named after
     * the field.
     */
    @DatabaseField
    private long id;

    @DatabaseField
    private long author;


    @DatabaseField
    private long device;


    @DatabaseField
    private long operator;

    @DatabaseField
    private String thumbnail;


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
    private String monthLabel;

    @DatabaseField
    private String deviceName;


    @DatabaseField
    private String startTimeText;

    @DatabaseField
    private int state;

    @DatabaseField
    private String publicID;

    @DatabaseField
    private String cryptoKey;

    /**
     * durationString, httpThumbnail and labelType carry no DatabaseField annotation. They are not
     * stored in the table and come back unset after a database load, though parcels and Java
     * serialization keep them.
     */
    private String durationString;

    private String httpThumbnail;

    private LabelType labelType;

    /**
     * Defaults to true for objects made by the no-argument constructor. A value loaded from the
     * database or copied from an event replaces it.
     */
    @DatabaseField
    private boolean openToCircle = true;
    @DatabaseField
    private String displayName;

    @DatabaseField
    private long timestamp;

    @DatabaseField
    private boolean hasRead;

    @DatabaseField
    private String meetingRoomId;

    /**
     * Written to parcels by ordinal, so reordering or inserting constants changes which label a
     * given number decodes to.
     */
    public enum LabelType {
        TODAY, YESTERDAY,
        MOMENT_AGO,
        MONTH
    }

    /**
     * Needed by ORMLite to create instances before filling fields from a row.
     */
    public VodFile() {
    }

    public long getAuthor() {
        return author;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public long getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationString() {
        return durationString;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public long getFileId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHttpThumbnail() {
        return httpThumbnail;
    }

    public LabelType getLabelType() {
        return labelType;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public String getMonthLabel() {
        return monthLabel;
    }

    public long getOperator() {
        return operator;
    }

    public String getPublicID() {
        return publicID;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public int getSeqId() {
        return seqId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeText() {
        return startTimeText;
    }

    public int getState() {
        return state;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getType() {
        return type;
    }

    public boolean isEndTag() {
        return endTag;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    public boolean isShared() {
        return shared;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public void setDevice(long device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public void setEndTag(boolean endTag) {
        this.endTag = endTag;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFileId(long id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setHttpThumbnail(String httpThumbnail) {
        this.httpThumbnail = httpThumbnail;
    }

    public void setLabelType(LabelType labelType) {
        this.labelType = labelType;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public void setMonthLabel(String monthLabel) {
        this.monthLabel = monthLabel;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setPublicID(String publicID) {
        this.publicID = publicID;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeText(String startTimeText) {
        this.startTimeText = startTimeText;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(long type) {
        this.type = type;
    }

    /**
     * Persisted like the columns above. Their position after the accessors has no effect on the
     * table or on the parcel order, which writeToParcel fixes.
     */
    @DatabaseField
    private boolean shared;

    @DatabaseField
    private String thumbnailUrl;

    @Override
    public String toString() {
        // Builds a one-line dump of the fields for logging; shared and thumbnailUrl are not part
        // of it.
        return "VodFile{" +
                "favoriteId=" + favoriteId +
                ", id=" + id +
                ", author=" + author +
                ", device=" + device +
                ", operator=" + operator +
                ", thumbnail='" + thumbnail + '\'' +
                ", recordingId='" + recordingId + '\'' +
                ", seqId=" + seqId +
                ", endTag=" + endTag +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                ", monthLabel='" + monthLabel + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", startTimeText='" + startTimeText + '\'' +
                ", state=" + state +
                ", publicID='" + publicID + '\'' +
                ", cryptoKey='" + cryptoKey + '\'' +
                ", durationString='" + durationString + '\'' +
                ", httpThumbnail='" + httpThumbnail + '\'' +
                ", labelType=" + labelType +
                ", openToCircle=" + openToCircle +
                ", displayName='" + displayName + '\'' +
                ", timestamp=" + timestamp +
                ", hasRead=" + hasRead +
                ", meetingRoomId=" + meetingRoomId +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format and must match the Parcel constructor one
        // for one. A new field must be added at the same position in both places.
        dest.writeLong(this.favoriteId);
        dest.writeLong(this.id);
        dest.writeLong(this.author);
        dest.writeLong(this.device);
        dest.writeLong(this.operator);
        dest.writeString(this.thumbnail);
        dest.writeString(this.recordingId);
        dest.writeInt(this.seqId);
        // Booleans are written as one byte, 1 for true and 0 for false, and read back as true for
        // any non-zero byte.
        dest.writeByte(this.endTag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.type);
        dest.writeString(this.fileName);
        dest.writeString(this.monthLabel);
        dest.writeString(this.deviceName);
        dest.writeString(this.startTimeText);
        dest.writeInt(this.state);
        dest.writeString(this.publicID);
        dest.writeString(this.cryptoKey);
        dest.writeString(this.durationString);
        dest.writeString(this.httpThumbnail);
        // A null labelType is encoded as -1 and any other value as its ordinal; for example,
        // MOMENT_AGO becomes 2.
        dest.writeInt(this.labelType == null ? -1 : this.labelType.ordinal());
        dest.writeByte(this.openToCircle ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayName);
        dest.writeLong(this.timestamp);
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.meetingRoomId);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnailUrl);
    }

    /**
     * Copies the recording data from an event. timestamp is set to the current clock time, not
     * taken from the event. monthLabel, deviceName, startTimeText, publicID, durationString,
     * httpThumbnail, meetingRoomId, labelType, hasRead and shared keep their defaults of null or
     * false.
     */
    public VodFile(KeyNemoEvent event){
        setFavoriteId(event.getFavoriteId());
        setAuthor(event.getAuthor());
        setDevice(event.getDevice());
        setDuration(event.getDuration());
        setEndTag(event.isEndTag());
        setEndTime(event.getEndTime());
        setFileName(event.getFileName());
        setFileId(event.getId());
        setRecordingId(event.getRecordingId());
        setSeqId(event.getSeqId());
        setStartTime(event.getStartTime());
        setThumbnail(event.getThumbnail());
        setType(event.getType());
        setState(event.getState());
        setCryptoKey(event.getCryptoKey());
        setDisplayName(event.getDisplayName());
        setOperator(event.getOperator());
        setOpenToCircle(event.isOpenToCircle());
        setTimestamp(System.currentTimeMillis());
        setThumbnailUrl(event.getThumbnailUrl());
    }

    /**
     * Rebuilds an object by reading values in exactly the order writeToParcel wrote them. Any
     * mismatch shifts every later read onto the wrong field.
     */
    protected VodFile(Parcel in) {
        this.favoriteId = in.readLong();
        this.id = in.readLong();
        this.author = in.readLong();
        this.device = in.readLong();
        this.operator = in.readLong();
        this.thumbnail = in.readString();
        this.recordingId = in.readString();
        this.seqId = in.readInt();
        this.endTag = in.readByte() != 0;
        this.duration = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.type = in.readLong();
        this.fileName = in.readString();
        this.monthLabel = in.readString();
        this.deviceName = in.readString();
        this.startTimeText = in.readString();
        this.state = in.readInt();
        this.publicID = in.readString();
        this.cryptoKey = in.readString();
        this.durationString = in.readString();
        this.httpThumbnail = in.readString();
        int tmpLabelType = in.readInt();
        // Reverses the encoding in writeToParcel: -1 becomes null, and 2 becomes
        // LabelType.values()[2], which is MOMENT_AGO. A number outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        this.labelType = tmpLabelType == -1 ? null : LabelType.values()[tmpLabelType];
        this.openToCircle = in.readByte() != 0;
        this.displayName = in.readString();
        this.timestamp = in.readLong();
        this.hasRead = in.readByte() != 0;
        this.meetingRoomId = in.readString();
        this.shared = in.readByte() != 0;
        this.thumbnailUrl = in.readString();
    }

    /**
     * Factory that Android looks up by the name CREATOR to rebuild VodFile objects and arrays from
     * a Parcel.
     */
    public static final Creator<VodFile> CREATOR = new Creator<VodFile>() {
        @Override
        public VodFile createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor so the read order lives in one place.
            return new VodFile(source);
        }

        @Override
        public VodFile[] newArray(int size) {
            // Empty array of the requested size, used when a VodFile array is read from a parcel.
            return new VodFile[size];
        }
    };
}
