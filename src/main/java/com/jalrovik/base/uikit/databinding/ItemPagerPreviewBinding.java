/*
 * Gives typed access to the single PhotoView of item_pager_preview. The static inflate and bind
 * methods pass R.layout.item_pager_preview to ViewDataBinding, which creates the concrete
 * subclass. That subclass's constructor stores the view in the final field.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalrovik.base.uikit.R;

public abstract class ItemPagerPreviewBinding extends ViewDataBinding {

    /**
     * The zoomable image view from the PhotoView library; this binding loads no image into it.
     */
    @NonNull
    public final PhotoView photoView;

    /**
     * localFieldCount is the number of observable fields that the subclass tracks.
     */
    protected ItemPagerPreviewBinding(Object bindingComponent, View view, int localFieldCount, PhotoView photoView) {
        super(bindingComponent, view, localFieldCount);
        this.photoView = photoView;
    }

    /**
     * With attachToRoot true the views are added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemPagerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to come from item_pager_preview, because the lookup uses that layout id.
     */
    public static ItemPagerPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ItemPagerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The component is passed through unchanged and may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_pager_preview,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static ItemPagerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ItemPagerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false means the returned tree is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_pager_preview,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static ItemPagerPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (ItemPagerPreviewBinding) ViewDataBinding.bind(component, view, R.layout.item_pager_preview);
    }
}
