/*
 * Shows the shape tools in a RecyclerView, each as an icon in a ShapeView. Binding picks the icon
 * from the item's shape type and sets the selection ring. A tap reports the position and item to
 * the optional listener, makes that shape the only selected one and rebinds every row.
 */
package com.jalrovik.whiteboard.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.whiteboard.R;

import java.util.List;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeViewHolder> {

    public interface OnItemClickListener {
        public void onItemClick(int position, ShapeItem item);
    }

    private Context context;
    private List<ShapeItem> items;
    private OnItemClickListener listener;

    public ShapeAdapter(Context context, List<ShapeItem> items) {
        this.context = context;
        // Keeps the list passed in; selection flags are written back into its items.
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
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        final ShapeItem item = items.get(position);
        // A type that matches none of the cases sets no image, so a recycled row keeps the icon it
        // last showed.
        switch (item.getShapeType()) {
            case ShapeItem.ShapeOption.SHAPE_RECTANGLE:
                holder.shapeView.setImageResource(R.drawable.whiteboard_icon_rectangle);
                break;
            case ShapeItem.ShapeOption.SHAPE_CIRCLE:
                holder.shapeView.setImageResource(R.drawable.whiteboard_icon_circle);
                break;
            case ShapeItem.ShapeOption.SHAPE_TRIANGLE:
                holder.shapeView.setImageResource(R.drawable.whiteboard_icon_triangle);
                break;
            case ShapeItem.ShapeOption.SHAPE_STRAIGHT_LINE:
                holder.shapeView.setImageResource(R.drawable.whiteboard_icon_straight_line);
                break;
            case ShapeItem.ShapeOption.SHAPE_ARROW_LINE:
                holder.shapeView.setImageResource(R.drawable.whiteboard_icon_arrow_line);
                break;
        }
        // The ring is separate from the icon: ShapeView draws it itself, on top of whatever image
        // is set.
        holder.shapeView.setSelect(item);

        // position is fixed at bind time; the full rebind after each tap keeps it current.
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
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_shape, parent, false);
        return new ShapeViewHolder(view);
    }

    private void selectItem(ShapeItem item) {
        if (items != null && items.size() > 0) {
            for (ShapeItem subItem : items) {
                // Compares by type string, so tapping the circle selects "CIRCLE" and clears every
                // other item.
                subItem.setSelect(subItem.getShapeType().equals(item.getShapeType()));
            }
        }
    }
}
