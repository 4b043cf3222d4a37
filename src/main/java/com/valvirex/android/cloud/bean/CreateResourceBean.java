/*
 * Carries the full record of one resource, passed between components by Parcel or Java
 * serialization. The record includes contact details, report counters and reasons, a list of
 * report operation logs and a nested report object. Only the no-argument constructor and the
 * setters fill it in code. writeToParcel and the protected Parcel constructor form a mirrored pair
 * over nineteen fields, so adding a field means inserting its write and its read at the same
 * position. Nested values are handled by their own classes: the log list through
 * ReportOperateLog.CREATOR and the report object through its own parcelling.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CreateResourceBean implements Parcelable, Serializable {

    private String id;
    private String resourceName;
    private int linkType;
    private String linkUrl;
    private String affiliatedUnit;
    private String director;
    private String mobilePhone;
    private String remark;
    private String createTime;
    private String icon;
    private String userId;
    private int reportCount;
    private int reportStatus;
    private String reportReason;
    private String reportContent;
    private String recommendDistributorRange;
    private String departmentName;
    /**
     * Java serialization of this bean also serializes this list, so the list implementation and
     * its elements must be serializable for writing to an ObjectOutputStream to succeed.
     */
    private List<ReportOperateLog> reportOperateLogList;
    /**
     * Stored in the parcel together with its class name, which is why reading it back needs a
     * class loader.
     */
    private ResourceReport resourceReport;

    public String getAffiliatedUnit() {
        return affiliatedUnit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDirector() {
        return director;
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

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getRecommendDistributorRange() {
        return recommendDistributorRange;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportContent() {
        return reportContent;
    }

    public int getReportCount() {
        return reportCount;
    }

    public List<ReportOperateLog> getReportOperateLogList() {
        return reportOperateLogList;
    }

    public String getReportReason() {
        return reportReason;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getResourceName() {
        return resourceName;
    }

    public ResourceReport getResourceReport() {
        return resourceReport;
    }

    public String getUserId() {
        return userId;
    }

    public void setAffiliatedUnit(String affiliatedUnit) {
        this.affiliatedUnit = affiliatedUnit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDirector(String director) {
        this.director = director;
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

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setRecommendDistributorRange(String recommendDistributorRange) {
        this.recommendDistributorRange = recommendDistributorRange;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setReportOperateLogList(List<ReportOperateLog> reportOperateLogList) {
        this.reportOperateLogList = reportOperateLogList;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceReport(ResourceReport resourceReport) {
        this.resourceReport = resourceReport;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves all strings and both nested values null and all ints 0 until setters fill them.
     */
    public CreateResourceBean() {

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
        dest.writeString(this.linkUrl);
        dest.writeString(this.affiliatedUnit);
        dest.writeString(this.director);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.remark);
        dest.writeString(this.createTime);
        dest.writeString(this.icon);
        dest.writeString(this.userId);
        // The two report ints sit between userId and reportReason, and the constructor reads them
        // at the same spot. Reordering either side would hand string bytes to readInt.
        dest.writeInt(this.reportCount);
        dest.writeInt(this.reportStatus);
        dest.writeString(this.reportReason);
        dest.writeString(this.reportContent);
        dest.writeString(this.recommendDistributorRange);
        dest.writeString(this.departmentName);
        // A null list is written as a marker and comes back as null. Null elements inside the list
        // come back as null elements.
        dest.writeTypedList(this.reportOperateLogList);
        // Writes the class name and then the object's own contents, passing the same flags down. A
        // null report is written so that readParcelable returns null.
        dest.writeParcelable(this.resourceReport, flags);
    }

    protected CreateResourceBean(Parcel in) {
        this.id = in.readString();
        this.resourceName = in.readString();
        this.linkType = in.readInt();
        this.linkUrl = in.readString();
        this.affiliatedUnit = in.readString();
        this.director = in.readString();
        this.mobilePhone = in.readString();
        this.remark = in.readString();
        this.createTime = in.readString();
        this.icon = in.readString();
        this.userId = in.readString();
        this.reportCount = in.readInt();
        this.reportStatus = in.readInt();
        this.reportReason = in.readString();
        this.reportContent = in.readString();
        this.recommendDistributorRange = in.readString();
        this.departmentName = in.readString();
        this.reportOperateLogList = in.createTypedArrayList(ReportOperateLog.CREATOR);
        // The class loader lets the Parcel find ResourceReport's creator from the stored class
        // name. This read must stay last to match writeToParcel.
        this.resourceReport = in.readParcelable(ResourceReport.class.getClassLoader());
    }

    /**
     * Entry point the framework uses to rebuild a bean from a Parcel or to allocate a typed array
     * of a given length. Being static, it is not part of Java serialization.
     */
    public static final Parcelable.Creator<CreateResourceBean> CREATOR = new Parcelable.Creator<CreateResourceBean>() {
        @Override
        public CreateResourceBean createFromParcel(Parcel source) {
            return new CreateResourceBean(source);
        }

        @Override
        public CreateResourceBean[] newArray(int size) {
            return new CreateResourceBean[size];
        }
    };
}
