/*
 * Holds the view of the ranking list's introduction row; it has no binding and no data fields.
 */
package com.valvirex.android.activity.business.rank.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 排行榜介绍
 *
 */

public class ConferenceRankIntroduceHolder extends RecyclerView.ViewHolder {


  public ConferenceRankIntroduceHolder(View itemView) {
    super(itemView);
  }

}
