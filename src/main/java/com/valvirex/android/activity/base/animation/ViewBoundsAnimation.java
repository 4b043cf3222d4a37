/*
 * Animates a view's layout bounds from a start rectangle to an end rectangle. On each frame, every
 * edge is interpolated and the result is passed to View.layout, with deceleration applied to the
 * timing. Start and end values are copied at construction.
 */
package com.valvirex.android.activity.base.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * view bounds animation
 *
 */
public class ViewBoundsAnimation extends Animation {
    View animatedView;
    int endLeft;
    int endTop;
    int endRight;
    int endBottom;

    int startLeft;
    int startTop;
    int startRight;
    int startBottom;

    /**
     * Reads both views' current bounds now, so they must already be laid out, or every edge is
     * zero.
     */
    public ViewBoundsAnimation(View animatedView, View endingView, final int duration) {
        this(animatedView, animatedView.getLeft(), animatedView.getTop(), animatedView.getRight(), animatedView.getBottom(), endingView
                .getLeft(), endingView.getTop(), endingView.getRight(), endingView.getBottom(), duration);

    }

    public ViewBoundsAnimation(View animatedView, Rect startingRect, Rect endingRect, final int duration) {
        this(animatedView, startingRect.left, startingRect.top, startingRect.right, startingRect.bottom, endingRect.left, endingRect.top,
                endingRect.right, endingRect.bottom, duration);
    }

    public ViewBoundsAnimation(View animatedView, int startLeft, int startTop, int startRight, int startBottom, int endLeft, int endTop, int endRight,
                               int endBottom, final int duration) {
        this.animatedView = animatedView;
        this.endLeft = endLeft;
        this.endTop = endTop;
        this.endRight = endRight;
        this.endBottom = endBottom;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.startRight = startRight;
        this.startBottom = startBottom;
        setDuration(duration);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each edge moves linearly in interpolated time. For example, startLeft 0, endLeft 100 and
        // time 0.5 give 50. The int casts truncate toward zero.
        float newLeft = startLeft + (endLeft - startLeft) * interpolatedTime;
        float newTop = startTop + (endTop - startTop) * interpolatedTime;
        float newRight = startRight + (endRight - startRight) * interpolatedTime;
        float newBottom = startBottom + (endBottom - startBottom) * interpolatedTime;
        animatedView.layout((int) newLeft, (int) newTop, (int) newRight, (int) newBottom);

    }

}
