/*
 * Room entity for one call-history entry, also used as a list model. It holds the dialed number,
 * its type, call time, direction, display data, password and call URL, plus three fields (keyword,
 * inMeeting, checkstatus) that are not stored in the table. generateByCallRecord converts a
 * business CallRecord into this entity: it maps the numeric call type to one of the type strings,
 * turns the status into a direction code, and reads the stored meeting room through
 * StatefulDatabaseRepository to decide the top flag. equals and hashCode cover every field, stored
 * or not, so two records that differ only in UI state are unequal.
 */
package com.valvirex.android.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.valvirex.android.activity.folder.model.IDiffModel;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity
public class NewCallRecord implements Serializable, IDiffModel<NewCallRecord> {

    public final static String NEMO = "NEMO";
    public final static String GROUP = "GROUP";
    public final static String CONFERENCE = "CONFERENCE";
    public final static String H323 = "H323";
    public final static String APP = "APP";
    public final static String SOFT = "SOFT";
    public final static String BRUCE = "BRUCE";
    public final static String TVBOX = "TVBOX";
    public final static String DESK = "DESK";
    public final static String PSTN = "PSTN";
    public final static String PSTNGW = "PSTNGW";
    public final static String VIRTUALNEMO = "VIRTUALNEMO";
    public final static String UNKNOWN = "UNKNOWN";
    /**
     * Direction codes stored in callType; generateByCallRecord derives them as the CallRecord
     * status minus one.
     */
    public final static int OUT_GOING_CALL = 0;
    public final static int IN_COMING_CALL = 1;
    public final static int MISS_CALL = 2;

