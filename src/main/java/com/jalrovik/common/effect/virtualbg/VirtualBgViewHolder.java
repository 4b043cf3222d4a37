/*
 * Caches the child views of one virtual-background list item, found once when the holder is built,
 * so binding code reuses them without repeated `findViewById` calls. Each field is null if the
 * inflated layout lacks that id.
 */
package com.jalrovik.common.effect.virtualbg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.effect.R;

public class VirtualBgViewHolder extends RecyclerView.ViewHolder {
  public final ConstraintLayout itemLayout;
  public final ImageView bgImage;
  public final View borderView;
  public final ImageView deleteIcon;
  public final TextView blurLabel;

  public VirtualBgViewHolder(@NonNull View v) {
    super(v);
    itemLayout = v.findViewById(R.id.cv_virtual_item);
    bgImage = v.findViewById(R.id.iv_virtual_bg);
    borderView = v.findViewById(R.id.v_border);
    deleteIcon = v.findViewById(R.id.iv_virtual_delete);
    blurLabel = v.findViewById(R.id.tv_virtual_blur);
  }
}
