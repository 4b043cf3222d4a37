/*
 * Carries one call history entry in the shape sent to the server. The static converter builds
 * these from CallRecord objects, filling the account id from UrlManager and a fixed device type.
 * Equality and hashing cover all seven fields, so two entries differ if any field differs.
 */
package com.valvirex.android.business;

import com.jalrovik.net.manager.UrlManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CallRecordRequestInfo implements Serializable {
    /**
     * callUrl : remoteUrl
     * callType : 呼叫类型
     * target : dialNumber
     * top : 当前会话是否置顶
     * callTime
     * userProfileId
     * deviceType
     */
    private String callUrl;
    private int callType;
    /**
     * Set to 1 by the converter for every entry, whatever the source record's deviceType.
     */
    private int deviceType;
    /**
     * Filled from UrlManager.getUid() at conversion time, so every entry in one converted list
     * carries the same id.
     */
    private long userProfileId;

    private String target;
    private boolean top;
    /**
     * Taken from the source record's startTime, in epoch milliseconds.
     */
    private long callTime;

    /**
     * Converts records in list order, one entry per record: remoteUrl becomes callUrl, dailNumber
     * becomes target, startTime becomes callTime and isTop becomes top. A null or empty input
     * gives a new empty list, never null.
     */
    public static List<CallRecordRequestInfo> covertCallRecordToCallRecordRequestInfo(List<CallRecord> callRecordList) {
        List<CallRecordRequestInfo> callRecordRequestInfoList = new ArrayList<>();
        if (callRecordList != null && callRecordList.size() > 0) {
            for (int i = 0; i < callRecordList.size(); i++) {
                CallRecord callRecord = callRecordList.get(i);
                CallRecordRequestInfo callRecordRequestInfo = new CallRecordRequestInfo();
                callRecordRequestInfo.setCallUrl(callRecord.getRemoteUrl());
                callRecordRequestInfo.setCallType(callRecord.getCallType());
                callRecordRequestInfo.setTarget(callRecord.getDailNumber());
                callRecordRequestInfo.setDeviceType(1);
                callRecordRequestInfo.setTop(callRecord.isTop());
                callRecordRequestInfo.setUserProfileId(UrlManager.getUid());
                callRecordRequestInfo.setCallTime(callRecord.getStartTime());
                callRecordRequestInfoList.add(callRecordRequestInfo);
            }
        }
        return callRecordRequestInfoList;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires exactly the same class, so an instance of a subclass is never equal to this
        // one.
        if (o == null || CallRecordRequestInfo.class != o.getClass()) {
            return false;
        }

        CallRecordRequestInfo that = (CallRecordRequestInfo) o;
        // Compares primitives directly and the two strings with Objects.equals, so two null URLs
        // or two null targets count as equal.
        return callType == that.callType &&
                deviceType == that.deviceType &&
                userProfileId == that.userProfileId &&
                top == that.top &&
                callTime == that.callTime &&
                Objects.equals(callUrl, that.callUrl) &&
                Objects.equals(target, that.target);

    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects always have equal
        // hashes.
        return Objects.hash(callUrl, callType, deviceType, userProfileId, target, top, callTime);
    }

    @Override
    public String toString() {
        return "CallRecordRequestInfo{" +
                "callUrl='" + callUrl + '\'' +
                ", callType=" + callType +
                ", deviceType=" + deviceType +
                ", userProfileId=" + userProfileId +
                ", target='" + target + '\'' +
                ", top=" + top +
                ", callTime=" + callTime +
                '}';
    }

}
