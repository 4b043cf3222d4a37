/*
 * Shows folder video entries in a RecyclerView, each row with a thumbnail, title, date, owner and
 * shared label. setVideoBeans and setLoginResponse supply the data read at bind time.
 * onCreateViewHolder always inflates the same layout, and onBindViewHolder passes VideoViewHolder
 * instances to bindVideoItem. bindVideoItem fills the row, starts an asynchronous Glide thumbnail
 * load and attaches click and long-click handlers that forward to the optional listeners.
 */
package com.valvirex.android.adapter;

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
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.rest.model.LoginResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JalrovikVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "JalrovikVideoAdapter";
    private List<XyTerminalBean.DataBeanX.DataBean> videoBeans = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;//长按效果
    /**
     * Used to decide whether a video's author is the logged-in user; while it is null, every row
     * shows the generic owner name and icon.
     */
    private LoginResponse loginResponse;

    /**
     * Returning the position gives every row its own view type, so RecyclerView only recycles a
     * holder into the same position; onCreateViewHolder does not read viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public JalrovikVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof VideoViewHolder) {
            bindVideoItem((VideoViewHolder) vh, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = inflater.inflate(R.layout.list_video_item_jalrovik_folder, parent, false);
        return new VideoViewHolder(v, context);
    }

    /**
     * 设置数据源
     */
    public void setVideoBeans(List<XyTerminalBean.DataBeanX.DataBean> videoBeans) {
        // The reference is replaced without copying and without notifying the adapter, so rows
        // change only after a notify call made elsewhere. A null list would fail in getItemCount.
        this.videoBeans = videoBeans;
    }

    /**
     * Holds one row's child views, looked up once when the holder is constructed, together with
     * its own reference to the context.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView titleView;
        private TextView timeView;
        private ImageView ownerIconView;
        private TextView ownerNameView;
        private ImageView optionView;
        private ImageView defaultThumbView;
        private TextView shareCenterView;
        private Context context;

        public VideoViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            thumbnailView = itemView.findViewById(R.id.iv_video_thumb);
            titleView = itemView.findViewById(R.id.tv_video_title);
            timeView = itemView.findViewById(R.id.tv_video_time);
            ownerIconView = itemView.findViewById(R.id.iv_video_owner_icon);
            ownerNameView = itemView.findViewById(R.id.tv_video_owner_name);
            optionView = itemView.findViewById(R.id.iv_video_option);
            defaultThumbView = itemView.findViewById(R.id.image_default_video);
            shareCenterView = itemView.findViewById(R.id.tv_share_center);
        }
    }

    private void bindVideoItem(@NonNull VideoViewHolder vh, int position) {
        vh.optionView.setVisibility(View.GONE);//更多按钮不可见
        final XyTerminalBean.DataBeanX.DataBean videoBean = videoBeans.get(position);
        // The owner fields are filled from the profile only when the author ID equals the
        // logged-in profile's ID. A missing login, a missing profile or a different author shows
        // the exit_circle_user string and the default user icon instead.
        if (loginResponse == null || loginResponse.getUserProfile() == null || videoBean.getAuthor() != loginResponse.getUserProfile().getId()) {
            vh.ownerNameView.setText(R.string.exit_circle_user);
            imageLoader.load(vh.ownerIconView, R.drawable.ic_contact_detail_user_capture);
        } else {
            vh.ownerNameView.setText(loginResponse.getUserProfile().getDisplayName());
            imageLoader.load(loginResponse.getUserProfile().getProfilePicture(), vh.ownerIconView,
                    R.drawable.ic_contact_detail_user_capture);
        }
        vh.timeView.setText(DateUtils.formatYearMonthDay(videoBean.getTimestamp()));
        vh.titleView.setText(videoBean.getDisplayName());
        // The thumbnail loads asynchronously. Only when the bitmap arrives is the loaded-style
        // background applied, the default placeholder hidden and the bitmap set, so until then the
        // row keeps the thumbnail state its views already had.
        Glide.with(context)
                .asBitmap()
                .load(videoBean.getThumbnailUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        vh.thumbnailView.setBackground(context.getDrawable(R.drawable.bg_folder_video_load_after_style));
                        vh.defaultThumbView.setVisibility(View.GONE);
                        vh.thumbnailView.setImageBitmap(resource);
                    }
                });
        if(videoBean.isShared()) {
            vh.shareCenterView.setVisibility(View.VISIBLE);
        } else {
            vh.shareCenterView.setVisibility(View.GONE);
        }

        // The handler captures this bind's position and bean and reads the listener field at click
        // time, so a listener set after binding is still called.
        vh.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, videoBean);
            }
        });

        vh.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position, videoBean);
            }
            // The long press is consumed only when a long-click listener handled it, so no click
            // is delivered to the click listener when the finger lifts.
            return longClickListener != null;
        });
    }

    public interface OnItemClickListener {
        /**
         * @param pos      点击index
         * @param videoBean 视频数据
         */
        void onItemClick(int pos, XyTerminalBean.DataBeanX.DataBean videoBean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int pos, XyTerminalBean.DataBeanX.DataBean videoBean);
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
