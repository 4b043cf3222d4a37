/*
 * Gives typed access to fragment_select_media: ten id-carrying views plus a nested
 * DialogCustomLoadingBinding for an included loading layout. The static inflate and bind methods
 * pass R.layout.fragment_select_media to ViewDataBinding, which creates the concrete subclass.
 * That subclass hands the views to this constructor, which stores them and links the nested
 * binding to this one. The layout's root view gets no public field in this class.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.R;

public abstract class FragmentSelectMediaBinding extends ViewDataBinding {

    /**
     * The RelativeLayout mapped from bottom_navigation.
     */
    @NonNull
    public final RelativeLayout bottomNavigation;

    /**
     * Mapped from btn_preview; this binding sets no listener on it.
     */
    @NonNull
    public final Button btnPreview;

    /**
     * The Button mapped from btn_sure.
     */
    @NonNull
    public final Button btnSure;

    /**
     * The Button mapped from btn_sure_selected; it is a separate view from btnSure.
     */
    @NonNull
    public final Button btnSureSelected;

    /**
     * A whole nested binding rather than a view, so the loading root, progress bar and text are
     * reached through its own fields.
     */
    @NonNull
    public final DialogCustomLoadingBinding includedLoading;

    /**
     * The LinearLayout mapped from folder_name_container.
     */
    @NonNull
    public final LinearLayout folderNameContainer;

    @NonNull
    public final ImageView iconBack;

    /**
     * The ImageView mapped from icon_folder_arrow.
     */
    @NonNull
    public final ImageView iconFolderArrow;

    /**
     * Mapped from recycler_view; the adapter and layout manager must be set by the caller.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout titleContainer;

    /**
     * The TextView mapped from tv_folder_name.
     */
    @NonNull
    public final TextView tvFolderName;

    /**
     * The parameters follow alphabetical field order; the subclass takes each one from its slot in
     * the view map, including the nested binding at slot 1.
     */
    protected FragmentSelectMediaBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout bottomNavigation,
            Button btnPreview, Button btnSure, Button btnSureSelected, DialogCustomLoadingBinding includedLoading,
            LinearLayout folderNameContainer, ImageView iconBack, ImageView iconFolderArrow, RecyclerView recyclerView,
            LinearLayout titleContainer, TextView tvFolderName) {
        super(bindingComponent, view, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.btnPreview = btnPreview;
        this.btnSure = btnSure;
        this.btnSureSelected = btnSureSelected;
        this.includedLoading = includedLoading;
        // Has to run after the field is assigned, because it receives the field's value; it marks
        // the loading binding as contained in this one.
        setContainedBinding(this.includedLoading);
        this.folderNameContainer = folderNameContainer;
        this.iconBack = iconBack;
        this.iconFolderArrow = iconFolderArrow;
        this.recyclerView = recyclerView;
        this.titleContainer = titleContainer;
        this.tvFolderName = tvFolderName;
    }

    /**
     * With attachToRoot true the views are added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentSelectMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to come from fragment_select_media, because the lookup uses that layout id.
     */
    public static FragmentSelectMediaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static FragmentSelectMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The component is passed through to the library unchanged and may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_media,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static FragmentSelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static FragmentSelectMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false means the returned tree is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_media,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static FragmentSelectMediaBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (FragmentSelectMediaBinding) ViewDataBinding.bind(component, view, R.layout.fragment_select_media);
    }
}
