package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;

/**
 * 用以持有 {@code FragmentPreviewFileAttachmentBinding} 被包含布局 ({@code R.layout.chat_public_title_layout}),  ({@code R.layout.layout_preview_file_info}), 与属性 ({@code android:id="@+id/tbs_reader_container"}).
 */
public abstract class FragmentPreviewFileAttachmentBinding extends ViewDataBinding {
  /**
   * {@code FragmentPreviewFileAttachmentBinding} 中被包含布局 ({@code R.layout.chat_public_title_layout}) 的绑定对象.
   */
  @NonNull
  public final ChatPublicTitleBinding chatPublicTitleLayout;
  /**
   * {@code FragmentPreviewFileAttachmentBinding} 中被包含布局 ({@code R.layout.layout_preview_file_info}) 的绑定对象.
   */
  @NonNull
  public final LayoutPreviewFileInfoBinding layoutPreviewFileInfo;
  /**
   * {@code FragmentPreviewFileAttachmentBinding} 中属性 ({@code android:id="@+id/tbs_reader_container"}) 引用的对象.
   */
  @NonNull
  public final FrameLayout tbsReaderContainer;
  /**
   * {@code FragmentPreviewFileAttachmentBinding} 中属性 ({@code android:id="@+id/toolbar_divider"}) 引用的对象.
   */
  @NonNull
  public final View toolbarDivider;
  /**
   * Parameter order here is preview info, reader container, title, divider. It differs from the
   * field order, and the subclass call must follow it.
   */
  protected FragmentPreviewFileAttachmentBinding(Object bindingComponent, View view,
      int localFieldCount, LayoutPreviewFileInfoBinding layoutPreviewFileInfo,
      FrameLayout tbsReaderContainer, ChatPublicTitleBinding chatPublicTitleLayout,
      View toolbarDivider) {
    // localFieldCount covers the two included bindings, whose changes reach onFieldChange.
    super(bindingComponent, view, localFieldCount);
    this.layoutPreviewFileInfo = layoutPreviewFileInfo;
    // setContainedBinding makes the include forward its rebind requests to this binding. Linking
    // right after each assignment leaves neither include unlinked.
    setContainedBinding(this.layoutPreviewFileInfo);
    this.tbsReaderContainer = tbsReaderContainer;
    this.chatPublicTitleLayout = chatPublicTitleLayout;
    setContainedBinding(this.chatPublicTitleLayout);
    this.toolbarDivider = toolbarDivider;
  }
  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_preview_file_attachment}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewFileAttachmentBinding}.
   */
  @NonNull
  public static FragmentPreviewFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent() is null unless the app set one, so this usually equals passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewFileAttachmentBinding}.
   */
  @NonNull
  public static FragmentPreviewFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and its layout_ attributes are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentPreviewFileAttachmentBinding}.
   */
  public static FragmentPreviewFileAttachmentBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_preview_file_attachment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentPreviewFileAttachmentBinding}.
   */
  @Deprecated
  public static FragmentPreviewFileAttachmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id chooses the binding class. The cast holds only for the root of this layout,
    // whose included bindings are created along with it.
    return (FragmentPreviewFileAttachmentBinding)bind(bindingComponent, view, R.layout.fragment_preview_file_attachment);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_preview_file_attachment}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewFileAttachmentBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentPreviewFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot only matters when root is non-null.
    return (FragmentPreviewFileAttachmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_file_attachment, root, attachToRoot, bindingComponent);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewFileAttachmentBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentPreviewFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and no attaching.
    return (FragmentPreviewFileAttachmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_file_attachment, null, false, bindingComponent);
  }
}
