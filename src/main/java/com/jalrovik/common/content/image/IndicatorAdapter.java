/*
 * Supplies one dot view per entry of an int array to a grid, drawing the dot at selectedPosition
 * with a different drawable from the rest. Only the array's length matters for display.
 * setPositions swaps the array and setSelected redraws, so callers set positions before selecting.
 */
package com.jalrovik.common.content.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrovik.common.content.R;

public class IndicatorAdapter extends BaseAdapter {

    private Context context;
    private int[] positions;
    /**
     * Starts at 0, so the first dot is highlighted until setSelected is called; it is not checked
     * against the array length.
     */
    private int selectedPosition;

    public IndicatorAdapter(Context context, int[] positions) {
        this.context = context;
        this.positions = positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }

    @Override
    public int getCount() {
        // Through isEmpty, a null array counts as zero items instead of throwing.
        return isEmpty() ? 0 : positions.length;
    }

    @Override
    public Object getItem(int position) {
        return isEmpty() ? null : positions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndicatorViewHolder holder;
        // Rows are recycled: a fresh row is inflated once and its ImageView cached in the tag, so
        // later calls skip findViewById.
        if (null == convertView) {
            holder = new IndicatorViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.list_indicate_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (IndicatorViewHolder) convertView.getTag();
        }

        // Set on every call, recycled or not, so a reused row never keeps the previous row's
        // highlight.
        holder.imageView.setBackgroundResource(
                selectedPosition == position ? R.drawable.circle_gray2 : R.drawable.circle_gray1);
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return null == positions || 0 == positions.length;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        // Asks the grid to rebind its visible dots so both the old and new selection redraw.
        notifyDataSetChanged();
    }

    static class IndicatorViewHolder {
        ImageView imageView;
    }
}
