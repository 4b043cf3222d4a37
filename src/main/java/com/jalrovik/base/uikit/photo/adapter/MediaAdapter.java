/*
 * Shows a grid of media thumbnails where a tap toggles whether an item is in a caller-owned
 * selection list, enforcing a per-file byte limit and a maximum count. The adapter changes that
 * shared selectedItems list directly, so the caller sees additions and removals without a
 * callback, and OnSelectChangedListener only reports which position was tapped. Each item's
 * selected flag is reused by the Glide callbacks to record whether its image failed to load, and
 * the click handler reads it to refuse such items.
 */
package com.jalrovik.base.uikit.photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.databinding.ItemMediaChooserBinding;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public interface OnSelectChangedListener {
        void onSelectChanged(int position);
    }

    private List<MediaItem> items;

    private final Context context;

    /**
     * Owned by the caller and changed in place; membership tests and removal go through
     * MediaItem's equals.
     */
    private final List<MediaItem> selectedItems;
    private final int maxCount;
    /**
     * Per-file limit in bytes, compared against File.length.
     */
    private final long maxSize;

    private OnSelectChangedListener listener;

    public MediaAdapter(Context context, List<MediaItem> items, List<MediaItem> selectedItems, int maxCount, long maxSize) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void bindItem(MediaViewHolder holder, final MediaItem item, int index) {

        // Loads through a custom target so the outcome is written back onto the item: success
        // clears its selected flag and failure sets it. Until a callback fires, the flag keeps
        // whatever value it had before.
        Glide.with(context).load(item.getPath()).placeholder(R.drawable.ic_default_photo)
                .error(R.drawable.ic_default_photo)
                .into(new CustomViewTarget<ImageView, Drawable>(holder.binding.image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        item.setSelected(false);
                        holder.binding.image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        item.setSelected(true);
                        holder.binding.image.setImageDrawable(errorDrawable);
                    }

                    // Called when Glide clears the request, such as when the view is bound to
                    // another item, leaving the placeholder shown.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        holder.binding.image.setImageDrawable(placeholder);
                    }
                });

        // Checked on every bind rather than in the constructor, so a null list fails with this
        // exception the first time a row is bound.
        if (selectedItems == null) {
            throw new IllegalArgumentException("resultList is null");
        }
        // Restores the checked look from the list, which reused holders need because they
        // otherwise keep the previous item's state.
        setItemSelected(holder, selectedItems.contains(item));

        holder.binding.image.setOnClickListener(v -> {
            if (!selectedItems.contains(item)) {
                // File.length returns 0 for a path that does not exist, so such items pass this
                // check. The limit is shown in whole megabytes: a maxSize of 10485760 gives
                // 10485760 / 1024 / 1024 = 10.0, formatted as "10M".
                if (new File(String.valueOf(item.getPath())).length() > maxSize) {
                    Toast.makeText(context, context.getString(R.string.str_picture_size_limit_exceeded,
                            String.format(Locale.getDefault(), "%.0f%s", maxSize * 1.0 / 1024 / 1024, "M")), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only for unselected items, so with maxCount 9 and nine already chosen
                // the tenth tap shows the limit message, while deselecting still works.
                if (selectedItems.size() >= maxCount) {
                    Toast.makeText(context, context.getString(R.string.str_select_over_photos, maxCount), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Here the flag set by onLoadFailed marks a thumbnail that could not be loaded, so
                // it is refused.
                if (item.isSelected()) {
                    Toast.makeText(context, R.string.str_damaged_picture, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The view is updated before the list so the indicator and mask match the new
                // state at once without a rebind.
                setItemSelected(holder, true);
                selectedItems.add(item);
            } else {
                setItemSelected(holder, false);
                selectedItems.remove(item);
            }

            // index is the adapter position captured when this row was bound, not read again at
            // click time.
            if (listener != null) {
                listener.onSelectChanged(index);
            }
        });
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemMediaChooserBinding binding = ItemMediaChooserBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new MediaViewHolder(binding);
    }

    /**
     * The indicator uses the view's selected state so its drawable can switch appearance, while
     * the mask is shown only for checked items.
     */
    private void setItemSelected(MediaViewHolder holder, boolean isChecked) {
        holder.binding.mediaSelectedIndicator.setSelected(isChecked);
        holder.binding.mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int index) {
        ItemMediaChooserBinding binding = holder.binding;
        // Visibility is reset on each bind so reused holders always show the image and indicator.
        binding.image.setVisibility(View.VISIBLE);
        binding.mediaSelectedIndicator.setVisibility(View.VISIBLE);

        MediaItem item = items.get(index);
        bindItem(holder, item, index);
    }

    /**
     * Swaps the list and rebinds everything; selectedItems is left untouched, so selections
     * survive a change of list.
     */
    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ItemMediaChooserBinding binding;

        public MediaViewHolder(@NonNull ItemMediaChooserBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }
}
