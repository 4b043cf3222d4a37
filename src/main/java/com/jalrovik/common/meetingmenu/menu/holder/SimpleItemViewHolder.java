/*
 * Caches the title and icon views of a plain menu row, looked up once by id when the holder is
 * built, for a RecyclerView adapter to fill.
 */
package com.jalrovik.common.meetingmenu.menu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.meetingmenu.R;

public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView icon;

    public SimpleItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_item_title);
        icon = itemView.findViewById(R.id.iv_item_icon);
    }
}
