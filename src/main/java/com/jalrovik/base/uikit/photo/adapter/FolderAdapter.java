/*
 * Shows a vertical list of media folders, where each row has a Glide-loaded cover, the folder
 * name, an item count and an indicator for the folder marked as selected. The owner supplies the
 * folder list and the selected folder, and receives taps through OnFolderClickListener. Neither
 * setter triggers the other, so a selection change only shows on the next bind, such as the one
 * setFolders causes.
 */
package com.jalrovik.base.uikit.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.databinding.ItemFolderBinding;
import com.jalrovik.base.uikit.photo.model.MediaFolder;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    public interface OnFolderClickListener {
        void onFolderClick(@NonNull MediaFolder folder);
    }

    private final LayoutInflater inflater;
    private OnFolderClickListener listener;

    private final Context context;
    /**
     * Compared by name only, so two different folder objects with the same name both count as
     * selected; null means no row shows the indicator.
     */
    private MediaFolder selectedFolder = null;
    private List<MediaFolder> folders;

    public FolderAdapter(@NonNull Context context, @NonNull List<MediaFolder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the value without notifying, so rows already on screen keep their old indicator
     * until rebound; calling it before setFolders gets both changes in one refresh.
     */
    public void setSelectedFolder(@Nullable MediaFolder folder) {
        this.selectedFolder = folder;
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder viewHolder, final int position) {
        final MediaFolder mediaFolder = folders.get(position);

        // TextUtils.equals treats two null names as equal and a null name against a non-null one
        // as different.
        boolean isSelectedFolder = selectedFolder != null && TextUtils.equals(mediaFolder.getName(), selectedFolder.getName());
        viewHolder.binding.ivSelectedIndicator.setVisibility(isSelectedFolder ? View.VISIBLE : View.GONE);

        // Glide is tied to the ImageView, and the same drawable covers both the wait and a failed
        // or missing cover path.
        Glide.with(viewHolder.binding.ivIcon)
                .load(mediaFolder.getCoverPath())
                .placeholder(R.drawable.ic_default_photo)
                .error(R.drawable.ic_default_photo)
                .into(viewHolder.binding.ivIcon);

        int count = mediaFolder.getCount();
        String folderName = mediaFolder.getName();
        viewHolder.binding.tvFolderName.setText(folderName);
        // A count of zero or below hides the label, though its text is still set for when the row
        // is reused.
        viewHolder.binding.tvFolderChildCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        viewHolder.binding.tvFolderChildCount.setText(context.getString(R.string.str_folder_name_and_count, count));
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; with none set, taps do nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFolderClick(mediaFolder);
            }
        });
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemFolderBinding binding = ItemFolderBinding.inflate(inflater, viewGroup, false);
        return new FolderViewHolder(binding);
    }

    /**
     * Replaces the list reference (null gives zero rows through getItemCount) and rebinds every
     * row, which also applies any selection stored earlier.
     */
    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ItemFolderBinding binding;

        public FolderViewHolder(@NonNull ItemFolderBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }
}
