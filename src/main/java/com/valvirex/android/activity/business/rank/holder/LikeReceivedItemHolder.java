/*
 * Binds a received-like row by making this holder the layout's holder variable, which lets its
 * avatar, like-time and placeholder fields drive the row. executePendingBindings applies the
 * placeholder straight away.
 */
package com.valvirex.android.activity.business.rank.holder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.databinding.RecycleLikeReceivedItemBinding;

/**
 * 收到的赞
 *
 */
public class LikeReceivedItemHolder extends RecyclerView.ViewHolder {

  /**
   * 用户头像
   */
  public ObservableField<String> userAvatarObs = new ObservableField<>();

  /**
   * 点赞时间
   */
  public ObservableField<Long> praiseTimeObs = new ObservableField<>();


  /**
   * 占位图
   */
  public ObservableField<Integer> placeImgObs = new ObservableField<>(R.drawable.ic_contact_detail_user_capture);

  /**
   * Null when DataBindingUtil.bind finds no binding for the item view; nothing is set up in that
   * case.
   */
  public RecycleLikeReceivedItemBinding binding;

  public LikeReceivedItemHolder(View itemView) {
    super(itemView);
    binding = DataBindingUtil.bind(itemView);
    if (binding != null) {
      binding.setHolder(this);
      binding.executePendingBindings();
    }
  }


}
