/*
 * Shows one chat image in a container that is resized per image, with an error indicator that
 * takes retry clicks and a circular loading overlay. setImageUrl first shows a sized placeholder,
 * then starts a Glide load into an ImageTarget. The target resizes the container and the image to
 * the loaded drawable, or to the error drawable if the load fails. The URL is stored as the image
 * view's tag only after a successful load, so repeat calls with that URL skip the reload while a
 * failed URL is tried again.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chat.R;
import com.chat.enity.FileInfo;
import com.jalrovik.base.utils.DensityUtils;

import java.util.Objects;

public class ChatImageItemView extends ConstraintLayout {

    private ImageView contentImage;
    private View imageContainer;
    /**
     * Loaded lazily on the first failure, then reused by later failures.
     */
    private Drawable errorDrawable;
    /**
     * Loaded lazily on the first setImageUrl call, then reused.
     */
    private Drawable placeholderDrawable;
    private ImageView errorIndicator;
    private CircleLoadingView loadingView;

    public ChatImageItemView(Context context) {
        this(context, null);
    }

    public ChatImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first: findViews looks up children of this layout, and
        // readAttributes calls setters that use those children.
        inflate(context, R.layout.view_item_image, this);
        findViews();
        readAttributes(context, attrs);
    }

    public ImageView getImageContent() {
        return this.contentImage;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatImageItemView);
        // Both flags default to false, so the indicator and loading overlay stay hidden unless the
        // XML sets them.
        setIndicatorVisible(typedArray.getBoolean(R.styleable.ChatImageItemView_show_indicator, false));
        setLoadingVisible(typedArray.getBoolean(R.styleable.ChatImageItemView_show_loading, false));
        typedArray.recycle();
    }

    private void findViews() {
        this.errorIndicator = findViewById(R.id.iv_error_indicator);
        this.contentImage = findViewById(R.id.iv_content);
        this.imageContainer = findViewById(R.id.view_image_container);
        this.loadingView = findViewById(R.id.clv_loading);
    }

    public void setImageUrl(@NonNull FileInfo fileInfo) {
        Object tag = this.contentImage.getTag();

        String url = fileInfo.getImageUrl();

        // Skips the load only when this URL was already shown successfully; because of the
        // non-null tag check, a null URL always reloads.
        if (tag != null && Objects.equals(tag, url)) {
            return;
        }
        // The tag is cleared before loading, so a call with the previous URL no longer matches
        // while this new load is pending or after it fails.
        this.contentImage.setTag(null);

        if (this.placeholderDrawable == null) {
            this.placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_chat_photo_placeholder);
        }

        if (this.placeholderDrawable != null) {
            // The placeholder is shown at its own intrinsic size until the target replaces it.
            setViewSize(this.contentImage, placeholderDrawable.getIntrinsicWidth(), placeholderDrawable.getIntrinsicHeight());
            this.contentImage.setImageDrawable(this.placeholderDrawable);
        }

        // When scale is below 1, the container and decode size both use resultWidth ×
        // resultHeight; for example 200 × 150 gives a 200 × 150 center-cropped image with 11dp
        // corners.
        if (fileInfo.scale < 1) {
            setViewSize(this.imageContainer, fileInfo.resultWidth, fileInfo.resultHeight);
            Glide.with(getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(11f)))
                    .override(fileInfo.resultWidth, fileInfo.resultHeight)
                    .into(new ImageTarget(url));
        } else {
            // Otherwise the container starts as a 140dp square, and Integer.MIN_VALUE is Glide's
            // original-size value, so the image keeps its source size with only rounded corners.
            setViewSize(this.imageContainer, DensityUtils.dpToPx(140f), DensityUtils.dpToPx(140f));
            Glide.with(getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new RoundedCorners(DensityUtils.dpToPx(11f)))
                    .override(Integer.MIN_VALUE).into(new ImageTarget(url));
        }
    }

    public void setIndicatorVisible(boolean show) {
        this.errorIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The overlay is hidden only when percent equals exactly 1; lower values update the ring but
     * do not show the overlay.
     */
    public void setLoadingPercent(@FloatRange(from = 0.0, to = 1.0) float percent) {
        this.loadingView.setPercent(percent);
        if (percent == 1) {
            setLoadingVisible(false);
        }
    }

    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingView.setVisibility(loadingVisible ? VISIBLE : GONE);
    }

    public void setRetryClickListener(OnClickListener listener) {
        this.errorIndicator.setOnClickListener(listener);
    }

    /**
     * Inner class, because a finished load also resizes the outer view's container, not just the
     * target ImageView.
     */
    public class ImageTarget<T extends Drawable> extends CustomViewTarget<ImageView, T> {

        private final String url;

        public ImageTarget(@NonNull String url) {
            super(contentImage);
            this.url = url;
        }

        @Override
        public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
            // The final size comes from the drawable's intrinsic size and replaces the size set in
            // setImageUrl.
            setViewSize(imageContainer, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            setViewSize(contentImage, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            contentImage.setImageDrawable(resource);
            // Animated GIF drawables are started here so they play once shown.
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).start();
            }
            // The tag is set last, and only on success, which is what lets setImageUrl skip a
            // repeated URL.
            contentImage.setTag(url);
        }

        /**
         * Does nothing, so the last drawable stays visible when Glide clears the request.
         */
        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (ChatImageItemView.this.errorDrawable == null) {
                ChatImageItemView.this.errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_chat_error_photo);
            }
            if (ChatImageItemView.this.errorDrawable != null) {
                int width = ChatImageItemView.this.errorDrawable.getIntrinsicWidth();
                int height = ChatImageItemView.this.errorDrawable.getIntrinsicHeight();
                // Both views take the error drawable's intrinsic size; if the resource can't be
                // loaded, sizes stay unchanged and the image is set to null.
                setViewSize(imageContainer, width, height);
                setViewSize(contentImage, width, height);
            }
            contentImage.setImageDrawable(ChatImageItemView.this.errorDrawable);

        }
    }

    /**
     * Edits the existing layout params in place, so the view must already have params, as views
     * from an inflated layout do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
