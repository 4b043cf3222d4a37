/*
 * Shows a row of line-width choices in a RecyclerView, each drawn by a LineWidthView. A tap
 * reports the position and item to the optional listener. It then marks that width as the only
 * selected one and rebinds every row so the selection ring moves.
 */
package com.jalrovik.whiteboard.linewidth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

import java.util.List;

public class LineWidthAdapter extends RecyclerView.Adapter<LineWidthViewHolder> {

    public interface OnItemClickListener {
        public void onItemClick(int position, LineWidthItem item);
    }

    private Context context;
    private List<LineWidthItem> items;
    private OnItemClickListener listener;

    public LineWidthAdapter(Context context, List<LineWidthItem> items) {
        this.context = context;
        // Keeps the list passed in; selection state is written into these same items.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull LineWidthViewHolder holder, int position) {
        final LineWidthItem item = items.get(position);
        holder.lineWidthView.setLineWidth(item);
        // position is captured at bind time; notifyDataSetChanged after each tap rebinds all rows,
        // so the captured value stays current.
        holder.itemView.setOnClickListener(view -> {
            if (null != listener) {
                listener.onItemClick(position, item);
            }
            selectItem(item);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public LineWidthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_line_width, parent, false);
        return new LineWidthViewHolder(view);
    }

    private void selectItem(LineWidthItem item) {
        if (items != null && items.size() > 0) {
            for (LineWidthItem subItem : items) {
                // Matches by width string: tapping "3" sets "3" selected and every other width
                // unselected. Entries that share the same width would all be selected together.
                subItem.setSelect(subItem.getLineWidth().equals(item.getLineWidth()));
            }
        }
    }
}
