package com.jalrovik.meetingkit.dialing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21, audio control in a meeting: the system volume broadcast reaches the meeting as the
 * current volume of the stream that changed; a broadcast without a stream is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeStateManagerTest {

    @Test
    public void volumeChangeOfAStreamIsReportedWithItsCurrentVolume() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0);

        List<String> reports = new ArrayList<>();
        VolumeStateManager manager = new VolumeStateManager();
        manager.setVolumeCallback((streamType, volume) -> reports.add(streamType + ":" + volume));
        manager.startListening(context);

        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_VOICE_CALL));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(AudioManager.STREAM_VOICE_CALL + ":4"), reports);

        manager.stopListening(context);
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
    }
}
