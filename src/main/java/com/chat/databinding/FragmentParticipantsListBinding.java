package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.R;

/**
 * 用以持有 {@code FragmentParticipantsListBinding} 属性 ({@code android:id="@+id/recycler_view"}).
 */
public abstract class FragmentParticipantsListBinding extends ViewDataBinding {
  /**
   * {@code FragmentParticipantsListBinding} 中属性 ({@code android:id="@+id/empty_search_layout"}) 引用的对象.
   */
  @NonNull
  public final LinearLayout emptySearchLayout;
  /**
   * {@code FragmentParticipantsListBinding} 中属性 ({@code android:id="@+id/recycler_view"}) 引用的对象.
   */
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * Only subclasses construct this. Both arguments must be the views with the matching ids in
   * fragment_participants_list, as the fields are final and declared non-null.
   */
  protected FragmentParticipantsListBinding(Object bindingComponent, View view, int localFieldCount,
      LinearLayout emptySearchLayout, RecyclerView recyclerView) {
    // localFieldCount sizes the observed-field tracking in the base class.
    super(bindingComponent, view, localFieldCount);
    this.emptySearchLayout = emptySearchLayout;
    this.recyclerView = recyclerView;
  }
  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_participants_list}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentParticipantsListBinding}.
   */
  @NonNull
  public static FragmentParticipantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent() is null unless the app set a default component, so this usually equals
    // passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentParticipantsListBinding}.
   */
  @NonNull
  public static FragmentParticipantsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, the root is not attached and its layout_ attributes are not
    // resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentParticipantsListBinding}.
   */
  public static FragmentParticipantsListBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_participants_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 将实例化图层绑定到布局中，并返回一个绑定对象 {@code FragmentParticipantsListBinding}.
   */
  @Deprecated
  public static FragmentParticipantsListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id picks the binding class, so the cast depends on the view being that layout's
    // root.
    return (FragmentParticipantsListBinding)bind(bindingComponent, view, R.layout.fragment_participants_list);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器。
   * @param root 用以作为资源文件 ({@code R.layout.fragment_participants_list}) 闭包的根测对象.
   * @param attachToRoot 判断是否将闭包附加到根测.
   * 如果为false，即使 {@code root} 非null闭包也不会被附加.
   *
   * @return 返回刚刚实例化的 {@code FragmentParticipantsListBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentParticipantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot has effect only when root is non-null.
    return (FragmentParticipantsListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_participants_list, root, attachToRoot, bindingComponent);
  }

  /**
   * 用以提供视图渲染所使用的图层.
   *
   * @param inflater 用以实例化图层对象的渲染器.
   *
   * @return 返回刚刚实例化的 {@code FragmentParticipantsListBinding}.
   */
  @Deprecated
  @NonNull
  public static FragmentParticipantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above, with no parent and no attaching.
    return (FragmentParticipantsListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_participants_list, null, false, bindingComponent);
  }
}
