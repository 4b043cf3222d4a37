/*
 * Captures the device's playback audio through a MediaProjection as 16-bit mono PCM at 44100 Hz
 * and pushes each block read to NativeDataSourceManager under up to two source keys. startCapture
 * builds the AudioRecord and starts a recording thread at urgent-audio priority. stopRecording
 * clears keepRecording, joins that thread and then stops and releases the recorder. The working
 * flag lets a start run only while idle and a stop only while running. The recording thread also
 * checks blocks for silence and, through a Handler, notifies a SilenceListener 5 seconds after the
 * first change of state. The microphone-related interface methods do nothing here.
 */
package io.jalrovik.rtc.internal.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class ContentAudioCapture implements AudioCaptureControl {
    private static final String TAG = "ContentAudioCapture";
    private final Logger logger = Logger.getLogger(TAG);
    private AudioRecord audioRecord;
    private Thread recordingThread;

    /**
     * Used both as the byte count passed to each read and as the buffer unit; 1024 bytes is 512
     * 16-bit mono samples, about 11.6 ms at 44100 Hz.
     */
    private int frameSize = 1024;
    private int bytesPerSample = 2;

    /**
     * Loop condition for the recording thread; clearing it makes the thread leave its loop after
     * the current read.
     */
    private AtomicBoolean keepRecording = new AtomicBoolean(false);
    /**
     * Set by a successful startCapture and cleared by stopRecording, so repeated starts or stops
     * log a warning and return.
     */
    private final AtomicBoolean working = new AtomicBoolean(false);
    /**
     * Used only to thin out the per-frame logging; reset on start, stop and setForwardingEnabled.
     */
    private long frameCount = 0;
    private volatile String sourceId;
    /**
     * -1 means no key, and no frames are sent for that slot; the same holds for extraSourceKey.
     */
    private int defaultSourceKey = -1;
    private int extraSourceKey = -1;
    /**
     * The extra key receives frames only while this is true.
     */
    private boolean extraSessionEnabled;
    private Context context;

    public ContentAudioCapture(Context context){
        this.context = context;
    }

    public void stopRecording() {
        logger.info("stopContentAudioRecord enter");
        // The compare-and-set lets only one caller perform the teardown; a call that finds the
        // capture not running returns at once.
        if (!working.compareAndSet(true, false)) {
            logger.log(Level.WARNING, "stopContentAudioRecord: mRecordWorking value is not expected");
            return;
        }
        frameCount = 0;

        // Both flags are cleared before the join so the loop ends and no more frames go out while
        // it winds down.
        keepRecording.set(false);
        forwardingEnabled.set(false);

        if (recordingThread != null){
            try {
                // Waiting for the thread to exit means it has stopped reading before the recorder
                // is stopped and released below.
                recordingThread.join();
            } catch (InterruptedException e) {
                logger.log(Level.WARNING, "stop content Capture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if(audioRecord != null){
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e){
                logger.log(Level.WARNING, "stopContentAudioRecord: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        // Resetting these lets the next session detect silence again, and removing the pending
        // task drops a notification that has not fired yet.
        silent.set(false);
        silenceCheckAllowed.set(true);
        handler.removeCallbacks(silenceCheckTask);
        logger.info("stopCapture exit");
    }

    @Override
    public void setAudioCallback(MicDataListener micDataListener) {

    }

    @Override
    public void setEnableExtraSession(boolean bEnableExtraSession) {
        logger.info("setEnableExtraSession from "
                + extraSessionEnabled + " to " + bEnableExtraSession);
        this.extraSessionEnabled = bEnableExtraSession;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public void startCapture(MediaProjection mediaProjection) {
        // Only a call that flips working from false to true goes on, so one capture runs at a
        // time.
        if (!working.compareAndSet(false, true)) {
            logger.log(Level.WARNING, "startContentAudioRecord: mRecordWorking value is not expected");
            return;
        }

        // Only playback tagged with one of these three usages is captured.
        AudioPlaybackCaptureConfiguration config =
                new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();

        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(44100)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();

        // The buffer size is frameSize times bytesPerSample, 1024 times 2 = 2048 bytes.
        audioRecord = new AudioRecord.Builder()
                .setAudioFormat(format)
                .setBufferSizeInBytes(frameSize * bytesPerSample)
                .setAudioPlaybackCaptureConfig(config)
                .build();

        if(audioRecord == null ){
            logger.info("AudioCapture getAudioRecord failed");
            // Clearing working on this path lets a later startCapture try again.
            working.set(false);
            return;
        }

        logger.info("startContentAudioRecord: sourceId: " + sourceId

                + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate()
                + ", audioSource: " + audioRecord.getAudioSource());
        frameCount = 0;

        keepRecording.set(true);
        forwardingEnabled.set(true);

        recordingThread = new Thread(() -> {
            logger.info("startContentAudioRecord: Recorder Thread Enter, id: " + recordingThread.getId());
            // Set on the recording thread itself, so it affects only the capture loop.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            try {
                // Recording is started on the worker thread; if it fails the thread ends, and the
                // recorder is released only when stopRecording runs.
                audioRecord.startRecording();
            } catch (Exception ex) {
                logger.log(Level.WARNING, "startContentAudioRecord: startRecording failed, message is " + ex.getMessage());
                return ;
            }


            logger.info("startContentAudioRecord: recoder is started");

            // Reused for every read; only the first readCount bytes are handed on.
            byte[] frame = new byte[frameSize];
            boolean isSilentFrame = true;

            while (keepRecording.get()) {
                isSilentFrame = true;
                int readCount = audioRecord.read(frame, 0, frameSize);

                // Read errors and empty reads are retried after 5 ms instead of ending the loop.
                if (readCount <= 0) {
                    logger.info("startCapture: Recording Thread read data error, ret=" + readCount);
                    // The 5 ms pause keeps repeated failing reads from spinning the thread at full
                    // speed.
                    SystemClock.sleep(5);
                    continue;
                }

                // 判断是否是静音数据
                if(silenceCheckAllowed.get()) {//静音检测开启，检测是否静音。
                    // updateSilenceState is reached only while silenceCheckAllowed is still true,
                    // so after the first state change no further blocks are checked.
                    if (!isSilentFrame(frame)) {
                        isSilentFrame = false;
                    }
                    updateSilenceState(isSilentFrame);
                }

                // TextUtils.isEmpty treats a null sourceId as empty, so frames are read but
                // dropped until an id is set.
                if (!forwardingEnabled.get() || TextUtils.isEmpty(sourceId)) {
                    continue;
                }

                if (defaultSourceKey != -1) {
                    // Dividing nanoTime by 100 gives a timestamp in 100-nanosecond units; 1 ms is
                    // 1,000,000 ns, which becomes 10,000.
                    NativeDataSourceManager.putAudioData2(sourceId, defaultSourceKey, frame, readCount, audioRecord.getSampleRate(), System.nanoTime()/ 100);
                }

                if(extraSourceKey != -1 && extraSessionEnabled){
                    NativeDataSourceManager.putAudioData2(sourceId, extraSourceKey, frame, readCount, audioRecord.getSampleRate(), System.nanoTime()/ 100);
                }

                // Logs every 50th frame for the first 1000 (0, 50, ..., 950), then every 200th
                // (1000, 1200, ...); frame 1050 is not logged.
                if ((frameCount % 50 == 0) && (frameCount < 1000)) {
                    logger.info("putAudioData, frameCount : " + frameCount
                            + ", frame.length : " + readCount
                            + ", defaultSourceKey : " + defaultSourceKey
                            + ", extraSourceKey : " + extraSourceKey);
                } else if (frameCount % 200 == 0) {
                    logger.info("putAudioData, frameCount : " + frameCount
                            + ", frame.length : " + readCount
                            + ", defaultSourceKey : " + defaultSourceKey
                            + ", extraSourceKey : " + extraSourceKey);
                }
                // Counts only frames that reached the forwarding step; skipped or failed reads are
                // not counted.
                frameCount++;
            }

            try {
                // The thread stops the recorder on exit but leaves release to stopRecording, which
                // runs after the join.
                audioRecord.stop();
            } catch (Exception ex) {
                logger.log(Level.WARNING, "stopCapture: stop recoder failed");
            }

            logger.info("stop content Capture: Recorder Thread Exit");
        }, "content Audio Recorder");

        recordingThread.start();
    }

    /**
     * Returns true once bytes 0 through 20 are all zero, so only the first 21 bytes are checked; a
     * zero at index 3 followed by 5 at index 4 returns false at i = 4. Null or empty input returns
     * false, and a shorter all-zero array returns true.
     */
    private boolean isSilentFrame(byte[] frame) {
        boolean ret = false;
        if (null == frame || frame.length <= 0) {
            return false;
        }

        for (int i = 0; i < frame.length; i++) {
            if (frame[i] == 0) {
                ret = true;
            } else {
                ret = false;
            }
            if (!ret) {
                return ret;
            }
            if (i >= 20) {
                return true;
            }
        }
        return ret;
    }

    @Override
    public void setAudioMicChange(AudioCapture.AudioMicChange audioMicChange) {

    }

    @Override
    public void setMicMuted(boolean enable) {

    }

    /**
     * Always 0; this capture exposes no session id.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean isMicMuted() {
        // Always false, whatever setMicMuted was given.
        return false;
    }

    @Override
    public void clearListener() {
        // Only the silence listener is cleared; a task already posted then finds it null and
        // reports nothing.
        this.silenceListener = null;
    }

    /**
     * Called on the Handler's thread, not on the recording thread.
     */
    public interface SilenceListener {
        void onSilenceChanged(boolean silence);
    }

    @Override
    public void setSourceId(String sourceId) {
        logger.info("setSourceId: source id from " + this.sourceId + " to " + sourceId);
        // sourceId is volatile because the recording thread reads it on every frame.
        this.sourceId = sourceId;
    }

    @Override
    public void setDefaultSourceKey(int defaultSourceKey) {
        logger.info("setDefaultSessionId: source key from " + this.defaultSourceKey + " to " + defaultSourceKey);
        this.defaultSourceKey = defaultSourceKey;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * silenceCheckTask runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Last silence state seen by updateSilenceState; starts as not silent.
     */
    private final AtomicBoolean silent = new AtomicBoolean(false);
    /**
     * A one-shot gate: closed by the first state change in updateSilenceState and reopened only by
     * stopRecording.
     */
    private final AtomicBoolean silenceCheckAllowed = new AtomicBoolean(true);
    /**
     * Checked on every frame, so toggling it pauses forwarding without stopping capture.
     */
    private final AtomicBoolean forwardingEnabled = new AtomicBoolean(true);
    private Runnable silenceCheckTask = new Runnable() {
        @Override
        public void run() {
            if (silenceListener != null) {
                // Passes the inverse of silent as it stands when the task runs.
                silenceListener.onSilenceChanged(!silent.get());
            }
        }
    };

    /**
     * With silent false, a silent block sets it true, posts silenceCheckTask for 5000 ms later and
     * closes the gate; a block that matches the current state changes nothing.
     */
    private void updateSilenceState(boolean silence) {
        if (silent.get() != silence) {
            silent.set(silence);
            if (silenceCheckAllowed.get()) {
                handler.removeCallbacks(silenceCheckTask);
                handler.postDelayed(silenceCheckTask, 5000);
                silenceCheckAllowed.set(false);
            }
        }
    }

    private SilenceListener silenceListener;

    public void setSilenceListener(SilenceListener silenceListener) {
        this.silenceListener = silenceListener;
    }

    /**
     * Resetting frameCount starts the dense logging phase again.
     */
    public void setForwardingEnabled(boolean enabled) {
        forwardingEnabled.set(enabled);
        frameCount = 0;
    }

    @Override
    public void setExtraSourceKey(int extraSourceKey) {
        logger.info("setExtraSourceKey: source key from " + this.extraSourceKey + " to " + extraSourceKey);
        this.extraSourceKey = extraSourceKey;
    }
}
