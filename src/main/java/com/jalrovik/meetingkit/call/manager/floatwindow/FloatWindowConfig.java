package com.jalrovik.meetingkit.call.manager.floatwindow;

/**
 * State of the minimised meeting window, shared by FloatWindowManager and FloatCellView (both hold
 * the same instance). mode is FloatWindowManager.MODE_VIDEO or MODE_AUDIO.
 */
public class FloatWindowConfig {
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int minY;
    public int margin;
    public int mode;
    public int videoWidth;
    public int videoHeight;
    public int audioWidth;
    public int audioHeight;
    public boolean audioMuted;
    public boolean holdState;
    public String status;
}
