/*
 * Lists circle entries for choosing one, showing each user's display name and profile picture,
 * plus a selection mark when the wrapped entry reports itself selected. The list passed to the
 * constructor or setCircles is used as given and must be non-null, since getCount reads its size.
 * getView inflates into the parent without attaching and recycles rows through a ViewHolder tag.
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
import com.valvirex.android.model.WrappedUserNemoCircle;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.List;

public class ChangeManagerAdapter extends BaseAdapter {

	private Context context;
	private List<WrappedUserNemoCircle> circles;
	public ImageLoader imageLoader;

	public ChangeManagerAdapter(Context context, List<WrappedUserNemoCircle> circles) {
		this.context = context;
		this.circles = circles;
		imageLoader = ImageLoader.getInstance();
	}

	public void setCircles(List<WrappedUserNemoCircle> circles){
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

	private static final class ViewHolder {
		ImageView headView;
		TextView nameView;
		ImageView selectionView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.change_manager_adapter, parent, false);
			viewHolder.headView = (ImageView) view.findViewById(R.id.head_img);
			viewHolder.nameView = (TextView) view.findViewById(R.id.name);
			viewHolder.selectionView = (ImageView) view.findViewById(R.id.selection_view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		WrappedUserNemoCircle circle = circles.get(position);
		// Visibility is set in both cases, so a recycled row never keeps the previous item's mark.
		viewHolder.selectionView.setVisibility(circle.isSelected() ? View.VISIBLE : View.GONE);
		viewHolder.nameView.setText(circle.getUserNemoCircle().getUser().getDisplayName());

		// The picture is loaded with 0 in the argument where the other adapters here pass a
		// default drawable resource.
		imageLoader.load(circle.getUserNemoCircle().getUser().getProfilePicture(), viewHolder.headView, 0);
		return view;
	}
}
