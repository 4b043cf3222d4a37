package com.bumptech.glide.request.k;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class b extends a<Bitmap> {

    public b(@NonNull g_2<Drawable> decorated) {
        super(decorated);
    }

    @NonNull
    @Override
    protected Bitmap a(@NonNull Bitmap data) {
        // The bitmap passes through unchanged, so the caller gets the same instance.
        return data;
    }
}
