/*
 * Wraps an Android CountDownTimer that ticks once per second, and works in two modes. One mode
 * writes the remaining time, formatted by DateUtils.formatClock, into a TextView template at its
 * {0} placeholder and colours it. The other forwards ticks and the finish to a CountdownListener.
 * Callers construct the helper, call start, and call cancel to stop it.
 */
package com.norrezo.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalrovik.base.utils.DateUtils;

/**
 * 倒计时工具，
 */
public class CountdownTimerHelper {

    private CountDownTimer timer;
    private String text;

    /**
     * The time argument is the total duration in milliseconds, as CountDownTimer takes it.
     * onFinish does nothing here, so the TextView keeps the last tick's text.
     */
    public CountdownTimerHelper(final TextView textView, final String template, int time){
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String timeStr = DateUtils.formatClock(millisUntilFinished);
                text = template;
                // The template must be non-null, since SpannableString is built from it. Without
                // {0}, the template is shown as is. For example, "Ends in {0}" with a formatted
                // time of "00:30" becomes "Ends in 00:30", and characters 8 to 13 are coloured.
                if (!TextUtils.isEmpty(text) && text.contains("{0}")) {
                    text = text.replace("{0}", timeStr);
                }
                // The time is coloured only when the text contains it.
                SpannableString spannableString = new SpannableString(text);
                int timeStart = text.indexOf(timeStr);
                // The colour span is added only where the formatted time actually appears in the
                // text.
                if (timeStart >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3876FF")),
                            timeStart, timeStart + timeStr.length(), 0);
                }
                textView.setText(spannableString);
            }

            @Override
            public void onFinish() {

            }
        };
    }

    public void start(){
        if (timer != null) {
            timer.start();
        }
    }

    public CountdownTimerHelper(int time, final CountdownListener listener) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cancels the timer before notifying the listener, so a listener that restarts or
                // reuses the helper starts from a stopped timer.
                CountdownTimerHelper.this.cancel();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }


    public interface CountdownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
