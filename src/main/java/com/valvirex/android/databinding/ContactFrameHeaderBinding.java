package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * Binding for R.layout.contact_frame_header. It declares no bindable variables, so it only exposes
 * views and nothing here is rebound from data.
 */
public abstract class ContactFrameHeaderBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView dialpadImage;
    @NonNull
    public final ImageView dialupImage;
    @NonNull
    public final TextView dialupText;
    @NonNull
    public final RelativeLayout dialupView;
    @NonNull
    public final TextView dualText;
    @NonNull
    public final ImageView earImage;
    @NonNull
    public final View editButton;
    @NonNull
    public final ImageView endImage;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView manageText;
    @NonNull
    public final RelativeLayout menuLayout;
    @NonNull
    public final ImageView menuImage;
    @NonNull
    public final TextView nullTextView;
    @NonNull
    public final ImageView ringImage;
    @NonNull
    public final ImageView searchImage;
    @NonNull
    public final RelativeLayout searchLayout;
    @NonNull
    public final RelativeLayout searchView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field declaration order. A subclass must follow this
     * parameter list, not the fields. editButton is typed as a plain View, so callers get no
     * Button methods from it.
     */
    protected ContactFrameHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout contentLayout, TextView badgeText, Button actionButton, TextView countText, TextView dialupText, RelativeLayout dialupView, TextView dualText, ImageView dialpadImage, ImageView dialupImage, ImageView earImage, ImageView endImage, ImageView menuImage, ImageView ringImage, RelativeLayout headerLayout, ImageView searchImage, TextView manageText, TextView nullTextView, RelativeLayout menuLayout, RelativeLayout searchLayout, RelativeLayout searchView, RelativeLayout bottomLayout, TextView subtitleText, TextView titleText, TextView tipText, View editButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.badgeText = badgeText;
        this.actionButton = actionButton;
        this.countText = countText;
        this.dialupText = dialupText;
        this.dialupView = dialupView;
        this.dualText = dualText;
        this.dialpadImage = dialpadImage;
        this.dialupImage = dialupImage;
        this.earImage = earImage;
        this.endImage = endImage;
        this.menuImage = menuImage;
        this.ringImage = ringImage;
        this.headerLayout = headerLayout;
        this.searchImage = searchImage;
        this.manageText = manageText;
        this.nullTextView = nullTextView;
        this.menuLayout = menuLayout;
        this.searchLayout = searchLayout;
        this.searchView = searchView;
        this.bottomLayout = bottomLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.tipText = tipText;
        this.editButton = editButton;
    }

    /**
     * Uses the default binding component. The layout id is fixed to R.layout.contact_frame_header
     * in the deprecated overloads below.
     */
    @NonNull
    public static ContactFrameHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactFrameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ContactFrameHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ContactFrameHeaderBinding>inflateInternal(inflater, R.layout.contact_frame_header, root, attachToRoot, component);
    }

    /**
     * Passes a null parent and false, so the inflated root is never attached here.
     */
    @Deprecated
    @NonNull
    public static ContactFrameHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ContactFrameHeaderBinding>inflateInternal(inflater, R.layout.contact_frame_header, null, false, component);
    }

    public static ContactFrameHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view was inflated from R.layout.contact_frame_header. A view from
     * another layout gives a binding of the wrong type.
     */
    @Deprecated
    public static ContactFrameHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ContactFrameHeaderBinding)bind(component, view, R.layout.contact_frame_header);
    }
}
