/*
 * Gives typed access to the six id-carrying views of fragment_preview_select: a Button, an
 * ImageView, a PhotoViewPager, a RecyclerView, a LinearLayout and a TextView. The static inflate
 * and bind methods all reach ViewDataBinding with R.layout.fragment_preview_select. The library
 * then picks the concrete subclass, whose constructor passes the views here in a fixed order. The
 * layout's root view gets no public field in this class.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.selectmedia.view.PhotoViewPager;

public abstract class FragmentPreviewSelectBinding extends ViewDataBinding {

    /**
     * The view mapped from the btn_sure id.
     */
    @NonNull
    public final Button btnSure;

    @NonNull
    public final ImageView iconBack;

    /**
     * The custom pager mapped from pager_view; this binding only stores the reference and sets no
     * adapter on it.
     */
    @NonNull
    public final PhotoViewPager pagerView;

    /**
     * Mapped from recycler_view; no adapter or layout manager is set here, so the caller must
     * supply both before items can show.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The LinearLayout mapped from title_container.
     */
    @NonNull
    public final LinearLayout titleContainer;

    /**
     * The TextView mapped from tv_position; nothing in the binding writes its text.
     */
    @NonNull
    public final TextView tvPosition;

    /**
     * The view parameters follow alphabetical field order, not layout order, so the subclass has
     * to pick each one from its own slot in the view map.
     */
    protected FragmentPreviewSelectBinding(Object bindingComponent, View view, int localFieldCount, Button btnSure,
            ImageView iconBack, PhotoViewPager pagerView, RecyclerView recyclerView, LinearLayout titleContainer,
            TextView tvPosition) {
        super(bindingComponent, view, localFieldCount);
        this.btnSure = btnSure;
        this.iconBack = iconBack;
        this.pagerView = pagerView;
        this.recyclerView = recyclerView;
        this.titleContainer = titleContainer;
        this.tvPosition = tvPosition;
    }

    /**
     * With attachToRoot true the views are added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentPreviewSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from fragment_preview_select, because the lookup is keyed by that layout
     * id.
     */
    public static FragmentPreviewSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static FragmentPreviewSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The null-safe default component path funnels here; the component is handed to the
        // library unchanged.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_select,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static FragmentPreviewSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static FragmentPreviewSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_select,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static FragmentPreviewSelectBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (FragmentPreviewSelectBinding) ViewDataBinding.bind(component, view, R.layout.fragment_preview_select);
    }
}
