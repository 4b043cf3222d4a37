package io.jalrovik.rtc.model.http;

/**
 * A recognized face: its id in the frame, the person's name and position (title).
 */
public class FaceInfo {
    private int faceId;
    private String name;
    private String position;

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
