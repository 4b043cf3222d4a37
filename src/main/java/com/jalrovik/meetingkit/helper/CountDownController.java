/*
 * Runs a CountDownTimer that ticks once a second. Depending on which constructor built it, it
 * either writes the remaining time into a TextView or forwards each tick to a TickCallback.
 * Neither constructor starts the timer: start must be called, and cancel stops it.
 */
package com.jalrovik.meetingkit.helper;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalrovik.base.utils.DateUtils;

public class CountDownController {
    /**
     * Both constructors always assign the timer, so the null checks in start and cancel always
     * pass.
     */
    private CountDownTimer timer;

    /**
     * Rebuilt from contentText on every tick, so the "{0}" placeholder is present to replace each
     * time.
     */
    private String text;

    /**
     * totalTime is in milliseconds. On each tick, "{0}" in contentText is replaced by
     * DateUtils.formatClock of the remaining time, and the first occurrence of that clock string
     * gets a fixed foreground colour. onFinish does nothing, so the last tick's text stays on
     * screen.
     */
    public CountDownController(TextView textView, String contentText, int totalTime) {
        timer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = DateUtils.formatClock(millisUntilFinished);
                text = contentText;
                if (!TextUtils.isEmpty(text) && text.contains("{0}")) {
                    text = text.replace("{0}", s);
                }
                // The clock string is coloured only when the text contains it.
                int start = text == null ? -1 : text.indexOf(s);
                SpannableString spannableString = new SpannableString(text == null ? "" : text);
                if (start >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3876FF")),
                            start, start + s.length(),
                            0);
                }
                textView.setText(spannableString);
            }

            @Override
            public void onFinish() {

            }
        };
    }

    public void start() {
        if (timer != null) {
            timer.start();
        }
    }

    public interface TickCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Forwards every tick to tickCallback. On finish, the controller cancels its own timer before
     * calling tickCallback.onFinish. With a null callback the timer still runs but reports
     * nothing.
     */
    public CountDownController(int totalTime, final TickCallback tickCallback) {
        timer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(tickCallback!=null)
                tickCallback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownController.this.cancel();
                if (tickCallback != null)
                    tickCallback.onFinish();
            }
        };
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
