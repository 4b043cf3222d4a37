/*
 * Caches the radio icon and description text of one site path row, for `SitePathDialog` to bind.
 */
package com.jalrovik.common.nettest.sitepath;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.nettest.R;

public class SitePathHolder extends RecyclerView.ViewHolder {

    /**
     * Either field is null if the inflated row layout lacks the matching id.
     */
    public final ImageView icon;
    public final TextView descText;

    public SitePathHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_site_path);
        descText = itemView.findViewById(R.id.tv_site_path_desc);
    }
}
