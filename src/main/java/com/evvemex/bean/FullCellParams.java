package com.evvemex.bean;

/**
 * Size of the full-screen cell: the video size (videoWidth, videoHeight), the view size in pixels
 * (width, height) and the view's scale (x, y), as FaceRepository lays out the face views from it.
 */
public class FullCellParams {
    private int videoWidth;
    private int videoHeight;
    private int width;
    private int height;
    private float x;
    private float y;

    public FullCellParams(int videoWidth, int videoHeight, int width, int height, float x, float y) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