    /**
     * Row key generated by Room on insert when it is 0; the sync code copies an existing row's uid
     * onto a server record so that the write lands on that row.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "record_id")
    private String id;

    @ColumnInfo(name = "numberType")
    private String numberType;

    @ColumnInfo(name = "number")
    private String number;

    @ColumnInfo(name = "callTime")
    private long callTime;

    @ColumnInfo(name = "displayName")
    private String displayName;

    @ColumnInfo(name = "avatar")
    private String avatar;

    @ColumnInfo(name = "userProfileId")
    private long userProfileId;

    @ColumnInfo(name = "callType")
    private int callType;

    @ColumnInfo(name = "deviceType")
    private int deviceType;

    @ColumnInfo(name = "pwd")
    private String pwd;

    @ColumnInfo(name = "top")
    private boolean top;

    @ColumnInfo(name = "callUrl")
    private String callUrl;

    @Ignore
    private String keyword;

    @Ignore
    private boolean inMeeting;

    @Ignore
    private boolean checkstatus;


    public String getAvatar() {
        return avatar;
    }

    public long getCallTime() {
        return callTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getPwd() {
        return pwd;
    }

    public int getUid() {
        return uid;
    }

    public long getUserProfileId() {
        return userProfileId;
    }

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public boolean isTop() {
        return top;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserProfileId(long userProfileId) {
        this.userProfileId = userProfileId;
    }

    @Override
    public boolean areItemsTheSame(@NonNull NewCallRecord newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull NewCallRecord newItem) {
        return false;
    }

    /**
     * Uses an exact class check, so a subclass instance never equals a NewCallRecord; the
     * comparison includes uid and the unstored fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || NewCallRecord.class != o.getClass()) {
            return false;
        }
        NewCallRecord that = (NewCallRecord) o;
        return uid == that.uid &&
                callTime == that.callTime &&
                userProfileId == that.userProfileId &&
                callType == that.callType &&
                deviceType == that.deviceType &&
                inMeeting == that.inMeeting &&
                checkstatus == that.checkstatus &&
                top == that.top &&
                Objects.equals(id, that.id) &&
                Objects.equals(numberType, that.numberType) &&
                Objects.equals(number, that.number) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(pwd, that.pwd) &&
                Objects.equals(keyword, that.keyword) &&
                Objects.equals(callUrl, that.callUrl);
    }

    /**
     * Hashes the same sixteen fields that equals compares, so equal records always have equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid, id, numberType, number, callTime, displayName, avatar, userProfileId, callType, deviceType, pwd, top, keyword, inMeeting, checkstatus, callUrl);
    }

    @Override
    public String toString() {
        return "NewCallRecord{" +
                "uid=" + uid +
                ", id='" + id + '\'' +
                ", numberType='" + numberType + '\'' +
                ", number='" + number + '\'' +
                ", callTime=" + callTime +
                ", displayName='" + displayName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userProfileId=" + userProfileId +
                ", callType=" + callType +
                ", deviceType=" + deviceType +
                ", pwd='" + pwd + '\'' +
                ", top=" + top +
                ", callUrl='" + callUrl + '\'' +
                ", keyword='" + keyword + '\'' +
                ", inMeeting=" + inMeeting +
                ", checkstatus=" + checkstatus +
                '}';
    }

    /**
     * Copies the CallRecord field by field; uid, id, pwd, userProfileId and the three unstored
     * fields stay at their Java defaults.
     */
    public static NewCallRecord generateByCallRecord(CallRecord callRecord) {

        String numberType = toNumberType(callRecord.getCallType());

        NewCallRecord newCallRecord = new NewCallRecord();
        newCallRecord.setDeviceType(callRecord.getDeviceType());
        newCallRecord.setCallTime(callRecord.getStartTime());
        newCallRecord.setDisplayName(callRecord.getDisplayName());
        newCallRecord.setAvatar(callRecord.getUserPictureUrl());
        // Status minus one gives the direction: a status of 1 becomes OUT_GOING_CALL (0), 2
        // becomes IN_COMING_CALL and 3 becomes MISS_CALL; other statuses give values outside these
        // constants.
        newCallRecord.setCallType(callRecord.getCallStatus() - 1);
        // Top is set only when a meeting room is stored, its meeting number equals the dialed
        // number ignoring case, and the source record is itself marked top. This does a
        // synchronous database read and needs StatefulDatabaseRepository.init to have run.
        newCallRecord.setTop(StatefulDatabaseRepository.getInstance().getMeetingRoom() != null && StatefulDatabaseRepository.getInstance().getMeetingRoom().getMeetingNumber().equalsIgnoreCase(callRecord.getDailNumber()) && callRecord.isTop());
        newCallRecord.setNumber(callRecord.getDailNumber());
        // The number 188188 always gets the fixed call URL 188188@CONFNO and the CONFERENCE type,
        // overriding the mapped type; for example, a 188188 record with call type 1 is stored as
        // CONFERENCE, not NEMO.
        if (callRecord.getDailNumber().equalsIgnoreCase("188188")) {
            newCallRecord.setCallUrl("188188@CONFNO");
            newCallRecord.setNumberType(CONFERENCE);
        } else {
            newCallRecord.setCallUrl(callRecord.getRemoteUrl());
            newCallRecord.setNumberType(numberType);
        }

        return newCallRecord;
    }

    /**
     * Converts each record, in order, into a new list; an empty input gives an empty list.
     */
    public static List<NewCallRecord> generateByCallRecordList(List<CallRecord> callRecords) {
        List<NewCallRecord> newCallRecords = new ArrayList<>();
        for (CallRecord callRecord : callRecords) {
            newCallRecords.add(generateByCallRecord(callRecord));
        }
        return newCallRecords;
    }

    /**
     * Maps the numeric CallRecord call type to a type string, for example 5 to H323 and 11 to
     * PSTNGW. Any other code, such as 8, gives an empty string rather than UNKNOWN, and SOFT,
     * DESK, PSTN, VIRTUALNEMO and UNKNOWN are never returned here.
     */
    private static String toNumberType(int callType) {
        String numberType;
        switch (callType) {
            case 1:
                numberType = NEMO;
                break;
            case 5:
                numberType = H323;
                break;
            case 2:
                numberType = APP;
                break;
            case 7:
                numberType = TVBOX;
                break;
            case 6:
                numberType = BRUCE;
                break;
            case 4:
                numberType = GROUP;
                break;
            case 3:
                numberType = CONFERENCE;
                break;
            case 11:
                numberType = PSTNGW;
                break;
            default:
                numberType = "";
                break;
        }
        return numberType;
    }
}
