/*
 * Holds the mutable state of one meeting: index, direction, mode, state string, remote address,
 * mute flags, host and conference flags, and several meeting numbers. Callers build it through one
 * of two constructors, then fill or change fields through setters as the meeting moves on. Nothing
 * here validates the fields or links them to each other. Mode values given as strings are turned
 * into the enum by name, so a string that names no constant fails at once rather than being
 * stored.
 */
package io.jalrovik.rtc.internal.meeting;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

/**
 * session
 */
public class MeetingSession {

    //会议索引
    private int meetingIndex;
    //会议方向
    private int meetingDirection;
    //会议模式
    private XYFWKTypes.MeetingMode meetingMode;
    //会议状态
    private String meetingState;
    //会议对端号
    private String meetingId;
    //会议远程地址
    private String remoteUri;
    //会议原因
    private String meetingReason;
    //本端静音
    private boolean isMicMuted = true;
    //备份会议模式
    private XYFWKTypes.MeetingMode savedCallMode;
    //是否是p2p会议
    private boolean isP2p;
    //会议vc号码
    private String vcNumber;
    //会议多方会议的vc号码
    private String mpvc;
    //即时会议号
    private String scheduledMeetingId;
    //主持人密码
    private String hostPwd;
    //是否是会议主持人
    private boolean isMeetingHost;
    //是否是自由会议
    private boolean isMineConference;
    //端侧是否是匿名状态入会
    private boolean isAnonymous = false;
    //本地端视频是否静音
    private boolean isVideoMuted;
    //是否为自动接听模式
    private boolean isAutoAnswer = true;
    //自己的邀请url
    private String hostUri;

    public void setMeetingDirection(int meetingDirection) {
        this.meetingDirection = meetingDirection;
    }

    public void setMeetingIndex(int meetingIndex) {
        this.meetingIndex = meetingIndex;
    }

    /**
     * Enum valueOf matches the exact constant name, case included. An unknown name throws
     * IllegalArgumentException and null throws NullPointerException, and in both cases the current
     * mode stays unchanged.
     */
    public void setMeetingModeFromString(String strMeetingMode) {
        this.meetingMode = XYFWKTypes.MeetingMode.valueOf(strMeetingMode);
    }

    public int getMeetingIndex() {
        return meetingIndex;
    }

    public XYFWKTypes.MeetingMode getMeetingMode() {
        return meetingMode;
    }

    public String getMeetingReason() {
        return meetingReason;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    /**
     * Uses the same name lookup as the mode setter. The saved mode is separate from the current
     * mode, so setting one never touches the other.
     */
    public void setSavedCallModeFromString(String strSavedCallMode) {
        this.savedCallMode = XYFWKTypes.MeetingMode.valueOf(strSavedCallMode);
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public XYFWKTypes.MeetingMode getSavedCallMode() {
        return savedCallMode;
    }

    public String getScheduledMeetingId() {
        return scheduledMeetingId;
    }

    public String getVcNumber() {
        return vcNumber;
    }


    /**
     * Getters for the boolean flags carry a State suffix and pair with setters that drop the is
     * prefix, for example isVideoMutedState with setVideoMuted.
     */
    public boolean isVideoMutedState() {
        return isVideoMuted;
    }

    public boolean isMeetingHostState() {
        return isMeetingHost;
    }

    public boolean isMicMutedState() {
        return isMicMuted;
    }

    public boolean isMineConferenceState() {
        return isMineConference;
    }

    public boolean isAnonymousState() {
        return isAnonymous;
    }

    public boolean isP2pState() {
        return isP2p;
    }

    public boolean isAutoAnswerState() {
        return isAutoAnswer;
    }

    /**
     * Lists most fields for logging but leaves out isAnonymous, isVideoMuted, isAutoAnswer and
     * hostUri. The host and conference flags are printed inside quotes, like strings.
     */
    @Override
    public String toString() {
        return "MeetingSession{" +
                "meetingIndex=" + meetingIndex +
                ", meetingDirection=" + meetingDirection +
                ", meetingMode=" + meetingMode +
                ", meetingState='" + meetingState + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", meetingReason='" + meetingReason + '\'' +
                ", isMicMuted=" + isMicMuted +
                ", savedCallMode=" + savedCallMode +
                ", isP2p=" + isP2p +
                ", vcNumber='" + vcNumber + '\'' +
                ", mpvc='" + mpvc + '\'' +
                ", scheduledMeetingId='" + scheduledMeetingId + '\'' +
                ", hostPwd='" + hostPwd + '\'' +
                ", meetingHost='" + isMeetingHost + '\'' +
                ", isMineConference='" + isMineConference + '\'' +
                '}';
    }

    public void setMeetingMode(XYFWKTypes.MeetingMode meetingMode) {
        this.meetingMode = meetingMode;
    }

    public int getMeetingDirection() {
        return meetingDirection;
    }

    /**
     * Full constructor for a live meeting. The mode string goes through the enum name lookup, so a
     * bad or null mode makes construction throw. The other fields keep their defaults: the mic
     * starts muted, auto answer starts on, and the rest are false or null.
     */
    public MeetingSession(int meetingIndex, String meetingMode, int meetingDirection, String remoteUri, String meetingState) {
        this.meetingIndex = meetingIndex;
        this.meetingMode = XYFWKTypes.MeetingMode.valueOf(meetingMode);
        this.meetingState = meetingState;
        this.meetingDirection = meetingDirection;
        this.remoteUri = remoteUri;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingReason(String meetingReason) {
        this.meetingReason = meetingReason;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public void setP2p(boolean isP2p) {
        this.isP2p = isP2p;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public String getMpvc() {
        return mpvc;
    }

    public void setScheduledMeetingId(String scheduledMeetingId) {
        this.scheduledMeetingId = scheduledMeetingId;
    }

    public void setVcNumber(String vcNumber) {
        this.vcNumber = vcNumber;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * The mic flag starts as true, so a session reports muted until this is called with false.
     */
    public void setMicMuted(boolean micMuted) {
        isMicMuted = micMuted;
    }

    public void setMineConference(boolean mineConference) {
        isMineConference = mineConference;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setMpvc(String mpvc) {
        this.mpvc = mpvc;
    }

    /**
     * Auto answer starts as true, and only this setter turns it off.
     */
    public void setAutoAnswer(boolean autoAnswer) {
        isAutoAnswer = autoAnswer;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public void setSavedCallMode(XYFWKTypes.MeetingMode savedCallMode) {
        this.savedCallMode = savedCallMode;
    }

    public void setVideoMuted(boolean videoMuted) {
        isVideoMuted = videoMuted;
    }

    public void setMeetingHost(boolean meetingHost) {
        isMeetingHost = meetingHost;
    }

    /**
     * Lighter constructor that records only the own invite address and the vc number. Index and
     * direction stay 0 and mode and state stay null, so getMeetingMode returns null until a setter
     * runs.
     */
    public MeetingSession(String hostUri,String vcNumber){
        this.hostUri = hostUri;
        this.vcNumber = vcNumber;
    }
}
