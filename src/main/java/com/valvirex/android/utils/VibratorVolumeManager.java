/*
 * Drives incoming-call alerts: startIncommingCall starts a looping vibration and the ring sound,
 * and stopOutcommingCall cancels both. The MediaPlayer is created lazily and released on stop, so
 * each start after a stop builds a new one.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valvirex.android.R;

public class VibratorVolumeManager {

    private Vibrator vibrator;

    private MediaPlayer mMediaPlayer;

    private Context mContext;

    public VibratorVolumeManager(Context context) {
        mContext = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 收到来电
     */
    public void startIncommingCall() {
        // 开启震动
        if (vibrator.hasVibrator()) {
            // Vibrator patterns alternate wait and on times: wait 1 s, vibrate 2 s, pause 1 s, and
            // so on. Repeat index 0 loops the whole pattern until cancel.
            long[] pattern = {1000, 2000, 1000, 2000, 1000, 2000};
            vibrator.vibrate(pattern, 0);
        }

        startSound();
    }

    /**
     * 取消呼出
     */
    public void stopOutcommingCall() {
        // 震动
        vibrator.cancel();

        stopSound();
    }

    //开始声音
    public void startSound (){
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(mContext, R.raw.ring);
        }
        mMediaPlayer.start();
    }

    //停止声音
    public void stopSound(){
        // stop is called only while the player is playing. reset and release free the player, and
        // clearing the field makes the next startSound create a fresh one.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
