/*
 * Shows a grid of emoji images followed by one delete cell, and reports emoji taps through
 * OnEmojiClickListener. getItemCount appends the delete cell and getItemViewType tells it apart by
 * position. When the RecyclerView uses a GridLayoutManager, the span lookup makes that cell fill a
 * whole row. setEmojis and setEmojiEnabled only store values, which take effect when rows are next
 * bound, so callers must notify the adapter.
 */
package com.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.R;
import com.chat.message.ChatLayoutIds;
import com.chat.ui.EmojiUtils;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewTypeEmoji = 0;
    private final int viewTypeDelete = 1;

    private final LayoutInflater inflater;
    private OnEmojiClickListener clickListener;
    private boolean enabled;
    private List<String> emojis;

    public EmojiAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        // With no emojis there is no delete cell either. Otherwise one extra slot is added: 20
        // emojis give 21 items, and position 20 is the delete cell.
        if (null == emojis || emojis.size() <= 0) {
            return 0;
        }
        return emojis.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every index past the last emoji is the delete type, and only the trailing extra slot
        // lies there.
        if (position < emojis.size()) {
            return viewTypeEmoji;
        } else {
            return viewTypeDelete;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is set only when a GridLayoutManager is attached at this point. With any
        // other layout manager the delete cell is sized like an emoji.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 7, each emoji takes one column and the delete cell
                    // takes all 7, so it sits alone on its own row.
                    if (getItemViewType(position) == viewTypeDelete) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Delete cells get no binding here, so this adapter attaches no click handling to them.
        if (holder instanceof EmojiViewHolder) {
            bindEmojiViewHolder((EmojiViewHolder)holder, position);
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeEmoji) {
            View view = inflater.inflate(ChatLayoutIds.LAYOUT_IDS[2], parent, false);
            return new EmojiViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_emoji_delete, parent, false);
            return new DeleteViewHolder(view);
        }
    }

    private void bindEmojiViewHolder(EmojiViewHolder holder, int position) {
        String emoji = emojis.get(position);

        // Resolves the image resource for this emoji string through EmojiUtils.
        int emojiResId = EmojiUtils.getEmojiResId(1, emoji);

        holder.imageView.setImageResource(emojiResId);

        // Both the image and the row are toggled, so a disabled emoji also looks disabled. The
        // flag is read at bind time, so a change through setEmojiEnabled shows only after a
        // rebind.
        if (enabled) {
            holder.imageView.setEnabled(true);
            holder.itemView.setEnabled(true);
        } else {
            holder.imageView.setEnabled(false);
            holder.itemView.setEnabled(false);
        }

        // clickListener is read at tap time, so it can be set or replaced after binding. The
        // position and emoji are captured when the row is bound.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onEmojiClick(position, emoji);
            }
        });
    }

    public void setEmojiEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_emoji);
        }
    }

    static class DeleteViewHolder extends RecyclerView.ViewHolder {
        public DeleteViewHolder(View view) {
            super(view);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(int position, String emoji);
    }

}
