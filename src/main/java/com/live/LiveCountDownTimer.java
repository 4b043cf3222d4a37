/*
 * Runs the waiting-room countdown for LiveFragment. Each tick writes the remaining time, formatted
 * by DateUtils, into the fragment's binding and shows the countdown views. Finishing hides those
 * views and shows the start text. Because it writes straight into the fragment's views,
 * LiveFragment cancels it in onDestroyView.
 */
package com.live;

import android.os.CountDownTimer;
import android.view.View;

import com.jalrovik.base.utils.DateUtils;

class LiveCountDownTimer extends CountDownTimer {

    final LiveFragment fragment;

    LiveCountDownTimer(LiveFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.binding.imagePoint.setVisibility(View.GONE);
        fragment.binding.tvCountdownTime.setVisibility(View.GONE);
        fragment.binding.tvLiveState.setText(fragment.activity.getString(R.string.live_str_start));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Runs every countDownInterval milliseconds, and LiveFragment passes 1000, so the text
        // refreshes once a second.
        String str = DateUtils.formatTimeWithDay(millisUntilFinished);
        fragment.binding.tvLiveState.setText(fragment.activity.getString(R.string.live_str_countdown_tip));
        fragment.binding.imagePoint.setVisibility(View.VISIBLE);
        fragment.binding.tvCountdownTime.setVisibility(View.VISIBLE);
        fragment.binding.tvCountdownTime.setText(str);
    }
}
