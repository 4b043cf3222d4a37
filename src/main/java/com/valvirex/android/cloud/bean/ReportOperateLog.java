/*
 * Records one operation performed on a report: which report it belongs to, the report status and
 * operation type as integer codes, who acted, their advice text, and a creation time kept as a
 * string. Instances pass through a Parcel by writing and reading seven fields in one fixed order.
 * SubmitRecordItem builds its operation history from these through CREATOR.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReportOperateLog implements Parcelable, Serializable {

    private String id;
    private String reportId;
    /**
     * Status and operation type are raw integer codes. Nothing here checks them, so any int the
     * source supplies is stored and parcelled as it is.
     */
    private int reportStatus;
    private int operateType;
    private String operatorName;
    private String advice;
    /**
     * The time is kept as text, so this class does no date parsing and no time zone handling.
     */
    private String createTime;

    public String getAdvice() {
        return advice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getReportId() {
        return reportId;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.reportId);
        dest.writeInt(this.reportStatus);
        dest.writeInt(this.operateType);
        dest.writeString(this.operatorName);
        dest.writeString(this.advice);
        dest.writeString(this.createTime);
    }

    /**
     * Reads id, reportId, the two ints, then the three strings. Reordering either this constructor
     * or writeToParcel without changing the other shifts every later field onto the wrong value.
     */
    protected ReportOperateLog(Parcel in) {
        this.id = in.readString();
        this.reportId = in.readString();
        this.reportStatus = in.readInt();
        this.operateType = in.readInt();
        this.operatorName = in.readString();
        this.advice = in.readString();
        this.createTime = in.readString();
    }

    public static final Creator<ReportOperateLog> CREATOR = new Creator<ReportOperateLog>() {
        @Override
        public ReportOperateLog createFromParcel(Parcel source) {
            return new ReportOperateLog(source);
        }

        @Override
        public ReportOperateLog[] newArray(int size) {
            return new ReportOperateLog[size];
        }
    };
}
