/*
 * Holds one face recognition setting as a String rather than a boolean, read and written through a
 * plain getter and setter.
 */
package io.jalrovik.rtc.model.meeting;

public class UserConfigChange {
    private String enableFaceRecognize;//是否启动人脸识别

    public String getEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public void setEnableFaceRecognize(String enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }
}
