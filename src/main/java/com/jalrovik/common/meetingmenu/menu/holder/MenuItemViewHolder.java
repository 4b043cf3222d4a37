/*
 * Holds the four views of one menu row so a RecyclerView adapter can set the title, icon, red tip
 * and message count without repeated lookups.
 */
package com.jalrovik.common.meetingmenu.menu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.meetingmenu.R;

public class MenuItemViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView icon;
    public ImageView redTip;
    public TextView messageCount;

    /**
     * Each view is looked up once by id; an id missing from the inflated layout leaves that field
     * null.
     */
    public MenuItemViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.tv_item_title);
        icon = itemView.findViewById(R.id.iv_item_icon);
        redTip = itemView.findViewById(R.id.iv_item_red_tip);
        messageCount = itemView.findViewById(R.id.tv_item_message_count);
    }

}
