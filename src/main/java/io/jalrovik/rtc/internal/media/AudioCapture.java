/*
 * Captures mono 16-bit PCM from the microphone on a dedicated urgent-audio thread. Once a source
 * id is set, each read goes to the native data source manager sessions, the dump file, the level
 * listener and an optional raw data listener. startCapture checks the record permission, claims
 * the recording flag, builds the AudioRecord and may attach a platform echo canceler before it
 * starts the thread. The thread loops while running is set. stopCapture clears that flag, joins
 * the thread, then stops and releases the recorder and the canceler. Source id, session keys, mute
 * state and listeners can be changed while the loop is reading them frame by frame.
 */
package io.jalrovik.rtc.internal.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioCapture implements AudioCaptureControl {

    private static final String TAG = "AudioRecord";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * The owner supplies these callbacks and settings. getAudioSource, getSampleRate and
     * isEmbedAecEnabled are read once per startCapture, and onRecordCreated fires only after a
     * recorder reaches STATE_INITIALIZED.
     */
    public interface AudioCaptureHost {
        void onError(String error);

        boolean isEmbedAecEnabled();

        int getAudioSource();

        int getSampleRate();

        void onRecordCreated(AudioRecord recorder);
    }

    private final Context context;
    private final AudioCaptureHost host;
    /**
     * Counts frames delivered while a source id is set. It is used only to throttle logging and is
     * reset to zero on each start and stop.
     */
    private long frameCount = 0;
    /**
     * These are native session keys. -1 means unset, and the capture loop skips any session whose
     * key is -1.
     */
    private int defaultSessionId = -1;
    private int extraSessionId = -1;
    private boolean extraSessionEnabled;
    /**
     * micMuted and sourceId are volatile because the capture thread reads them on every frame
     * while other threads change them.
     */
    private volatile boolean micMuted = false;
    private volatile String sourceId;
    /**
     * recording pairs startCapture with stopCapture through compareAndSet, so a second start or an
     * unmatched stop is ignored with a warning; running only keeps the capture loop going.
     */
    private final AtomicBoolean recording = new AtomicBoolean(false);
    private final AtomicBoolean running = new AtomicBoolean(false);
    private Thread recordingThread;
    private AudioRecord audioRecord;
    /**
     * Copied from the host on each start. When it is true and the mic is muted, the default
     * session is fed the silent frame.
     */
    private boolean usingEmbedAec = false;
    private AcousticEchoCanceler echoCanceler;
    /**
     * Holds the byte size of one 20 ms read. createAudioRecord sets it, and both frame arrays in
     * the capture thread are sized from it.
     */
    private int bufferSize;
    private AudioMicChange micChangeListener;
    private MicDataListener micDataListener;

    public interface AudioMicChange {
        void onUpdateMicState(int value);
    }


    public AudioCapture(Context context, AudioCaptureHost host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Asks the PackageManager about RECORD_AUDIO for this package, so the result reflects the
     * grant state at the moment of the call.
     */
    private boolean hasRecordPermission() {
        return context.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when no canceler exists, so a call after a skipped or failed AEC setup does
     * nothing.
     */
    private boolean releaseAec() {
        if (echoCanceler == null) {
            return false;
        }
        logger.info("releaseAEC");
        echoCanceler.setEnabled(false);
        echoCanceler.release();
        echoCanceler = null;
        return true;
    }

    @Override
    public void clearListener() {
        logger.info("resetMicState");
        // Mute is reset along with the change listener, but the raw data listener set through
        // setAudioCallback is kept.
        micMuted = false;
        micChangeListener = null;
    }

    @Override
    public void setMicMuted(boolean mute) {
        // A repeated value is logged and ignored.
        if (micMuted == mute) {
            logger.info("setMute from " + micMuted + " to " + mute + ", ignore");
            return;
        }
        logger.info("setMute from " + micMuted + " to " + mute);
        micMuted = mute;
    }

    public void startCapture() {
        // The permission is checked before the flag is claimed, so a missing permission leaves
        // recording false and a later start can try again.
        boolean result = hasRecordPermission();
        if (!result) {
            host.onError("MIC_ERROR_PERMISSION");
            return;
        }

        boolean flag = recording.compareAndSet(false, true);
        if (!flag) {
            logger.log(Level.WARNING, "startCapture: mRecordWorking value is not expected");
            return;
        }
        final int audioSource = host.getAudioSource();
        final int sampleRate = host.getSampleRate();
        // The host's AEC choice is kept locally for this start and also stored in usingEmbedAec
        // for the capture loop.
        final boolean useAEC = usingEmbedAec = host.isEmbedAecEnabled();

        logger.info("AudioCapture setConfig: audioSource="
                + audioSource + ", sampleRate="
                + sampleRate + ", usingEmbedAEC=" + useAEC);

        audioRecord = createAudioRecord(audioSource, sampleRate);

        // On failure the flag is released so startCapture can be retried. createAudioRecord may
        // already have reported its own error through the host.
        if (null == audioRecord) {
            logger.info("AudioCapture getAudioRecord failed");
            this.recording.set(false);
            this.host.onError("MIC_ERROR_INIT");
            return;
        }
        // The canceler is bound to the recorder's audio session id. If initAec fails, it only
        // logs, and capture continues without a canceler.
        if (useAEC) {
            initAec(audioRecord.getAudioSessionId());
        }

        logger.info("startCapture: sourceId: " + sourceId
                + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate()
                + ", audioSource: " + audioRecord.getAudioSource());

        frameCount = 0;
        running.set(true);
        // The recordingThread field is assigned before start, so the thread can read its own id
        // through it. If startRecording throws, the thread exits but recording stays true, so
        // stopCapture must still be called before the next start.
        recordingThread = new Thread(
                () -> {
                    logger.info("startCapture: Recorder Thread Enter, id: " + recordingThread.getId());
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    try {
                        audioRecord.startRecording();
                    } catch (Exception e) {
                        logger.log(Level.WARNING, "startCapture: startRecording failed, message is " + e.getMessage());
                        return;
                    }
                    logger.info("startCapture: recoder is started");

                    // audioFrame is never written, so it stays all zeros and serves as a silent
                    // frame of the same length as a real read.
                    byte[] originFrame = new byte[bufferSize];
                    byte[] audioFrame = new byte[bufferSize];
                    while (running.get()) {
                        int ret = audioRecord.read(originFrame, 0, bufferSize);
                        // Negative values are AudioRecord error codes, such as ERROR_INVALID_OPERATION
                        // and ERROR_BAD_VALUE. The 5 ms sleep keeps the loop from spinning while reads fail.
                        if (ret < 0) {
                            logger.info("startCapture: Recording Thread read data error, ret=" + ret);
                            SystemClock.sleep(5);
                            continue;
                        }
                        // Frames read while the source id is null or empty are dropped entirely:
                        // they skip the sessions, the dump, the level and listener steps, and the
                        // frame count.
                        if (!TextUtils.isEmpty(sourceId)) {
                            if (defaultSessionId != -1) {
                                byte[] copiedArr = originFrame;
                                // When muted with embedded AEC, the default session receives the
                                // zero frame in place of mic data. The timestamp is
                                // System.nanoTime() in 100 ns units.
                                if (micMuted && usingEmbedAec) {
                                    copiedArr = audioFrame;
                                }
                                NativeDataSourceManager.putAudioData2(
                                        sourceId,
                                        defaultSessionId,
                                        copiedArr,
                                        ret,
                                        audioRecord.getSampleRate(),
                                        System.nanoTime() / 100
                                );
                            }
                            // The extra session receives data only while it is enabled and the mic
                            // is not muted.
                            if (extraSessionId != -1 && extraSessionEnabled && !micMuted) {
                                byte[] copiedArr = originFrame;
                                if (micMuted && usingEmbedAec) {
                                    copiedArr = audioFrame;
                                }
                                NativeDataSourceManager.putAudioData2(
                                        sourceId,
                                        extraSessionId,
                                        copiedArr,
                                        ret,
                                        audioRecord.getSampleRate(),
                                        System.nanoTime() / 100
                                );
                            }

                            AudioDumper.getInstance().writeMicAudio(originFrame);
                            notifyMicLevel(originFrame, ret);

                            // The listener is copied into a local once, so a concurrent
                            // setAudioCallback(null) cannot clear it between the null check and
                            // the call.
                            MicDataListener dataListener = micDataListener;
                            if (dataListener != null) {
                                dataListener.onMicDataReady(originFrame, bufferSize,
                                        0, sampleRate, 16, 2);
                            }

                            // Logs every 50th frame for the first 1000 frames, then every 200th.
                            // With full 20 ms reads, that is about once a second for 20 seconds,
                            // then once every 4 seconds.
                            if (frameCount % 50 == 0 && frameCount < 1000) {
                                logger.info("putAudioData, frameCount : " + frameCount
                                        + ", frame.length : " + ret
                                        + ", defaultSourceKey : " + defaultSessionId
                                        + ", extraSourceKey : " + extraSessionId
                                        + ",mMicMuted: " + micMuted
                                );
                            } else if (frameCount % 200 == 0) {
                                logger.info("putAudioData, frameCount : " + frameCount
                                        + ", frame.length : " + ret
                                        + ", defaultSourceKey : " + defaultSessionId
                                        + ", extraSourceKey : " + extraSessionId
                                        + ",mMicMuted: " + micMuted
                                );
                            }
                            frameCount++;
                        }

                    }
                    // The thread stops the recorder on its way out; stopCapture then calls stop
                    // again and releases the recorder after joining.
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        logger.log(Level.WARNING, "stopCapture: stop recoder failed");
                    }
                    logger.info("stopCapture: Recorder Thread Exit");
                }, "Audio Recorder");
        recordingThread.start();
    }

    public void stopCapture() {
        logger.info("stopCapture enter");

        // Only a call that matches an earlier successful start gets past this point.
        boolean flag = recording.compareAndSet(true, false);
        if (!flag) {
            logger.log(Level.WARNING, "stopCapture: mRecordWorking value is not expected");
            return;
        }

        frameCount = 0;
        // Clearing running ends the loop, and the join waits for the thread so the recorder is not
        // released while a read is still in progress.
        running.set(false);
        if (null != recordingThread) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }
        if (null != audioRecord) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                logger.log(Level.WARNING, "startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        releaseAec();

        logger.info("stopCapture exit");
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 while no recorder exists.
        return audioRecord != null ? audioRecord.getAudioSessionId() : 0;
    }

    @Override
    public boolean isMicMuted() {
        return micMuted;
    }

    @Override
    public void setAudioMicChange(AudioMicChange micChangeListener) {
        this.micChangeListener = micChangeListener;
    }

    @Override
    public void setEnableExtraSession(boolean enabled) {
        logger.info("setEnableExtraSession from " + this.extraSessionEnabled + " to " + enabled);
        this.extraSessionEnabled = enabled;
    }

    /**
     * Sizes and creates a mono 16-bit recorder. As side effects it stores the recorder in
     * audioRecord and the chunk size in bufferSize. It returns null on any failure.
     */
    private AudioRecord createAudioRecord(int audioSource, int sampleRate) {
        final int CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO;
        final int CHANNEL_COUNT = 1;
        final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        final int BYTES_PER_FRAME = Short.SIZE / Byte.SIZE;
        final int PLAYBACK_SIZE_MS = 20;
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, CHANNEL_IN, ENCODING);
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                logger.log(Level.WARNING, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + audioSource + ", sampleRate = " + sampleRate);
                return null;
            }
            // One 20 ms chunk at 48000 Hz is 48000 * 1 * 2 * 20 / 1000 = 1920 bytes.
            bufferSize = sampleRate * CHANNEL_COUNT * BYTES_PER_FRAME * PLAYBACK_SIZE_MS / 1000;

            // The platform buffer is at least twice the minimum. With a minimum of 3840 and a
            // chunk of 1920 it is 7680; a chunk larger than the minimum gives minimum plus chunk.
            int byteBufferSize = bufferSize > minBufferSize ? (minBufferSize + bufferSize) : (minBufferSize * 2);
            audioRecord = new AudioRecord(audioSource,
                    sampleRate, CHANNEL_IN, ENCODING, byteBufferSize);
            int state = audioRecord.getState();
            // A recorder that did not initialize is released at once, and the field is cleared
            // before returning null.
            if (state != AudioRecord.STATE_INITIALIZED) {
                logger.log(Level.WARNING, "AudioRecord.getAudioRecord: try audioSource (" + audioSource +
                        "),  sampleRate (" + sampleRate +
                        ") failed. current state: " + state);
                audioRecord.release();
                audioRecord = null;
                return null;
            }
            logger.info("getAudioRecord successful, sampleRate = " + sampleRate + ", audioSource = "
                    + audioSource + ", bufferSize = " + byteBufferSize);
            host.onRecordCreated(audioRecord);
            return audioRecord;
        } catch (Exception e) {
            logger.log(Level.WARNING, "getAudioRecord failed, sampleRate = "
                    + sampleRate +
                    ", audioSource = " + audioSource +
                    ", error: " + e.getMessage());
            // The exception message goes to the host here, and startCapture then reports
            // MIC_ERROR_INIT as well.
            host.onError(e.getMessage());
            return null;
        }
    }

    public boolean isRecording() {
        return recording.get();
    }

    @Override
    public void setExtraSourceKey(int key) {
        logger.info("setExtraSourceKey: source key from " + extraSessionId + " to " + key);
        extraSessionId = key;
    }

    // Maps the peak 16-bit little-endian sample of the frame to a 0..100 dB level
    private void notifyMicLevel(byte[] bytes, int ret) {
        // Reads each byte pair as a signed little-endian sample across the whole array and keeps
        // the largest positive value, so negative peaks do not raise the level.
        short max = 0;
        for (int i = 0; i < bytes.length; i = i + 2) {
            short value = (short) ((bytes[i] & 0xff) | ((bytes[i + 1] & 0xff) << 8));
            if (value > max) {
                max = value;
            }
        }

        final double DB_VALUE = 20.0;
        final double DIG_DEGREE = 100.0;
        final float SPER_STEP = 50;
        final int FINE_TUNE_DB_OFFSET = 3000;
        // log10 of a zero peak is negative infinity, which the int cast turns into
        // Integer.MIN_VALUE and the clamp raises to 0. A peak of 1000 gives 60, so the listener
        // receives 60 * 50 + 3000 = 6000. After the clamp, every reported value lies in
        // 3000..8000.
        int db = (int) (Math.log10(max) * DB_VALUE);
        db = Math.max(db, 0);
        db = Math.min(db, (int) DIG_DEGREE);
        AudioMicChange changeListener = micChangeListener;
        if (null != changeListener) {
            changeListener.onUpdateMicState(db * (int) SPER_STEP + FINE_TUNE_DB_OFFSET);
        }
    }

    /**
     * Returns whether the canceler ended up enabled. A negative session, an unavailable effect, a
     * null create result or an exception each return false without creating a canceler.
     */
    private boolean initAec(int audioSession) {
        if (audioSession < 0) {
            logger.log(Level.WARNING,
                    "initAEC: bad audioSession " + audioSession);
            return false;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            logger.log(Level.WARNING,
                    "initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }
        try {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            if (echoCanceler == null) {
                logger.log(Level.WARNING,
                        "initAEC: canceler create fail");
                return false;
            }
        } catch (Exception err) {
            logger.log(Level.WARNING,
                    "initAEC: create aec exception, " + err.getMessage());
            return false;
        }

        echoCanceler.setEnabled(true);
        logger.info("initAEC: canceler Enabled = " + echoCanceler.getEnabled());
        return echoCanceler.getEnabled();
    }

    @Override
    public void setSourceId(String sourceId) {
        logger.info("setSourceId: source id from " + this.sourceId + " to " + sourceId);
        // A null or empty id pauses delivery in the capture loop without stopping the recorder.
        this.sourceId = sourceId;
    }

    @Override
    public void setDefaultSourceKey(int key) {
        logger.info("setDefaultSessionId: source key from " + defaultSessionId + " to " + key);
        // Setting -1 stops the loop from feeding the default session.
        defaultSessionId = key;
    }

    @Override
    public void setAudioCallback(MicDataListener listener) {
        this.micDataListener = listener;
    }
}
