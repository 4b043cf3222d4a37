/*
 * Shows a list of guide videos and passes row taps to a registered listener. Each row has a title,
 * a day label, a duration and a thumbnail that Glide loads asynchronously. Rows are read by
 * position from the list given to setVideos. The owner and option views in the row layout are
 * hidden on every bind, so this list never shows them.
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

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ExtensionVideoAdapter";

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<GuideVideoBean.PageBean.DataBean> videos = new ArrayList<>();

    private Context context;

    private OnVideoClickListener listener;

    public VideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            bindViewHolder(((VideoViewHolder) holder), position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_video_item, parent, false);
        return new VideoViewHolder(view, context);
    }

    /**
     * Keeps the caller's list by reference and notifies no observers, so the caller must call a
     * notify method afterwards. The list must not be null, because getItemCount reads its size.
     */
    public void setVideos(List<GuideVideoBean.PageBean.DataBean> videos) {
        this.videos = videos;
    }

    private void bindViewHolder(VideoViewHolder holder, int position) {
        GuideVideoBean.PageBean.DataBean simpleTempVideoModel = videos.get(position);
        // On every bind the owner icon, owner name and option views are hidden and the duration is
        // forced visible. This way a recycled row never keeps a different visibility state.
        holder.ownerIconView.setVisibility(View.GONE);
        holder.ownerNameView.setVisibility(View.GONE);
        holder.optionView.setVisibility(View.GONE);
        holder.titleView.setText(simpleTempVideoModel.getDataName());
        holder.timeView.setText(simpleTempVideoModel.getDay());
        holder.durationView.setVisibility(View.VISIBLE);
        holder.durationView.setText(simpleTempVideoModel.getDuration());
        // Loads the preview as a bitmap into a plain target rather than straight into the
        // ImageView. That lets the callback also swap the background and hide the placeholder
        // image.
        Glide.with(this.context)
                .asBitmap()
                .load(simpleTempVideoModel.getPreviewUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Runs only once the bitmap has arrived. Until then the placeholder image
                        // stays visible and the thumbnail keeps the background from its layout.
                        holder.thumbnailView.setBackground(context.getDrawable(R.drawable.bg_folder_video_load_after_style));
                        holder.defaultImageView.setVisibility(View.GONE);
                        holder.thumbnailView.setImageBitmap(bitmap);
                    }
                });
        // The handler captures the position and model from bind time, and reports them only when a
        // listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, simpleTempVideoModel);
                }
            }
        });
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only reused for the same
        // position. onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }


    /**
     * Holds the row's child views, which are looked up once when the holder is created.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView titleView;
        private TextView timeView;
        private ImageView ownerIconView;
        private TextView ownerNameView;
        private ImageView optionView;
        private TextView durationView;
        private ImageView defaultImageView;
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
            durationView = itemView.findViewById(R.id.tv_video_duration);
            defaultImageView = itemView.findViewById(R.id.image_default_video);
        }

    }

    /**
     * Receives the bind-time position and the video model of the row that was tapped.
     */
    public interface OnVideoClickListener {
        void onItemClick(int position, GuideVideoBean.PageBean.DataBean simpleTempVideoModel);
    }
}
