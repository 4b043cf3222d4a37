package io.jalrovik.rtc.internal.media;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Plays the meeting's audio: every 10 ms it takes one frame from each remote source the call
 * module assigned (people, content, extra), mixes them and writes the mix to an AudioTrack
 * (silence while muted). The mix is also handed back to the loopback sources, which the call
 * module uses as the echo reference.
 */
public class AudioPlayer {
    private static final Logger LOGGER = Logger.getLogger("AudioPlayer");
    private static final int FRAME_MS = 10;

    private volatile String peopleSourceId;
    private volatile String contentSourceId;
    private volatile String extraSourceId;
    private volatile int extraSourceKey = -1;
    private volatile String peopleLoopbackId;
    private volatile String contentLoopbackId;
    private volatile String extraLoopbackId;
    private volatile boolean muted;

    private int streamType = android.media.AudioManager.STREAM_VOICE_CALL;
    private int sampleRate = 16000;
    private Thread playThread;
    private volatile boolean playing;

    public synchronized void configure(int streamType, int sampleRate) {
        this.streamType = streamType;
        this.sampleRate = sampleRate;
    }

    public synchronized void startPlay() {
        if (playing) {
            return;
        }
        playing = true;
        final int stream = streamType;
        final int rate = sampleRate;
        playThread = new Thread(() -> playLoop(stream, rate), "AudioPlayer");
        playThread.start();
    }

    public synchronized void stopPlay() {
        playing = false;
        Thread thread = playThread;
        playThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void playLoop(int stream, int rate) {
        int frameBytes = rate / 1000 * FRAME_MS * 2;
        int minBuffer = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(stream, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, frameBytes * 4), AudioTrack.MODE_STREAM);
        byte[] mix = new byte[frameBytes];
        byte[] frame = new byte[frameBytes];
        try {
            track.play();
            while (playing) {
                long timestamp = System.nanoTime() / 100;
                java.util.Arrays.fill(mix, (byte) 0);
                mixSource(peopleSourceId, frame, mix, timestamp);
                mixSource(contentSourceId, frame, mix, timestamp);
                mixSource(extraSourceId, frame, mix, timestamp);
                loopback(peopleLoopbackId, mix, timestamp, rate);
                loopback(contentLoopbackId, mix, timestamp, rate);
                loopback(extraLoopbackId, mix, timestamp, rate);
                if (muted) {
                    java.util.Arrays.fill(mix, (byte) 0);
                }
                track.write(mix, 0, mix.length);
            }
        } catch (RuntimeException e) {
            LOGGER.info("play loop stopped: " + e.getMessage());
        } finally {
            track.release();
        }
    }

    private static void mixSource(String sourceId, byte[] frame, byte[] mix, long timestamp) {
        if (sourceId == null) {
            return;
        }
        if (!NativeDataSourceManager.getAudioData(sourceId, frame, 0, frame.length, timestamp)) {
            return;
        }
        for (int i = 0; i + 1 < mix.length; i += 2) {
            int a = (short) ((mix[i] & 0xff) | (mix[i + 1] << 8));
            int b = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
            int sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a + b));
            mix[i] = (byte) sum;
            mix[i + 1] = (byte) (sum >> 8);
        }
    }

    private static void loopback(String loopbackId, byte[] mix, long timestamp, int rate) {
        if (loopbackId != null) {
            NativeDataSourceManager.putAudioData(loopbackId, mix, 0, mix.length, timestamp, rate);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public void setPeopleSourceId(String peopleSourceId) {
        this.peopleSourceId = peopleSourceId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setExtraSourceId(String extraSourceId) {
        this.extraSourceId = extraSourceId;
    }

    public int getExtraSourceKey() {
        return extraSourceKey;
    }

    public void setExtraSourceKey(int extraSourceKey) {
        this.extraSourceKey = extraSourceKey;
    }

    public void setPeopleLoopbackId(String peopleLoopbackId) {
        this.peopleLoopbackId = peopleLoopbackId;
    }

    public void setContentLoopbackId(String contentLoopbackId) {
        this.contentLoopbackId = contentLoopbackId;
    }

    public void setExtraLoopbackId(String extraLoopbackId) {
        this.extraLoopbackId = extraLoopbackId;
    }
}
