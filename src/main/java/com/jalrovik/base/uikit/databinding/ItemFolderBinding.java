/*
 * Gives typed access to the four id-carrying views of item_folder: two ImageViews and two
 * TextViews. The static inflate and bind methods pass R.layout.item_folder to ViewDataBinding,
 * which creates the concrete subclass. That subclass's constructor fills the final fields in
 * alphabetical order. The root view gets no public field in this class.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.R;

public abstract class ItemFolderBinding extends ViewDataBinding {

    /**
     * The ImageView mapped from iv_icon; this binding loads nothing into it.
     */
    @NonNull
    public final ImageView ivIcon;

    /**
     * The ImageView mapped from iv_selected_indicator; its visibility is left to the caller.
     */
    @NonNull
    public final ImageView ivSelectedIndicator;

    /**
     * The TextView mapped from tv_folder_child_count.
     */
    @NonNull
    public final TextView tvFolderChildCount;

    /**
     * The TextView mapped from tv_folder_name.
     */
    @NonNull
    public final TextView tvFolderName;

    /**
     * The view parameters follow alphabetical field order, not the slot order of the view map.
     */
    protected ItemFolderBinding(Object bindingComponent, View view, int localFieldCount, ImageView ivIcon,
            ImageView ivSelectedIndicator, TextView tvFolderChildCount, TextView tvFolderName) {
        super(bindingComponent, view, localFieldCount);
        this.ivIcon = ivIcon;
        this.ivSelectedIndicator = ivSelectedIndicator;
        this.tvFolderChildCount = tvFolderChildCount;
        this.tvFolderName = tvFolderName;
    }

    /**
     * With attachToRoot true the views are added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to come from item_folder, because the lookup uses that layout id.
     */
    public static ItemFolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The component is passed through unchanged and may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_folder,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_folder,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static ItemFolderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (ItemFolderBinding) ViewDataBinding.bind(component, view, R.layout.item_folder);
    }
}
