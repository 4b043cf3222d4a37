package com.valvirex.dragoon.activity.call;

import android.os.SystemClock;

import com.jalrovik.base.utils.CommonUtils2;
import com.valvirex.dragoon.R;

/**
 * The recording bar's timer tick: the first tick after a reset notes when the recording started
 * (one interval before it, since the first tick comes one interval after the start); each tick
 * shows the time since then and posts itself again on the timer text until the bar removes it.
 */
class RecordingTimerTask implements Runnable {
    final RecordingBar bar;

    RecordingTimerTask(RecordingBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        if (bar.startTime == 0) {
            bar.startTime = now - 1000;
        }
        bar.timerText.setText(bar.getResources().getString(R.string.recording_text) + " "
                + CommonUtils2.formatDuration(now - bar.startTime));
        bar.timerText.postDelayed(this, 1000);
    }
}
