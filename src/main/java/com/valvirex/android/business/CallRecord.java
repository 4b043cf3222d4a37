/*
 * Holds one call history entry. The entry is stored as an ORMLite table row keyed by remoteUrl,
 * passed between Android components as a Parcelable, and is also Serializable. Records come from
 * the public constructor, from the two generateCallRecordByCmr factories for a meeting room, or
 * from a Parcel. setCallType(RemoteType) maps a remote endpoint type onto the int call-type codes
 * declared here. update and updateCCC copy a fresh record's values onto an existing instance, and
 * equals/hashCode treat two records as the same entry when their dailNumber matches, whatever
 * their remoteUrl.
 */
package com.valvirex.android.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.rest.model.CmrRestData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.jalrovik.rtc.internal.model.RemoteType;

import java.io.Serializable;

/**
 * call record
 */

@DatabaseTable()
public class CallRecord implements Serializable,Parcelable{

    /**
     * Fixed serial id. Java serialization rejects a stream written with a different value, so
     * changing it makes records serialized earlier unreadable.
     */
    private static final long serialVersionUID = 4496082426191941095L;

    public static final String CALLRECORD_STARTTIME = "startTime";

    public static final String CALLRECORD_ROOM_USERPICTUREURL = "userPictureUrl";

    public static final String CALLRECORD_ROOM_NUMBER = "dailNumber";

    public static final String CALLRECORD_ROOM_PWD = "roompwd";

    public static final String CALLRECORD_ROOM_REMOTEURL = "remoteUrl";

    public static final String HASREAD_FIELD = "hasRead";

    /**
     * type of nemo
     */
    public static final int CALL_TYPE_NEMO = 1;
    /**
     * type of soft client
     */
    public static final int CALL_TYPE_APP = 2;
    /**
     * type of conference
     */
    public static final int CALL_TYPE_CONFERENCE = 3;

    /**
     * type of group
     */
    public static final int CALL_TYPE_GROUP = 4;
    /**
     * type of h323
     */
    public static final int CALL_TYPE_H323 = 5;

    /**
     * type of bruce
     */
    public static final int CALL_TYPE_BRUCE = 6;

    /**
     * TVBOX
     */
    public static final int CALL_TYPE_TVBOX = 7;


    /**
     * Assigned by setCallType(RemoteType) for RemoteType.PSTNGW.
     */
    public static final int CALL_TYPE_PSTNGW = 11;

    /**
     * Unlike the other call types this one is a String, so it cannot be stored in the int callType
     * field directly.
     */
    public static final String CALL_TYPE_CCC = "ccc";

    /** outgoing call */
    public static final int CALL_STATUS_OUTGOING_CALL = 0x00000001;
    /** incoming call */
    public static final int CALL_STATUS_INCOMING_CALL = 0x00000002;
    /** missed call */
    public static final int CALL_STATUS_MISS_CALL = 0x00000003;

    @DatabaseField(id = true)
    private String remoteUrl;
    /**
     * Also the only input to equals and hashCode, so it should stay unchanged while a record sits
     * in a HashSet or is a HashMap key.
     */
    @DatabaseField
    private String dailNumber;
    @DatabaseField
    private String displayName;
    /**
     * Holds one of the CALL_STATUS_* values (1 outgoing, 2 incoming, 3 missed), or 0 when never
     * set.
     */
    @DatabaseField
    private int callStatus;
    /**
     * Epoch milliseconds; the factories fill it from System.currentTimeMillis, and
     * CallRecordRequestInfo sends it as callTime.
     */
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long endTime;
    /**
     * One of the CALL_TYPE_* codes, set either directly or through setCallType(RemoteType).
     */
    @DatabaseField
    private int callType;

    @DatabaseField
    private String userPictureUrl;

    @DatabaseField
    private String roompwd;

    @DatabaseField
    private long deviceId;

    /**
     * Int read flag: 0 for records made with the no-argument constructor, otherwise whatever the
     * caller passes.
     */
    @DatabaseField
    private int hasRead = 0;

    /**
     * -1 marks a device type that was never set, and the column default uses the same value as the
     * in-memory default.
     */
    @DatabaseField(defaultValue = "-1")
    private int deviceType = -1;

    /**
     * New records are pinned (true) by default, both in memory and as the column default.
     */
    @DatabaseField(defaultValue = "true")
    private boolean isTop = true;

    private boolean inMeeting;

    private boolean checkstatus = false;

    private boolean incalling = false;

