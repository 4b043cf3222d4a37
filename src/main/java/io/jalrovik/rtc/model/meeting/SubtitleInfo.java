package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * Holds one subtitle record as a mutable bean: source and target text with their languages, an end
 * flag, several time values, an active flag, a link and the meeting id. Fields are set only
 * through setters and read through getters, and they read 0, false or null until set. The two
 * boolean flags use different accessor patterns, so property names must be matched exactly.
 */
public class SubtitleInfo implements Serializable {
    private long pid;
    private String src;
    private String target;
    /**
     * Read through isEnd() and written through setEnd(boolean), so the field and its getter share
     * the same name.
     */
    private boolean isEnd;
    private String dn;
    private String srcLang;
    private String targetLang;
    /**
     * seTime, endTime and startTime are independent longs; nothing in this class checks their
     * order or their units.
     */
    private long seTime;
    private long endTime;
    private long startTime;
    /**
     * The accessors are isIsActive and setIsActive, not isActive.
     */
    private boolean isActive;//状态
    private String url;
    private String meetingId;

    public String getDn() {
        return dn;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getPid() {
        return pid;
    }

    public long getSeTime() {
        return seTime;
    }

    public String getSrc() {
        return src;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    /**
     * Assigns without this. because the parameter is named end, so there is no clash with the
     * field.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setSeTime(long seTime) {
        this.seTime = seTime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Includes every field, with text in quotes, so the full source and target text appear in the
     * output.
     */
    @Override
    public String toString() {
        return "SubtitleInfo{" +
                "pid=" + pid +
                ", src='" + src + '\'' +
                ", target='" + target + '\'' +
                ", isEnd=" + isEnd +
                ", dn='" + dn + '\'' +
                ", srcLang='" + srcLang + '\'' +
                ", targetLang='" + targetLang + '\'' +
                ", seTime=" + seTime +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", isActive=" + isActive +
                ", url='" + url + '\'' +
                ", meetingId='" + meetingId + '\'' +
                '}';
    }
}
