/*
 * Binds CallShareDialog's share items to grid cells. It picks a title and icon by share type and
 * switches the whiteboard title when the item is progressing. Enabled items forward taps as
 * adapter positions to the registered listener; disabled items ignore taps.
 */
package com.jalrovik.common.meetingmenu.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.menu.CallShareDialog;
import com.jalrovik.common.meetingmenu.menu.holder.SimpleItemViewHolder;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<SimpleItemViewHolder> {

    /**
     * This is the dialog's own shown-items list, so hiding or restoring items there changes what
     * this adapter reports.
     */
    private final List<CallShareDialog.ShareItem> items;
    private final Context context;
    private ShareItemClickListener listener;

    public ShareAdapter(Context context, List<CallShareDialog.ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemViewHolder holder, int position) {

        switch (items.get(position).getShareType()) {
            case SHARE_SCREEN:
                holder.title.setText(R.string.meeting_button_share_screen);
                holder.icon.setImageResource(R.drawable.meeting_drawable_share_screen);
                break;
            case SHARE_PHOTO:
                holder.title.setText(R.string.meeting_button_share_image);
                holder.icon.setImageResource(R.drawable.meeting_drawable_share_photo);
                break;
            case SHARE_WHITE_BOARD:
                // A progressing whiteboard item shows the stop title; the icon stays the same.
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_text_whiteboard_stop);
                } else {
                    holder.title.setText(R.string.meeting_button_text_whiteboard);
                }
                holder.icon.setImageResource(R.drawable.meeting_drawable_share_whiteboard);
                break;
            case SHARE_SHORT_CAP:
                holder.title.setText(R.string.meeting_button_text_capture);
                holder.icon.setImageResource(R.drawable.meeting_drawable_share_shortcap);
                break;
        }

        boolean enabled = items.get(position).isEnabled();
        holder.title.setEnabled(enabled);
        holder.icon.setEnabled(enabled);

        // A disabled cell gets a null listener, so a recycled holder does not keep an old tap
        // action.
        if (enabled) {
            holder.itemView.setOnClickListener(view -> {
                if (listener == null) {
                    return;
                }

                // The position is read at tap time so it matches the current list. A holder that
                // is no longer bound gives NO_POSITION and is skipped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                listener.onItemClick(pos);
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public SimpleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.meeting_item_call_share, parent, false);

        return new SimpleItemViewHolder(view);
    }

    public interface ShareItemClickListener {

        void onItemClick(int position);
    }
}
