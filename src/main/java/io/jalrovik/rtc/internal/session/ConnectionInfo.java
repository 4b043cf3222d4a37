/*
 * Holds one participant's connection details for a meeting: meeting and user ids, a session key,
 * display name, avatar, audio and video flags, and a mode. Fields start as null, false or 0 and
 * are set one by one. isValid is the only check, and it needs both ids.
 */
package io.jalrovik.rtc.internal.session;

import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.annotation.ConfidentialField;

public class ConnectionInfo {
    private String meetingId;
    private String userId;
    /**
     * Marked with ConfidentialField, unlike the other fields.
     */
    @ConfidentialField
    private String sessionKey;
    private String displayName;
    private String avatarUrl;
    private boolean audioEnabled;
    private boolean videoEnabled;
    /**
     * Stored as given, with no range check.
     */
    private int mode;

    public String getMeetingId() {
        return meetingId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getMode() {
        return mode;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a holder with either id unset is invalid,
        // whatever the other fields hold.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getMeetingId());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
