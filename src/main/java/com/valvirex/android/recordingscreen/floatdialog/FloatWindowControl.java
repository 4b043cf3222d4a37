package com.valvirex.android.recordingscreen.floatdialog;

/**
 * What a floating window shown during screen recording lets its owner switch: the window itself,
 * its back button and its menu.
 */
public interface FloatWindowControl {

    void setVisible(boolean visible);

    void setBackVisible(boolean visible);

    void setMenuVisible(boolean visible);
}
