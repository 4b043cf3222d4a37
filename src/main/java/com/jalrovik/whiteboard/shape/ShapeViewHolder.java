/*
 * Holds one shape row and caches its ShapeView, found once by id when the row is created.
 */
package com.jalrovik.whiteboard.shape;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

public class ShapeViewHolder extends RecyclerView.ViewHolder {

    public ShapeView shapeView;

    public ShapeViewHolder(View itemView) {
        super(itemView);
        shapeView = itemView.findViewById(R.id.item_shape);
    }
}
