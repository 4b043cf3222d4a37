/*
 * Carries the settings for placing or joining a call or meeting as mutable fields behind plain
 * getters and setters. These include remote address and name, conference details, mute flags,
 * passwords, subtitle, call-center and live-watch options. Parcelable support is hand-written:
 * writeToParcel puts each field into the parcel in a fixed order, and the protected Parcel
 * constructor, called by CREATOR, reads them back in exactly that order. The two lists form one
 * contract. Any field added, removed or moved must change both at the same position, or every
 * later value is read from the wrong slot.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.ArrayList;

public class CallMeetingParam implements Parcelable {

    private String action;
    private String remoteUri;
    private String remoteName;
    private String localType;
    private String conferenceName;
    private String conferenceUri;
    /**
     * Held by reference: setAlias stores the caller's list and getAlias returns that same list, so
     * a change made through either reference shows in this object.
     */
    private ArrayList<String> alias;
    private boolean audioMute;
    private boolean videoMute;
    private boolean anonymousCall;
    private boolean quitWhenCallFinish;
    private String conferenceNo;
    private String liveId;
    private boolean isMyConference;
    private String intentFrom;
    private String scheduledEventId;
    private String hostPwd; // 宣讲会 主持人密码
    private String meetingPwd; // 宣讲会 参会密码
    private IpcFormListData ipcFormListData;
    private String displayNum;
    private String groupvc;
    private String remoteType;
    /**
     * The only int field; it travels through writeInt/readInt and reads back as 0 when never set.
     */
    private int meetingMode;
    private String meetingState;
    private String remoteAvator;
    // 当前呼叫是否是群组呼
    private boolean isGroup;
    private String numberType;
    private String actionString;
    private String callJoinType;
    private String userCellphone;
    private boolean subtitle;
    private boolean subtitleDefault;
    /**
     * A boolean flag kept apart from the string callCenterMode; the class sets and parcels each
     * one on its own, so either can be set without the other.
     */
    private boolean callCenterType;
    private String callCenterMode;
    private String audienceId;
    private boolean watchLive;
    /**
     * Kept apart from remoteUri; no code here copies one into the other.
     */
    private String cccRemoteUri;

    /**
     * Last value in the parcel stream: written after cccRemoteUri and read last by the Parcel
     * constructor.
     */
    private boolean previewBeforeMeeting;


    /**
     * Leaves strings and the list null, booleans false and meetingMode 0 until setters fill them.
     */
    public CallMeetingParam() {
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getLocalType() {
        return localType;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public String getConferenceUri() {
        return conferenceUri;
    }

    public ArrayList<String> getAlias() {
        return alias;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public boolean isAnonymousCall() {
        return anonymousCall;
    }

    public boolean isQuitWhenCallFinish() {
        return quitWhenCallFinish;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public void setConferenceUri(String conferenceUri) {
        this.conferenceUri = conferenceUri;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public void setAnonymousCall(boolean anonymousCall) {
        this.anonymousCall = anonymousCall;
    }

    public void setQuitWhenCallFinish(boolean quitWhenCallFinish) {
        this.quitWhenCallFinish = quitWhenCallFinish;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isMyConference() {
        return isMyConference;
    }

    /**
     * With the is prefix dropped from the setter and getter names, bean-style tools see a property
     * called myConference, not isMyConference.
     */
    public void setMyConference(boolean myConference) {
        isMyConference = myConference;
    }

    public String getIntentFrom() {
        return intentFrom;
    }

    public void setIntentFrom(String intentFrom) {
        this.intentFrom = intentFrom;
    }

    public String getScheduledEventId() {
        return scheduledEventId;
    }

    public void setScheduledEventId(String scheduledEventId) {
        this.scheduledEventId = scheduledEventId;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }

    public void setMeetingPwd(String meetingPwd) {
        this.meetingPwd = meetingPwd;
    }

    public IpcFormListData getIpcFormListData() {
        return ipcFormListData;
    }

    public void setIpcFormListData(IpcFormListData ipcFormListData) {
        this.ipcFormListData = ipcFormListData;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public String getGroupvc() {
        return groupvc;
    }

    public void setGroupvc(String groupvc) {
        this.groupvc = groupvc;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public String getRemoteAvator() {
        return remoteAvator;
    }

    public void setRemoteAvator(String remoteAvator) {
        this.remoteAvator = remoteAvator;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Same naming as setMyConference: bean-style tools see the property as group.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getActionString() {
        return actionString;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getCallJoinType() {
        return callJoinType;
    }

    public void setCallJoinType(String callJoinType) {
        this.callJoinType = callJoinType;
    }

    public String getUserCellphone() {
        return userCellphone;
    }

    public void setUserCellphone(String userCellphone) {
        this.userCellphone = userCellphone;
    }

    public boolean isSubtitle() {
        return subtitle;
    }

    public void setSubtitle(boolean subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSubtitleDefault() {
        return subtitleDefault;
    }

    public void setSubtitleDefault(boolean subtitleDefault) {
        this.subtitleDefault = subtitleDefault;
    }

    public boolean isCallCenterType() {
        return callCenterType;
    }

    public void setCallCenterType(boolean callCenterType) {
        this.callCenterType = callCenterType;
    }

    public String getCallCenterMode() {
        return callCenterMode;
    }

    public void setCallCenterMode(String callCenterMode) {
        this.callCenterMode = callCenterMode;
    }

    public String getAudienceId() {
        return audienceId;
    }

    public void setAudienceId(String audienceId) {
        this.audienceId = audienceId;
    }

    public boolean isWatchLive() {
        return watchLive;
    }

    public void setWatchLive(boolean watchLive) {
        this.watchLive = watchLive;
    }

    public String getCccRemoteUri() {
        return cccRemoteUri;
    }

    public void setCccRemoteUri(String cccRemoteUri) {
        this.cccRemoteUri = cccRemoteUri;
    }

    public boolean isPreviewBeforeMeeting() {
        return previewBeforeMeeting;
    }

    public void setPreviewBeforeMeeting(boolean previewBeforeMeeting) {
        this.previewBeforeMeeting = previewBeforeMeeting;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order for logs; strings are wrapped in single quotes
        // and a null prints as null.
        return "CallMeetingParam{" +
                "action='" + action + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", localType='" + localType + '\'' +
                ", conferenceName='" + conferenceName + '\'' +
                ", conferenceUri='" + conferenceUri + '\'' +
                ", alias=" + alias +
                ", audioMute=" + audioMute +
                ", videoMute=" + videoMute +
                ", anonymousCall=" + anonymousCall +
                ", quitWhenCallFinish=" + quitWhenCallFinish +
                ", conferenceNo='" + conferenceNo + '\'' +
                ", liveId='" + liveId + '\'' +
                ", isMyConference=" + isMyConference +
                ", intentFrom='" + intentFrom + '\'' +
                ", scheduledEventId='" + scheduledEventId + '\'' +
                ", hostPwd='" + hostPwd + '\'' +
                ", meetingPwd='" + meetingPwd + '\'' +
                ", ipcFormListData=" + ipcFormListData +
                ", displayNum='" + displayNum + '\'' +
                ", groupvc='" + groupvc + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", meetingMode=" + meetingMode +
                ", meetingState='" + meetingState + '\'' +
                ", remoteAvator='" + remoteAvator + '\'' +
                ", isGroup=" + isGroup +
                ", numberType='" + numberType + '\'' +
                ", actionString='" + actionString + '\'' +
                ", callJoinType='" + callJoinType + '\'' +
                ", userCellphone='" + userCellphone + '\'' +
                ", subtitle=" + subtitle +
                ", subtitleDefault=" + subtitleDefault +
                ", callCenterType=" + callCenterType +
                ", callCenterMode='" + callCenterMode + '\'' +
                ", audienceId='" + audienceId + '\'' +
                ", watchLive=" + watchLive +
                ", cccRemoteUri='" + cccRemoteUri + '\'' +
                ", previewBeforeMeeting=" + previewBeforeMeeting +
                '}';
    }

    @Override
    public int describeContents() {
        // Reports no special contents; the nested ipcFormListData is not consulted.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: action first, then remoteUri and onward, mirrored
        // one to one by the Parcel constructor. Null strings are allowed and come back as null.
        dest.writeString(this.action);
        dest.writeString(this.remoteUri);
        dest.writeString(this.remoteName);
        dest.writeString(this.localType);
        dest.writeString(this.conferenceName);
        dest.writeString(this.conferenceUri);
        // writeStringList stores a length and then each string; a null list is written as length
        // -1 and read back as null by createStringArrayList.
        dest.writeStringList(this.alias);
        // Each boolean goes out as one byte, 1 for true and 0 for false; for example, videoMute
        // false writes 0, and readByte() != 0 later gives false.
        dest.writeByte(this.audioMute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.videoMute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.anonymousCall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quitWhenCallFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.conferenceNo);
        dest.writeString(this.liveId);
        dest.writeByte(this.isMyConference ? (byte) 1 : (byte) 0);
        dest.writeString(this.intentFrom);
        dest.writeString(this.scheduledEventId);
        dest.writeString(this.hostPwd);
        dest.writeString(this.meetingPwd);
        // Writes the class name and then the object's own data, so the reader can rebuild the
        // right type; a null value is written as a null marker and read back as null.
        dest.writeParcelable(this.ipcFormListData, flags);
        dest.writeString(this.displayNum);
        dest.writeString(this.groupvc);
        dest.writeString(this.remoteType);
        // The only int in the stream; it must stay between remoteType and meetingState on both
        // sides.
        dest.writeInt(this.meetingMode);
        dest.writeString(this.meetingState);
        dest.writeString(this.remoteAvator);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.numberType);
        dest.writeString(this.actionString);
        dest.writeString(this.callJoinType);
        dest.writeString(this.userCellphone);
        dest.writeByte(this.subtitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subtitleDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.callCenterType ? (byte) 1 : (byte) 0);
        dest.writeString(this.callCenterMode);
        dest.writeString(this.audienceId);
        dest.writeByte(this.watchLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.cccRemoteUri);
        // New values can be appended after this write and after its matching read, which leaves
        // every earlier slot where it was.
        dest.writeByte(this.previewBeforeMeeting ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the object from a parcel made by writeToParcel, reading each value in the same
     * order. A mismatch in count or type shifts every later read, so fields come back with wrong
     * values or the read throws.
     */
    protected CallMeetingParam(Parcel in) {
        this.action = in.readString();
        this.remoteUri = in.readString();
        this.remoteName = in.readString();
        this.localType = in.readString();
        this.conferenceName = in.readString();
        this.conferenceUri = in.readString();
        // Builds a fresh ArrayList from the stored length and strings, or returns null for the -1
        // length, so the rebuilt object never shares the sender's list.
        this.alias = in.createStringArrayList();
        // Any non-zero byte counts as true, matching the 1/0 written by writeToParcel.
        this.audioMute = in.readByte() != 0;
        this.videoMute = in.readByte() != 0;
        this.anonymousCall = in.readByte() != 0;
        this.quitWhenCallFinish = in.readByte() != 0;
        this.conferenceNo = in.readString();
        this.liveId = in.readString();
        this.isMyConference = in.readByte() != 0;
        this.intentFrom = in.readString();
        this.scheduledEventId = in.readString();
        this.hostPwd = in.readString();
        this.meetingPwd = in.readString();
        // readParcelable uses this class loader to load the class whose name writeParcelable
        // stored before the object's data.
        this.ipcFormListData = in.readParcelable(IpcFormListData.class.getClassLoader());
        this.displayNum = in.readString();
        this.groupvc = in.readString();
        this.remoteType = in.readString();
        this.meetingMode = in.readInt();
        this.meetingState = in.readString();
        this.remoteAvator = in.readString();
        this.isGroup = in.readByte() != 0;
        this.numberType = in.readString();
        this.actionString = in.readString();
        this.callJoinType = in.readString();
        this.userCellphone = in.readString();
        this.subtitle = in.readByte() != 0;
        this.subtitleDefault = in.readByte() != 0;
        this.callCenterType = in.readByte() != 0;
        this.callCenterMode = in.readString();
        this.audienceId = in.readString();
        this.watchLive = in.readByte() != 0;
        this.cccRemoteUri = in.readString();
        // Pairs with the final writeByte; the number of reads must equal the number of writes.
        this.previewBeforeMeeting = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; the platform calls
     * createFromParcel to rebuild instances and newArray for typed arrays.
     */
    public static final Creator<CallMeetingParam> CREATOR = new Creator<CallMeetingParam>() {
        @Override
        public CallMeetingParam createFromParcel(Parcel source) {
            // Delegates to the protected constructor, the single place where the field read order
            // is defined.
            return new CallMeetingParam(source);
        }

        @Override
        public CallMeetingParam[] newArray(int size) {
            // Array slots start null until the platform fills them.
            return new CallMeetingParam[size];
        }
    };
}