    private String callNumberType;

    /**
     * keyword is copied by neither update nor updateCCC and is not written to the Parcel, so it
     * lives only in this object or in its Java-serialized form.
     */
    private String keyword;

    /**
     * No-argument constructor, which ORMLite needs to build instances when reading rows; all
     * fields keep their declared defaults.
     */
    public CallRecord() {

    }

    /**
     * Sets every persisted column except deviceType and isTop, which keep -1 and true; the
     * non-persisted fields stay false or null.
     */
    public CallRecord(String remoteUrl, String displayName,
                      String dailNumber, int callStatus, long startTime,
                      long endTime, int callType, String userPictureUrl, String roompwd, long deviceId, int hasRead) {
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
     * Maps a remote endpoint type to a call-type code: SOFT→2, HARD→1, NEMONO and CONFNO→3,
     * BRUCE→6, H323→5, TVBOX→7, PSTNGW→11. Any other value, including null, leaves callType
     * unchanged, so a caller that needs a known value must set one first.
     */
    public void setCallType(RemoteType remoteType) {
        if (remoteType == RemoteType.SOFT) {
            this.callType = CALL_TYPE_APP;
        } else if (remoteType == RemoteType.HARD) {
            this.callType = CALL_TYPE_NEMO;
        } else if (remoteType == RemoteType.NEMONO) {
            // NEMONO here and CONFNO below both yield CALL_TYPE_CONFERENCE, so the stored code
            // cannot tell them apart afterwards.
            this.callType = CALL_TYPE_CONFERENCE;
        } else if (remoteType == RemoteType.BRUCE) {
            this.callType = CALL_TYPE_BRUCE;
        } else if (remoteType == RemoteType.H323) {
            this.callType = CALL_TYPE_H323;
        } else if (remoteType == RemoteType.TVBOX) {
            this.callType = CALL_TYPE_TVBOX;
        } else if (remoteType == RemoteType.CONFNO) {
            this.callType = CALL_TYPE_CONFERENCE;
        } else if (remoteType == RemoteType.PSTNGW) {
            this.callType = CALL_TYPE_PSTNGW;
        }
    }

    /**
     * Builds an unsaved record for joining a meeting room from REST data. With meeting number
     * "8001" it yields dailNumber "8001", remoteUrl "8001@CONFNO", startTime now, isTop true and
     * callStatus 0. callType ends as 0 because the second setCallType call replaces the first.
     */
    public static CallRecord generateCallRecordByCmr(CmrRestData cmrRestData) {
        CallRecord callRecord = new CallRecord();
        callRecord.setDailNumber(cmrRestData.getMeetingNumber());
        callRecord.setCallType(RemoteType.SOFT.getValue());
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setDisplayName(cmrRestData.getDisplayName());
        callRecord.setCallType(0);
        callRecord.setTop(true);
        callRecord.setRemoteUrl(cmrRestData.getMeetingNumber() + "@CONFNO");

        return callRecord;
    }

    /**
     * Same construction as the CmrRestData overload, but it reads the number and name from a
     * stored MeetingRoom entity; keep the two in step when changing either.
     */
    public static CallRecord generateCallRecordByCmr(MeetingRoom cmrRestData) {
        CallRecord callRecord = new CallRecord();
        callRecord.setDailNumber(cmrRestData.getMeetingNumber());
        callRecord.setCallType(RemoteType.SOFT.getValue());
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setDisplayName(cmrRestData.getDisplayName());
        callRecord.setCallType(0);
        callRecord.setTop(true);
        callRecord.setRemoteUrl(cmrRestData.getMeetingNumber() + "@CONFNO");
        return callRecord;
    }

    /**
     * Equality rests only on dailNumber. A null argument or an empty own number gives false, so a
     * record with an empty number is not equal to itself. The argument is cast to CallRecord
     * before comparing.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || TextUtils.isEmpty(dailNumber)) {
            return false;
        }
        return dailNumber.equals(((CallRecord) obj).getDailNumber());

    }

    /**
     * Agrees with equals: an empty or null number hashes to 0, and any other number hashes like
     * its string, so equal records share a hash.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(dailNumber) ? 0 : dailNumber.hashCode();
    }

    public int getCallStatus() {
        return callStatus;
    }

    public int getCallType() {
        return callType;
    }

    public String getDailNumber() {
        return dailNumber;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public boolean isIncalling() {
        return incalling;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setDailNumber(String dailNumber) {
        this.dailNumber = dailNumber;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public void setIncalling(boolean incalling) {
        this.incalling = incalling;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setRoompwd(String roompwd) {
        this.roompwd = roompwd;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    /**
     * Lists every field, including the ones that are not persisted.
     */
    @Override
    public String toString() {
        return "CallRecord{" +
                "remoteUrl='" + remoteUrl + '\'' +
                ", dailNumber='" + dailNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", callStatus=" + callStatus +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", callType=" + callType +
                ", userPictureUrl='" + userPictureUrl + '\'' +
                ", roompwd='" + roompwd + '\'' +
                ", deviceId=" + deviceId +
                ", hasRead=" + hasRead +
                ", deviceType=" + deviceType +
                ", isTop=" + isTop +
                ", inMeeting=" + inMeeting +
                ", checkstatus=" + checkstatus +
                ", incalling=" + incalling +
                ", callNumberType='" + callNumberType + '\'' +
                ", keyword='" + keyword + '\'' +
                '}';
    }

    /**
     * Copies another record's values onto this one but keeps this record's remoteUrl, deviceId and
     * keyword, so saving this object again still targets its original row.
     */
    public void update(CallRecord callRecord) {
        this.dailNumber = callRecord.dailNumber;
        this.displayName = callRecord.displayName;
        this.callStatus = callRecord.callStatus;
        this.startTime = callRecord.startTime;
        this.endTime = callRecord.endTime;
        this.callType = callRecord.callType;
        this.roompwd = callRecord.roompwd;
        this.hasRead = callRecord.hasRead;
        this.userPictureUrl = callRecord.userPictureUrl;
        this.deviceType = callRecord.deviceType;
        this.inMeeting = callRecord.inMeeting;
        this.checkstatus = callRecord.checkstatus;
        this.incalling = callRecord.incalling;
        this.callNumberType = callRecord.callNumberType;
        this.isTop = callRecord.isTop;
    }

    /**
     * Same as update but also takes the other record's remoteUrl, which is the table id. Saving
     * afterwards therefore writes to the row of the new URL and leaves the old row as it was;
     * deviceId and keyword are still kept.
     */
    public void updateCCC(CallRecord callRecord) {
        this.remoteUrl = callRecord.remoteUrl;
        this.dailNumber = callRecord.dailNumber;
        this.displayName = callRecord.displayName;
        this.callStatus = callRecord.callStatus;
        this.startTime = callRecord.startTime;
        this.endTime = callRecord.endTime;
        this.callType = callRecord.callType;
        this.roompwd = callRecord.roompwd;
        this.userPictureUrl = callRecord.userPictureUrl;
        this.hasRead = callRecord.hasRead;
        this.deviceType = callRecord.deviceType;
        this.inMeeting = callRecord.inMeeting;
        this.checkstatus = callRecord.checkstatus;
        this.incalling = callRecord.incalling;
        this.callNumberType = callRecord.callNumberType;
        this.isTop = callRecord.isTop;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one side must be
     * mirrored in the other, or later values are read from the wrong positions; keyword is not
     * read and stays null.
     */
    protected CallRecord(Parcel in) {
        remoteUrl = in.readString();
        dailNumber = in.readString();
        displayName = in.readString();
        callStatus = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        callType = in.readInt();
        userPictureUrl = in.readString();
        roompwd = in.readString();
        deviceId = in.readLong();
        hasRead = in.readInt();
        deviceType = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        inMeeting = in.readByte() != 0;
        checkstatus = in.readByte() != 0;
        incalling = in.readByte() != 0;
        callNumberType = in.readString();
        isTop = in.readByte() != 0;
    }

    /**
     * Lets Android recreate records from a Parcel through the protected constructor and allocate
     * typed arrays.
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

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout that the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remoteUrl);
        dest.writeString(dailNumber);
        dest.writeString(displayName);
        dest.writeInt(callStatus);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(callType);
        dest.writeString(userPictureUrl);
        dest.writeString(roompwd);
        dest.writeLong(deviceId);
        dest.writeInt(hasRead);
        dest.writeInt(deviceType);
        // Writes 1 for true and 0 for false, matching the != 0 test used when reading.
        dest.writeByte((byte) (inMeeting ? 1 : 0));
        dest.writeByte((byte) (checkstatus ? 1 : 0));
        dest.writeByte((byte) (incalling ? 1 : 0));
        dest.writeString(callNumberType);
        dest.writeByte((byte) (isTop ? 1 : 0));
    }
}
