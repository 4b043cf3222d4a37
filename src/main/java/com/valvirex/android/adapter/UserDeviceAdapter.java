/*
 * Backs a ListView of UserDevice entries, showing a fixed placeholder icon and a label built from
 * each device's id and display name. setDevices swaps the list and refreshes the view.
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
import com.valvirex.android.rest.model.UserDevice;

import java.util.List;
import java.util.Locale;

public class UserDeviceAdapter extends BaseAdapter {

    private Context context;

    private List<UserDevice> devices = null;

    public UserDeviceAdapter(Context context, List<UserDevice> devices) {
        this.context = context;
        this.devices = devices;
    }
    
    @Override
    public int getCount() {
        // devices must be non-null before the ListView asks for its count.
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row shows this same drawable, whatever the device.
     */
    final int placeholderIconRes = R.drawable.ic_list_nemo;

    /**
     * The id in brackets followed by the name; an id of 42 and the name Hall give "[42]Hall".
     */
    private static final String DEVICE_LABEL_FORMAT = "[%d]%s";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v = convertView;
        
        // Inflates and caches the child views only when there is no recycled view to reuse.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.device_list_adapter, null);

            holder.iconView = (ImageView) v.findViewById(R.id.img_icon);
            holder.nameView = (TextView) v.findViewById(R.id.tv_device_name);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final UserDevice device = devices.get(position);
        holder.iconView.setImageResource(placeholderIconRes);
        // Locale.US keeps the id in ASCII digits whatever the device's locale is.
        holder.nameView.setText(String.format(Locale.US, DEVICE_LABEL_FORMAT, device.getId(),
                device.getDisplayName()));
        return v;

    }

    public void setDevices(List<UserDevice> models) {
        this.devices = models;
        notifyDataSetChanged();
    }
    
    private static final class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
