/*
 * A call record that ORMLite stores as a table row and that moves between components as a
 * Parcelable. It holds the remote URL, which is the key, plus names, dialed number, status and
 * type codes, start and end times, picture URL, room password, device id and a read flag.
 * writeToParcel and the Parcel constructor must keep the same field order. The two helpers map
 * device types onto the CALL_TYPE_* codes. checkstatus and incalling are neither stored nor
 * parcelled, so they come back false after either round trip.
 */
package com.valvirex.dragoon.api.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.shared.DeviceType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class CallRecord implements Parcelable,Serializable {

    private static final long serialVersionUID = 4496082426191941095L;

    /**
     * The CALL_STATUS_* constants are the values kept in callStatus.
     */
    public static final int CALL_STATUS_OUTGOING_CALL = 1;

    public static final int CALL_STATUS_INCOMING_CALL = 2;

    public static final int CALL_STATUS_MISS_CALL = 3;

    /**
     * The CALL_TYPE_* constants are the values kept in callType. They are set directly or through
     * getCallTypeByDevice and setCallType(DeviceType).
     */
    public static final int CALL_TYPE_NEMO = 1;

    public static final int CALL_TYPE_APP = 2;

    public static final int CALL_TYPE_CONFERENCE = 3;

    public static final int CALL_TYPE_GROUP = 4;

    public static final int CALL_TYPE_H323 = 5;

    public static final int CALL_TYPE_BRUCE = 6;

    public static final int CALL_TYPE_TVBOX = 7;

    /**
     * These strings equal the persisted field names, so they can be used as column names in
     * queries.
     */
    public static final String HASREAD_FIELD = "hasRead";
    
    public static final String CALLRECORD_STARTTIME = "startTime";
    
		public static final String CALLRECORD_ROOM_PWD = "roompwd";
		
		public static final String CALLRECORD_ROOM_NUMBER = "dailNumber";

    /**
     * ORMLite's id column, so records are keyed and looked up by remoteUrl.
     */
    @DatabaseField(id = true)
    private String remoteUrl;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String dailNumber;

    @DatabaseField
    private int callStatus;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long endTime;

    @DatabaseField
    private int callType;

    @DatabaseField
    private String userPictureUrl;

    @DatabaseField
    private String roompwd;

    @DatabaseField
    private long deviceId;

    /**
     * Stored as an int rather than a boolean, and 0 when not set.
     */
    @DatabaseField
    private int hasRead = 0;

    /**
     * It has no DatabaseField annotation and writeToParcel skips it, but it is not transient, so
     * Java serialization and toString still include it.
     */
    private boolean checkstatus = false;
    
    private boolean incalling=false;

    public CallRecord() {
    }

    /**
     * The argument order is the order in which the Parcel constructor reads its values.
     */
    public CallRecord(String remoteUrl, String displayName, String dailNumber, int callStatus, long startTime, long endTime,
                      int callType, String userPictureUrl, String roompwd, long deviceId, int hasRead) {
        super();
        this.remoteUrl = remoteUrl;
        this.displayName = displayName;
        this.dailNumber = dailNumber;
        this.callStatus = callStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callType = callType;
        this.userPictureUrl = userPictureUrl;
        this.roompwd = roompwd;
        this.deviceId = deviceId;
        this.hasRead = hasRead;
    }
    
    /**
     * 设备类型转为对应的callType，否则返回传入的callType
     */
    public static int getCallTypeByDevice(int deviceType,int callType){
    	// The checks run in this order and the first match wins. A device for which isH323 holds
    	// returns 5 whatever callType was passed, and an unmatched device returns callType
    	// unchanged.
    	if(DeviceType.isH323(deviceType)){
    		callType=CALL_TYPE_H323;
    	}else if(DeviceType.isBruce(deviceType)){
    		callType=CALL_TYPE_BRUCE;
    	}else if(DeviceType.isTVBox(deviceType)){
    		callType=CALL_TYPE_TVBOX;
    	}
    	return callType;
    }

    public CallRecord(Parcel in) {
        // The reads must follow writeToParcel's order exactly, since a Parcel carries no field
        // names. Swapping two writes of the same type would silently mix up fields.
        this(in.readString(), // remoteUrl
                in.readString(), // displayName
                in.readString(), // dailNumber
                in.readInt(), // callStatus
                in.readLong(), // startTime
                in.readLong(), // endTime
                in.readInt(), // callType
                in.readString(), // userPictureUrl
                in.readString(), // roompwd
                in.readLong(), // deviceID
                in.readInt()); // hasRead

    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDailNumber() {
        return dailNumber;
    }

    public void setDailNumber(String dailNumber) {
        this.dailNumber = dailNumber;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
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

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * 设备类型转成通话记录的通话类型
     */
    public void setCallType(DeviceType deviceType) {
        // DeviceType values are compared by reference. A null or unlisted value leaves callType as
        // it was.
        if (deviceType == DeviceType.SOFT) {
            this.callType = CALL_TYPE_APP;
        } else if (deviceType == DeviceType.HARD) {
            this.callType = CALL_TYPE_NEMO;
        } else if (deviceType == DeviceType.NEMONO) {
            this.callType = CALL_TYPE_CONFERENCE;
        } else if (deviceType == DeviceType.BRUCE) {
            this.callType = CALL_TYPE_BRUCE;
        } else if (deviceType == DeviceType.H323) {
            this.callType = CALL_TYPE_H323;
        } else if (deviceType == DeviceType.TVBOX) {
            this.callType = CALL_TYPE_TVBOX;
        } else if (deviceType == DeviceType.CONFNO){
			this.callType = CALL_TYPE_GROUP;
		}
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public void setRoompwd(String roompwd) {
        this.roompwd = roompwd;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }

    public boolean isIncalling() {
        return incalling;
    }

    public void setIncalling(boolean incalling) {
        this.incalling = incalling;
    }

	public int getHasRead() {
		return hasRead;
	}
	
	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the wire format that the Parcel constructor reads back.
        dest.writeString(remoteUrl);
        dest.writeString(displayName);
        dest.writeString(dailNumber);
        dest.writeInt(callStatus);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(callType);
        dest.writeString(userPictureUrl);
        dest.writeString(roompwd);
        dest.writeLong(deviceId);
        dest.writeInt(hasRead);
    }

    /**
     * Android rebuilds CallRecord instances from a Parcel through this field, which must be
     * public, static and named CREATOR.
     */
    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);

        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };

    @Override
    public String toString() {
        return "CallRecord{" +
                "callStatus=" + callStatus +
                ", remoteUrl='" + remoteUrl + '\'' +
                ", dailNumber='" + dailNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", callType=" + callType +
                ", userPictureUrl='" + userPictureUrl + '\'' +
                ", roompwd='" + roompwd + '\'' +
                ", deviceId=" + deviceId +
                ", hasRead=" + hasRead +
                ", checkstatus=" + checkstatus +
                ", incalling=" + incalling +
                '}';
    }
}
