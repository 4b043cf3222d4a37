/*
 * Central media router for a call: a singleton that, once init has built the player, camera and
 * capture objects, receives Event messages in handleMsg and turns them into calls on the audio
 * player, the microphone and content capture, the camera and the native data-source layer. Most
 * public methods only wrap their arguments in a Message and pass it to sendEvent, so the real work
 * happens in handleMsg. Callbacks from the headset, audio focus, phone state and
 * recording-configuration listeners update shared routing state such as speakerDevice, playing and
 * the focus and call flags. None of them routes audio itself: each one calls
 * scheduleResumeAudioState, which delays AV_RESUME_AUDIO_STATE by 500 ms and queues any extra
 * requests, so that applyAudioState picks speaker, earpiece, wired or Bluetooth output from that
 * state. Video effects that need 1280x720 are held until the camera reports a switch and are then
 * sent in order.
 */
package io.jalrovik.rtc.internal.manager;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.UserConfig;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.media.AudioDumper;
import io.jalrovik.rtc.internal.media.AudioPlayer;
import io.jalrovik.rtc.internal.media.CameraCapture;
import io.jalrovik.rtc.internal.media.ContentAudioCapture;
import io.jalrovik.rtc.internal.media.MicDataListener;
import io.jalrovik.rtc.internal.meeting.Packet;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.AudioMeterInfo;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkWrap;

/**
 * Media service manager
 */
