/*
 * Gathers what a user submits when reporting a resource: the reason and free-text content, a
 * recommended distributor range, the department and department admin chosen to handle it, and the
 * reported resource's id. The no-argument constructor lets callers fill the object through setters
 * before passing it on as a Parcelable or Serializable. The seven fields have package-private
 * access, so classes in this package can read and write them without the accessors.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ResourceReport implements Parcelable, Serializable {

    String reportReason;
    String reportContent;
    String recommendDistributorRange;
    /**
     * The ids are longs that default to 0 when no setter runs. An unset department or admin
     * therefore looks the same here as an id of 0.
     */
    long departmentAdminId;
    long departmentId;
    String departmentName;
    String resourceId;

    public ResourceReport() {
    }

    public long getDepartmentAdminId() {
        return departmentAdminId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getRecommendDistributorRange() {
        return recommendDistributorRange;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportReason() {
        return reportReason;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setDepartmentAdminId(long departmentAdminId) {
        this.departmentAdminId = departmentAdminId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setRecommendDistributorRange(String recommendDistributorRange) {
        this.recommendDistributorRange = recommendDistributorRange;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reportReason);
        dest.writeString(this.reportContent);
        dest.writeString(this.recommendDistributorRange);
        // These two longs come after three strings, and the Parcel constructor reads them back at
        // the same position. A field added to one method must be added at the same point in the
        // other.
        dest.writeLong(this.departmentAdminId);
        dest.writeLong(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.resourceId);
    }

    protected ResourceReport(Parcel in) {
        this.reportReason = in.readString();
        this.reportContent = in.readString();
        this.recommendDistributorRange = in.readString();
        this.departmentAdminId = in.readLong();
        this.departmentId = in.readLong();
        this.departmentName = in.readString();
        this.resourceId = in.readString();
    }

    public static final Creator<ResourceReport> CREATOR = new Creator<ResourceReport>() {
        @Override
        public ResourceReport createFromParcel(Parcel source) {
            return new ResourceReport(source);
        }

        @Override
        public ResourceReport[] newArray(int size) {
            return new ResourceReport[size];
        }
    };
}
