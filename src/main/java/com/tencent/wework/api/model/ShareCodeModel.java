/*
 * Plain data holder with a getter and a setter for each of its twelve fields. It does no
 * validation, conversion or defaulting, so each getter returns exactly what the matching setter
 * last stored, and reference fields read null until set. Three fields are Strings, one is an int
 * and eight are typed Object, so it can hold values whose shape is not fixed here.
 */
package com.tencent.wework.api.model;

public class ShareCodeModel {

    private String source;
    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int code;
    private String reasonPhrase;
    /**
     * The eight Object fields keep whatever runtime type was stored, so callers must check or cast
     * before using them.
     */
    private Object userId;
    private Object userProfileId;
    private Object securityKey;
    private Object scheduleId;
    private Object corpScheduleMeeting;
    private Object corpConferences;
    private Object corpWxDevice;
    private Object corpAuthDevices;
    /**
     * Kept as a raw String; nothing in this class parses or checks its contents.
     */
    private String data;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(Object userProfileId) {
        this.userProfileId = userProfileId;
    }

    public Object getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(Object securityKey) {
        this.securityKey = securityKey;
    }

    public Object getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Object scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Object getCorpScheduleMeeting() {
        return corpScheduleMeeting;
    }

    public void setCorpScheduleMeeting(Object corpScheduleMeeting) {
        this.corpScheduleMeeting = corpScheduleMeeting;
    }

    public Object getCorpConferences() {
        return corpConferences;
    }

    public void setCorpConferences(Object corpConferences) {
        this.corpConferences = corpConferences;
    }

    public Object getCorpWxDevice() {
        return corpWxDevice;
    }

    public void setCorpWxDevice(Object corpWxDevice) {
        this.corpWxDevice = corpWxDevice;
    }

    public Object getCorpAuthDevices() {
        return corpAuthDevices;
    }

    public void setCorpAuthDevices(Object corpAuthDevices) {
        this.corpAuthDevices = corpAuthDevices;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
