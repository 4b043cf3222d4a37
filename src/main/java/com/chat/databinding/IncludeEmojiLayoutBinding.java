/*
 * Typed holder for the views of include_emoji_layout. Static factories either inflate that layout
 * or bind a root already inflated from it. Each factory ends in ViewDataBinding with that layout
 * id and uses the default component when none is given. FragmentChatBinding holds one of these for
 * its emoji include, and the layout declares no bindable variables here.
 */
package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.R;

/**
 * 表情区域
 */
public abstract class IncludeEmojiLayoutBinding extends ViewDataBinding  {

    /**
     * Holds the view with id image_emoji_delete.
     */
    @NonNull
    public final ImageView emojiImage;

    /**
     * Despite its name, this is the view with id layout_delete_emoji, not the layout's root view.
     */
    @NonNull
    public final RelativeLayout emojiLayoutRoot;

    /**
     * Holds the view with id recyclew_emoji.
     */
    @NonNull
    public final RecyclerView emojiRecycler;

    protected IncludeEmojiLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView emojiImage
        , RelativeLayout emojiLayoutRoot
        , RecyclerView emojiRecycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emojiImage = emojiImage;
        this.emojiLayoutRoot = emojiLayoutRoot;
        this.emojiRecycler = emojiRecycler;
    }

    @NonNull
    public static IncludeEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeEmojiLayoutBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (IncludeEmojiLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_emoji_layout, root, attachToRoot, component);
    }

    @NonNull
    public static IncludeEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (IncludeEmojiLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_emoji_layout, null, false, component);
    }

    @Deprecated
    public static IncludeEmojiLayoutBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        // The layout id fixed here decides which binding class the view is bound to.
        return (IncludeEmojiLayoutBinding)ViewDataBinding.bind(component, view, R.layout.include_emoji_layout);
    }
}
