package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 用以持有 {@code FragmentPreviewImageAttachmentBinding} 属性 ({@code android:id="@+id/fl_preview_more"}),  ({@code android:id="@+id/fl_preview_save_photo"}),  ({@code android:id="@+id/fl_view_origin_photo"}),  ({@code android:id="@+id/group_preview_more"}),  ({@code android:id="@+id/group_preview_save_photo"}),  ({@code android:id="@+id/iv_download_cancel"}),  ({@code android:id="@+id/iv_preview_more"}),  ({@code android:id="@+id/iv_preview_save_photo"}),  ({@code android:id="@+id/photo_view"}),  ({@code android:id="@+id/tv_download_progress"}), and  ({@code android:id="@+id/tv_view_origin_photo"}).
 */
public abstract class FragmentPreviewImageAttachmentBinding extends ViewDataBinding {
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/fl_preview_more"}) 引用的对象.
   */
  @NonNull
  public final FrameLayout flPreviewMore;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/fl_preview_save_photo"}) 引用的对象.
   */
  @NonNull
  public final FrameLayout flPreviewSavePhoto;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/fl_view_origin_photo"}) 引用的对象.
   */
  @NonNull
  public final FrameLayout flViewOriginPhoto;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/group_preview_more"}) 引用的对象.
   */
  @NonNull
  public final Group groupPreviewMore;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/group_preview_save_photo"}) 引用的对象.
   */
  @NonNull
  public final Group groupPreviewSavePhoto;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/iv_download_cancel"}) 引用的对象.
   */
  @NonNull
  public final ImageView ivDownloadCancel;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/iv_preview_more"}) 引用的对象.
   */
  @NonNull
  public final ImageView ivPreviewMore;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/iv_preview_save_photo"}) 引用的对象.
   */
  @NonNull
  public final ImageView ivPreviewSavePhoto;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/photo_view"}) 引用的对象.
   */
  @NonNull
  public final PhotoView photoView;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/tv_download_progress"}) 引用的对象.
   */
  @NonNull
  public final TextView tvDownloadProgress;
  /**
   * {@code FragmentPreviewImageAttachmentBinding} 中属性 ({@code android:id="@+id/tv_view_origin_photo"}) 引用的对象.
   */
  @NonNull
  public final TextView tvViewOriginPhoto;
  /**
   * Only subclasses construct this. Parameters are in alphabetical order of field name, and each
   * must be the view with the matching id in fragment_preview_image_attachment. The fields are
   * final and non-null, so a wrong pairing cannot be corrected after construction.
   */
  protected FragmentPreviewImageAttachmentBinding(Object bindingComponent, View view,
      int localFieldCount, FrameLayout flPreviewMore, FrameLayout flPreviewSavePhoto,
      FrameLayout flViewOriginPhoto, Group groupPreviewMore, Group groupPreviewSavePhoto,
      ImageView ivDownloadCancel, ImageView ivPreviewMore, ImageView ivPreviewSavePhoto,
      PhotoView photoView, TextView tvDownloadProgress, TextView tvViewOriginPhoto) {
    // localFieldCount tells the base class how many observed fields the subclass reports through
    // onFieldChange.
    super(bindingComponent, view, localFieldCount);
    this.flPreviewMore = flPreviewMore;
    this.flPreviewSavePhoto = flPreviewSavePhoto;
    this.flViewOriginPhoto = flViewOriginPhoto;
    // A ConstraintLayout Group applies the visibility set on it to the views it references.
    this.groupPreviewMore = groupPreviewMore;
    this.groupPreviewSavePhoto = groupPreviewSavePhoto;
    this.ivDownloadCancel = ivDownloadCancel;
    this.ivPreviewMore = ivPreviewMore;
    this.ivPreviewSavePhoto = ivPreviewSavePhoto;
    // PhotoView is an ImageView subclass, so image loading calls work on it directly.
    this.photoView = photoView;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvViewOriginPhoto = tvViewOriginPhoto;
  }
  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_preview_image_attachment}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewImageAttachmentBinding}.
   */
  @NonNull
  public static FragmentPreviewImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent() is null unless the app set a default component, so this normally
    // behaves like passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewImageAttachmentBinding}.
   */
  @NonNull
  public static FragmentPreviewImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, the root stays unattached and its layout_ attributes are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentPreviewImageAttachmentBinding}.
   */
  public static FragmentPreviewImageAttachmentBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_preview_image_attachment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentPreviewImageAttachmentBinding}.
   */
  @Deprecated
  public static FragmentPreviewImageAttachmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding class, so the cast to
    // FragmentPreviewImageAttachmentBinding depends on this id.
    return (FragmentPreviewImageAttachmentBinding)bind(bindingComponent, view, R.layout.fragment_preview_image_attachment);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_preview_image_attachment}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewImageAttachmentBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentPreviewImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot only has effect when root is non-null. With true, the content is added to root
    // immediately.
    return (FragmentPreviewImageAttachmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_image_attachment, root, attachToRoot, bindingComponent);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentPreviewImageAttachmentBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentPreviewImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and no attaching.
    return (FragmentPreviewImageAttachmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_image_attachment, null, false, bindingComponent);
  }
}
