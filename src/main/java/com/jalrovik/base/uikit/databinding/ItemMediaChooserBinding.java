/*
 * Gives typed access to the three id-carrying views of item_media_chooser: a SquareImageView, a
 * plain View and an ImageView. The static inflate and bind methods pass
 * R.layout.item_media_chooser to ViewDataBinding, which creates the concrete subclass. That
 * subclass's constructor fills these final fields. The root view gets no public field in this
 * class.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.selectmedia.view.SquareImageView;

public abstract class ItemMediaChooserBinding extends ViewDataBinding {

    /**
     * The SquareImageView mapped from the image id; this binding loads nothing into it.
     */
    @NonNull
    public final SquareImageView image;

    /**
     * Mapped from the mask id and typed only as View, so it has no widget-specific methods.
     */
    @NonNull
    public final View mask;

    /**
     * The ImageView mapped from media_selected_indicator; its state is left to the caller.
     */
    @NonNull
    public final ImageView mediaSelectedIndicator;

    /**
     * The parameters follow alphabetical field order, which here matches slots 1 to 3.
     */
    protected ItemMediaChooserBinding(Object bindingComponent, View view, int localFieldCount, SquareImageView image,
            View mask, ImageView mediaSelectedIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.image = image;
        this.mask = mask;
        this.mediaSelectedIndicator = mediaSelectedIndicator;
    }

    /**
     * With attachToRoot true the views are added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemMediaChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to come from item_media_chooser, because the lookup uses that layout id.
     */
    public static ItemMediaChooserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ItemMediaChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The component is passed through unchanged and may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_media_chooser,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static ItemMediaChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ItemMediaChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_media_chooser,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static ItemMediaChooserBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (ItemMediaChooserBinding) ViewDataBinding.bind(component, view, R.layout.item_media_chooser);
    }
}
