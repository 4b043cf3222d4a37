/*
 * Watches system volume-change broadcasts and reports the new level of the changed stream to a
 * VolumeChangeCallback. startListening gets the AudioManager and registers the receiver on the
 * given context, and stopListening unregisters it from the context passed in. Broadcasts are
 * dropped until both the audio manager and the callback are set.
 */
package com.jalrovik.meetingkit.dialing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.logging.Logger;

public class VolumeStateManager {
    private final String TAG = "VolumeStateManager";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * The broadcast action and its stream-type extra are matched as literal strings.
     */
    private static final String VOLUME_CHANGED_ACTION_NAME = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE_NAME = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private AudioManager audioManager;
    private VolumeChangeCallback volumeCallback;

    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !VOLUME_CHANGED_ACTION_NAME.equals(intent.getAction())) {
                return;
            }

            // -1 marks a missing stream-type extra. For stream type 3, the callback gets
            // getStreamVolume(3), which is the current level queried again, not a value read from
            // the intent.
            int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE_NAME, -1);
            if (streamType == -1 || audioManager == null || volumeCallback == null) {
                return;
            }

            int volumeValue = audioManager.getStreamVolume(streamType);
            logger.info("volume changed. streamType: " + streamType + ", volume: " + volumeValue);
            volumeCallback.onVolumeChanged(streamType, volumeValue);
        }
    };

    public void startListening(final Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(VOLUME_CHANGED_ACTION_NAME);
            context.registerReceiver(volumeReceiver, intentFilter);
        } catch (Exception e) {
            logger.info("initSysCallListener error : " + e.getMessage());
        }
    }

    /**
     * Unregistering a receiver that is not registered on this context throws, and the exception is
     * only logged.
     */
    public void stopListening(Context context) {
        try {
            context.unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            logger.info("unInitSysCallListener error : " + e.getMessage());
        }
    }

    public void setVolumeCallback(VolumeChangeCallback callback) {
        this.volumeCallback = callback;
    }

    public interface VolumeChangeCallback {
        void onVolumeChanged(int streamType, int volume);
    }
}
