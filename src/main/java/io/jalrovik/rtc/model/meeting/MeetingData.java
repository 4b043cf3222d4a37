/*
 * Carries the parameters for creating or joining a meeting: URI, passwords, number, mode, call
 * type, mute states, live and scheduled ids, aliases and a monitor flag. Both constructors set the
 * same nine fields, and the second also sets newCallType, so the first leaves it at 0. No
 * constructor sets hostPwd or isMonitor, which stay null and false until their setters run. All
 * fields are private and can be changed through setters.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.ArrayList;

public class MeetingData {
    private String uri;//from聚合   新建 加入会议
    private String pwd;//from聚合
    private String number;//会议号  加入会议
    private int meetingMode;//会议模式，视频或语音  新建会议
    private int newCallType;//入会类型  新建 加入会议
    private boolean audioMute; //新建 加入会议
    private boolean videoMute;//新建 加入会议
    private String liveId;//直播id 新建会议
    private String scheduledEventId;//scheduleId 新建会议预约会议主键id
    /**
     * Stored by reference from a constructor or setAlias with no copy or null check, so later
     * changes to the caller's list show up here.
     */
    private ArrayList<String> alias;//别名 新建、加入 会议
    private boolean isMonitor;//音频监控  键盘输号
    private String hostPwd;  //新建会议主持人密码  新建会议

    /**
     * Leaves newCallType at 0, hostPwd null and isMonitor false.
     */
    public MeetingData(String uri, String pwd, String number, int meetingMode, boolean audioMute, boolean videoMute, String liveId,
                       String scheduledEventId, ArrayList<String> alias) {
        this.uri = uri;
        this.pwd = pwd;
        this.number = number;
        this.meetingMode = meetingMode;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.liveId = liveId;
        this.scheduledEventId = scheduledEventId;
        this.alias = alias;
    }

    /**
     * Same as the nine-argument form but also stores newCallType; for example, a caller passing 2
     * gets getNewCallType() == 2 instead of 0.
     */
    public MeetingData(String uri, String pwd, String number, int meetingMode, boolean audioMute, boolean videoMute, String liveId,
                       String scheduledEventId, ArrayList<String> alias, int newCallType) {
        this.uri = uri;
        this.pwd = pwd;
        this.number = number;
        this.meetingMode = meetingMode;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.liveId = liveId;
        this.scheduledEventId = scheduledEventId;
        this.alias = alias;
        this.newCallType = newCallType;
    }


    public ArrayList<String> getAlias() {
        return alias;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public int getNewCallType() {
        return newCallType;
    }

    public String getNumber() {
        return number;
    }

    public String getPwd() {
        return pwd;
    }

    public String getScheduledEventId() {
        return scheduledEventId;
    }

    public String getUri() {
        return uri;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    /**
     * Returns the isMonitor field, which is written by setMonitor.
     */
    public boolean isMonitor() {
        return isMonitor;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setAlias(ArrayList<String> alias) {
        this.alias = alias;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public void setMonitor(boolean monitor) {
        isMonitor = monitor;
    }

    public void setNewCallType(int newCallType) {
        this.newCallType = newCallType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setScheduledEventId(String scheduledEventId) {
        this.scheduledEventId = scheduledEventId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    /**
     * Prints every field, including isMonitor, newCallType and hostPwd, which the nine-argument
     * constructor does not set.
     */
    @Override
    public String toString() {
        return "MeetingData{" +
                "uri='" + uri + '\'' +
                ", pwd='" + pwd + '\'' +
                ", number='" + number + '\'' +
                ", meetingMode=" + meetingMode +
                ", audioMute=" + audioMute +
                ", videoMute=" + videoMute +
                ", liveId='" + liveId + '\'' +
                ", scheduledEventId='" + scheduledEventId + '\'' +
                ", alias=" + alias +
                ", isMonitor=" + isMonitor +
                ", newCallType=" + newCallType +
                ", hostPwd=" + hostPwd +
                '}';
    }
}
