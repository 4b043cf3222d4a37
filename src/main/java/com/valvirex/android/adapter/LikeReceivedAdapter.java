/*
 * Supplies a load-more list adapter with three pieces: the row layout, a holder built from a row
 * view, and a bind step for each praise entry. The bind step puts the entry's avatar and praise
 * time into the holder's observable fields and its name straight into the name text view.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.View;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.LikeReceivedItemHolder;
import com.valvirex.android.net.bean.PraisersResponse;
import com.jalrovik.base.xyapp.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class LikeReceivedAdapter extends BaseLoadMoreAdapter<PraisersResponse.PraiseBean, LikeReceivedItemHolder> {

    @Override
    protected void bindItem(LikeReceivedItemHolder holder, PraisersResponse.PraiseBean bean, int position) {
        holder.userAvatarObs.set(bean.getAvatar());
        holder.binding.likePersonText.setText(bean.getName());
        holder.praiseTimeObs.set(bean.getPraiseTime());
    }

    @Override
    protected LikeReceivedItemHolder createViewHolder(View v) {
        return new LikeReceivedItemHolder(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycle_like_received_item;
    }

    public LikeReceivedAdapter(Context context, List<PraisersResponse.PraiseBean> list) {
        super(context, list);

    }
}
