/*
 * Describes one sub-view's layout request: resolution, layout width and height, quality, display
 * area and a face detection flag. All start at 0 or false and change only through plain setters.
 * LayoutSubInfo carries one of these as its uiSubViewInfo.
 */
package io.jalrovik.rtc.model.newlayout;

public class LayoutBaseInfo implements java.io.Serializable {
    /**
     * resolution, quality and displayArea are plain ints with no range check, and the class gives
     * no meaning to their values.
     */
    private int resolution;
    private int width;//布局宽度
    private int height;//布局高度
    private int quality;
    private int displayArea;
    /**
     * False unless setReqFaceDetect(true) is called.
     */
    private boolean reqFaceDetect;

    public int getDisplayArea() {
        return displayArea;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public int getResolution() {
        return resolution;
    }

    public int getWidth() {
        return width;
    }

    public boolean isReqFaceDetect() {
        return reqFaceDetect;
    }

    public void setDisplayArea(int displayArea) {
        this.displayArea = displayArea;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setReqFaceDetect(boolean reqFaceDetect) {
        this.reqFaceDetect = reqFaceDetect;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
