/*
 * Plays a video full screen from the URL in the "videoUrl" extra, and finishes when playback
 * completes, when back is tapped, or when no URL was given. The back-button overlay starts fading
 * out at once, and each touch-down fades it in or out over 400 ms. The current alpha of the
 * overlay is the only state that decides which fade runs.
 */
package com.valvirex.android.activity.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.MediaController;

import com.valvirex.android.R;
import com.valvirex.android.view.CustonVideoView;

/**
 * 支持网页视频播放的调用的view
 */
public class WebPageVideoPlayActivity extends AppCompatActivity {
    private View backButtonContainer;
    private View backButton;
    private CustonVideoView mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, since features cannot
        // be requested after content exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        backButton = findViewById(R.id.video_player_back);
        backButtonContainer  = findViewById(R.id.back_container);
        mVideoPlayer = (CustonVideoView) findViewById(R.id.video_player);
        mVideoPlayer.setMediaController(new MediaController(this));
        mVideoPlayer.setOnCompletionListener(mp -> finish());
        backButton.setOnClickListener(v -> finish());
        String uri = getIntent().getStringExtra("videoUrl");
        if (uri != null) {
            mVideoPlayer.setVideoURI(Uri.parse(uri));
            mVideoPlayer.start();
        } else {
            // Without a URL there is nothing to play, so the screen closes at once.
            finish();
        }
        // Fades out from full opacity, so the overlay is hidden shortly after opening.
        hideBackContainer();
    }

    private void showBackContainer() {
        // A target-less float animator; the update listener applies each value to the container's
        // alpha.
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            backButtonContainer.setAlpha(value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button is made visible as the fade begins, so it can show while the
                // container's alpha rises.
                backButton.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void hideBackContainer() {
        ValueAnimator animator = ObjectAnimator.ofFloat(1, 0);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            backButtonContainer.setAlpha(value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The button is set GONE only once the fade ends, so it stays on screen while
                // fading.
                backButton.setVisibility(View.GONE);
            }
        });
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("WBPG", "on touched");
        if ( event.getAction() == MotionEvent.ACTION_DOWN) {
            // Toggles only when alpha is exactly 0 or 1, so a touch during a running fade, while
            // alpha is between them, is ignored.
            if (backButtonContainer.getAlpha() == 0) {
                showBackContainer();
            } else if (backButtonContainer.getAlpha() == 1) {
                hideBackContainer();
            }
        }
        // The superclass's return value is passed on unchanged, so the toggle does not change how
        // the touch is handled further.
        return super.onTouchEvent(event);
    }
}
