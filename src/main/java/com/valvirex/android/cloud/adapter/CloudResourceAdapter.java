/*
 * Feeds a ListView with CloudResourceItem rows, all inflated from one layout but filled according
 * to each item's resource type. Video items (type 1) show a name, creation time, round icon and
 * report-status badge, plus a detail arrow that passes the item to the listener. H5 items (type 2)
 * show only a web name and icon. updateListView replaces the backing list and triggers a redraw,
 * and a ViewHolder tag on each row avoids repeated view lookups when rows are recycled.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class CloudResourceAdapter extends BaseAdapter {


    /**
     * Compared against getResourceType() to choose how a row is filled.
     */
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_H5 = 2;

    private Context mContext;
    private List<CloudResourceItem> cloudResourceList;
    /**
     * Both loaders are obtained as singletons through getInstance rather than created per adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NemoAvatarLoader nemoAvatarLoader = NemoAvatarLoader.getInstance();

    public CloudResourceAdapter(Context context) {
        mContext = context;
        cloudResourceList = new ArrayList<>();
    }

    /**
     * Must be set before a visible detail arrow can be tapped, since the click handler calls it
     * directly.
     */
    private ItemDetailClickedListener listener;

    @Override
    public int getCount() {
        return cloudResourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return cloudResourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the item's resource type, which getView uses to pick its fill branch.
     */
    @Override
    public int getItemViewType(int position) {
        return cloudResourceList.get(position).getResourceType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int mItemType = getItemViewType(position);
        // A new row is inflated only when there is no recycled view; its child views are cached in
        // the tag for later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cloud_resource_item, null);
            viewHolder.tvResourceName = convertView.findViewById(R.id.tv_resource_name);
            viewHolder.tvWebName = convertView.findViewById(R.id.tv_web_name);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_create_time);
            viewHolder.imgType = convertView.findViewById(R.id.head_img);
            viewHolder.imgDetail = convertView.findViewById(R.id.img_right_arraw);
            viewHolder.tvState = convertView.findViewById(R.id.tv_resource_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CloudResourceItem item = (CloudResourceItem) getItem(position);
        // The same drawable serves as placeholder while loading and as the fallback when loading
        // fails.
        RequestOptions mRequestBuilder = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
        // A type other than 1 or 2 matches neither case, so only the arrow check after the switch
        // runs for that row.
        switch (mItemType) {
            case ITEM_TYPE_VIDEO:
                viewHolder.tvResourceName.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvWebName.setVisibility(View.GONE);
                if (item.getReportStatus() == 0) {
                    viewHolder.imgDetail.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgDetail.setVisibility(View.GONE);
                }
                viewHolder.tvResourceName.setText(item.getResourceName());
                viewHolder.tvTime.setText(mContext.getString(R.string.str_create_time) + " " + item.getCreateTime());
                viewHolder.imgType.setOval(true);
                nemoAvatarLoader.unbindView(viewHolder.imgType);
                imageLoader.load(mContext, viewHolder.imgType, item.getIcon(), mRequestBuilder);
                // The listener is rebound on every call, so a recycled row reports the item at its
                // current position.
                viewHolder.imgDetail.setOnClickListener(v -> {
                    listener.onClicked(cloudResourceList.get(position));
                });
                // The badge is made visible first so recycled rows hidden earlier reappear. Status
                // 0 and unknown values hide it, 1 and 2 share colour and background, and 3 to 5
                // each have their own. For example, status 4 gives the type-4 text with the
                // state_4 colour and background.
                viewHolder.tvState.setVisibility(View.VISIBLE);
                switch (cloudResourceList.get(position).getReportStatus()) {
                    case 0:
                        viewHolder.tvState.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.tvState.setText(mContext.getString(R.string.str_cloud_submit_type_1));
                        viewHolder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.submit_state_1));
                        viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_submit_state1_r4));
                        break;
                    case 2:
                        viewHolder.tvState.setText(mContext.getString(R.string.str_cloud_submit_type_2));
                        viewHolder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.submit_state_1));
                        viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_submit_state1_r4));
                        break;
                    case 3:
                        viewHolder.tvState.setText(mContext.getString(R.string.str_cloud_submit_type_3));
                        viewHolder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.submit_state_3));
                        viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_submit_state3_r4));
                        break;
                    case 4:
                        viewHolder.tvState.setText(mContext.getString(R.string.str_cloud_submit_type_4));
                        viewHolder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.submit_state_4));
                        viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_submit_state4_r4));
                        break;
                    case 5:
                        viewHolder.tvState.setText(mContext.getString(R.string.str_cloud_submit_type_5));
                        viewHolder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.submit_state_5));
                        viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_submit_state5_r4));
                        break;
                    default:
                        viewHolder.tvState.setVisibility(View.GONE);
                        break;
                }
                break;
            case ITEM_TYPE_H5:
                viewHolder.tvResourceName.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvWebName.setVisibility(View.VISIBLE);
                viewHolder.tvWebName.setText(item.getResourceName());
                viewHolder.imgType.setOval(true);
                nemoAvatarLoader.unbindView(viewHolder.imgType);
                imageLoader.load(mContext, viewHolder.imgType, item.getIcon(), mRequestBuilder);
                viewHolder.tvState.setVisibility(View.GONE);
                break;
        }

        // This final rule overrides the branches above. The arrow is hidden for any reported item,
        // any non-editable item, or any H5 item. A video item with status 0 but isEditable() false
        // therefore shows no arrow.
        if (item.getReportStatus() > 0 || !item.isEditable() || item.getResourceType() == ITEM_TYPE_H5) {
            viewHolder.imgDetail.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setListener(ItemDetailClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized against concurrent callers. A null list simply empties the adapter, and entries
     * are copied into the adapter's own list, so later changes to the caller's list do not appear
     * until the next call.
     */
    public synchronized void updateListView(List<CloudResourceItem> list) {
        cloudResourceList.clear();
        if (list != null) {
            cloudResourceList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the row's child views, stored as the row's tag, so findViewById runs only once per
     * inflated row.
     */
    static final class ViewHolder {
        TextView tvResourceName;
        TextView tvWebName;
        TextView tvTime;
        TextView tvState;
        RoundedImageView imgType;
        ImageView imgDetail;
    }


}
