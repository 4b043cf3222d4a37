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
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView availableCmrName;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView entNamePrefix;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView groupName;
    @NonNull
    public final ImageView headAvailableCmrImg;
    @NonNull
    public final ImageView headGroupImg;
    @NonNull
    public final ImageView headImg;
    @NonNull
    public final ImageView imageMonitor;
    @NonNull
    public final ImageView menuImage;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final RelativeLayout myFavourite;
    @NonNull
    public final ImageView myFavouriteImg;
    @NonNull
    public final TextView myFavouriteName;
    @NonNull
    public final TextView name;
    @NonNull
    public final RelativeLayout firstRowLayout;
    @NonNull
    public final RelativeLayout secondRowLayout;
    @NonNull
    public final RelativeLayout thirdRowLayout;
    @NonNull
    public final RelativeLayout fourthRowLayout;
    @NonNull
    public final TextView tvAddTip;
    @NonNull
    public final TextView tvInviteJoin;
    @NonNull
    public final TextView tvMonitor;
    @NonNull
    public final View viewFirstLine;

    /**
     * Parameters follow the layout's ids in alphabetical order (available_cmr_layout first,
     * view_first_line last); a subclass passes its views in this order.
     */
    protected ContactFrameHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout headerLayout, TextView availableCmrName, Button actionButton, TextView subtitleText, TextView entNamePrefix, RelativeLayout contentLayout, TextView groupName, ImageView headAvailableCmrImg, ImageView headGroupImg, ImageView headImg, ImageView imageMonitor, ImageView menuImage, ImageView ivImage, RelativeLayout myFavourite, ImageView myFavouriteImg, TextView myFavouriteName, TextView name, RelativeLayout firstRowLayout, RelativeLayout secondRowLayout, RelativeLayout thirdRowLayout, RelativeLayout fourthRowLayout, TextView tvAddTip, TextView tvInviteJoin, TextView tvMonitor, View viewFirstLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.availableCmrName = availableCmrName;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.entNamePrefix = entNamePrefix;
        this.contentLayout = contentLayout;
        this.groupName = groupName;
        this.headAvailableCmrImg = headAvailableCmrImg;
        this.headGroupImg = headGroupImg;
        this.headImg = headImg;
        this.imageMonitor = imageMonitor;
        this.menuImage = menuImage;
        this.ivImage = ivImage;
        this.myFavourite = myFavourite;
        this.myFavouriteImg = myFavouriteImg;
        this.myFavouriteName = myFavouriteName;
        this.name = name;
        this.firstRowLayout = firstRowLayout;
        this.secondRowLayout = secondRowLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.fourthRowLayout = fourthRowLayout;
        this.tvAddTip = tvAddTip;
        this.tvInviteJoin = tvInviteJoin;
        this.tvMonitor = tvMonitor;
        this.viewFirstLine = viewFirstLine;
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
