/*
 * Fills a BaseRecycleAdapter list with received praises. The base class supplies the
 * recycle_like_received_item layout, createViewHolder wraps each row in a LikeReceivedItemHolder,
 * and bindViewHolder casts each raw list item to PraisersResponse.PraiseBean before copying its
 * fields into the holder.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.LikeReceivedItemHolder;
import com.valvirex.android.net.bean.PraisersResponse;
import com.jalrovik.common.recycle.BaseRecycleAdapter;

import java.util.List;

public class PraiseReceivedAdapter extends BaseRecycleAdapter {


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Both casts throw ClassCastException if the list holds anything other than PraiseBean
        // items or the holder is of another type.
        bindItem((LikeReceivedItemHolder) holder, (PraisersResponse.PraiseBean) data, position);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View rootView) {
        return createHolder(rootView);
    }

    public PraiseReceivedAdapter(Context context, List datas) {
        super(context, datas);
    }

    /**
     * Avatar and praise time go into the holder's observable fields, while the name is written
     * straight to the binding's text view.
     */
    protected void bindItem(LikeReceivedItemHolder holder, PraisersResponse.PraiseBean bean, int position){
        holder.userAvatarObs.set(bean.getAvatar());
        holder.binding.likePersonText.setText(bean.getName());
        holder.praiseTimeObs.set(bean.getPraiseTime());

    }

    /**
     * Protected, so a subclass can supply its own holder without touching createViewHolder.
     */
    protected LikeReceivedItemHolder createHolder(View rootView) {
        return new LikeReceivedItemHolder(rootView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recycle_like_received_item;
    }

}
