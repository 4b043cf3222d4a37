/*
 * Declares the typed binding for an item layout. It has five view fields, set once by the subclass
 * constructor, and a holder variable whose setter the subclass implements. The static methods
 * create the binding either by inflating R.layout.recycle_like_received_item or by binding a view
 * that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.LikeReceivedItemHolder;

public abstract class RecycleLikeReceivedItemBinding extends ViewDataBinding {
    /**
     * The subclass's setHolder writes this field, sets its dirty bit and notifies id 2.
     */
    @androidx.databinding.Bindable
    protected LikeReceivedItemHolder mHolder;
    @androidx.annotation.NonNull
    public final Guideline guideline;
    @androidx.annotation.NonNull
    public final ImageView avatarImage;
    @androidx.annotation.NonNull
    public final TextView likePersonText;
    @androidx.annotation.NonNull
    public final TextView likeSubtitleText;
    @androidx.annotation.NonNull
    public final TextView praiseTimeText;
    /**
     * _localFieldCount tells the base class how many observable slots the subclass uses; the view
     * arguments arrive already cast by the subclass.
     */
    protected RecycleLikeReceivedItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guideline
        , ImageView avatarImage
        , TextView likePersonText
        , TextView likeSubtitleText
        , TextView praiseTimeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.avatarImage = avatarImage;
        this.likePersonText = likePersonText;
        this.likeSubtitleText = likeSubtitleText;
        this.praiseTimeText = praiseTimeText;
    }
    @androidx.annotation.NonNull
    public static RecycleLikeReceivedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecycleLikeReceivedItemBinding bind(@androidx.annotation.NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
    public abstract void setHolder(@androidx.annotation.Nullable LikeReceivedItemHolder holder);
    @androidx.annotation.Nullable
    public LikeReceivedItemHolder getHolder(){
        return mHolder;
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static RecycleLikeReceivedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Inflates under the given parent; the cast relies on the binding produced for this layout
        // being of this type.
        return (RecycleLikeReceivedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recycle_like_received_item, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static RecycleLikeReceivedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static RecycleLikeReceivedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // caller must add it to a parent.
        return (RecycleLikeReceivedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recycle_like_received_item, null, false, component);
    }
    @Deprecated
    public static RecycleLikeReceivedItemBinding bind(@androidx.annotation.NonNull View root, @androidx.annotation.Nullable Object component) {
        // Binds a view that was inflated from recycle_like_received_item and casts the result to
        // this type.
        return (RecycleLikeReceivedItemBinding)ViewDataBinding.bind(component, root, R.layout.recycle_like_received_item);
    }
}
