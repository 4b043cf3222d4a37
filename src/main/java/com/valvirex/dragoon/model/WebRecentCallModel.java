/*
 * Copies one CallRecord into a flat model and turns its numeric call type into a text label. The
 * fields have no other setter here, so copyFromCallRecord must run before they hold anything.
 */
package com.valvirex.dragoon.model;

import com.valvirex.dragoon.api.business.CallRecord;

public class WebRecentCallModel {
    private String dialNumber;
    private String displayName;
    private String userPictureUrl;
    private String callNumberType;
    private long startTime;
    private int callStatus;
    private int callType;

    public void copyFromCallRecord(CallRecord callRecord) {
        this.dialNumber = callRecord.getDailNumber();
        this.displayName = callRecord.getDisplayName();
        this.startTime = callRecord.getStartTime();
        this.userPictureUrl = callRecord.getUserPictureUrl();
        this.callStatus = callRecord.getCallStatus();
        this.callType = callRecord.getCallType();
        // Codes 1 to 7 map to fixed labels, so callType 3 gives CONFNO. Any other value, including
        // 0 or a negative number, gives UNKOWN.
        switch(callType){
            case 1:
                callNumberType = "HARD";
                break;
            case 2:
                callNumberType = "SOFT";
                break;
            case 3:
                callNumberType = "CONFNO";
                break;
            case 4:
                callNumberType = "GROUP";
                break;
            case 5:
                callNumberType = "H323";
                break;
            case 6:
                callNumberType = "BRUCE";
                break;
            case 7:
                callNumberType = "TVBOX";
                break;
            default:callNumberType = "UNKOWN";
                break;
        }
    }

    @Override
    public String toString() {
        // Labels itself CallRecord and leaves out callNumberType.
        return "CallRecord{" +
                "callStatus=" + callStatus +
                ", dialNumber='" + dialNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", startTime=" + startTime +
                ", callType=" + callType +
                ", userPictureUrl='" + userPictureUrl + '\'' +
                '}';
    }
}
