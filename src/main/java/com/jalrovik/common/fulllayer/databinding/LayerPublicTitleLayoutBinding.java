/*
 * Gives typed access to the views of a title bar layout: a back or close image, a more image with
 * its RelativeLayout container, and four text views for left, centre, middle and right titles.
 * Every static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.layer_public_title_layout. The overloads without a component
 * fall back to DataBindingUtil.getDefaultComponent(). The constructor only stores the views it is
 * handed; finding them in the tree is left to a subclass, which must pass them in the declared
 * parameter order.
 */
package com.jalrovik.common.fulllayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.fulllayer.R;

@SuppressWarnings("unchecked")
public abstract class LayerPublicTitleLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageBackClose;

    @NonNull
    public final ImageView imageMore;

    @NonNull
    public final RelativeLayout relaMore;

    @NonNull
    public final TextView tvCentetTitle;

    @NonNull
    public final TextView tvLeftTitle;

    @NonNull
    public final TextView tvMidTitle;

    @NonNull
    public final TextView tvTitleRight;

    /**
     * The parameter order is imageBackClose, imageMore, relaMore, then tvCentetTitle, tvLeftTitle,
     * tvMidTitle and tvTitleRight. Four parameters share the TextView type, so swapping them would
     * still compile but would bind the wrong titles.
     */
    protected LayerPublicTitleLayoutBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView imageBackClose, ImageView imageMore,
            RelativeLayout relaMore, TextView tvCentetTitle, TextView tvLeftTitle,
            TextView tvMidTitle, TextView tvTitleRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBackClose = imageBackClose;
        this.imageMore = imageMore;
        this.relaMore = relaMore;
        this.tvCentetTitle = tvCentetTitle;
        this.tvLeftTitle = tvLeftTitle;
        this.tvMidTitle = tvMidTitle;
        this.tvTitleRight = tvTitleRight;
    }

    @NonNull
    public static LayerPublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayerPublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload, which inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayerPublicTitleLayoutBinding bind(@NonNull View view) {
        // Binds an already inflated view tree, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerPublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the binding created for this layout id being a subclass of this
        // class.
        return (LayerPublicTitleLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layer_public_title_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayerPublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false returns a detached view that has no layout params
        // taken from a parent.
        return (LayerPublicTitleLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layer_public_title_layout, null, false, component);
    }

    @Deprecated
    public static LayerPublicTitleLayoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // ViewDataBinding.bind takes the component first, then the view and the layout id.
        return (LayerPublicTitleLayoutBinding) ViewDataBinding.bind(component, view, R.layout.layer_public_title_layout);
    }
}
