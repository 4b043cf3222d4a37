package com.ijkplayer.player.control;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.ijkplayer.widget.media.IjkVideoView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Controls around an IjkVideoView: taps show and hide the controls (and the linked views), a
 * double tap asks to play or pause, the seek bar and the time follow playback twice a second,
 * and the video layout can switch to full screen (landscape, no system bars). The setters return
 * the controller so they can be chained.
 */
public class PlayerController {

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    public interface OnConfigurationChangedListener {
        /** orientation is the ActivityInfo.SCREEN_ORIENTATION_* just requested */
        void onConfigurationChanged(int orientation);
    }

    public interface OnControlVisibilityListener {
        void onControlVisibilityChanged(boolean visible);
    }

    public interface OnPlayStateListener {
        /** a play/pause request while the video is in IjkVideoView state {@code state} */
        void playState(int state);
    }

    public interface OnSyncListener {
        void syncTime(long now, long duration);

        void syncProgress(int process, int secondaryProgress);
    }

    private static final int SEEK_MAX = 1000;
    private static final long SYNC_INTERVAL_MS = 500;
    private static final long HIDE_DELAY_MS = 3000;

    /** one controller per video view: a new one replaces (and stops) the previous one */
    private static final Map<IjkVideoView, WeakReference<PlayerController>> CONTROLLERS = new WeakHashMap<>();

    private final Activity activity;
    private final IjkVideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View videoLayout;
    private int normalLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private SeekBar seekBar;
    private View[] linkedViews = new View[0];
    private int controlType;
    private int gestureType;
    private int slideType;
    private boolean doubleTapEnabled;
    private boolean playPauseBound;
    private boolean fullScreenEnabled;
    private boolean controlEnabled = true;
    private boolean seekEnabled = true;
    private boolean loadingVisible;
    private boolean controlsVisible = true;
    private boolean fullScreen;
    private boolean seeking;
    private boolean backBound;
    private OnBackPressedCallback backCallback;

