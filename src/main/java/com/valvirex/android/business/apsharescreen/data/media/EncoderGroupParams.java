package com.valvirex.android.business.apsharescreen.data.media;

import java.io.Serializable;

/**
 * One encoder stream the AP share box asks for (size, frame rate, ssrc); read from and written
 * back to JSON.
 */
public class EncoderGroupParams implements Serializable {

    private int width;

    private int height;

    private int framerate;

    private int ssrc;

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

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getSsrc() {
        return ssrc;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }
}
