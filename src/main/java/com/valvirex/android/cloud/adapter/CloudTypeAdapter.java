/*
 * Lists LinkType entries as tab rows showing each entry's name, with a check mark shown only where
 * isCheck() is true. updateListView copies a new list in and redraws; rows are recycled through a
 * ViewHolder kept in each row's tag.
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
import com.valvirex.android.cloud.bean.LinkType;

import java.util.ArrayList;
import java.util.List;

public class CloudTypeAdapter extends BaseAdapter {


    private Context mContext;
    private List<LinkType> cloudResourceList;

    public CloudTypeAdapter(Context context) {
        mContext = context;
        cloudResourceList = new ArrayList<>();
    }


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

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches child views only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_type_item, null);
            viewHolder.nameTV = convertView.findViewById(R.id.tv_tab_name);
            viewHolder.checkImg = convertView.findViewById(R.id.iv_tab_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LinkType item = (LinkType) getItem(position);
        viewHolder.nameTV.setText(item.getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so unchecked rows keep the same
        // layout as checked ones. Setting both states on every bind also clears marks left on
        // recycled rows.
        if (item.isCheck()) {
            viewHolder.checkImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    /**
     * Synchronized against concurrent callers. Unlike a clear-then-check update, a null list is
     * ignored here and the current rows stay; otherwise entries are copied into the adapter's own
     * list and the view is refreshed.
     */
    public synchronized void updateListView(List<LinkType> list) {
        if (list != null) {
            cloudResourceList.clear();
            cloudResourceList.addAll(list);
            notifyDataSetChanged();
        }
    }


    static final class ViewHolder {
        TextView nameTV;
        ImageView checkImg;
    }


}
