package com.jalrovik.whiteboard.bean;

/**
 * Whether the call toolbar is shown and how tall it is, so the whiteboard controls can keep clear
 * of it.
 */
public class CallToolbarInfo {
    private final boolean visible;
    private final int height;

    public CallToolbarInfo(boolean visible, int height) {
        this.visible = visible;
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getHeight() {
        return height;
    }
}
