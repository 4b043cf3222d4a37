/*
 * Records one video stream that is sent: ssrc, csrc, participant id, and two width/height pairs,
 * all as ints. The constructor sets all seven fields, and each has a matching getter and setter
 * with no checks. toString lists them for logs.
 */
package io.jalrovik.rtc.model.meeting;

/**
 * 发流信息
 */
public class VideoStreamInfo {

    /**
     * Takes ssrc, csrc, participantId, width, height, originalWidth, originalHeight in that order.
     * All seven are ints, so the compiler does not catch two arguments passed in swapped order.
     */
    public VideoStreamInfo(int ssrc, int csrc, int participantId, int width, int height, int originalWidth, int originalHeight) {
        this.ssrc = ssrc;
        this.csrc = csrc;
        this.participantId = participantId;
        this.width = width;
        this.height = height;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    private int ssrc;
    private int csrc;

    /**
     * Held as an int, so only ids within the int range fit here.
     */
    private int participantId;
    /**
     * width and height sit beside originalWidth and originalHeight. The class does not relate the
     * two pairs, and each setter changes one value alone.
     */
    private int width;
    private int height;
    private int originalWidth;
    private int originalHeight;

    public int getCsrc() {
        return csrc;
    }

    public int getHeight() {
        return height;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getParticipantId() {
        return participantId;
    }

    public int getSsrc() {
        return ssrc;
    }

    public int getWidth() {
        return width;
    }

    public void setCsrc(int csrc) {
        this.csrc = csrc;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "VideoStreamInfo{" +
                "ssrc=" + ssrc +
                ", csrc=" + csrc +
                ", participantId=" + participantId +
                ", width=" + width +
                ", height=" + height +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                '}';
    }
}
