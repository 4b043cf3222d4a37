/*
 * Serializable holder for one conference entry: identifiers, display name, recommended join
 * number, room id and description, a busy flag and a session type, each behind a plain getter and
 * setter with no checks. The meeting dialog builds its wheel labels from the room description of
 * each entry and reports the chosen entry back to its listener.
 */
package com.solrelin.datepicker.meeting;

import java.io.Serializable;

/**
 * Every field is an int or a String, so default Java serialization writes the whole object.
 */
public class ConferenceInfo implements Serializable {

    private int session;
    /**
     * 会议ID类型
     */
    private int conferenceNumberType;
    /**
     * 虚拟企业ID
     */
    private String enterpriseId;
    /**
     * 会议号码
     */
    private String meetingNumber;

    /**
     * 会议名称
     */
    private String displayName;

    /**
     * 推荐入会号
     */
    private String recommendNumber;

    /**
     * 会议室
     */
    private String meetingRoomId;
    /**
     * 会议室描述
     */
    private String meetingRoomDes;
    /**
     * 是否忙碌
     */
    private int isBusy;

    private String sessionType;

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public int getConferenceNumberType() {
        return conferenceNumberType;
    }

    public void setConferenceNumberType(int conferenceNumberType) {
        this.conferenceNumberType = conferenceNumberType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRecommendNumber() {
        return recommendNumber;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public String getMeetingRoomDes() {
        return meetingRoomDes;
    }

    public void setMeetingRoomDes(String meetingRoomDes) {
        this.meetingRoomDes = meetingRoomDes;
    }

}
