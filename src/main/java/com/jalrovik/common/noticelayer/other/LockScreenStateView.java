/*
 * Shows a lock overlay with an unlock button and audio and video mute icons, and fades itself in
 * and out. onFinishInflate obtains the notice-layer controller and then binds the child views, so
 * the layout must already contain the three image ids, and the other methods work only after
 * inflation. A tap on the lock image hides the view and reports onScreenUnlocked through the
 * controller's callback. The visible flag, not the view's current visibility, decides whether
 * setVisible does anything.
 */
package com.jalrovik.common.noticelayer.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

public class LockScreenStateView extends ConstraintLayout {

    private NoticeLayerController controller;
    private ImageView lockScreenImage;
    private ImageView audioImage;
    private ImageView videoImage;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Starts false by Java default, whatever visibility the layout gave the view, so a first
     * setVisible(false) returns early and leaves the view as inflated.
     */
    private boolean visible;

    /**
     * Durations are in milliseconds, as AlphaAnimation.setDuration expects, so fading out takes
     * 300 ms, twice the 150 ms fade-in.
     */
    public static final int FADE_OUT_DURATION = 300;
    public static final int FADE_IN_DURATION = 150;

    public LockScreenStateView(Context context) {
        super(context);
    }

    public LockScreenStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindViews() {
        lockScreenImage = ((ImageView) findViewById(R.id.lock_screen_image));
        audioImage = ((ImageView) findViewById(R.id.audio_image));
        videoImage = ((ImageView) findViewById(R.id.vedio_image));

        lockScreenImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setVisible(false);
                controller.getCallback().onScreenUnlocked();
            }
        });

        initAnimations();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The controller is fetched before bindViews, so it is already set when the unlock click
        // handler runs.
        controller = new NoticeLayerControllerFactory().provide(getContext());
        bindViews();
    }


    public void setMuteAudio(boolean mute) {
        audioImage.setImageResource(mute ? R.drawable.lock_audio_mute : R.drawable.lock_audio_unmute);
    }

    public void setMuteVideo(boolean mute) {
        videoImage.setImageResource(mute ? R.drawable.lock_video_mute : R.drawable.lock_video_unmute);
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
        // Visibility switches at once in both directions. For a hide, the fade-out listener sets
        // GONE again and clears the animation when the fade ends.
        startAnimation(visible ? fadeInAnimation : fadeOutAnimation);

    }

    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setDuration(FADE_IN_DURATION);

        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);

        fadeOutAnimation.setFillEnabled(true);
        // Fill-after holds alpha at 0 once the fade-out ends. clearAnimation in the listener then
        // removes it, so a later fade-in starts from a clean state.
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checks the flag instead of assuming a hide. If setVisible(true) ran while the
                // fade-out was playing, the view stays shown.
                if (!visible) {
                    clearAnimation();
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Uses the same mapping as the two single setters, where true selects the mute drawable, and
     * applies it to both icons in one call.
     */
    public void setMuteStates(boolean audio, boolean video) {
        audioImage.setImageResource(audio ? R.drawable.lock_audio_mute : R.drawable.lock_audio_unmute);
        videoImage.setImageResource(video ? R.drawable.lock_video_mute : R.drawable.lock_video_unmute);
    }

    /**
     * Returns the tracked flag. Before any setVisible call it is false, even if the view was
     * inflated visible.
     */
    public boolean isVisible() {
        return visible;
    }
}
