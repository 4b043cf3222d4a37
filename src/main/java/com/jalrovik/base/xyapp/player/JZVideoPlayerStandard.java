package com.jalrovik.base.xyapp.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player with its controls: a cover (thumbnail, duration) with a start button before playback,
 * a top bar (back, title, and in full screen the share and "more" buttons) and a bottom bar
 * (resolution, full screen).
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    /** The share button of the full-screen bar was pressed. */
    public interface OnUserFullScreenListener {
        void onUserFullScreen();
    }

    /** The full-screen button was pressed (before the player goes full screen). */
    public interface OnFullScreenClickListener {
        void onFullScreenClick();
    }

    public FrameLayout coverLayout;
    public ImageView thumbImageView;
    public ImageView defaultThumbImageView;
    public ImageView startButton;
    public ImageView backButton;
    public TextView titleTextView;
    public TextView durationTextView;
    public ImageView moreButton;
    public ImageView shareButton;
    public ImageView fullscreenButton;
    public TextView resolutionButton;
    public ProgressBar loadingProgressBar;

    private boolean showMore;
    private boolean showShare;
    private boolean landscape;
    private int resolutionCount;
    /** paused by opening the share or "more" dialog; resumeAfterDialog plays on */
    private boolean pausedForDialog;

    private OnUserFullScreenListener userFullScreenListener;
    private OnFullScreenClickListener fullScreenClickListener;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        coverLayout = new FrameLayout(context);
        defaultThumbImageView = new ImageView(context);
        defaultThumbImageView.setScaleType(ImageView.ScaleType.CENTER);
        defaultThumbImageView.setImageResource(android.R.drawable.ic_media_play);
        coverLayout.addView(defaultThumbImageView, new LayoutParams(match, match));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverLayout.addView(thumbImageView, new LayoutParams(match, match));
        durationTextView = new TextView(context);
        durationTextView.setTextColor(Color.WHITE);
        coverLayout.addView(durationTextView, new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.END));
        addView(coverLayout, new LayoutParams(match, match));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(View.GONE);
        addView(loadingProgressBar, new LayoutParams(wrap, wrap, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(wrap, wrap, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton, new LinearLayout.LayoutParams(wrap, wrap));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, wrap, 1f));
        shareButton = new ImageView(context);
        shareButton.setImageResource(android.R.drawable.ic_menu_share);
        topBar.addView(shareButton, new LinearLayout.LayoutParams(wrap, wrap));
        moreButton = new ImageView(context);
        moreButton.setImageResource(android.R.drawable.ic_menu_more);
        topBar.addView(moreButton, new LinearLayout.LayoutParams(wrap, wrap));
        addView(topBar, new LayoutParams(match, wrap, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        resolutionButton = new TextView(context);
        resolutionButton.setTextColor(Color.WHITE);
        bottomBar.addView(resolutionButton, new LinearLayout.LayoutParams(wrap, wrap));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(wrap, wrap));
        addView(bottomBar, new LayoutParams(match, wrap, Gravity.BOTTOM));

        startButton.setOnClickListener(v -> onClickStart());
        coverLayout.setOnClickListener(v -> {
            if (currentState == STATE_NORMAL) {
                onClickStart();
            }
        });
        backButton.setOnClickListener(v -> quitFullscreen(ON_QUIT_FULLSCREEN));
        fullscreenButton.setOnClickListener(v -> {
            if (isFullscreen()) {
                quitFullscreen(ON_QUIT_FULLSCREEN);
            } else {
                if (fullScreenClickListener != null) {
                    fullScreenClickListener.onFullScreenClick();
                }
                startFullscreen();
            }
        });
        shareButton.setOnClickListener(v -> {
            pauseForDialog();
            if (userFullScreenListener != null) {
                userFullScreenListener.onUserFullScreen();
            }
        });
        moreButton.setOnClickListener(v -> {
            pauseForDialog();
            onEvent(ON_CLICK_MORE);
        });
        resolutionButton.setOnClickListener(v -> {
            int count = getUrlCount();
            if (count > 1) {
                changeUrl((currentUrlIndex + 1) % count);
                updateResolutionText();
            }
        });
        updateControls();
    }

    public void setOnUserFullScreenListener(OnUserFullScreenListener listener) {
        this.userFullScreenListener = listener;
    }

    public void setOnFullScreenClickListener(OnFullScreenClickListener listener) {
        this.fullScreenClickListener = listener;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, String duration, int defaultUrlIndex, int screen,
                      boolean showMore, boolean showShare, String title) {
        this.showMore = showMore;
        this.showShare = showShare;
        super.setUp(dataSourceObjects, duration, defaultUrlIndex, screen, showMore, showShare, title);
        titleTextView.setText(title);
        durationTextView.setText(duration);
        updateResolutionText();
        updateControls();
    }

    /**
     * The screen turned: in landscape with more than one resolution the resolution button shows.
     */
    public void onOrientationChanged(boolean landscape, int resolutionCount) {
        this.landscape = landscape;
        this.resolutionCount = resolutionCount;
        updateControls();
    }

    /**
     * A dialog opened from the share or "more" button was cancelled: plays on if it paused.
     */
    public void resumeAfterDialog() {
        if (pausedForDialog) {
            pausedForDialog = false;
            resume();
        }
    }

    private void pauseForDialog() {
        pausedForDialog = false;
        if (currentState == STATE_PLAYING) {
            pause();
            pausedForDialog = true;
        }
    }

    private void updateResolutionText() {
        Object[] sources = dataSourceObjects;
        if (sources == null || sources.length == 0 || !(sources[0] instanceof java.util.Map)) {
            resolutionButton.setText("");
            return;
        }
        int i = 0;
        for (Object key : ((java.util.Map<?, ?>) sources[0]).keySet()) {
            if (i++ == currentUrlIndex) {
                Object name = key instanceof android.util.Pair ? ((android.util.Pair<?, ?>) key).first : key;
                resolutionButton.setText(name == null ? "" : String.valueOf(name));
                return;
            }
        }
    }

    private void updateControls() {
        boolean idle = currentState == STATE_NORMAL || currentState == STATE_AUTO_COMPLETE
                || currentState == STATE_ERROR;
        coverLayout.setVisibility(idle ? View.VISIBLE : View.GONE);
        loadingProgressBar.setVisibility(currentState == STATE_PREPARING ? View.VISIBLE : View.GONE);
        startButton.setVisibility(currentState == STATE_PREPARING ? View.GONE : View.VISIBLE);
        startButton.setImageResource(currentState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean fullscreen = isFullscreen();
        backButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(fullscreen && showShare ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(fullscreen && showMore ? View.VISIBLE : View.GONE);
        resolutionButton.setVisibility((landscape || fullscreen) && Math.max(resolutionCount, getUrlCount()) > 1
                ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStateNormal() {
        super.onStateNormal();
        pausedForDialog = false;
        updateControls();
    }

    @Override
    protected void onStatePreparing() {
        super.onStatePreparing();
        updateControls();
    }

    @Override
    protected void onStatePlaying() {
        super.onStatePlaying();
        updateControls();
    }

    @Override
    protected void onStatePause() {
        super.onStatePause();
        updateControls();
    }

    @Override
    protected void onStateError() {
        super.onStateError();
        updateControls();
    }

    @Override
    protected void onStateAutoComplete() {
        super.onStateAutoComplete();
        updateControls();
    }

    @Override
    protected void onScreenChanged() {
        updateControls();
    }
}
