/*
 * Repeatedly pushes the last frame given to setContent to the RTC engine while a one-second
 * CountDownTimer runs. Every 50 ms tick posts a message to a Handler, whose handleMessage calls
 * sendContent. Until setContent supplies a frame, ticks send nothing. startTimer is ignored while
 * running, and onFinish or stopTimer clear the flag so it can start again.
 */
package com.valvirex.android.call.content;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import io.jalrovik.rtc.XYRTCEngineFactory;

public class PeriodicContentSender {

    private static final String TAG = "HandlerTimer";
    private byte[] content;
    private int format, width, height, rotation;
    private final int shareMessage = 0x11;
    private boolean running;
    private CountDownTimer timer;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so this class
     * must be created on a looper thread, and sends run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == shareMessage) {
                sendContent();
            }
        }
    };
    public PeriodicContentSender() {
        // One run lasts 1000 ms with a tick every 50 ms, so about 20 sends per start.
        timer = new CountDownTimer(1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (handler != null) {
                    handler.sendEmptyMessage(shareMessage);
                }
            }

            @Override
            public void onFinish() {
                running = false;
            }
        };

    }

    public void sendContent() {
        if (content != null) {
            // Frame fields are read at send time, so a setContent between ticks changes what the
            // next tick sends.
            XYRTCEngineFactory.getEngine().shareContent(content, content.length, format, width, height, rotation);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    public void startTimer() {
        if (timer != null && !running) {
            running = true;
            timer.start();
        }
    }


    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content, int format, int width, int height, int rotation) {
        // The array reference is kept as given, not copied.
        this.content = content;
        this.format = format;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

}
