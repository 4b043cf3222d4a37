/*
 * Keeps the ColorView found by id item_color in an inflated color item, for the adapter to bind.
 */
package com.jalrovik.whiteboard.color;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

public class ColorViewHolder extends RecyclerView.ViewHolder{
  public ColorView colorView;
  public ColorViewHolder(View itemView){
    super(itemView);
    colorView = itemView.findViewById(R.id.item_color);
  }
}
