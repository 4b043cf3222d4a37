/*
 * Represents one report a user has submitted against a resource. It holds the record id, a report
 * count, the resource's id, name, link URL, icon, link type and resource type, an integer status,
 * and a report time as a string. It also holds the history of operations on the report as
 * ReportOperateLog entries. It is the element type of SubmitRecordPage.list. Both parcel methods
 * handle eleven fields in the same fixed order with the operation log list last, so each nested
 * log is decoded only after this item's scalars.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SubmitRecordItem implements Parcelable, Serializable {

    private String id;
    /**
     * reportCount is stored as given. Nothing in this class ties it to the size of
     * reportOperateLogList.
     */
    private int reportCount;
    private String resourceId;
    private String resourceName;
    private String linkUrl;
    private String icon;
    private int linkType;
    private int resourceType;
    /**
     * A raw integer code. Nothing here relates it to the reportStatus values in the operation log
     * entries.
     */
    private int status;
    private String reportTime;
    private List<ReportOperateLog> reportOperateLogList;

    public SubmitRecordItem() {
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

    public int getReportCount() {
        return reportCount;
    }

    public List<ReportOperateLog> getReportOperateLogList() {
        return reportOperateLogList;
    }

    public String getReportTime() {
        return reportTime;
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

    public int getStatus() {
        return status;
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

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setReportOperateLogList(List<ReportOperateLog> reportOperateLogList) {
        this.reportOperateLogList = reportOperateLogList;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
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

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.reportCount);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        // Here linkUrl comes before icon, the reverse of ShareRecordItem's order. Copying write or
        // read lines between the two classes would misalign these fields.
        dest.writeString(this.linkUrl);
        dest.writeString(this.icon);
        dest.writeInt(this.linkType);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.status);
        dest.writeString(this.reportTime);
        dest.writeTypedList(this.reportOperateLogList);
    }

    protected SubmitRecordItem(Parcel in) {
        this.id = in.readString();
        this.reportCount = in.readInt();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.linkUrl = in.readString();
        this.icon = in.readString();
        this.linkType = in.readInt();
        this.resourceType = in.readInt();
        this.status = in.readInt();
        this.reportTime = in.readString();
        // ReportOperateLog.CREATOR rebuilds each log entry. A null list, written as a -1 count,
        // comes back as null rather than as an empty list.
        this.reportOperateLogList = in.createTypedArrayList(ReportOperateLog.CREATOR);
    }

    public static final Creator<SubmitRecordItem> CREATOR = new Creator<SubmitRecordItem>() {
        @Override
        public SubmitRecordItem createFromParcel(Parcel source) {
            return new SubmitRecordItem(source);
        }

        @Override
        public SubmitRecordItem[] newArray(int size) {
            return new SubmitRecordItem[size];
        }
    };
}
