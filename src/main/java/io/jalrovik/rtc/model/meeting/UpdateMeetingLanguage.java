/*
 * Mutable bean for a meeting language update. It holds a result code, a nested DataBean, top-level
 * languageId, meetingId, originalEnable and conferenceNo, and two strings named after the en_US
 * and zh_CN locales. Every field is private and reached through plain getters and setters that do
 * no checks, so values start at Java defaults (0, false, null) until set.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UpdateMeetingLanguage implements Serializable {

    private int code;
    /**
     * Null until setData is called; getData returns the same reference that was passed in.
     */
    private DataBean data;
    /**
     * The underscores in en_US and zh_CN carry into the accessor names, as in getEn_US and
     * setZh_CN.
     */
    private String en_US;
    private String meetingId;
    private String zh_CN;
    /**
     * languageId and originalEnable exist both here and in DataBean, and setting one copy leaves
     * the other unchanged.
     */
    private int languageId;
    private boolean originalEnable;
    private String conferenceNo;

    public int getCode() {
        return code;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public DataBean getData() {
        return data;
    }

    public String getEn_US() {
        return en_US;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getZh_CN() {
        return zh_CN;
    }

    public boolean isOriginalEnable() {
        return originalEnable;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setEn_US(String en_US) {
        this.en_US = en_US;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setOriginalEnable(boolean originalEnable) {
        this.originalEnable = originalEnable;
    }

    public void setZh_CN(String zh_CN) {
        this.zh_CN = zh_CN;
    }

    /**
     * Nested static bean with the same three fields as the outer class's top-level languageId,
     * meetingId and originalEnable. It keeps its own values, independent of the outer copies.
     */
    public static class DataBean {

        private int languageId;
        private String meetingId;
        private boolean originalEnable;

        public int getLanguageId() {
            return languageId;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public boolean isOriginalEnable() {
            return originalEnable;
        }

        public void setLanguageId(int languageId) {
            this.languageId = languageId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setOriginalEnable(boolean originalEnable) {
            this.originalEnable = originalEnable;
        }
    }
}
