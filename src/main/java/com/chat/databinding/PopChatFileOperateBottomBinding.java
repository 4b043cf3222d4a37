/*
 * Typed holder for the views of pop_chat_file_operate_bottom: four TextViews, two divider Views
 * and a LinearLayout with id parent. Static factories either inflate the layout or bind a root
 * already inflated from it. Each factory ends in ViewDataBinding with that layout id and uses the
 * default component when none is given. No bindable variables are declared, so callers act on the
 * views through the public fields.
 */
package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;

public abstract class PopChatFileOperateBottomBinding extends ViewDataBinding  {

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOpenFileByOther;

    @NonNull
    public final TextView tvSaveToGallery;

    @NonNull
    public final TextView tvShareToWechat;

    /**
     * Holds the view with id tv_share_to_wechat_divider.
     */
    @NonNull
    public final View tvShareToWechatDivider;

    /**
     * Holds the view with id other_divider, despite the name.
     */
    @NonNull
    public final View tvShareToWechatDivider2;

    /**
     * The inner view with id parent, slot 1, not the layout's root.
     */
    @NonNull
    public final LinearLayout parent;

    /**
     * Parameter order differs from field order: the first divider and parent come first. A call
     * must follow this signature, not the field list, or views land in the wrong fields.
     */
    protected PopChatFileOperateBottomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View tvShareToWechatDivider
        , LinearLayout parent
        , TextView tvCancel
        , TextView tvOpenFileByOther
        , TextView tvSaveToGallery
        , TextView tvShareToWechat
        , View tvShareToWechatDivider2
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvShareToWechatDivider = tvShareToWechatDivider;
        this.parent = parent;
        this.tvCancel = tvCancel;
        this.tvOpenFileByOther = tvOpenFileByOther;
        this.tvSaveToGallery = tvSaveToGallery;
        this.tvShareToWechat = tvShareToWechat;
        this.tvShareToWechatDivider2 = tvShareToWechatDivider2;
    }

    @NonNull
    public static PopChatFileOperateBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PopChatFileOperateBottomBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopChatFileOperateBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PopChatFileOperateBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pop_chat_file_operate_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static PopChatFileOperateBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller must add the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopChatFileOperateBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PopChatFileOperateBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pop_chat_file_operate_bottom, null, false, component);
    }

    @Deprecated
    public static PopChatFileOperateBottomBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        // The fixed layout id decides which binding class is built, so the cast holds only for a
        // root of this layout.
        return (PopChatFileOperateBottomBinding)ViewDataBinding.bind(component, view, R.layout.pop_chat_file_operate_bottom);
    }
}
