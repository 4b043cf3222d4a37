/*
 * Exposes the views of the chat screen layout fragment_jalrovik_chat as final fields, along with
 * two bindable variables. Static factories either inflate that layout or attach to a root already
 * inflated from it. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that single layout id, and uses DataBindingUtil's default component when the caller gives
 * none. The two included layouts arrive as nested binding objects rather than plain views. The
 * abstract setters leave storage and rebind rules to FragmentChatBindingImpl, while the getters
 * read the protected fields directly.
 */
package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chat.R;
import com.chat.JalrovikChatFragment;
import com.chat.view.BottomContainerView;
import com.chat.view.ChatRecyclerView;
import com.chat.viewmodel.ChatViewModel;

/**
 * 聊天页面
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final BottomContainerView chatBottomContain;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RelativeLayout chatLayout;

  @NonNull
  public final RelativeLayout chatTopLayout;

  @NonNull
  public final View netLayout;

  @NonNull
  public final ChatRecyclerView recycleChat;

  @NonNull
  public final IncludeEmojiLayoutBinding emojiLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ChatPublicTitleBinding publicTitleLayout;

  /**
   * Holds a JalrovikChatFragment despite its name, and chatItem below holds a ChatViewModel. Keep the two
   * types paired with their setters.
   */
  @androidx.databinding.Bindable
  protected JalrovikChatFragment viewModel;

  @androidx.databinding.Bindable
  protected ChatViewModel chatItem;

  /**
   * _localFieldCount sizes the base class's table of observed fields; FragmentChatBindingImpl
   * passes 2, one slot for each included binding.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomContainerView chatBottomContain, FrameLayout content, RelativeLayout chatLayout,
      RelativeLayout chatTopLayout, View netLayout, ChatRecyclerView recycleChat,
      IncludeEmojiLayoutBinding emojiLayout, LinearLayout actionLayout,
      ChatPublicTitleBinding publicTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatBottomContain = chatBottomContain;
    this.content = content;
    this.chatLayout = chatLayout;
    this.chatTopLayout = chatTopLayout;
    this.netLayout = netLayout;
    this.recycleChat = recycleChat;
    this.emojiLayout = emojiLayout;
    // Makes this binding the container of the included emoji binding, so a rebind that binding
    // requests goes through this one instead of being scheduled separately. It has to follow the
    // field assignment above.
    setContainedBinding(this.emojiLayout);
    this.actionLayout = actionLayout;
    this.publicTitleLayout = publicTitleLayout;
    // Same container link for the included title binding.
    setContainedBinding(this.publicTitleLayout);
  }

  /**
   * The implementation decides whether storing a value also schedules a rebind;
   * FragmentChatBindingImpl only stores it.
   */
  public abstract void setViewModel(@Nullable JalrovikChatFragment viewModel);

  public abstract void setChatItem(@Nullable ChatViewModel chatItem);

  @Nullable
  public ChatViewModel getChatItem() {
    // Null until setChatItem or setVariable has stored a value.
    return chatItem;
  }

  @Nullable
  public JalrovikChatFragment getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last passed to DataBindingUtil.setDefaultComponent, or
    // null if nothing was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // fragment_jalrovik_chat is the only layout this cast accepts. Any other layout maps to a
    // different binding class.
    return (FragmentChatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_jalrovik_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentChatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_jalrovik_chat, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_jalrovik_chat.
   */
  public static FragmentChatBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The fixed layout id decides which binding class is built, which is what lets the cast to
    // this type hold.
    return (FragmentChatBinding)ViewDataBinding.bind(component, view, R.layout.fragment_jalrovik_chat);
  }
}
