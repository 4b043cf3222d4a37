package com.valvirex.dragoon.activity.call;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of the bar's fade-out: when it ends and the bar is still meant to be hidden, the bar
 * drops its animation and is set GONE.
 */
class VideoStatusAnimationListener implements Animation.AnimationListener {
    final VideoStatusBar bar;

    VideoStatusAnimationListener(VideoStatusBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checks the flag again, so a show requested during the fade is not undone here.
        if (!bar.isStatusVisible()) {
            bar.clearAnimation();
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
