/*
 * Shows a horizontal strip of media thumbnails with one highlighted at a time. currentIndex
 * decides which row is highlighted when rows are bound, and selectedView remembers that row's
 * ImageView so a tap can clear it directly without a rebind. Taps update both fields and report
 * the position through a listener of the type MediaAdapter defines, while setCurrentIndex lets the
 * owner move the highlight from outside.
 */
package com.jalrovik.base.uikit.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    /**
     * Holds the ImageView currently drawn as selected so the next tap can clear it; null until the
     * row at currentIndex is bound or a row is tapped.
     */
    private ImageView selectedView;
    private List<MediaItem> items;

    private MediaAdapter.OnSelectChangedListener listener;
    /**
     * Position of the highlighted thumbnail, starting at the first one.
     */
    private int currentIndex = 0;

    public PreviewAdapter(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public void setOnSelectChangedListener(MediaAdapter.OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Rebinds all rows so the old highlight is cleared and the row at the new index takes it; an
     * index outside the list leaves no row highlighted.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_chooser_preview, viewGroup, false);
        return new PreviewViewHolder(view);
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, final int index) {
        ImageView imageView = holder.image;
        // Set on every bind, so a reused view that was highlighted for another position is cleared
        // here.
        imageView.setSelected(currentIndex == index);

        MediaItem item = items.get(index);
        // The view bound for currentIndex becomes the highlighted view that the next tap
        // clears.
        if (currentIndex == index) {
            selectedView = imageView;
        }

        Glide.with(imageView).load(item.getPath()).placeholder(R.drawable.ic_default_photo).into(imageView);
        // Moves the highlight in place instead of notifying the adapter, so only the two affected
        // views change.
        imageView.setOnClickListener(v -> {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            imageView.setSelected(true);
            selectedView = (ImageView) v;
            // Kept in step so that later rebinds, such as after setItems, highlight the tapped
            // row.
            currentIndex = index;
            if (listener != null) {
                listener.onSelectChanged(index);
            }
        });
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

}
