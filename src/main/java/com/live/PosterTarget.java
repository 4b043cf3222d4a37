/*
 * Glide target that places the loaded live poster bitmap into imageWaiteLive, reaching that view
 * through the fragment's binding field.
 */
package com.live;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PosterTarget extends SimpleTarget<Bitmap> {

    final LiveFragment fragment;

    PosterTarget(LiveFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        fragment.binding.imageWaiteLive.setImageBitmap(resource);
    }
}
