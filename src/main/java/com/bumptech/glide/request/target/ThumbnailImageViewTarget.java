package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public abstract class ThumbnailImageViewTarget<T> extends ImageViewTarget<T> {

    public ThumbnailImageViewTarget(ImageView view) {
        super(view);
    }

    @Deprecated
    public ThumbnailImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    protected void setResource(@Nullable T resource) {
        ImageView imageView = this.view;
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        Drawable drawable = getDrawable(resource);
        // Wrap the drawable to the view's fixed layout size when one is set
        if (layoutParams != null && layoutParams.width > 0
                && layoutParams.height > 0) {
            // Reached only with positive sizes; MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero keep
            // the unwrapped drawable.
            drawable = new FixedSizeDrawable(drawable, layoutParams.width, layoutParams.height);
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Receives the resource exactly as passed to setResource, which may be null.
     */
    protected abstract Drawable getDrawable(T resource);
}
