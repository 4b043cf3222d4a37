/*
 * Shows a list of pen colors as ColorView items and handles taps. Each bind hands its ColorItem to
 * the view. A tap notifies the listener, moves the selected flag onto every item with the tapped
 * color string, then rebinds the whole list so the rings redraw.
 */
package com.jalrovik.whiteboard.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
  private Context context;
  private List<ColorItem> items;
  private OnColorClickListener listener;
  private int selectedPosition = 0; // 初始化选中位置为0

  public ColorAdapter(
      Context context,
      List<ColorItem> items) {
    // The caller's list is kept by reference, so selection flags set here change the caller's
    // items too.
    this.items = items;
    this.context = context;
  }
  public interface OnColorClickListener {
    void onColorClick(int position,ColorItem item);
  }

  public void setOnColorClickListener(OnColorClickListener listener) {
    this.listener = listener;
  }

  @Override public int getItemCount() {
    // A null list shows nothing instead of failing.
    return items == null ? 0 : items.size();
  }

  @SuppressLint("SetTextI18n") @Override public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
    ColorItem item = items.get(position);
    holder.colorView.setColor(item);
    holder.itemView.setOnClickListener(view -> {
      if (listener != null){
        listener.onColorClick(position,item);
      }
      // Selection changes after the listener runs, so during onColorClick the items still hold
      // their old flags.
      updateSelection(item);
      notifyDataSetChanged();
    });
  }

  private void updateSelection(ColorItem selectedItem) {
    if (items != null && items.size() > 0){
      for(ColorItem item:items){
        // Matching is by exact string, so duplicate color strings are all selected, and differing
        // case such as #ed1b1b versus #ED1B1B does not match.
        if (item.getColorType().equals(selectedItem.getColorType())){
          item.setSelect(true);
        }else {
          item.setSelect(false);
        }
      }
    }
  }

  @NonNull
  @Override
  public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_color, parent, false);
    return new ColorViewHolder(view);
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }
}
