/*
 * A plain bean describing a conflicting meeting: its admin user id, meeting number and id, display
 * name and a permanent marker, all held as strings. It implements neither Serializable nor
 * Parcelable.
 */
package io.jalrovik.rtc.model.http;

public class ConflictInfo {

    private String adminUserId;
    private String meetingNumber;
    /**
     * Held as a String rather than a boolean, so callers compare text values.
     */
    private String permanent;
    private String meetingId;
    private String displayName;

    public String getAdminUserId() {
        return adminUserId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPermanent() {
        return permanent;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }
}
