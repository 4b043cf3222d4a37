/*
 * Holds one received-share record, passed by Parcel or Java serialization. The record combines the
 * sharing user's id, name and picture, the shared resource's details, two status codes and three
 * time strings. The Parcel constructor reads the sixteen fields in the same order and with the
 * same primitive widths that writeToParcel writes them, and CREATOR exposes that constructor to
 * the framework. Values are only copied in and out; nothing here checks or converts them.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReceiveRecordItem implements Parcelable, Serializable {

    private String id;
    private String shareRecordId;
    /**
     * The only long in this class; every other id is a string. It must be written with writeLong
     * and read with readLong, because an int read would take only four of its eight bytes and
     * shift every later field.
     */
    private long shareUserId;
    private String shareUserName;
    private String shareUserPic;
    /**
     * receiveStatus and recordStatus are separate ints, each carried through the parcel at its own
     * position.
     */
    private int receiveStatus;
    private String resourceId;
    private String resourceName;
    private int resourceType;
    private int linkType;
    private String icon;
    private String linkUrl;
    /**
     * Times are kept as strings exactly as set; this class does no parsing or formatting of them.
     */
    private String createTime;
    private String updateTime;
    private String shareTime;
    private int recordStatus;

    public String getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getShareRecordId() {
        return shareRecordId;
    }

    public String getShareTime() {
        return shareTime;
    }

    public long getShareUserId() {
        return shareUserId;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public String getShareUserPic() {
        return shareUserPic;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setShareRecordId(String shareRecordId) {
        this.shareRecordId = shareRecordId;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareUserId(long shareUserId) {
        this.shareUserId = shareUserId;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public void setShareUserPic(String shareUserPic) {
        this.shareUserPic = shareUserPic;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.shareRecordId);
        // Takes eight bytes in the parcel and is mirrored by readLong at the same third position
        // in the constructor.
        dest.writeLong(this.shareUserId);
        dest.writeString(this.shareUserName);
        dest.writeString(this.shareUserPic);
        dest.writeInt(this.receiveStatus);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.linkType);
        dest.writeString(this.icon);
        dest.writeString(this.linkUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.shareTime);
        dest.writeInt(this.recordStatus);
    }

    public ReceiveRecordItem() {
    }

    /**
     * Reads in the exact write order: two strings, the long, then mixed strings and ints ending
     * with recordStatus. Strings written as null come back null.
     */
    protected ReceiveRecordItem(Parcel in) {
        this.id = in.readString();
        this.shareRecordId = in.readString();
        this.shareUserId = in.readLong();
        this.shareUserName = in.readString();
        this.shareUserPic = in.readString();
        this.receiveStatus = in.readInt();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceType = in.readInt();
        this.linkType = in.readInt();
        this.icon = in.readString();
        this.linkUrl = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.shareTime = in.readString();
        this.recordStatus = in.readInt();
    }

    /**
     * Static, so Java serialization leaves it out. The framework calls createFromParcel for one
     * record and newArray for typed arrays of a given length.
     */
    public static final Creator<ReceiveRecordItem> CREATOR = new Creator<ReceiveRecordItem>() {
        @Override
        public ReceiveRecordItem createFromParcel(Parcel source) {
            return new ReceiveRecordItem(source);
        }

        @Override
        public ReceiveRecordItem[] newArray(int size) {
            return new ReceiveRecordItem[size];
        }
    };
}
