package com.chat.databinding;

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

import com.chat.R;

/**
 * 用以持有布局 ({@code R.layout.chat_public_title_layout}) 中视图引用的 {@code ChatPublicTitleBinding}.
 */
public abstract class ChatPublicTitleBinding extends ViewDataBinding {
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/image_back_close"}) 引用的对象.
   */
  @NonNull
  public final ImageView imageBackClose;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/image_more"}) 引用的对象.
   */
  @NonNull
  public final ImageView imageMore;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/rela_more"}) 引用的对象.
   */
  @NonNull
  public final RelativeLayout relaMore;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/tv_centet_title"}) 引用的对象.
   */
  @NonNull
  public final TextView tvCenterTitle;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/tv_left_title"}) 引用的对象.
   */
  @NonNull
  public final TextView tvLeftTitle;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/tv_mid_title"}) 引用的对象.
   */
  @NonNull
  public final TextView tvMidTitle;
  /**
   * {@code ChatPublicTitleBinding} 中属性 ({@code android:id="@+id/tv_title_right"}) 引用的对象.
   */
  @NonNull
  public final TextView tvTitleRight;
  /**
   * Only subclasses construct this. Each view argument must be the view with the matching id in
   * chat_public_title_layout, because the fields are final and marked non-null. Parameters follow
   * the field names in alphabetical order.
   */
  protected ChatPublicTitleBinding(Object bindingComponent, View view, int localFieldCount,
      ImageView imageBackClose, ImageView imageMore, RelativeLayout relaMore,
      TextView tvCenterTitle, TextView tvLeftTitle, TextView tvMidTitle, TextView tvTitleRight) {
    // localFieldCount tells the base class how many observed fields the subclass reports through
    // onFieldChange.
    super(bindingComponent, view, localFieldCount);
    this.imageBackClose = imageBackClose;
    this.imageMore = imageMore;
    this.relaMore = relaMore;
    this.tvCenterTitle = tvCenterTitle;
    this.tvLeftTitle = tvLeftTitle;
    this.tvMidTitle = tvMidTitle;
    this.tvTitleRight = tvTitleRight;
  }
  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.chat_public_title_layout}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code ChatPublicTitleBinding}.
   */
  @NonNull
  public static ChatPublicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() is null unless the app set a default, so this usually
    // equals passing null to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code ChatPublicTitleBinding}.
   */
  @NonNull
  public static ChatPublicTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is never attached, and its own layout_ attributes have no parent to
    // be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code ChatPublicTitleBinding}.
   */
  public static ChatPublicTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code ChatPublicTitleBinding}.
   */
  @Deprecated
  public static ChatPublicTitleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id selects which binding class is built for the view. The cast holds only while
    // the view is the root of chat_public_title_layout.
    return (ChatPublicTitleBinding)bind(bindingComponent, view, R.layout.chat_public_title_layout);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.chat_public_title_layout}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code ChatPublicTitleBinding}.
   */
  @Deprecated
  @NonNull
  public static ChatPublicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflating and binding happen in one call. attachToRoot has an effect only when root is
    // non-null.
    return (ChatPublicTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_public_title_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code ChatPublicTitleBinding}.
   */
  @Deprecated
  @NonNull
  public static ChatPublicTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and no attaching.
    return (ChatPublicTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_public_title_layout, null, false, bindingComponent);
  }
}
