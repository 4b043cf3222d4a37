/*
 * Declares the callbacks a load target implements: it reports its size through a
 * SizeReadyCallback, holds its current Request, and receives the placeholder, error drawable,
 * loaded resource with its transition, and clear events.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {
    /**
     * Integer.MIN_VALUE lies outside any real positive pixel size, so this value can always be
     * told apart from a measured width or height.
     */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void getSize(@NonNull SizeReadyCallback cb);

    void removeCallback(@NonNull SizeReadyCallback cb);

    @Nullable
    Request getRequest();

    void setRequest(@Nullable Request request);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);
}
