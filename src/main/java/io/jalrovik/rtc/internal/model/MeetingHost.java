/*
 * Serializable holder for a meeting's id and its host, co-chair and rename setting, read and
 * written only through plain getters and setters. Every field starts as null.
 */
package io.jalrovik.rtc.internal.model;

import java.io.Serializable;

public class MeetingHost implements Serializable {
    private String coChair;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves.
     */
    private String enableRename;
    private String host;
    private String meetingId;

    public String getCoChair() {
        return coChair;
    }

    public String getEnableRename() {
        return enableRename;
    }

    public String getHost() {
        return host;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setCoChair(String coChair) {
        this.coChair = coChair;
    }

    public void setEnableRename(String enableRename) {
        this.enableRename = enableRename;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
