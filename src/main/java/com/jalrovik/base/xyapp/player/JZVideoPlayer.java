package com.jalrovik.base.xyapp.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Inline video player: a MediaPlayer drawing on a TextureView. Only one player plays at a time
 * (the current player); starting another releases it. Full screen moves the player view onto the
 * activity's content view in landscape and back. User actions and state changes go to the
 * VideoPlayerListener set with setPlayerListener.
 */
public class JZVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "JZVideoPlayer";

    public static final int ON_CLICK_START_ICON = 0;
    public static final int ON_CLICK_START_ERROR = 1;
    public static final int ON_CLICK_PAUSE = 3;
    public static final int ON_CLICK_RESUME = 4;
    public static final int ON_AUTO_COMPLETE = 6;
    public static final int ON_ENTER_FULLSCREEN = 7;
    public static final int ON_QUIT_FULLSCREEN = 8;
    public static final int ON_QUIT_FULLSCREEN_BY_BACK = 13;
    /** the "more" button of the full-screen bar */
    public static final int ON_CLICK_MORE = 105;
    /** playback has started (first frame on its way) */
    public static final int ON_START_PLAYING = 106;

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_AUTO_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static JZVideoPlayer currentPlayer;
    private static VideoPlayerListener playerListener;

    protected int currentState = STATE_NORMAL;
    protected int currentScreen = SCREEN_WINDOW_NORMAL;
    protected Object[] dataSourceObjects;
    protected int currentUrlIndex;
    protected String duration;
    protected String title;

    protected FrameLayout textureViewContainer;
    private TextureView textureView;
    private SurfaceTexture savedSurfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private int seekOnPrepared;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** set while the view moves between its place and full screen (it is detached meanwhile) */
    private boolean movingScreens;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- the current player and the listener ----

    public static JZVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public static void setPlayerListener(VideoPlayerListener listener) {
        playerListener = listener;
    }

    public static void clearPlayerListener() {
        playerListener = null;
    }

    /**
     * Stops and releases the current player (leaving full screen first).
     */
    public static void releaseAllVideos() {
        JZVideoPlayer player = currentPlayer;
        if (player != null) {
            if (player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                player.restoreNormalScreen();
            }
            player.release();
        }
    }

    /**
     * Pauses the current player if it is playing.
     */
    public static void pausePlayback() {
        JZVideoPlayer player = currentPlayer;
        if (player != null && player.currentState == STATE_PLAYING) {
            player.pause();
        }
    }

    /**
     * Resumes the current player if it was paused.
     */
    public static void resumePlayback() {
        JZVideoPlayer player = currentPlayer;
        if (player != null && player.currentState == STATE_PAUSE) {
            player.resume();
        }
    }

    /**
     * Back key: a full-screen player goes back to its place in the layout (event 13) and the key is
     * consumed; otherwise returns false.
     */
    public static boolean backPress() {
        JZVideoPlayer player = currentPlayer;
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            player.quitFullscreen(ON_QUIT_FULLSCREEN_BY_BACK);
            return true;
        }
        return false;
    }

    protected void onEvent(int type) {
        if (playerListener != null && dataSourceObjects != null) {
            playerListener.onPlayerEvent(type, getCurrentUrl(), currentScreen, title);
        }
    }

    // ---- data source ----

    /**
     * One URL; screen is SCREEN_WINDOW_NORMAL or SCREEN_WINDOW_LIST.
     */
    public void setUp(String url, String duration, int screen, boolean showMore, boolean showShare, String title) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        map.put("", url);
        setUp(new Object[]{map}, duration, 0, screen, showMore, showShare, title);
    }

    /**
     * dataSourceObjects[0] is a map from a resolution key to its URL, in the order offered; the
     * entry at defaultUrlIndex is played first.
     */
    public void setUp(Object[] dataSourceObjects, String duration, int defaultUrlIndex, int screen,
                      boolean showMore, boolean showShare, String title) {
        if (currentPlayer == this && currentState != STATE_NORMAL && currentUrlIndex == defaultUrlIndex
                && dataSourceObjects != null && this.dataSourceObjects != null
                && sameUrl(dataSourceObjects, defaultUrlIndex)) {
            this.dataSourceObjects = dataSourceObjects;
            return;
        }
        if (currentPlayer == this) {
            release();
        }
        this.dataSourceObjects = dataSourceObjects;
        this.currentUrlIndex = defaultUrlIndex;
        this.duration = duration;
        this.currentScreen = screen;
        this.title = title;
        onStateNormal();
    }

    private boolean sameUrl(Object[] other, int index) {
        Object now = getCurrentUrl();
        Object next = urlAt(other, index);
        return now != null && now.equals(next);
    }

    public Object getCurrentUrl() {
        return urlAt(dataSourceObjects, currentUrlIndex);
    }

    protected int getUrlCount() {
        if (dataSourceObjects == null || dataSourceObjects.length == 0 || !(dataSourceObjects[0] instanceof Map)) {
            return 0;
        }
        return ((Map<?, ?>) dataSourceObjects[0]).size();
    }

    private static Object urlAt(Object[] sources, int index) {
        if (sources == null || sources.length == 0 || !(sources[0] instanceof Map)) {
            return null;
        }
        Iterator<?> it = ((Map<?, ?>) sources[0]).values().iterator();
        for (int i = 0; it.hasNext(); i++) {
            Object url = it.next();
            if (i == index) {
                return url;
            }
        }
        return null;
    }

    /**
     * Plays the entry at index from the current position.
     */
    protected void changeUrl(int index) {
        if (index == currentUrlIndex || urlAt(dataSourceObjects, index) == null) {
            return;
        }
        int position = getCurrentPositionWhenPlaying();
        currentUrlIndex = index;
        if (currentPlayer == this && currentState != STATE_NORMAL) {
            releaseMediaPlayer();
            seekOnPrepared = position;
            startVideo();
        }
    }

    // ---- playback ----

    public boolean isPlaying() {
        return currentState == STATE_PLAYING || currentState == STATE_PREPARING;
    }

    public boolean isFullscreen() {
        return currentScreen == SCREEN_WINDOW_FULLSCREEN;
    }

    public int getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Start button: starts from the beginning, pauses or resumes by state.
     */
    protected void onClickStart() {
        if (getCurrentUrl() == null) {
            return;
        }
        if (currentState == STATE_NORMAL || currentState == STATE_ERROR || currentState == STATE_AUTO_COMPLETE) {
            onEvent(currentState == STATE_ERROR ? ON_CLICK_START_ERROR : ON_CLICK_START_ICON);
            startVideo();
        } else if (currentState == STATE_PLAYING) {
            onEvent(ON_CLICK_PAUSE);
            pause();
        } else if (currentState == STATE_PAUSE) {
            onEvent(ON_CLICK_RESUME);
            resume();
        }
    }

    public void startVideo() {
        if (currentPlayer != null && currentPlayer != this) {
            releaseAllVideos();
        }
        currentPlayer = this;
        Context context = getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        addTextureView();
        onStatePreparing();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(String.valueOf(getCurrentUrl()));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "startVideo", e);
            releaseMediaPlayer();
            onStateError();
        }
    }

    public void pause() {
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            onStatePause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && currentState == STATE_PAUSE) {
            mediaPlayer.start();
            onStatePlaying();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Stops playback, frees the MediaPlayer and returns to the idle state.
     */
    public void release() {
        releaseMediaPlayer();
        textureViewContainer.removeAllViews();
        textureView = null;
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (currentPlayer == this) {
            currentPlayer = null;
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
        }
        onStateNormal();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            mediaPlayer = null;
        }
    }

    private void addTextureView() {
        if (textureView != null && textureView.getParent() == textureViewContainer) {
            return;
        }
        textureViewContainer.removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        if (savedSurfaceTexture != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
        textureViewContainer.addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else if (textureView != null && textureView.getSurfaceTexture() != savedSurfaceTexture) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // kept while the player moves between its place and full screen; release() frees it
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        mp.start();
        if (seekOnPrepared > 0) {
            mp.seekTo(seekOnPrepared);
            seekOnPrepared = 0;
        }
        onStatePlaying();
        onEvent(ON_START_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        onEvent(ON_AUTO_COMPLETE);
        onStateAutoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + what + " " + extra);
        if (mp == mediaPlayer && what != 38 && extra != -38) {
            releaseMediaPlayer();
            onStateError();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    // ---- states: the standard player shows them ----

    protected void onStateNormal() {
        currentState = STATE_NORMAL;
    }

    protected void onStatePreparing() {
        currentState = STATE_PREPARING;
    }

    protected void onStatePlaying() {
        currentState = STATE_PLAYING;
    }

    protected void onStatePause() {
        currentState = STATE_PAUSE;
    }

    protected void onStateError() {
        currentState = STATE_ERROR;
    }

    protected void onStateAutoComplete() {
        currentState = STATE_AUTO_COMPLETE;
        releaseMediaPlayer();
    }

    // ---- full screen ----

    /**
     * Moves this player onto the activity's content view, in landscape without system bars.
     */
    public void startFullscreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) getParent();
        if (content == null || parent == null) {
            return;
        }
        normalParent = parent;
        normalIndex = parent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        if (normalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            normalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        movingScreens = true;
        parent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        movingScreens = false;
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        PlayerUtils.hideSystemUi(activity);
        onScreenChanged();
        onEvent(ON_ENTER_FULLSCREEN);
    }

    /**
     * Puts the player back where it was; event is ON_QUIT_FULLSCREEN or ON_QUIT_FULLSCREEN_BY_BACK.
     */
    public void quitFullscreen(int event) {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        restoreNormalScreen();
        onEvent(event);
    }

    private void restoreNormalScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        ViewGroup parent = (ViewGroup) getParent();
        movingScreens = true;
        if (parent != null) {
            parent.removeView(this);
        }
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalLayoutParams);
        }
        movingScreens = false;
        currentScreen = SCREEN_WINDOW_NORMAL;
        if (activity != null) {
            activity.setRequestedOrientation(normalOrientation);
            PlayerUtils.showSystemUi(activity);
        }
        normalParent = null;
        onScreenChanged();
    }

    protected void onScreenChanged() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a list row scrolled away or a closed screen; moving to or from full screen keeps playing
        if (currentPlayer == this && !movingScreens) {
            release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 16:9 below the given width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
