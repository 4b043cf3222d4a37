/*
 * Lets the container-based transition factory work on plain Bitmap resources by handing back each
 * resource as its own bitmap; the Drawable factory passed in goes straight to the superclass.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapTransitionFactory extends BitmapContainerTransitionFactory<Bitmap> {

    public BitmapTransitionFactory(@NonNull TransitionFactory<Drawable> decorated) {
        super(decorated);
    }

    @NonNull
    @Override
    protected Bitmap getBitmap(@NonNull Bitmap data) {
        return data;
    }
}
