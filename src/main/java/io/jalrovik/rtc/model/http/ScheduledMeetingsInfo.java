package io.jalrovik.rtc.model.http;

/**
 * A scheduled meeting: id, type (0 single), title and its start and end (ms).
 */
public class ScheduledMeetingsInfo {
    private String scheduledId;
    private int type;
    private String title;
    private long startTime;
    private long endTime;

    public String getScheduledId() {
        return scheduledId;
    }

    public void setScheduledId(String scheduledId) {
        this.scheduledId = scheduledId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
