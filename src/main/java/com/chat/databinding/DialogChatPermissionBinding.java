package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;

/**
 * 用以持有 {@code DialogChatPermissionBinding} 属性 ({@code android:id="@+id/tv_cancel"}),  ({@code android:id="@+id/tv_title"}), and  ({@code android:id="@+id/tv_sure"}).
 */
public abstract class DialogChatPermissionBinding extends ViewDataBinding {
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/check_close_chat"}) 引用的对象.
   */
  @NonNull
  public final CheckBox checkCloseChat;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/check_group_chat"}) 引用的对象.
   */
  @NonNull
  public final CheckBox checkGroupChat;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/check_group_private_chat"}) 引用的对象.
   */
  @NonNull
  public final CheckBox checkGroupPrivateChat;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/check_only_private_host"}) 引用的对象.
   */
  @NonNull
  public final CheckBox checkOnlyPrivateHost;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/tv_cancel"}) 引用的对象.
   */
  @NonNull
  public final TextView tvCancel;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/tv_sure"}) 引用的对象.
   */
  @NonNull
  public final TextView tvSure;
  /**
   * {@code DialogChatPermissionBinding} 中属性 ({@code android:id="@+id/tv_title"}) 引用的对象.
   */
  @NonNull
  public final TextView tvTitle;
  /**
   * Only subclasses construct this. Each argument must be the view carrying the matching id in
   * dialog_chat_permission. The fields are final and non-null, so they cannot be swapped later.
   * Parameters are ordered alphabetically by field name.
   */
  protected DialogChatPermissionBinding(Object bindingComponent, View view, int localFieldCount,
      CheckBox checkCloseChat, CheckBox checkGroupChat, CheckBox checkGroupPrivateChat,
      CheckBox checkOnlyPrivateHost, TextView tvCancel, TextView tvSure, TextView tvTitle) {
    // localFieldCount tells the base class how many observed fields the subclass reports through
    // onFieldChange.
    super(bindingComponent, view, localFieldCount);
    this.checkCloseChat = checkCloseChat;
    this.checkGroupChat = checkGroupChat;
    this.checkGroupPrivateChat = checkGroupPrivateChat;
    this.checkOnlyPrivateHost = checkOnlyPrivateHost;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }
  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.dialog_chat_permission}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code DialogChatPermissionBinding}.
   */
  @NonNull
  public static DialogChatPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // getDefaultComponent() returns null unless a default component was set for the app, so
    // normally this behaves like passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code DialogChatPermissionBinding}.
   */
  @NonNull
  public static DialogChatPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the dialog root is left unattached and its layout_ attributes
    // are not applied until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code DialogChatPermissionBinding}.
   */
  public static DialogChatPermissionBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_chat_permission.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code DialogChatPermissionBinding}.
   */
  @Deprecated
  public static DialogChatPermissionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id chooses the binding class for the view, so the cast to
    // DialogChatPermissionBinding depends on this id.
    return (DialogChatPermissionBinding)bind(bindingComponent, view, R.layout.dialog_chat_permission);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.dialog_chat_permission}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code DialogChatPermissionBinding}.
   */
  @Deprecated
  @NonNull
  public static DialogChatPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot matters only with a non-null root. Passing true adds the dialog content to root
    // at once.
    return (DialogChatPermissionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_permission, root, attachToRoot, bindingComponent);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code DialogChatPermissionBinding}.
   */
  @Deprecated
  @NonNull
  public static DialogChatPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and no attaching.
    return (DialogChatPermissionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_chat_permission, null, false, bindingComponent);
  }
}
