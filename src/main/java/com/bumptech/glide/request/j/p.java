package com.bumptech.glide.request.j;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.d_2;
import com.bumptech.glide.request.transition.f_2;

public interface p<R> extends com.bumptech.glide.n.i_2 {
    /**
     * As the lowest int value, this never collides with a measured pixel size.
     */
    int F = Integer.MIN_VALUE;

    void getSize(@NonNull o cb);

    void removeCallback(@NonNull o cb);

    @Nullable
    d_2 getRequest();

    void setRequest(@Nullable d_2 request);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable f_2<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);
}
