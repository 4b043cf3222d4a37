package com.bumptech.glide.request.k;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.BitmapContainerTransitionFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

public class b extends BitmapContainerTransitionFactory<Bitmap> {

    public b(@NonNull TransitionFactory<Drawable> decorated) {
        super(decorated);
    }

    @NonNull
    @Override
    protected Bitmap getBitmap(@NonNull Bitmap data) {
        // The bitmap passes through unchanged, so the caller gets the same instance.
        return data;
    }
}
