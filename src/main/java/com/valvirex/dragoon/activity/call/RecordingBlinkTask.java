package com.valvirex.dragoon.activity.call;

import android.view.View;

/**
 * The recording icon's blink: toggles the icon and posts itself again on the icon until the bar
 * removes it.
 */
class RecordingBlinkTask implements Runnable {
    final RecordingBar bar;

    RecordingBlinkTask(RecordingBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.recordingIcon.setVisibility(bar.recordingIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        bar.recordingIcon.postDelayed(this, 500);
    }
}