    private OnVideoClickListener videoClickListener;
    private OnConfigurationChangedListener configurationChangedListener;
    private OnControlVisibilityListener controlVisibilityListener;
    private OnPlayStateListener playStateListener;
    private OnSyncListener syncListener;

    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            sync();
            handler.postDelayed(this, SYNC_INTERVAL_MS);
        }
    };

    private final Runnable hideRunnable = () -> setControlsVisible(false);

    public PlayerController(Activity activity, IjkVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
        WeakReference<PlayerController> previousRef = CONTROLLERS.put(videoView, new WeakReference<>(this));
        PlayerController previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            previous.release();
        }
        handler.post(syncRunnable);
    }

    public PlayerController setVideoLayout(View layout) {
        videoLayout = layout;
        if (layout != null && layout.getLayoutParams() != null) {
            normalLayoutHeight = layout.getLayoutParams().height;
        }
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!controlEnabled) {
                    return false;
                }
                setControlsVisible(!controlsVisible);
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!controlEnabled || !doubleTapEnabled) {
                    return false;
                }
                requestPlayPause();
                return true;
            }
        });
        if (layout != null) {
            layout.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }
        return this;
    }

    /** Kept for the gesture set up of the screen: 3/4 are the values the player screens use. */
    public PlayerController setControlType(int controlType) {
        this.controlType = controlType;
        return this;
    }

    public PlayerController setGestureType(int gestureType) {
        this.gestureType = gestureType;
        return this;
    }

    public PlayerController setSlideType(int slideType) {
        this.slideType = slideType;
        return this;
    }

    public PlayerController setDoubleTapEnabled(boolean enabled) {
        this.doubleTapEnabled = enabled;
        return this;
    }

    public PlayerController setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (seekBar != null) {
            seekBar.setMax(SEEK_MAX);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && syncListener != null) {
                        long duration = Math.max(videoView.getDuration(), 0);
                        syncListener.syncTime(duration * progress / SEEK_MAX, duration);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    seeking = true;
                    handler.removeCallbacks(hideRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    seeking = false;
                    if (seekEnabled) {
                        long duration = videoView.getDuration();
                        if (duration > 0) {
                            videoView.seekTo((int) (duration * bar.getProgress() / SEEK_MAX));
                        }
                    }
                    scheduleHide();
                }
            });
        }
        return this;
    }

    /** Play/pause requests (double tap) go to the OnPlayStateListener instead of the video. */
    public PlayerController bindPlayPause() {
        playPauseBound = true;
        return this;
    }

    /** While in full screen, the back key leaves full screen before it reaches the screen. */
    public PlayerController bindBack() {
        backBound = true;
        return this;
    }

    public PlayerController setFullScreenEnabled(boolean enabled) {
        this.fullScreenEnabled = enabled;
        return this;
    }

    public PlayerController setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
        return this;
    }

    public PlayerController setLinkedViews(View[] views) {
        this.linkedViews = views != null ? views : new View[0];
        return this;
    }

    public PlayerController setOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        this.configurationChangedListener = listener;
        return this;
    }

    public PlayerController setOnControlVisibilityListener(OnControlVisibilityListener listener) {
        this.controlVisibilityListener = listener;
        return this;
    }

    public PlayerController setOnPlayStateListener(OnPlayStateListener listener) {
        this.playStateListener = listener;
        return this;
    }

    public PlayerController setOnSyncListener(OnSyncListener listener) {
        this.syncListener = listener;
        return this;
    }

    public PlayerController setLoadingVisible(boolean visible) {
        this.loadingVisible = visible;
        return this;
    }

    public PlayerController setControlEnabled(boolean enabled) {
        this.controlEnabled = enabled;
        return this;
    }

    public PlayerController setSeekEnabled(boolean enabled) {
        this.seekEnabled = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        return this;
    }

    public PlayerController setSpeed(float speed) {
        videoView.setSpeed(speed);
        return this;
    }

    /** Brings the seek bar, the time and the control visibility up to date at once. */
    public PlayerController updateViews() {
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        setControlsVisible(controlsVisible);
        return this;
    }

    /** Full screen (landscape, no system bars, video layout over the screen) and back. */
    public void toggleFullScreen() {
        if (!fullScreenEnabled) {
            return;
        }
        fullScreen = !fullScreen;
        int orientation = fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(orientation);
        applyScreen();
        updateBackCallback();
        if (configurationChangedListener != null) {
            configurationChangedListener.onConfigurationChanged(orientation);
        }
    }

    /** The host's configuration changed: the layout follows the orientation now in effect. */
    public void onConfigurationChanged() {
        fullScreen = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyScreen();
        updateBackCallback();
    }

    public void onPause() {
        handler.removeCallbacks(syncRunnable);
        handler.removeCallbacks(hideRunnable);
    }

    /** Stops the timers and the back handling; updateViews (on the next prepare) resumes the sync. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeBackCallback();
    }

    /** This controller was replaced by a new one on the same video view. */
    private void release() {
        destroy();
        if (videoLayout != null) {
            videoLayout.setOnTouchListener(null);
        }
    }

    private void updateBackCallback() {
        if (!fullScreen || !backBound || !fullScreenEnabled || !(activity instanceof ComponentActivity)) {
            removeBackCallback();
            return;
        }
        if (backCallback == null) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    toggleFullScreen();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
    }

    private void removeBackCallback() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }

    /** 65000 -> "01:05", 3725000 -> "01:02:05". */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void requestPlayPause() {
        int state = videoView.getCurrentState();
        if (playPauseBound && playStateListener != null) {
            playStateListener.playState(state);
        } else if (state == IjkVideoView.STATE_PLAYING) {
            videoView.pause();
        } else if (state == IjkVideoView.STATE_PAUSED) {
            videoView.start();
        }
    }

    private void applyScreen() {
        if (activity.getWindow() != null) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (videoLayout != null && videoLayout.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : normalLayoutHeight;
            videoLayout.setLayoutParams(lp);
        }
        videoView.requestLayout();
    }

    private void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        for (View view : linkedViews) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        if (controlVisibilityListener != null) {
            controlVisibilityListener.onControlVisibilityChanged(visible);
        }
        if (visible) {
            scheduleHide();
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYING) {
            handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    private void sync() {
        if (seeking) {
            return;
        }
        long duration = Math.max(videoView.getDuration(), 0);
        long position = videoView.getCurrentPosition();
        int progress = duration > 0 ? (int) (position * SEEK_MAX / duration) : 0;
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (syncListener != null) {
            syncListener.syncTime(position, duration);
            syncListener.syncProgress(progress, 0);
        }
    }
}
