package com.valvirex.android.activity.business.rank.holder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.databinding.RecycleRankConferenceItemBinding;

/**
 * 会议排行榜item
 *
 */

public class ConferenceRankItemHolder extends RecyclerView.ViewHolder {

  /**
   * 排行数据
   */
  public ObservableField<Integer> rankNumberObs = new ObservableField<>();
  /**
   * 用户昵称
   */
  public ObservableField<String> userNameObs = new ObservableField<>();
  /**
   * 是否点赞
   */
  public ObservableField<Boolean> praisedObs = new ObservableField<>();

  /**
   * 用户头像
   */
  public ObservableField<String> userAvatarObs = new ObservableField<>();

  /**
   * 占位图
   */
  public ObservableField<Integer> placeImageObs = new ObservableField<>(R.drawable.ic_contact_detail_user_capture);

  /**
   * 是否当前数据
   */
  public ObservableField<Boolean> curDataObs = new ObservableField<>(true);
  public RecycleRankConferenceItemBinding binding;

  /**
   * Registers this holder as the layout's holder so binding expressions read the fields above.
   * executePendingBindings applies the initial values, the placeholder image and curDataObs true,
   * at once instead of on the next frame. Nothing is bound when binding is null.
   */
  public ConferenceRankItemHolder(View itemView) {
    super(itemView);
    binding = DataBindingUtil.bind(itemView);
    if (binding != null) {
      binding.setHolder(this);
      binding.executePendingBindings();
    }
  }

}
