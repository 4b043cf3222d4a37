/*
 * Shows a list of guide videos, one inline player row per item, with a title, a share button and a
 * divider. The host fills the list with setItems and may register an item-click listener and a
 * play-action listener. bindItem wires each row's player, preview image and click handlers to the
 * item at that row's position. Share clicks and full-screen actions both go to the same
 * play-action listener, told apart by the mode string "normal" or "fullScreen".
 */
package com.valvirex.android.activity.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.player.JZVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class GuideVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OperateGuideVideoAdapter";
    /**
     * Starts as an empty list in the constructor. setItems may replace it with null, in which case
     * getItemCount reports 0 and nothing is bound.
     */
    private List<GuideVideoBean.PageBean.DataBean> items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ItemClickListener itemClickListener;
    private PlayClickListener playClickListener;

    public GuideVideoAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GuideVideoViewHolder) {
            // Only holders of the row type built in onCreateViewHolder are bound; any other holder
            // is left as it is.
            bindItem((GuideVideoViewHolder)holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_meeting_guide_item, parent, false);

        // Every view type inflates the same row layout; the type value from getItemViewType is not
        // used here.
        return new GuideVideoViewHolder(view, context);
    }

    public void setItems(List<GuideVideoBean.PageBean.DataBean> items) {
        // Keeps the caller's list by reference and issues no change notification here, so later
        // edits to that list show up on the next bind.
        this.items = items;
    }


    class GuideVideoViewHolder extends RecyclerView
        .ViewHolder{

        private Context context;
        //视频播放器
        private JZVideoPlayerStandard player;
        // 标题
        private TextView title;
        private ImageView shareButton;
        private View divider;


        public GuideVideoViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            player                  = itemView.findViewById(R.id.jzv_video);
            title = itemView.findViewById(R.id.tv_video_title);
            shareButton = itemView.findViewById(R.id.iv_video_share);
            divider = itemView.findViewById(R.id.divider_bottom);
        }


    }

    private void bindItem(GuideVideoViewHolder holder, int position) {
        GuideVideoBean.PageBean.DataBean currentItem = items.get(position);
        holder.title.setText(currentItem.getDataName());
        // The cover is made visible again on each bind, before the preview bitmap arrives.
        holder.player.coverLayout.setVisibility(View.VISIBLE);
        // The preview loads as a bitmap into a target that is not kept anywhere. The callback
        // fires later and reads the player's state at that moment, not at bind time.
        Glide.with(context).asBitmap().load(currentItem.getPreviewUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,@Nullable Transition<? super Bitmap> glideAnimation) {
                holder.player.thumbImageView.setBackground(context.getDrawable(R.drawable.bg_folder_video_load_after_style));
                holder.player.defaultThumbImageView.setVisibility(View.GONE);
                // If the player is already playing when the preview arrives, the thumbnail and
                // start button are hidden and the bitmap is dropped. Otherwise both are shown and
                // the bitmap is set. The default thumbnail is hidden in both cases.
                int visibility = holder.player.isPlaying() ? View.GONE : View.VISIBLE;
                holder.player.thumbImageView.setVisibility(visibility);
                holder.player.startButton.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    holder.player.thumbImageView.setImageBitmap(resource);
                }
            }

        });
        //播放地址
        holder.player.setUp(currentItem.getDataUrl(), currentItem.getDuration(), 1, false,true, currentItem.getDataName());
        // The share button looks up the item by the bound position at click time and reports it
        // with mode "normal".
        holder.shareButton.setOnClickListener(v -> {
            if (playClickListener != null) {
                GuideVideoBean.PageBean.DataBean dataBean = items.get(position);
                playClickListener.onPlayAction(dataBean, "normal");
            }
        });
        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Re-reads the item from the list at click time, using the position captured when
                // the row was bound.
                itemClickListener.onItemClick(position, items.get(position));
            }
        });
        // Each row's full-screen listener keeps its own item, and does nothing when no listener is set.
        holder.player.setOnUserFullScreenListener(() -> {
            if (playClickListener != null) playClickListener.onPlayAction(currentItem, "fullScreen");
        });
        // The bottom divider is hidden only on the last row. For example, with 3 items, position 2
        // hides it and positions 0 and 1 show it.
        if (items != null && items.size() > 0 && position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was built for, which keeps each row's player tied to one item.
        return position;
    }

    public interface ItemClickListener {

        void onItemClick(int position, GuideVideoBean.PageBean.DataBean item);
    }

    public interface PlayClickListener {

        /**
         * mode is "normal" when it comes from the share button and "fullScreen" when it comes from
         * the player's full-screen action.
         */
        void onPlayAction(GuideVideoBean.PageBean.DataBean item, String mode);
    }

}
