/*
 * Typed holder for eight views of layout_preview_file_info: an ImageView, three TextViews, two
 * BlueDialogButtons, a CircleFileDownloadView and the ConstraintLayout root. Static factories
 * either inflate the layout or bind a root already inflated from it. Each factory ends in
 * ViewDataBinding with that layout id and uses the default component when none is given. No
 * bindable variables are declared, so callers set view content directly through the public fields.
 */
package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;
import com.chat.view.CircleFileDownloadView;
import com.jalrovik.base.uikit.button.BlueDialogButton;

public abstract class LayoutPreviewFileInfoBinding extends ViewDataBinding  {

    @NonNull
    public final BlueDialogButton btnOpenByOther;

    @NonNull
    public final BlueDialogButton btnStartDownload;

    @NonNull
    public final CircleFileDownloadView circleFileDownloadView;

    /**
     * Holds the view with id file_icon.
     */
    @NonNull
    public final ImageView fileIcon;

    /**
     * The layout's root view itself, taken from slot 0 of the mapped array.
     */
    @NonNull
    public final ConstraintLayout fileInfoRoot;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    /**
     * Holds the view with id tv_can_not_tips, not an id named after the field.
     */
    @NonNull
    public final TextView tvTips;

    /**
     * Parameters follow field order, which is alphabetical by name. The subclass therefore passes
     * slots 5, 4, 6, 1, 0, 2, 3, 7 in that sequence, and any new view must keep that pairing.
     */
    protected LayoutPreviewFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BlueDialogButton btnOpenByOther
        , BlueDialogButton btnStartDownload
        , CircleFileDownloadView circleFileDownloadView
        , ImageView fileIcon
        , ConstraintLayout fileInfoRoot
        , TextView tvFileName
        , TextView tvFileSize
        , TextView tvTips
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOpenByOther = btnOpenByOther;
        this.btnStartDownload = btnStartDownload;
        this.circleFileDownloadView = circleFileDownloadView;
        this.fileIcon = fileIcon;
        this.fileInfoRoot = fileInfoRoot;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvTips = tvTips;
    }

    @NonNull
    public static LayoutPreviewFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutPreviewFileInfoBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPreviewFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutPreviewFileInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_preview_file_info, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPreviewFileInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller must add the root to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPreviewFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutPreviewFileInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_preview_file_info, null, false, component);
    }

    @Deprecated
    public static LayoutPreviewFileInfoBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        // The layout id fixed here decides which binding class is built, so the cast holds only
        // for a root of this layout.
        return (LayoutPreviewFileInfoBinding)ViewDataBinding.bind(component, view, R.layout.layout_preview_file_info);
    }
}
