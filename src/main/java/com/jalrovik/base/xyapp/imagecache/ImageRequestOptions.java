/*
 * Typed builder for Glide request settings: each overridden instance method calls the
 * RequestOptions version and casts the result back, so chained calls keep returning
 * ImageRequestOptions instead of the base type. The static of methods start a fresh instance with
 * one setting applied. The preset methods build one shared instance per setting on first call and
 * mark it auto-cloning, so a caller that chains more options onto a preset gets a copy and the
 * shared object stays unchanged. The CheckResult marks mean the returned object must be used,
 * since a chained call may return a different object than the receiver.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * @description customize the image request options
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    // shared presets, each built once from a single no-arg option and auto-cloned

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetB() {
        // Built lazily on first call and kept in a static field; the null check takes no lock, so
        // two threads calling at once may each build an equivalent instance and the last write is
        // kept.
        if (cachedPresetB == null) {
            // autoClone makes any later change on this shared object act on a clone, so
            // presetB().override(100) returns a new object and the cached preset stays fit-center
            // only.
            cachedPresetB = new ImageRequestOptions().fitCenter().autoClone();
        }
        return cachedPresetB;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetC() {
        if (cachedPresetC == null) {
            // Same lazy pattern with center-inside, which scales an image down when it is larger
            // than the target and never enlarges it.
            cachedPresetC = new ImageRequestOptions().centerInside().autoClone();
        }
        return cachedPresetC;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetD() {
        if (cachedPresetD == null) {
            // Center crop fills the target and trims the overflow, e.g. a 400x200 image into
            // 100x100 is scaled by 0.5 to 200x100 and 50 pixels are cut from each side.
            cachedPresetD = new ImageRequestOptions().centerCrop().autoClone();
        }
        return cachedPresetD;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetH() {
        if (cachedPresetH == null) {
            // Circle crop center-crops to a square and then masks everything outside the inscribed
            // circle.
            cachedPresetH = new ImageRequestOptions().circleCrop().autoClone();
        }
        return cachedPresetH;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetF() {
        if (cachedPresetF == null) {
            // dontTransform clears every transformation, so no fitting or cropping is applied
            // after decoding.
            cachedPresetF = new ImageRequestOptions().dontTransform().autoClone();
        }
        return cachedPresetF;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions presetG() {
        if (cachedPresetG == null) {
            // dontAnimate turns off transitions and decodes animated resources as a static image.
            cachedPresetG = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return cachedPresetG;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOverride(int size) {
        // Unlike the presets, each static factory builds a new instance, so no auto-clone is
        // needed; override(size) asks for a square, e.g. 200 loads at 200x200 whatever the view's
        // size.
        return new ImageRequestOptions().override(size);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofPlaceholderId(@DrawableRes int resourceId) {
        return new ImageRequestOptions().placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofMaxDuration(@IntRange(from = 0L) int maxDurationMs) {
        // The timeout is in milliseconds and must not be negative, as the annotation states.
        return new ImageRequestOptions().timeout(maxDurationMs);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofQuality(@IntRange(from = 0L, to = 100L) int value) {
        // Quality runs from 0 to 100 and applies when Glide encodes bitmaps in a lossy format.
        return new ImageRequestOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofErrorResId(@DrawableRes int resourceId) {
        return new ImageRequestOptions().error(resourceId);
    }

    @Override
    @NonNull
    public ImageRequestOptions lock() {
        // After lock, changing this object throws IllegalStateException; clone gives an editable
        // copy.
        return (ImageRequestOptions) super.lock();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalFitCenter() {
        // Optional variants apply the transformation only to resource types Glide knows and skip
        // the others, where the plain variants fail for a type with no matching transformation.
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn in
        // software.
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofPlaceholderDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofErrorDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().error(drawable);
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // The clone copies every setting into a new unlocked instance; the cast holds because
        // clone keeps the runtime class.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofSkipMemory(boolean isSkipMemoryCache) {
        // When true, the result is kept out of the memory cache; disk caching is set separately
        // through the disk cache strategy.
        return new ImageRequestOptions().skipMemoryCache(isSkipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions timeout(@IntRange(from = 0L) int maxDurationMs) {
        return (ImageRequestOptions) super.timeout(maxDurationMs);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofTransformationOption(@NonNull Transformation<Bitmap> frameTransformation) {
        return new ImageRequestOptions().transform(frameTransformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions onlyRetrieveFromCache(boolean skip) {
        // When true, the load uses only cached data and fails instead of fetching from the source.
        return (ImageRequestOptions) super.onlyRetrieveFromCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@DrawableRes int placeholderId) {
        return (ImageRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useAnimationPool(boolean enable) {
        return (ImageRequestOptions) super.useAnimationPool(enable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        // The fallback is shown when the model passed to load is null; without it Glide shows the
        // error image in that case.
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofThumbnail(@FloatRange(from = 0.0D, to = 1.0D) float value) {
        // sizeMultiplier scales the target size, e.g. 0.5 on a 400x300 view decodes at about
        // 200x150, which suits a quick thumbnail.
        return new ImageRequestOptions().sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // The disk cache strategy picks what goes to disk: source data, transformed results, both
        // or nothing.
        return new ImageRequestOptions().diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@DrawableRes int fallbackId) {
        return (ImageRequestOptions) super.fallback(fallbackId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofPriority(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofOverride(int width, int height) {
        return new ImageRequestOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofSignature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it, e.g. to a file's modified
        // time, makes Glide miss old entries and load again.
        return new ImageRequestOptions().signature(signature);
    }

    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        // Generic setter for a loader or decoder Option; the value replaces any earlier value for
        // the same option.
        return new ImageRequestOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofResourceClass(@NonNull Class<?> resourceClass) {
        // Sets the resource class to decode into, such as Bitmap, which limits the decoders Glide
        // tries.
        return new ImageRequestOptions().decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDecodeFormat(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofFrameTime(@IntRange(from = 0L) long frameTimeMicros) {
        // Frame time is in microseconds, so the frame at 2 seconds into a video is 2000000.
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
        // The downsample strategy decides how far the source is scaled down while decoding to fit
        // the target.
        return new ImageRequestOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new ImageRequestOptions().encodeFormat(compressFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float value) {
        return (ImageRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Lets source fetches run on an unbounded executor instead of the default bounded one.
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces the transformation set earlier for the same resource types; optional and plain
        // variants differ as noted at optionalFitCenter.
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving drawable resource ids such as the placeholder, error and
        // fallback ids.
        return (ImageRequestOptions) super.theme(theme);
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    @SafeVarargs()
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated alias of transform with several transformations.
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int width, int height) {
        // Fixed width and height in pixels; the target's own size is not used.
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformationOption) {
        // Registers a transformation for one resource class only, leaving the transformations for
        // other classes as they are.
        return (ImageRequestOptions) super.transform(resourceClass, transformationOption);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y defaultValue) {
        return (ImageRequestOptions) super.set(option, defaultValue);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageRequestOptions) super.encodeFormat(compressFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions format(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    @SafeVarargs()
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations run in the given order as one, e.g. center crop followed by rounded
        // corners.
        return (ImageRequestOptions) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the settings made on the argument onto this object, so where both set the same
        // value the argument wins.
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        // Locks this object and turns on auto cloning; on a shared instance it must be the last
        // call, as in each preset.
        return (ImageRequestOptions) super.autoClone();
    }
    
    
    /**
     * One cached preset per preset method, null until that method first runs.
     */
    private static ImageRequestOptions cachedPresetH;
    private static ImageRequestOptions cachedPresetC;
    private static ImageRequestOptions cachedPresetB;
    private static ImageRequestOptions cachedPresetD;
    private static ImageRequestOptions cachedPresetG;
    private static ImageRequestOptions cachedPresetF;
}
