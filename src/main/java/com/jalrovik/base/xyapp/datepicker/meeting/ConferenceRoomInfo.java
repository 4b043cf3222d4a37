/*
 * Serializable holder for one conference room, with plain getters and setters and no validation.
 * MeetingDialog shows each room's meetingRoomDes as wheel text and compares the selected wheel
 * item against it to pick a room. The other fields are carried through unchanged to
 * OnMeetingChooseListener. Because it is Serializable, an instance can be put into a Bundle or
 * Intent extra.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

import java.io.Serializable;

/**
 * 会议室信息
 */

public class ConferenceRoomInfo implements Serializable{

    private int conferenceNumberType;
    private String displayName;
    private String enterpriseId;
    /**
     * isBusy and needConferencePwd are ints that stay 0 until set; nothing here limits their
     * values.
     */
    private int isBusy;
    private String meetingNumber;
    /**
     * Provides the wheel text in MeetingDialog. It is also compared with the selected item to
     * confirm that rooms.get(position) is the chosen room.
     */
    private String meetingRoomDes;
    private String meetingRoomId;
    private int needConferencePwd;
    private String recommendNumber;
    private int session;
    private String sessionType;
    /**
     * Selection flag read through isCheck and written through setCheck; false until set.
     */
    private boolean isCheck;

    public int getConferenceNumberType() {
        return conferenceNumberType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getMeetingRoomDes() {
        return meetingRoomDes;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public int getNeedConferencePwd() {
        return needConferencePwd;
    }

    public String getRecommendNumber() {
        return recommendNumber;
    }

    public int getSession() {
        return session;
    }

    public String getSessionType() {
        return sessionType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setConferenceNumberType(int conferenceNumberType) {
        this.conferenceNumberType = conferenceNumberType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setMeetingRoomDes(String meetingRoomDes) {
        this.meetingRoomDes = meetingRoomDes;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public void setNeedConferencePwd(int needConferencePwd) {
        this.needConferencePwd = needConferencePwd;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }
}
