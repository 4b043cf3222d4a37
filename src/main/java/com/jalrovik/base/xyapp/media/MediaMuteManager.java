package com.jalrovik.base.xyapp.media;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.XYRTCEngineFactory;

/**
 * Decides whether the local camera runs, from every reason the screens have to stop it: video is
 * not enabled, the user muted video, the camera is not enabled for this meeting mode, the preview
 * is inactive, or the screen is off. A full layer's mute (setMuted) is kept but does not stop it:
 * the effect pages render the live camera. The camera runs only while none of them holds; a
 * change is passed to the engine (setLocalVideoEnabled) only when the result changes. One manager
 * is current at a time, owned by the activity that last called init, attach or setActivityMuted.
 */
public class MediaMuteManager {

    private static final Logger LOGGER = Logger.getLogger("MediaMuteManager");

    private static MediaMuteManager instance;

    private static final Map<Activity, MediaMuteManager> managers = new WeakHashMap<>();

    private WeakReference<Activity> owner;

    private boolean videoEnabled;
    private boolean videoMuted;
    private boolean cameraEnabled = true;
    private boolean videoActive = true;
    private boolean muted;
    private boolean screenActive = true;

    /**
     * What was last sent to the engine; null before the first change.
     */
    private Boolean cameraOn;

    private MediaMuteManager(Activity activity, boolean videoEnabled) {
        this.owner = new WeakReference<>(activity);
        this.videoEnabled = videoEnabled;
    }

    /**
     * Starts a new manager for the activity (all other reasons cleared).
     */
    public static synchronized MediaMuteManager init(Activity activity, boolean videoEnabled) {
        instance = new MediaMuteManager(activity, videoEnabled);
        managers.put(activity, instance);
        return instance;
    }

    /**
     * Makes the activity's manager current; the manager of an activity that attached before is
     * kept with its state.
     */
    public static synchronized MediaMuteManager attach(Activity activity, boolean videoEnabled) {
        if (instance == null || instance.owner.get() != activity) {
            MediaMuteManager kept = managers.get(activity);
            if (kept != null && kept.owner.get() == activity) {
                kept.cameraOn = null;
                instance = kept;
            } else {
                instance = new MediaMuteManager(activity, videoEnabled);
                managers.put(activity, instance);
            }
        }
        return instance;
    }

    public static synchronized MediaMuteManager getInstance() {
        return instance;
    }

    public static synchronized MediaMuteManager getCurrent() {
        return instance;
    }

    /**
     * Hands the media of the current manager to the activity (the meeting screen takes over from
     * the preview), keeping its state; with no manager yet, or one whose activity is gone (an
     * effect screen closed before), one is started with video enabled as given.
     */
    public static synchronized void setActivityMuted(Activity activity, boolean videoEnabled) {
        Activity previous = instance == null ? null : instance.owner.get();
        if (previous == null || previous.isDestroyed()) {
            instance = new MediaMuteManager(activity, videoEnabled);
        } else {
            instance.owner = new WeakReference<>(activity);
        }
        managers.put(activity, instance);
    }

    /**
     * Turns the camera off when the activity that owns the current manager ends; a manager handed
     * to another activity (the preview's to the meeting screen) keeps running.
     */
    public static synchronized void release(Activity activity) {
        if (instance != null && instance.owner.get() == activity) {
            instance.setVideoEnabled(false);
        }
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        apply();
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
        apply();
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        apply();
    }

    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
        apply();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        apply();
    }

    public void setScreenActive(boolean screenActive) {
        this.screenActive = screenActive;
        apply();
    }

    /**
     * The microphone is passed straight to the engine.
     */
    public void setAudioActive(boolean audioActive) {
        XYRTCEngineFactory.getEngine().setLocalMicEnabled(audioActive);
    }

    /**
     * Switches between the front (1) and back (0) camera.
     */
    public void switchCamera() {
        XYRTCEngine engine = XYRTCEngineFactory.getEngine();
        engine.switchPreviewCamera(engine.getPreviewCameraId() == 1 ? 0 : 1);
    }

    public boolean isCameraOn() {
        return videoEnabled && !videoMuted && cameraEnabled && videoActive && screenActive;
    }

    private void apply() {
        boolean on = isCameraOn();
        if (cameraOn != null && cameraOn == on) {
            return;
        }
        cameraOn = on;
        LOGGER.info("camera " + (on ? "on" : "off"));
        XYRTCEngineFactory.getEngine().setLocalVideoEnabled(on);
    }
}
