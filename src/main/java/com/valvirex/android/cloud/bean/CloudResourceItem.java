/*
 * Holds one resource entry as plain fields with getters and setters, passed between Android
 * components by Parcel or stored through Java serialization. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must visit all ten fields in the same order and with
 * the same types. The CREATOR field is how the framework reaches that constructor when unpacking.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CloudResourceItem implements Parcelable, Serializable {

    private String id;
    private String resourceName;
    private int linkType;
    private String createTime;
    private String linkUrl;
    private int resourceType;
    private String icon;
    private boolean editable;
    private int sourceType;

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    /**
     * Declared after its accessors but still part of the parcel layout, where it is written and
     * read last in both directions.
     */
    private int reportStatus;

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

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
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

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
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
        dest.writeString(this.resourceName);
        dest.writeInt(this.linkType);
        dest.writeString(this.createTime);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.resourceType);
        dest.writeString(this.icon);
        // The flag goes into the Parcel as one byte, with true written as 1 and false as 0; the
        // constructor turns any non-zero byte back into true.
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.reportStatus);
    }

    public CloudResourceItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Swapping two reads, such as
     * linkType and createTime, would misread the bytes and shift every field after them. Strings
     * written as null come back as null.
     */
    protected CloudResourceItem(Parcel in) {
        this.id = in.readString();
        this.resourceName = in.readString();
        this.linkType = in.readInt();
        this.createTime = in.readString();
        this.linkUrl = in.readString();
        this.resourceType = in.readInt();
        this.icon = in.readString();
        this.editable = in.readByte() != 0;
        this.sourceType = in.readInt();
        this.reportStatus = in.readInt();
    }

    /**
     * Static, so Java serialization skips it. The Parcel framework calls createFromParcel to
     * rebuild one item and newArray when it needs a typed array of a given length.
     */
    public static final Creator<CloudResourceItem> CREATOR = new Creator<CloudResourceItem>() {
        @Override
        public CloudResourceItem createFromParcel(Parcel source) {
            return new CloudResourceItem(source);
        }

        @Override
        public CloudResourceItem[] newArray(int size) {
            return new CloudResourceItem[size];
        }
    };
}
