/*
 * Contract for showing and hiding the network test fragment in an activity, passing its
 * test-running flag on, and holding one back-press listener.
 */
package com.jalrovik.common.nettest.controller;

import androidx.fragment.app.FragmentActivity;

public interface NetworkTestNavigator {

    void show(FragmentActivity activity, int layoutId);

    void hide(FragmentActivity activity);

    void setTestRunning(FragmentActivity activity, boolean forbidScreenshot);

    void setListener(BackPressedListener listener);

    BackPressedListener getListener();

}
