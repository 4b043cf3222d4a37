/*
 * Plays a video URL from the "videoUrl" Intent extra full-screen, with a back button whose
 * container fades in or out on touch. The activity closes when playback completes, when the back
 * button is tapped, or at once if no URL is given. The container's alpha is the shared state:
 * touches read it to pick a direction, and the two 400 ms decelerating animations write it. After
 * onCreate the container starts fading out, so the button stays hidden until the screen is
 * touched.
 */
package com.valvirex.dragoon.activity.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.log.L;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valvirex.dragoon.R;

public class WebPageVideoPlayActivity extends Activity {

    private VideoView mVideoPlayer;
    View backButton;
    View backButtonContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // come ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        backButton = findViewById(R.id.video_player_back);
        backButtonContainer = findViewById(R.id.back_container);
        mVideoPlayer = (VideoView) findViewById(R.id.video_player);
        // The MediaController supplies the standard play, pause and seek overlay.
        mVideoPlayer.setMediaController(new MediaController(this));
        mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        backButton.setOnClickListener(view -> {
            finish();
        });

        // A missing extra ends the activity without starting playback.
        String videoUrl = getIntent().getStringExtra("videoUrl");
        if (videoUrl != null) {
            mVideoPlayer.setVideoURI(Uri.parse(videoUrl));
            mVideoPlayer.start();
        }else {
            finish();
        }
        hideBackContainer();
    }


    private void showBackContainer() {
        // ofFloat here is the inherited ValueAnimator factory with no target property, so the
        // update listener copies each value into the container's alpha by hand.
        ValueAnimator expand = ObjectAnimator.ofFloat(0,1);
        expand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                backButtonContainer.setAlpha(val);
            }
        });
        expand.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button is made visible when the fade-in starts so it can be seen while the
                // alpha rises.
                backButton.setVisibility(View.VISIBLE);
            }
        });
        expand.setDuration(400);
        expand.setInterpolator(new DecelerateInterpolator());
        expand.start();
    }

    private void hideBackContainer() {
        ValueAnimator expand = ObjectAnimator.ofFloat(1,0);
        expand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                backButtonContainer.setAlpha(val);
            }
        });
        expand.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The button is set to GONE only after the fade ends, so it stays visible while
                // fading and stops taking taps once invisible.
                backButton.setVisibility(View.GONE);
            }
        });
        expand.setDuration(400);
        expand.setInterpolator(new DecelerateInterpolator());
        expand.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("WBPG", "on touched");
        // Only ACTION_DOWN toggles, so one gesture toggles once, not again on each move or up
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The exact comparisons ignore touches during a running fade: at alpha 0.5 neither
            // branch matches, so the animation finishes undisturbed.
            if (backButtonContainer.getAlpha() == 0) {
                showBackContainer();
            } else if (backButtonContainer.getAlpha() == 1) {
                hideBackContainer();
            }
        }
        // The event still goes to the default handling after the toggle.
        return super.onTouchEvent(event);
    }
}
