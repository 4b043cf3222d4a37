/*
 * Builds one animation that scales a view from a start rectangle's size to an end rectangle's size
 * while moving its top-left corner by their offset, both under a shared decelerating curve.
 */
package com.valvirex.dragoon.activity.call.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * A composite animation that morphs a view from one frame to another via
 * scaling and translating.
 */
public class RectMorphAnimation extends AnimationSet {

    public RectMorphAnimation(Rect start, Rect end) {
        // Passing true makes both child animations share the set's interpolator, so the
        // DecelerateInterpolator applies to both.
        super(true);
        buildAnimation(start, end);
    }

    public RectMorphAnimation(View fromView, View toView) {
        this(new Rect(fromView.getLeft(), fromView.getTop(), fromView.getRight(),
                        fromView.getBottom()),
                new Rect(toView.getLeft(), toView.getTop(),
                        toView.getRight(), toView.getBottom()));
    }

    protected void buildAnimation(Rect start, Rect end) {
        // A 100x50 start and a 200x100 end offset by (30, 40) give both factors 2 and deltas 30
        // and 40; a zero-width or zero-height start gives an infinite or NaN factor.
        float xFactor = (float)end.width() / start.width();
        float yFactor = (float)end.height() / start.height();
        float deltaX = end.left - start.left;
        float deltaY = end.top - start.top;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, xFactor, 1,  yFactor);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, deltaX, 0, deltaY);
        addAnimation(scaleAnimation);
        addAnimation(translateAnimation);
        setInterpolator(new DecelerateInterpolator());
    }
}