@SuppressWarnings("unchecked")
public class MediaManager extends AbstractRouter implements AudioManager.OnAudioFocusChangeListener,
        HeadsetManager.HeadsetListener, CameraCapture.CameraListener, AudioCapture.AudioCaptureHost, MicDataListener {

    public static final int AUDIO_SOURCE_PRIMARY = 1;
    public static final int AUDIO_SOURCE_SECONDARY = 2;

    /**
     * Marks that no output route has been chosen yet. applyAudioState then picks a route from the
     * connected hardware and stores its choice back in speakerDevice.
     */
    private static final int SPEAKER_UNSET = -1;
    /**
     * Both constants do two jobs: they are the what codes of the private handler's messages and
     * also delays in milliseconds. For example, the recording callback posts the DELAY_SHORT_MS
     * code with a DELAY_LONG_MS delay of 2000 ms.
     */
    private static final int DELAY_SHORT_MS = 1000;
    private static final int DELAY_LONG_MS = 2000;
    private static final String TAG = "MediaManager";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Chosen output route. As traced through applyAudioState, 3 goes with the wired-headset
     * branch, 2 with the Bluetooth branch, 0 with speakerphone on and 1 with speakerphone off.
     * switchSpeaker and onStateChanged write it, and startAudio and stopAudio reset it to unset.
     */
    private int speakerDevice = SPEAKER_UNSET;
    private boolean audioEnabled = true;
    /**
     * Set on the first focus loss and by stopAudio. It guards audioMuteBeforeFocusLoss, so
     * repeated losses keep the mute state that was saved at the first one.
     */
    private boolean focusLost = false;
    /**
     * Set by a focus gain and cleared by any loss. The phone-idle path reads it after its 2000 ms
     * wait to decide whether to resume.
     */
    private boolean focusGained = false;
    /**
     * True from ringing or off-hook until the next idle state. Only an idle state that follows one
     * of those triggers a delayed resume.
     */
    private boolean receivingPhoneCall = false;
    /**
     * True between startAudio and stopAudio. applyAudioState uses it to keep Bluetooth SCO on and
     * to choose the call audio mode.
     */
    private boolean playing;
    /**
     * While content audio is being captured, applyAudioState keeps MODE_NORMAL even when playing
     * is true.
     */
    private boolean contentAudioCapture;
    private boolean audioMuteBeforeFocusLoss = false;
    /**
     * -1 means no extra media session is open. openExtraAudioSession and closeExtraAudioSession
     * keep it in step with the SDK.
     */
    private int extraGroupId = -1;

    /**
     * Holds an AudioManager.AudioRecordingCallback, which is created once and cast back at each
     * use. It is only touched on API 24 (N) and above.
     */
    private Object recordingCallback;
    private AudioManager audioManager;
    private AudioPlayer dataSourceManager;
    private CameraCapture cameraManager;
    private AudioCapture audioCapture;
    private ContentAudioCapture extraAudioCapture;
    private String localSourceId;
    private String contentSourceId;
    /**
     * Shared by putVideoData and putVideoDataPretreatment. It only throttles their logging.
     */
    private long frameCount;
    /**
     * Last seen number of active recording configurations, starting at 0. Each new callback list
     * is compared against it.
     */
    private int recordingAudioCount;
    /**
     * Created on the first setAudioDisabled call. getAudioSource and isEmbedAecEnabled treat null
     * as not disabled.
     */
    private AtomicBoolean audioDisabledFlag;
    /**
     * Last sink picked by handleAudioSinkRequest. getAudioPeakMeters queries the native meters for
     * this id and key pair.
     */
    private String audioRenderSourceId;
    private Integer audioRenderSourceKey;
    private Context context;

    /**
     * Effect messages held while the camera restarts at 1280x720, or null when nothing is held.
     * onCameraSwitched sends them and then drops them; onCameraError drops them without sending.
     */
    private ArrayList<Message> pendingVideoMessages;
    /**
     * Last effect levels that were set. Beauty or filter above zero, or any nonzero dark-scene
     * level, makes ensureVideoResolution require 1280x720.
     */
    private int beautyLevel;
    private int filterLevel;
    private int darkSceneLevel;

    /**
     * Resume requests that arrived while one was already queued on the worker handler.
     * applyAudioState releases one per run, each 500 ms after that run.
     */
    private Queue<Message> pendingMessages;

    /**
     * data source key for local video or audio
     */
    public static final int DATASOURCE_KEY_LOCAL = 0;

    /**
     * Last state reported by onStateChanged for any device type. It is only used for logging.
     */
    private int headsetStateType = -1;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance. Its job is to turn delayed phone and recording triggers into resume
     * requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELAY_SHORT_MS:
                    // Drops other queued messages with the same code, so a burst of triggers
                    // produces a single resume.
                    handler.removeMessages(DELAY_SHORT_MS);
                    scheduleResumeAudioState();
                    break;
                case DELAY_LONG_MS:
                    logger.info("MSG_PHONE_STOP_STATE gainFocus：" + focusGained);
                    handler.removeMessages(DELAY_LONG_MS);
                    // Resumes only if focus has not come back during the 2000 ms wait. A focus
                    // gain after a loss schedules its own resume in onAudioFocusChange.
                    if (!focusGained) {
                        focusGained = false;
                        scheduleResumeAudioState();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Holder idiom: the JVM builds the instance exactly once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final MediaManager instance = new MediaManager();
    }

    public static MediaManager getInstance() {
        return InstanceHolder.instance;
    }

    private void queryGpuInfo() {
        CallSdkWrap.getInstance().getGPUInfo();
    }

    /**
     * Registered by startAudio and removed by stopAudio. Ringing and off-hook only mark that a
     * call is active; routing is restored only when the state returns to idle after one of them.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://没电话打进，没电话打出
                    logger.info("phone state changed: idle isReceivePhone: " + receivingPhoneCall);
                    if (receivingPhoneCall) {
                        receivingPhoneCall = false;
                        // Posts DELAY_LONG_MS after 2000 ms. The handler then checks focusGained
                        // before it schedules a resume.
                        handler.sendEmptyMessageDelayed(DELAY_LONG_MS, DELAY_LONG_MS);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //来电
                    logger.info("phone state changed: ringing");
                    receivingPhoneCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //电话接通
                    logger.info("phone state changed: offhook");
                    receivingPhoneCall = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Serializes route updates. If a resume is already queued on the worker handler, the new one
     * waits in pendingMessages; otherwise it is sent after 500 ms. Example: three quick calls give
     * one delayed send and two queued messages, and the next two runs of applyAudioState release
     * those two, each 500 ms later. This method is synchronized on the same monitor as
     * applyAudioState.
     */
    private synchronized void scheduleResumeAudioState() {
        if (getWorkerHandler().hasMessages(Event.AV_RESUME_AUDIO_STATE.getValue())) {
            if (pendingMessages == null) {
                pendingMessages = new ArrayDeque<Message>(4);
            }
            pendingMessages.offer(Message.obtain(getWorkerHandler(), Event.AV_RESUME_AUDIO_STATE.getValue()));
        } else {
            sendEventDelayed(Message.obtain(getWorkerHandler(), Event.AV_RESUME_AUDIO_STATE.getValue()), 500);
        }
    }

    /**
     * Called only from startAudio. It requests transient focus on the voice-call stream, so that
     * onAudioFocusChange starts receiving changes. On API 24 and above it also watches recording
     * configurations, with callbacks delivered on the private handler's thread.
     */
    private void registerAudioListeners() {
        HeadsetManager.getInstance().register(context);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (recordingCallback == null) {
                recordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        super.onRecordingConfigChanged(configs);
                        // Acts only when the number of active recordings changes. Example: another
                        // app records alongside ours (count 2) and then stops (count 1); if the
                        // one left has audioCapture's session id, a resume follows 2000 ms later.
                        // Any change cancels a pending trigger first.
                        if (configs != null && configs.size() != recordingAudioCount) {
                            logger.info(
                                    "onRecordingConfigChanged, configs.size : " + configs.size() + ", recordingAudioCount : "
                                            + recordingAudioCount);
                            handler.removeMessages(DELAY_SHORT_MS);
                            if (recordingAudioCount > 1 && configs.size() == 1) {
                                if (configs.get(0).getClientAudioSessionId() == audioCapture.getAudioSessionId()) {
                                    // only our own recording is left, restore the audio state later
                                    handler.sendEmptyMessageDelayed(DELAY_SHORT_MS, DELAY_LONG_MS);
                                }
                            }
                            recordingAudioCount = configs.size();
                        }
                    }

                };
            }
            audioManager.registerAudioRecordingCallback((AudioManager.AudioRecordingCallback) recordingCallback,
                    handler);
        }
    }

    /**
     * Applies the route held in speakerDevice and playing to the audio service, then tells
     * observers which route it chose. It runs from AV_RESUME_AUDIO_STATE, and directly from
     * content start and content stop.
     */
    private synchronized void applyAudioState() {
        try {
            logger.info("resumeAudioState: bluetooth: " + HeadsetManager.getInstance().isHeadsetConnected()
                    + ", a2dp: " + HeadsetManager.getInstance().isA2dpConnected() + ", headth: "
                    + HeadsetManager.getInstance().isHealthConnected() + ", wired headset: "
                    + HeadsetManager.getInstance().isWiredHeadsetOn() + ", mSpeakerDevice : " + speakerDevice
                    + ", isPlaying: " + playing + ", headsetStateType: " + headsetStateType
                    + ", isContentAudioCapture: " + contentAudioCapture);
            boolean speakerOn;
            // Starts at 2, which only the Bluetooth branch keeps. The final value is reported as
            // the chosen route.
            int device = 2;
            int mode = AudioManager.MODE_NORMAL;
            // The wired headset wins when the chosen route is the headset or unset. Example:
            // headset plugged in and speakerDevice -1 gives SCO off, speakerphone off and device
            // 3.
            if ((HeadsetManager.getInstance().isWiredHeadsetOn()) && (speakerDevice == 3 || speakerDevice == SPEAKER_UNSET)) {
                HeadsetManager.getInstance().setBluetoothScoOn(false);
                speakerOn = false;
                device = 3;
                audioManager.setSpeakerphoneOn(speakerOn);
            } else if ((HeadsetManager.getInstance().isHeadsetConnected() || HeadsetManager.getInstance()
                    .isA2dpConnected()) && (speakerDevice == 2 || speakerDevice == SPEAKER_UNSET)) {
                // SCO follows playing, so it is switched off once stopAudio has cleared playing.
                HeadsetManager.getInstance().setBluetoothScoOn(playing);
                speakerOn = false;
                audioManager.setSpeakerphoneOn(speakerOn);
            } else {
                HeadsetManager.getInstance().setBluetoothScoOn(false);
                // Any other choice, including unset, turns the speakerphone on; only an explicit 1
                // selects the earpiece. Example: no headset and speakerDevice -1 gives device 0,
                // while speakerDevice 1 gives device 1. This branch also runs when a headset is
                // present but a different route was chosen.
                speakerOn = speakerDevice != 1;
                device = speakerOn ? 0 : 1;
                audioManager.setSpeakerphoneOn(speakerOn);
            }

            // Call mode applies only while playing without content capture. Stopping audio or
            // sharing content returns the mode to MODE_NORMAL.
            if (!contentAudioCapture && playing) {
                mode = getAudioMode();
            }
            audioManager.setMode(mode);
            //默认第一次扬声器的状态以当前状态为主
            if (speakerDevice == SPEAKER_UNSET) {
                // The first resolved route becomes the stored choice and stays until a switch or a
                // headset event changes it.
                speakerDevice = device;
            }

            Message message = Message.obtain();
            message.what = Event.AV_SPEAKER_CHANGED.getValue();
            message.obj = device;
            // Observers receive the route as an Integer in obj.
            GlobalObserver.getInstance().sendEvent(message);
            logger.info("resumeAudioState: after setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn()
                    + ", mode: " + audioManager.getMode());
        } catch (Exception e) {
            // Exceptions from the audio service are logged and swallowed, so the queue drain below
            // still runs.
            e.printStackTrace();
            logger.info("resumeAudioState, errorMsg : " + e.getMessage());
        }
        // Releases at most one queued resume per run, 500 ms later, which keeps the updates spaced
        // apart.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            sendEventDelayed(pendingMessages.poll(), 500);
        }
    }

    /**
     * Mirror of registerAudioListeners, called from stopAudio.
     */
    private void unregisterAudioListeners() {
        HeadsetManager.getInstance().unregister(context);
        audioManager.abandonAudioFocus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager.unregisterAudioRecordingCallback((AudioManager.AudioRecordingCallback) recordingCallback);
        }
    }

    private void handleCameraFlip(Message msg) {
        // msg.obj is the Boolean boxed by setLocalVideoFlip.
        boolean isFlip = (boolean) msg.obj;
        cameraManager.setLocalVideoFlipping(isFlip);
    }

    private void handleSpeakerSwitch(Message msg) {
        // msg.obj is the Integer from switchSpeaker. The new route takes effect through the queued
        // resume, not immediately.
        speakerDevice = (int) msg.obj;
        scheduleResumeAudioState();
    }

    private void handleContentStop(Message msg) {
        // Applies the route directly rather than through the queue, so the call mode can return as
        // soon as contentAudioCapture is false.
        extraAudioCapture.stopRecording();
        contentAudioCapture = false;
        applyAudioState();
    }

    private void handleVideoEffect(Message msg) {
        // Reads the bundle keys written by setVideoFilterEffect, setVideoBeautyEffect and
        // setDarkSceneEffect.
        Bundle bundle = msg.getData();
        String type = bundle.getString("video_effect_type");
        int level = bundle.getInt("video_effect_level");
        logger.info("setVideoEffect2Native, type: " + type + ", level: " + level);
        NativeDataSourceManager.setVideoEffect(type, level);

    }

    private void handleVideoSourceRelease(Message msg) {
        // Key 0 clears the camera target and key 2 clears the content target; other keys change
        // nothing. A missing or non-numeric datasourceKey throws NumberFormatException.
        Map<String, String> sink = (Map<String, String>) msg.obj;
        int dataSourceKey = Integer.valueOf(sink.get("datasourceKey"));
        if (dataSourceKey == 0) {
            localSourceId = null;
        } else if (dataSourceKey == 2) {
            contentSourceId = null;
        }
    }

    private void handleVideoSourceRequest(Message msg) {
        // Records where camera (key 0) or content (key 2) frames should go, then passes the
        // requested size on to the camera.
        Map<String, String> streamRequested = (Map<String, String>) msg.obj;
        String sourceId = streamRequested.get("sourceId");
        int dataSourceKey = Integer.valueOf(streamRequested.get("datasourceKey"));
        if (dataSourceKey == 0) {
            localSourceId = sourceId;
        } else if (dataSourceKey == 2) {
            contentSourceId = sourceId;
        }

        // Requests whose shorter side is below 720 are raised to 1280x720. Example: 640x480 has a
        // minimum of 480 and becomes 1280x720, while 1920x1080 (minimum 1080) passes through
        // unchanged unless a beauty or filter level is set.
        int min = Math.min(Integer.parseInt(streamRequested.get("width")),
                Integer.parseInt(streamRequested.get("height")));
        if (min < 720) {
            streamRequested.put("width", "1280");
            streamRequested.put("height", "720");
        }

        if (beautyLevel > 0 || filterLevel > 0) {
            streamRequested.put("width", "1280");
            streamRequested.put("height", "720");
            logger.info(" filter is open,reset to 720p");
        }
        logger.info("handleStreamRequested,MediaManager - handleVideoSourceRequest");
        // The map from msg.obj has been changed in place and is now handed to the camera.
        cameraManager.setParams(streamRequested);
    }

    private void handleVirtualBg(Message msg) {
        Bundle bundle = msg.getData();
        int mode = bundle.getInt("video_virtual_bg_mode");
        String imgPath = bundle.getString("video_virtual_bg_img");
        // A null path becomes empty, so the image load below is skipped. The mode is applied
        // before the image, and width and height are only logged.
        if (imgPath == null) {
            imgPath = "";
        }

        int width = bundle.getInt("width");
        int height = bundle.getInt("height");
        logger.info("setVirtualBg2Native, mode: " + mode + ", imgPath: " + imgPath + ", width: "
                + width + ", height: " + height);
        NativeDataSourceManager.setVirtualBgMode(mode);
        if (!TextUtils.isEmpty(imgPath)) {
            NativeDataSourceManager.readBgImageFromPath(imgPath);
        }

    }

    /**
     * Returns true only when it changed the camera parameters and the camera restarts (or opens)
     * with them; callers then hold the effect message until onCameraSwitched. Returns false when
     * no effect is active, the camera is already at 1280x720 or keeps its level. Dark scene counts
     * as active at any nonzero level.
     */
    private boolean ensureVideoResolution() {
        Map<String, String> streamRequested = cameraManager.getParams();
        if (beautyLevel > 0 || filterLevel > 0 || darkSceneLevel!=0) {
            if (streamRequested == null) {
                streamRequested = new HashMap<String, String>();
                streamRequested.put("width", "1280");
                streamRequested.put("height", "720");
                streamRequested.put("framerate", "15");
                boolean restarts = cameraManager.setParams(streamRequested);
                logger.info("makeSureVideoResolution streamRequested = null, set 1280*720");
                return restarts;
            } else {
                String width = streamRequested.get("width");
                String height = streamRequested.get("height");
                if (!"1280".equals(width) || !"720".equals(height)) {
                    // The map returned by getParams is edited in place and then passed back
                    // through setParams.
                    streamRequested.put("width", "1280");
                    streamRequested.put("height", "720");
                    boolean restarts = cameraManager.setParams(streamRequested);
                    logger.info("makeSureVideoResolution streamRequested != null, set 1280*720");
                    return restarts;
                }
            }

        }
        return false;
    }


    private void onDeviceChanged() {
        // Notifies other components that the set of audio devices has changed.
        DeviceChangeNotifier.getInstance().notifyChanged("device changed");
    }

    /**
     * Runs once per start, so a second AV_START_AUDIO while playing does nothing. The player is
     * stopped before configure so the stream type and sample rate apply to a fresh start. Capture
     * restarts with no source id until an audio source request sets one. Because speakerDevice was
     * reset, the closing resume picks the route from the hardware.
     */
    private void startAudio() {
        if (!playing) {
            playing = true;
            speakerDevice = SPEAKER_UNSET;
            focusLost = false;
            registerAudioListeners();
            registerPhoneListener(context);
            AudioDumper.getInstance().init(context);
            dataSourceManager.setExtraLoopbackId(null);
            dataSourceManager.setPeopleLoopbackId(null);
            dataSourceManager.stopPlay();
            // configure player
            dataSourceManager.configure(getAudioStreamType(), getSampleRate());
            dataSourceManager.startPlay();
            audioCapture.stopCapture();
            audioCapture.setSourceId(null);
            audioCapture.startCapture();
            scheduleResumeAudioState();
        }
    }

    /**
     * Clears every player and capture target and then queues a resume. Since playing is now false,
     * that resume sets MODE_NORMAL and turns SCO off.
     */
    private void stopAudio() {
        if (playing) {
            playing = false;
            speakerDevice = SPEAKER_UNSET;
            focusLost = true;
            unregisterAudioListeners();
            unregisterPhoneListener(context);
            AudioDumper.getInstance().release();
            dataSourceManager.setPeopleLoopbackId(null);
            dataSourceManager.setExtraLoopbackId(null);
            dataSourceManager.setContentSourceId(null);
            dataSourceManager.setPeopleSourceId(null);
            dataSourceManager.setExtraSourceId(null);
            dataSourceManager.stopPlay();
            audioCapture.setSourceId(null);
            audioCapture.stopCapture();
            audioCapture.clearListener();
            extraAudioCapture.setSourceId(null);
            extraAudioCapture.stopRecording();
            extraAudioCapture.clearListener();
            scheduleResumeAudioState();
        }
    }

    /**
     * Also reached through AV_CLEAR_LOCAL_PREVIEW, which requestClearPreview sends.
     */
    public void clearLocalPreview() {
        NativeDataSourceManager.clearLocalPreviewPool();
    }

    /**
     * Maps msg.what to an Event and dispatches it to one handler. Events that are not listed are
     * ignored.
     */
    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case ON_MTG_VIDEO_SRC_REQUEST:
                handleVideoSourceRequest(msg);
                break;
            case ON_MTG_AUDIO_SINK_REQUEST:
                handleAudioSinkRequest(msg);
                break;
            case AV_START_AUDIO:
                startAudio();
                break;
            case AV_STOP_AUDIO:
                stopAudio();
                break;
            case ON_MTG_SET_AUDIO_LIMIT:
                handleAudioCompressLimit(msg);
                break;
            case ON_MTG_AUDIO_SINK_RELEASE:
                handleAudioSinkRelease(msg);
                break;
            case AV_VIDEO_EFFECT:
                handleVideoEffect(msg);
                break;
            case AV_GET_GPUS:
                queryGpuInfo();
                break;
            case AV_VIDEO_VIRTUAL_BG:
                handleVirtualBg(msg);
                break;
            case ON_MTG_VIDEO_SRC_RELEASE:
                handleVideoSourceRelease(msg);
                break;
            case AV_CLEAR_LOCAL_PREVIEW:
                clearLocalPreview();
                break;
            case AV_SET_ENABLE_GPUS:
                handleSetEnableGpus(msg);
                break;
            case AV_CONTENT_STOP:
                handleContentStop(msg);
                break;
            case AV_SPEAKER_SWITCH:
                handleSpeakerSwitch(msg);
                break;
            case AV_RESUME_AUDIO_STATE:
                applyAudioState();
                break;
            case ON_MTG_AUDIO_SRC_REQUEST:
                handleAudioSrcRequest(msg);
                break;
            case ON_MTG_AUDIO_SRC_RELEASE:
                handleAudioSrcRelease(msg);
                break;
            case AV_CONTENT_START:
                handleContentStart(msg);
                break;
            case AV_CAMERA_FLIP:
                handleCameraFlip(msg);
                break;
            default:
                break;
        }
    }

    public void setAudioEnabled(boolean enabled) {
        // Only stored here and read back by isAudioEnabled.
        this.audioEnabled = enabled;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            logger.info("onAudioFocusChange: loss transient! mFocusLoss: " + focusLost + ",mAudioMuteBeforeFocusLoss: "
                    + audioMuteBeforeFocusLoss);
            focusGained = false;
            // Only the first loss since the last gain saves the mute state. So a transient loss
            // followed by a full loss still remembers the state from before both.
            if (!focusLost) {
                focusLost = true;
                audioMuteBeforeFocusLoss = isAudioMuted();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            logger.info("onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            logger.info(
                    "onAudioFocusChange: gain focus! mFocusLoss: " + focusLost + ",mAudioMuteBeforeFocusLoss: "
                            + audioMuteBeforeFocusLoss);
            focusGained = true;
            // A gain without a prior loss does nothing more than set focusGained.
            if (focusLost) {
                focusLost = false;
                if (!audioMuteBeforeFocusLoss) {
                    //focus变化前不是静音的，取消静音
                    setAudioMuted(false);
                }
                logger.info("AUDIOFOCUS_GAIN-resumeAudioState");
                scheduleResumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            logger.info("onAudioFocusChange: loss focus! mFocusLoss" + focusLost + ",mAudioMuteBeforeFocusLoss: "
                    + audioMuteBeforeFocusLoss);
            focusGained = false;
            if (!focusLost) {
                focusLost = true;
                audioMuteBeforeFocusLoss = isAudioMuted();
            }
        }
        logger.info("onAudioFocusChange: done! mFocusLoss is " + focusLost);
    }

    @Override
    public void onMicDataReady(byte[] audioFrame, int originDataSize, int dataSize, int channelNumbers,
            int bytesPerSample, int samplesPerSec) {
        Packet packet = new Packet();
        packet.setData(audioFrame);
        packet.setLength(dataSize);
        // Packet fields are reused here: type carries the buffer length, flags the channel count,
        // sequence the bytes per sample and timestamp the sample rate. Receivers of
        // AV_MIC_DATA_READY must read them the same way.
        packet.setType(audioFrame.length);
        packet.setFlags(channelNumbers);
        packet.setSequence(bytesPerSample);
        packet.setTimestamp(samplesPerSec);
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_MIC_DATA_READY.getValue();
        message.obj = packet;
        GlobalObserver.getInstance().sendEvent(message);
    }

    /**
     * check camera is active or not
     */
    public boolean isCameraActive() {
        // Returns false before init, while cameraManager is still null.
        return cameraManager != null && cameraManager.isWorking();
    }

    public boolean isLocalFlipping() {
        return cameraManager.isLocalVideoFlipping();
    }

    public boolean isMicMuted() {
        return audioCapture.isMicMuted();
    }

    public boolean isAudioMuted() {
        // Playback mute on the player, not the microphone. onAudioFocusChange saves this value
        // when focus is lost.
        return dataSourceManager.isMuted();
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void stopCaptureContentAudio() {
        // The stop runs later in handleMsg, through handleContentStop.
        logger.info("stopCaptureContentAudio");
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_CONTENT_STOP.getValue();
        sendEvent(message);
    }

    private void handleAudioSrcRelease(Message msg) {
        // Undoes handleAudioSrcRequest for the same key: key 0 clears the microphone target, key 2
        // clears the content-capture target.
        Map<String, String> sink = (Map<String, String>) msg.obj;
        int datasourceKey = Integer.valueOf(sink.get("datasourceKey"));
        if (datasourceKey == DATASOURCE_KEY_LOCAL) {
            audioCapture.setSourceId(null);
            audioCapture.setDefaultSourceKey(-1);
            dataSourceManager.setPeopleLoopbackId(null);
        } else if (datasourceKey == 2) {
            extraAudioCapture.setSourceId(null);
            extraAudioCapture.setDefaultSourceKey(-1);
            dataSourceManager.setContentLoopbackId(null);
        } else {
            // Other keys reset only the extra keys and the extra loopback. Source ids set for them
            // stay as they were.
            audioCapture.setExtraSourceKey(-1);
            extraAudioCapture.setExtraSourceKey(-1);
            dataSourceManager.setExtraLoopbackId(null);
        }
    }

    private void handleSetEnableGpus(Message msg) {
        // msg.obj is the object passed to setEnableGpus.
        XYFWKTypes.GpuInfoResult gpuinfo = (XYFWKTypes.GpuInfoResult) msg.obj;
        CallSdkWrap.getInstance().setEnableGPUs(gpuinfo);
    }

    public void unregisterPhoneListener(Context context) {
        // Listening with 0 (LISTEN_NONE) stops all callbacks. Any error, including a null
        // telephony service, is only logged.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(phoneStateListener, 0);
        } catch (Exception e) {
            logger.info("unInitSysCallListener error : " + e.getMessage());
        }
    }

    public void setLocalVideoFlip(boolean isFlip) {
        // The flip runs later in handleMsg, through handleCameraFlip.
        logger.info("setLocalVideoFlip: " + isFlip);
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_CAMERA_FLIP.getValue();
        message.obj = isFlip;
        sendEvent(message);
    }

    public void setExtraAudioMuted(boolean isMuted) {
        extraAudioCapture.setForwardingEnabled(isMuted);
    }

    /**
     * 设置是否禁用音频处理，设置后采集源切换为{@link MediaRecorder.AudioSource#MIC}并关闭内置回声消除，
     * 随后重启音频采集
     *
     * @param disabled
     */
    public void setAudioDisabled(boolean disabled) {
        // The flag is created lazily. Capture is stopped and started again even when the value did
        // not change.
        if (audioDisabledFlag == null) {
            audioDisabledFlag = new AtomicBoolean();
        }
        audioDisabledFlag.set(disabled);
        audioCapture.stopCapture();
        audioCapture.startCapture();
    }

    public void registerPhoneListener(Context context) {
        // Subscribes the phone listener to call-state changes only. Any error, including a null
        // telephony service, is only logged.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            logger.info("initSysCallListener error : " + e.getMessage());
        }
    }

    public int getAudioMode() {
        // A debug config, when present, overrides the mode; otherwise the default is
        // MODE_IN_COMMUNICATION.
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioMode;
        }
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public int getCameraId() {
        return cameraManager.getPreviewCameraId();
    }

    @Override
    public void onStateChanged(int type, int state) {
        logger.info("onHeadsetStateChanged type: " + type + ",state: " + state);
        headsetStateType = state;
        // Example: a wired headset is plugged in (state 1) while speakerDevice is 2, so it becomes
        // 3. When it is unplugged (state 0), the route moves to 2 if Bluetooth or A2DP is
        // connected, otherwise to 1.
        if (type == 0) {
            onDeviceChanged();
            //有线耳机插入，且当前不是有线耳机通道
            if (state == 1 && speakerDevice != 3) {
                speakerDevice = 3;
            } else if (state == 0 && speakerDevice == 3) {
                //有线耳机拔出，有蓝牙则切换为蓝牙
                if (isBluetoothOrA2dpConnected()) {
                    speakerDevice = 2;
                } else {
                    speakerDevice = 1;
                }
            }
        } else if (type == 2) {
            //蓝牙链接状态改变时候，回调
            if (state != FloorStore.getInstance().getA2dpState()) {
                FloorStore.getInstance().setA2dpState(state);
                onDeviceChanged();
            }
            //有线耳机插入的情况，不切换为蓝牙
            if (speakerDevice == 3) {
                // Returns before scheduling a resume, so a Bluetooth event while the wired route
                // is chosen leaves routing untouched.
                return;
            }
            //蓝牙接入，且不是蓝牙通道，切换为蓝牙
            if (state == BluetoothProfile.STATE_CONNECTED && speakerDevice != 2) {
                speakerDevice = 2;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED && speakerDevice == 2) {
                //蓝牙模式下断开蓝牙
                speakerDevice = 1;
            }
        }
        // Every other path ends in a queued resume, even when speakerDevice did not change.
        scheduleResumeAudioState();
    }

    public void setCameraPreview(boolean isPreview) {
        // true calls stopFillBuffer and false calls pauseCapture. Before init nothing happens.
        if (cameraManager != null) {
            if (isPreview) {
                cameraManager.stopFillBuffer();
            } else {
                cameraManager.pauseCapture();
            }
        }
    }

    public void setAudioMuted(boolean muted) {
        // Calls the player only when the state actually changes.
        if (dataSourceManager.isMuted() != muted) {
            dataSourceManager.setMuted(Boolean.valueOf(muted));
        }
    }

    public void requestGpus() {
        // The GPU query runs later in handleMsg, through queryGpuInfo.
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_GET_GPUS.getValue();
        sendEvent(message);
    }

    public int getSpeakerDevice() {
        // -1 until the first resume after startAudio or stopAudio has picked a route.
        return speakerDevice;
    }

    private void handleAudioSrcRequest(Message msg) {
        // Key 0 targets the microphone and the people loopback, and key 2 targets content capture
        // and the content loopback. Any other key is given to both captures as their extra key,
        // and its id feeds both the extra and content loopbacks.
        Map<String, String> source = (Map<String, String>) msg.obj;
        String sourceId = source.get("sourceId");
        int datasourceKey = Integer.valueOf(source.get("datasourceKey"));
        if (datasourceKey == DATASOURCE_KEY_LOCAL) {
            audioCapture.setSourceId(sourceId);
            audioCapture.setDefaultSourceKey(datasourceKey);
            dataSourceManager.setPeopleLoopbackId(sourceId);
        } else if (datasourceKey == 2) {
            extraAudioCapture.setSourceId(sourceId);
            extraAudioCapture.setDefaultSourceKey(datasourceKey);
            dataSourceManager.setContentLoopbackId(sourceId);
        } else {
            audioCapture.setSourceId(sourceId);
            audioCapture.setExtraSourceKey(datasourceKey);
            extraAudioCapture.setSourceId(sourceId);
            extraAudioCapture.setExtraSourceKey(datasourceKey);
            dataSourceManager.setExtraLoopbackId(sourceId);
            dataSourceManager.setContentLoopbackId(sourceId);
        }
    }

    /**
     * Pushes camera frames into the native source pipeline under localSourceId, or under the
     * preview id while no local source is set.
     */
    public void putVideoDataPretreatment(byte[] buffer, int captureWidth, int captureHeight) {
        // Logs every 20th frame below 500, then every 100th. Example: frames 0, 20, …, 480 are
        // logged, then 500, 600 and so on.
        if (frameCount % 20 == 0 && frameCount < 500) {
            logger.info("putUvcVideoDataPretreatment, frameCount : " + frameCount + ", sourceId : " + localSourceId
                    + ", data.length : " + (buffer != null ? buffer.length : 0) + ", rotation : " + 0
                    + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : "
                    + 2);
        } else if (frameCount % 100 == 0) {
            logger.info("putUvcVideoDataPretreatment, frameCount : " + frameCount + ", sourceId : " + localSourceId
                    + ", data.length : " + (buffer != null ? buffer.length : 0) + ", rotation : " + 0
                    + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : "
                    + 2);
        }
        frameCount++;
        if (!TextUtils.isEmpty(localSourceId)) {
            // Size of a 4:2:0 YUV frame: 1280x720 gives 921600 × 3 / 2 = 1382400 bytes.
            NativeDataSourceManager.putVideoSrcData(localSourceId, buffer, captureWidth * captureHeight * 3 / 2,
                    captureWidth, captureHeight, 0, true);
        } else {
            NativeDataSourceManager.putVideoSrcData("LocalPreviewID", buffer, captureWidth * captureHeight * 3 / 2,
                    captureWidth, captureHeight, 0, true);
        }
    }

    public String getLocalSourceId() {
        return localSourceId;
    }

    public int getAudioStreamType() {
        // Priority order: debug config, then user config, then 0 when neither exists.
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioStreamType;
        }
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        return userConfig == null ? 0 : userConfig.getStreamType();
    }

    private void handleAudioSinkRequest(Message msg) {
        // The latest sink request overwrites the id and key kept for getAudioPeakMeters. Key 0 is
        // people audio, key 2 is content audio, and any other key is the extra source.
        Map<String, String> sink = (Map<String, String>) msg.obj;
        audioRenderSourceId = sink.get("sourceId");
        audioRenderSourceKey = Integer.valueOf(sink.get("datasourceKey"));
        if (audioRenderSourceKey == DATASOURCE_KEY_LOCAL) {
            dataSourceManager.setPeopleSourceId(audioRenderSourceId);
        } else if (audioRenderSourceKey == 2) {
            dataSourceManager.setContentSourceId(audioRenderSourceId);
        } else {
            dataSourceManager.setExtraSourceId(audioRenderSourceId);
            dataSourceManager.setExtraSourceKey(audioRenderSourceKey);
        }
    }

    private void handleContentStart(Message msg) {
        // The route is applied before capture starts, so content capture begins with MODE_NORMAL
        // already set.
        MediaProjection mediaProjection = (MediaProjection) msg.obj;
        contentAudioCapture = true;
        applyAudioState();
        extraAudioCapture.startCapture(mediaProjection);
    }

    @Override
    public int getAudioSource() {
        // Priority order: disabled processing forces MIC, then the debug config, then the user
        // config, then VOICE_COMMUNICATION.
        if (audioDisabledFlag != null && audioDisabledFlag.get()) {
            return MediaRecorder.AudioSource.MIC;
        }

        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.audioCapSource;
        }

        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null) {
            return userConfig.getAudioSource();
        }
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    public boolean isAudioCapturing() {
        return audioCapture != null && audioCapture.isRecording();
    }

    public ArrayList<AudioMeter> getAudioPeakMeters() {
        // Returns an empty list when no sink has been set or the native layer returns empty JSON;
        // otherwise it returns the parsed meter list.
        logger.info("getAudioPeakMeters called, sourceId=" + audioRenderSourceId + ", currentCallAudioRenderSourceKey="
                + audioRenderSourceKey);
        ArrayList<AudioMeter> meters = new ArrayList<>();
        if (!TextUtils.isEmpty(audioRenderSourceId)) {
            String json = NativeDataSourceManager.getAudioPeakMeters(audioRenderSourceId, audioRenderSourceKey);
            logger.info("getAudioPeakMeters json=" + json);
            if (!TextUtils.isEmpty(json)) {
                meters = JsonUtil.toObject(json, AudioMeterInfo.class)
                        .getMeterinfo();
            }
        }
        logger.info("getAudioPeakMeters meters.size=" + meters.size());
        return meters;
    }

    public void switchPreviewCamera(int cameraId) {
        cameraManager.switchPreviewCamera(cameraId);
    }

    private void handleAudioSinkRelease(Message msg) {
        // Clears the player target for this key. The id and key kept for getAudioPeakMeters stay
        // as they are.
        Map<String, String> sink = (Map<String, String>) msg.obj;
        String sourceId = sink.get("sourceId");
        int key = Integer.valueOf(sink.get("datasourceKey"));
        if (key == DATASOURCE_KEY_LOCAL) {
            dataSourceManager.setPeopleSourceId(null);
        } else if (key == 2) {
            dataSourceManager.setContentSourceId(null);
        } else {
            dataSourceManager.setExtraSourceId(null);
            dataSourceManager.setExtraSourceKey(-1);
        }
    }

    /**
     * Always stops capture and starts it again only when isRestart is true. Before init nothing
     * happens.
     */
    public void setRestartAudioCapture(boolean isRestart) {
        if (audioCapture != null) {
            audioCapture.stopCapture();
            if (isRestart) {
                audioCapture.startCapture();
            }
        }
    }

    public void closeExtraAudioSession() {
        // Closes only when a session is open, then marks none as open.
        logger.info("closeExtraAudioSession, oldGroupId = " + extraGroupId);
        if (extraGroupId != -1) {
            CallSdkWrap.getInstance().closeExtraMediaSession(extraGroupId);
            extraGroupId = -1;
        }
    }

    private void handleAudioCompressLimit(Message msg) {
        // msg.obj is the Float boxed by setAudioCompressLimit, and the cast unboxes it. The limit
        // applies to the local key together with the player's current extra key.
        float limit = (float) msg.obj;
        CallSdkWrap.getInstance()
                .setAudioCompressLimit(DATASOURCE_KEY_LOCAL, dataSourceManager.getExtraSourceKey(), limit);
    }

    public void switchSpeaker(int type) {
        // type uses the same route codes as speakerDevice, for example 1 for the earpiece. The
        // switch runs later through handleSpeakerSwitch.
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_SPEAKER_SWITCH.getValue();
        message.obj = type;
        sendEvent(message);
    }

    public void setCaptureMuted(boolean isMuted) {
        audioCapture.setMicMuted(isMuted);
    }

    public boolean isBluetoothOrA2dpConnected() {
        // True when either a Bluetooth headset or an A2DP device is connected.
        return HeadsetManager.getInstance().isHeadsetConnected() || HeadsetManager.getInstance().isA2dpConnected();
    }

    public void setPreviewCameraId(int cameraId) {
        cameraManager.requestCamera(cameraId);
    }

    @Override
    public synchronized void onCameraError(int error, String errorMsg) {
        android.os.Message message = new android.os.Message();
        message.what = Event.ON_ERROR.getValue();
        message.obj = new ErrorInfo(ErrorCode.MEDIA_CAMERA_ERROR.getCode(), errorMsg);
        GlobalObserver.getInstance().sendEvent(message);
        if(pendingVideoMessages!=null && !pendingVideoMessages.isEmpty()){
            pendingVideoMessages.clear();
            pendingVideoMessages = null;
        }
    }

    private void setVideoEffectLut(Context context) {
        // Gives the native layer the app's AssetManager. It is called once, from init.
        NativeDataSourceManager.setVideoEffectLut(context.getAssets());
    }

    public byte[] takePicture(String sourceId) {
        return CallSdkJni.takePictureBySourceId(sourceId);
    }

    /**
     * Unlike putVideoDataPretreatment, this feeds the preview id on every frame, and the local
     * source id too when one is set.
     */
    public void putVideoData(byte[] buffer, int captureWidth, int captureHeight) {
        if (frameCount % 20 == 0 && frameCount < 500) {
            logger.info("putUvcVideoData, frameCount : " + frameCount + ", sourceId : " + localSourceId
                    + ", data.length : " + (buffer != null ? buffer.length : 0) + ", rotation : " + 0
                    + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : "
                    + 2);
        } else if (frameCount % 100 == 0) {
            logger.info("putUvcVideoData, frameCount : " + frameCount + ", sourceId : " + localSourceId
                    + ", data.length : " + (buffer != null ? buffer.length : 0) + ", rotation : " + 0
                    + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : "
                    + 2);
        }
        frameCount++;
        if (!TextUtils.isEmpty(localSourceId)) {
            NativeDataSourceManager.putVideoData(localSourceId, buffer, captureWidth * captureHeight * 3 / 2,
                    captureWidth, captureHeight, 0, true);
        }
        NativeDataSourceManager.putVideoData("LocalPreviewID", buffer, captureWidth * captureHeight * 3 / 2,
                captureWidth, captureHeight, 0, true);
    }

    public synchronized void setVideoFilterEffect(String effectType, int effectLevel) {
        logger.info("setVideoFilterEffect effectType: " + effectType + ", effectLevel: " + effectLevel);
        // The level is stored before sendOrHoldEffect so that ensureVideoResolution sees it.
        filterLevel = effectLevel;
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle bundle = message.getData();
        bundle.putString("video_effect_type", effectType);
        bundle.putInt("video_effect_level", effectLevel);
        sendOrHoldEffect(message);
    }

    /**
     * An effect is sent at once when the resolution was already right and no earlier pick is held.
     * Otherwise it waits, after those, for the camera to restart (onCameraSwitched).
     */
    private void sendOrHoldEffect(android.os.Message message) {
        // ensureVideoResolution runs first on every call, so a camera restart can still be
        // triggered while earlier effects are held. Once anything is held, later effects queue
        // behind it to keep their order.
        if (ensureVideoResolution() || pendingVideoMessages != null) {
            if (pendingVideoMessages == null) {
                pendingVideoMessages = new ArrayList<>();
            }
            pendingVideoMessages.add(message);
        } else {
            sendEvent(message);
        }
    }

    public void requestClearPreview() {
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_CLEAR_LOCAL_PREVIEW.getValue();
        sendEvent(message);
    }

    @Override
    public void onError(String errorMsg) {
        android.os.Message message = new android.os.Message();
        message.what = Event.ON_ERROR.getValue();
        message.obj = new ErrorInfo(ErrorCode.MEDIA_MIC_ERROR.getCode(), errorMsg);
        GlobalObserver.getInstance().sendEvent(message);
    }

    public void startCaptureContentAudio(MediaProjection mediaProjection) {
        // The projection is carried in obj to handleContentStart, which sets the audio route first
        // and then starts capture.
        logger.info("startCaptureContentAudio");
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_CONTENT_START.getValue();
        message.obj = mediaProjection;
        sendEvent(message);
    }

    /**
     * 是否使用内置回声消除
     *
     * @return true表示启用内置回声消除，false表示不启用内置回声消除
     */
    @Override
    public boolean isEmbedAecEnabled() {
        // Priority order: disabled processing turns it off, then the debug config decides, then a
        // missing user config or its embed flag turns it on.
        if (audioDisabledFlag != null && audioDisabledFlag.get()) {
            return false;
        }
        DebugConfig debugConfig = UserManager.getInstance().getDebugConfig();
        if (debugConfig != null) {
            return debugConfig.enableAEC;
        }
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null || userConfig.getEmbedAEC()) {
            return true;
        }
        return false;
    }

    public void setExtraAudioListener(ContentAudioCapture.SilenceListener listener) {
        extraAudioCapture.setSilenceListener(listener);
    }

    public void init(Context context) {
        // Must run before the capture, player and camera methods, since they use the objects
        // created here. HeadsetManager is initialized before its listener is set.
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        dataSourceManager = new AudioPlayer();
        HeadsetManager.getInstance().init(context);
        HeadsetManager.getInstance().setListener(this);
        cameraManager = new CameraCapture(context, this);
        audioCapture = new AudioCapture(context, this);
        audioCapture.setAudioCallback(this);
        extraAudioCapture = new ContentAudioCapture(context);
        setVideoEffectLut(context);
        setupDefaults();
    }

    private void setupDefaults() {

    }

    @Override
    public void onRecordCreated(AudioRecord audioRecord) {
    }

    public synchronized void setDarkSceneEffect(String lightEnhancement, int effectLevel) {
        // "dark_scene_close" maps to level 0 and "dark_scene_auto" to level 1; any other name
        // keeps the given level. The effect is always sent with the LightEnhancement type.
        if("dark_scene_close".equals(lightEnhancement)){
            effectLevel = 0;
        }else if("dark_scene_auto".equals(lightEnhancement)){
            effectLevel = 1;
        }
        darkSceneLevel = effectLevel;
        logger.info("setDarkSceneEffect effectType: " + lightEnhancement + ", effectLevel: "+effectLevel);
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle bundle = message.getData();
        bundle.putString("video_effect_type","LightEnhancement");
        bundle.putInt("video_effect_level", effectLevel);
        sendOrHoldEffect(message);
    }


    @Override
    public synchronized void onCameraSwitched(int cameraId) {
        // Sends held effects in the order they were added, on any camera switch, whether or not
        // ensureVideoResolution caused it.
        if(pendingVideoMessages != null && !pendingVideoMessages.isEmpty()){
            for(android.os.Message message:pendingVideoMessages){
                sendEvent(message);
            }
            pendingVideoMessages.clear();
            pendingVideoMessages = null;
        }
    }

    @Override
    public int getSampleRate() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // Falls back to 16000 Hz when no user config exists.
        return userConfig == null ? 16000 : userConfig.getCaptureSampleRate();
    }

    public void openExtraAudioSession(int groupId, boolean sendLocal) {
        logger.info("openExtraAudioSession oldGroupId = " + extraGroupId + ", newGroupId = " + groupId
                + ", openDefault = " + sendLocal);
        // A repeat with the same groupId does nothing; a new id closes the old session first.
        // sendLocal is only logged.
        if (groupId != extraGroupId) {
            closeExtraAudioSession();
            CallSdkWrap.getInstance().openExtraMediaSession(groupId, 0, false, false, true, true);
            extraGroupId = groupId;
        }
    }

    public void setExtraSessionEnabled(boolean enabled) {
        // Applies the same setting to both the microphone and the content capture.
        audioCapture.setEnableExtraSession(enabled);
        extraAudioCapture.setEnableExtraSession(enabled);
    }

    public void setAudioMicChange(AudioCapture.AudioMicChange micChange) {
        audioCapture.setAudioMicChange(micChange);
    }

    public void putContentData(byte[] buffer, int width, int height, int origin, int format, int pixelStride) {
        // Frames are dropped until handleVideoSourceRequest sets a content source with key 2.
        if (!TextUtils.isEmpty(contentSourceId)) {
            NativeDataSourceManager
                    .putContentData2(contentSourceId, buffer, width, height, origin, format, pixelStride, 0, true);
        }
    }

    public void setVirtualBgMode(int mode, String bgRes, int videoWidth, int videoHeight) {
        logger.info("setVirtualBgMode mode: " + mode + ", imgPath: " + bgRes + ", imgWidth: " + videoWidth
                + ", imgHeight: " + videoHeight);
        // Values go into the bundle keys that handleVirtualBg reads.
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_VIDEO_VIRTUAL_BG.getValue();
        Bundle bundle = message.getData();
        bundle.putInt("video_virtual_bg_mode", mode);
        bundle.putString("video_virtual_bg_img", bgRes);
        bundle.putInt("width", videoWidth);
        bundle.putInt("height", videoHeight);

        sendEvent(message);
    }

    public synchronized void setVideoBeautyEffect(String beauty, int effectLevel) {
        logger.info("setVideoBeautyEffect effectType: " + beauty + ", effectLevel: " + effectLevel);
        // The level is stored before sendOrHoldEffect so that ensureVideoResolution sees it.
        beautyLevel = effectLevel;
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_VIDEO_EFFECT.getValue();
        Bundle bundle = message.getData();
        bundle.putString("video_effect_type", beauty);
        bundle.putInt("video_effect_level", effectLevel);
        sendOrHoldEffect(message);
    }

    public void setEnableGpus(XYFWKTypes.GpuInfoResult obj) {
        // Sent to handleMsg, where handleSetEnableGpus passes the object to the SDK.
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.AV_SET_ENABLE_GPUS.getValue();
        message.obj = obj;
        sendEvent(message);
    }

    public void setAudioCompressLimit(float value) {
        logger.info("setAudioCompressLimit sourceKey = " + DATASOURCE_KEY_LOCAL + ", sourceId = "
                + dataSourceManager.getExtraSourceKey() + ", limit = " + value);
        android.os.Message message = android.os.Message.obtain();
        message.what = Event.ON_MTG_SET_AUDIO_LIMIT.getValue();
        // value is autoboxed to Float here, and handleAudioCompressLimit unboxes it.
        message.obj = value;
        sendEvent(message);
    }
}
