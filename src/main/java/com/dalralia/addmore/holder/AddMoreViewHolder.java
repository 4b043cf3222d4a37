/*
 * Holds the avatar image and user-name text views of one add-more list row, looked up once when
 * the holder is built so binding code can reuse them.
 */
package com.dalralia.addmore.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;

public class AddMoreViewHolder extends RecyclerView.ViewHolder {
    

    public RoundedImageView headImage;

    public TextView userNameView;

    public AddMoreViewHolder(@NonNull View itemView) {
        super(itemView);

        headImage = itemView.findViewById(R.id.head_img);
        // This id comes from the com.chat R class, not this module's R, so the row layout must
        // contain that id.
        userNameView = itemView.findViewById(com.chat.R.id.tv_user_name);
    }
}
