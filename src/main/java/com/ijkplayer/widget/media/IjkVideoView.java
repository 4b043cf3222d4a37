package com.ijkplayer.widget.media;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the cloud player: plays a path or stream URL with the platform MediaPlayer on a
 * TextureView and reports to ijkplayer's IMediaPlayer listener types. getCurrentState returns
 * one of the STATE_* values (0 idle, 3 playing, 4 paused ...).
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "IjkVideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** handed to the listeners; the platform player behind it is not exposed */
    private final IMediaPlayer mediaPlayerHandle = new IMediaPlayer() {
    };

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    private String videoPath;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    private float speed = 1.0f;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetView();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Rounds the view's corners by radius pixels (0: square). */
    public void setVideoRadius(final int radius) {
        if (radius <= 0) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Plays the current path again from the start. */
    public void restart() {
        release(false);
        targetState = STATE_PLAYING;
        openVideo();
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isInPlaybackState()) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (RuntimeException e) {
                Log.w(TAG, "setSpeed", e);
            }
        }
    }

    /** Lays the picture out again for the video's size (after prepare or a rotation). */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopPlayback", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            abandonAudioFocus();
        }
    }

    /**
     * Frees the player; clearTargetState also forgets that playback was requested.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            abandonAudioFocus();
        }
    }

    /** No player is kept for background playback: frees any player still held. */
    public void stopBackgroundPlay() {
        release(true);
    }

    /** Replaces the picture surface with a fresh one (the last frame disappears). */
    public void resetView() {
        removeAllViews();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (videoPath == null) {
            return;
        }
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                currentState = STATE_PREPARED;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (speed != 1.0f) {
                    setSpeed(speed);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayerHandle);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
                requestLayout();
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mediaPlayerHandle);
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "error " + what + "," + extra);
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (onErrorListener != null && onErrorListener.onError(mediaPlayerHandle, what, extra)) {
                    return true;
                }
                // not handled: treated as the end of playback
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mediaPlayerHandle);
                }
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) ->
                    onInfoListener != null && onInfoListener.onInfo(mediaPlayerHandle, what, extra));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoPath);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "Unable to open " + videoPath, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayerHandle, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // fit the picture inside the view, keeping the video's aspect ratio
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int fitWidth = width;
        int fitHeight = (int) ((long) width * videoHeight / videoWidth);
        if (fitHeight > height) {
            fitHeight = height;
            fitWidth = (int) ((long) height * videoWidth / videoHeight);
        }
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        if (lp.width != fitWidth || lp.height != fitHeight) {
            lp.width = fitWidth;
            lp.height = fitHeight;
            textureView.setLayoutParams(lp);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
