/*
 * Lists circles by the display name of each circle's nemo, with the row icon always shown. The
 * circle list is used as given and must be non-null because getCount reads its size. setCircles
 * replaces it and redraws, and getView inflates into the parent without attaching and recycles
 * rows through a ViewHolder tag.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.NemoCircle;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.List;

public class NemoCircleSelectAdapter2 extends BaseAdapter {

	private Context context;
	private List<NemoCircle> circles = null;
	public ImageLoader imageLoader;

	public NemoCircleSelectAdapter2(Context context, List<NemoCircle> circles) {
		this.context = context;
		this.circles = circles;
		imageLoader = ImageLoader.getInstance();
	}


	public void setCircles(List<NemoCircle> circles) {
		this.circles = circles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the icon and name views found in a newly inflated row; the holder is stored on the
	 * row as its tag.
	 */
	private static final class ViewHolder {

		ImageView iconView;
		TextView nameView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.add_nemo_select_nemo_adapter, parent, false);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.action_button);
			viewHolder.nameView = (TextView) view.findViewById(R.id.action_text1);
			view.setTag(viewHolder);

		} else {
			// List已经复用了view, 直接使用ConvertView来显示实例.
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		NemoCircle nemoCircle = circles.get(position);
		viewHolder.nameView.setText(nemoCircle.getNemo().getDisplayName());
		// Visibility is forced to VISIBLE on every bind, so no recycled row keeps a hidden icon.
		viewHolder.iconView.setVisibility(View.VISIBLE);


		return view;
	}
}
