package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * One face found in a participant's video: its id and its box, in ten-thousandths of the video
 * width (left, right) and height (top, bottom).
 */
public class FacePosition implements Serializable {
    public int faceId;
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "FacePosition{faceId=" + faceId + ", left=" + left + ", top=" + top + ", right=" + right
                + ", bottom=" + bottom + "}";
    }
}
