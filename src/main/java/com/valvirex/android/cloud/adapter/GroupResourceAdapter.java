/*
 * Backs a ListView of cloud resources in which each item's resource type decides how a shared row
 * layout is filled: video rows show the name and creation time, web rows show only the name.
 * getView reuses rows through a ViewHolder kept in the view's tag and loads each icon with the
 * shared ImageLoader. updateListView copies a new list in and triggers a redraw. A listener set by
 * setListener receives the item behind a row's detail arrow.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupResourceAdapter extends BaseAdapter {
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_H5 = 2;

    private List<CloudResourceItem> cloudResourceList;

    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NemoAvatarLoader nemoAvatarLoader = NemoAvatarLoader.getInstance();

    private ItemDetailClickedListener listener;

    public GroupResourceAdapter(Context context) {
        mContext = context;
        cloudResourceList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return cloudResourceList.size();
    }

    @Override
    public Object getItem(int i) {
        return cloudResourceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's resource type is returned unchanged as the view type, so ITEM_TYPE_VIDEO and
        // ITEM_TYPE_H5 decide which branch getView takes.
        return cloudResourceList.get(position).getResourceType();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        GroupResourceAdapter.ViewHolder holder;
        // A null view means there is no row to recycle: the layout is inflated once and its views
        // are cached in a holder stored as the tag, so later calls for reused rows skip
        // findViewById.
        if (view == null) {
            holder = new GroupResourceAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_group_resource_item, null);
            holder.tvResourceName = view.findViewById(R.id.tv_resource_name);
            holder.tvWebName = view.findViewById(R.id.tv_web_name);
            holder.tvTime = view.findViewById(R.id.tv_create_time);
            holder.imgType = view.findViewById(R.id.head_img);
            holder.imgDetail = view.findViewById(R.id.img_right_arraw);
            view.setTag(holder);
        } else {
            holder = (GroupResourceAdapter.ViewHolder) view.getTag();
        }
        CloudResourceItem resourceItem = (CloudResourceItem) getItem(position);
        // The same cloud-resource drawable shows while the icon loads and also if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
        switch (type) {
            case ITEM_TYPE_VIDEO:
                // Both branches set the visibility of every toggled view, because a recycled row
                // may last have shown the other type. A type outside the two cases leaves the row
                // as it was last bound.
                holder.tvResourceName.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvWebName.setVisibility(View.GONE);
                holder.imgDetail.setVisibility(View.GONE);
                holder.tvResourceName.setText(resourceItem.getResourceName());
                holder.tvTime.setText(mContext.getString(R.string.str_create_time) + " " + resourceItem.getCreateTime());
                holder.imgType.setOval(true);
                // The avatar loader is unbound from the reused image view before the image loader
                // fills it.
                nemoAvatarLoader.unbindView(holder.imgType);
                imageLoader.load(mContext, holder.imgType, resourceItem.getIcon(), options);
                // The click handler captures this position and looks the item up in the current
                // list when tapped.
                holder.imgDetail.setOnClickListener(v -> {
                    listener.onClicked(cloudResourceList.get(position));
                });
                break;
            case ITEM_TYPE_H5:
                holder.tvResourceName.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
                holder.tvWebName.setVisibility(View.VISIBLE);
                holder.imgDetail.setVisibility(View.GONE);
                holder.tvWebName.setText(resourceItem.getResourceName());
                holder.imgType.setOval(true);
                nemoAvatarLoader.unbindView(holder.imgType);
                imageLoader.load(mContext, holder.imgType, resourceItem.getIcon(), options);
                break;
        }
        return view;
    }

    public void setListener(ItemDetailClickedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the items are copied into the
     * adapter's own list, so later edits to the caller's list do not show, and the ListView is
     * told to redraw.
     */
    public synchronized void updateListView(List<CloudResourceItem> list) {
        if (list != null) {
            cloudResourceList.clear();
            cloudResourceList.addAll(list);
            notifyDataSetChanged();
        }
    }

    static final class ViewHolder {
        TextView tvResourceName;
        TextView tvWebName;
        TextView tvTime;
        RoundedImageView imgType;
        ImageView imgDetail;
    }
}
