/*
 * Plays a ring sound from a raw resource, optionally with repeating vibration, and requests
 * transient audio focus on the ring stream. The MediaPlayer is created lazily and reused until
 * releasePlayer stops, resets and frees it and gives up focus. stopAlert also cancels the
 * vibration.
 */
package com.jalrovik.meetingkit.dialing;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalrovik.meetingkit.R;

public class RingtoneAlertPlayer implements AudioManager.OnAudioFocusChangeListener {

    private MediaPlayer ringPlayer;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private Context context;
    private int pendingFlag;

    public RingtoneAlertPlayer(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startVibrationAlert() {
        if (vibrator.hasVibrator()) {
            // The pattern starts with a 1 s wait, then alternates 2 s on and 1 s off, so one cycle
            // is 9 s. A repeat index of 0 loops it until cancel.
            long[] pattern = new long[]{1000, 2000, 1000, 2000, 1000, 2000};

            vibrator.vibrate(pattern, 0);
        }
        playRingtone();
    }

    public void startRingtone() {
        playRingtone();
    }

    /**
     * Focus is requested on every call. If create returns null, nothing plays.
     */
    public void playRingtone() {
        audioManager.requestAudioFocus(this,
                AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (ringPlayer == null) {
            ringPlayer = MediaPlayer.create(context, R.raw.ring);
        }

        if (ringPlayer != null) {
            ringPlayer.start();
        }
    }

    public void stopAlert() {
        vibrator.cancel();
        releasePlayer();
    }

    public void releasePlayer() {
        if (ringPlayer != null) {
            if (ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }
            ringPlayer.reset();
            ringPlayer.release();
            ringPlayer = null;
            // Focus is abandoned only when a player existed, not on every stop.
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Focus changes are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
