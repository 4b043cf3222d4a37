/*
 * Holds one line-width row and caches its LineWidthView, looked up once by id when the row is
 * created.
 */
package com.jalrovik.whiteboard.linewidth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

public class LineWidthViewHolder extends RecyclerView.ViewHolder {

    public LineWidthView lineWidthView;

    public LineWidthViewHolder(View itemView) {
        super(itemView);
        lineWidthView = itemView.findViewById(R.id.item_line_width);
    }
}
