/*
 * Lists wrapped devices in a ListView-style adapter, one row per device with a name, an avatar, a
 * settings arrow and a divider. getView reuses cached views through the row tag and fills them
 * from the wrapped UserDevice. It wires the settings area to open NemoCircleSettingActivity for
 * that device. setDevices replaces the list and redraws, and a null list counts as empty.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.NemoCircleSettingActivity;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.WrappedDevice;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.List;

public class NemoDeviceAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private Context context;
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<WrappedDevice> devices;
    private NemoAvatarLoader imageCache;

    public NemoDeviceAdapter(Context context, List<WrappedDevice> devices) {
        this.context = context;
        this.devices = devices;

        imageLoader = ImageLoader.getInstance();
        imageCache = NemoAvatarLoader.getInstance();
    }

    public void setDevices(List<WrappedDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks getView for a row until a list is
        // set.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder deviceViewHolder;
        if (convertView == null) {
            deviceViewHolder = new DeviceViewHolder();
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_nemo_item, parent, false);
            deviceViewHolder.iconView = (ImageView) convertView.findViewById(R.id.nemo_item_icon);
            deviceViewHolder.adminView = (TextView) convertView.findViewById(R.id.nemo_admin);
            deviceViewHolder.settingArrow = (ImageView) convertView.findViewById(R.id.nemo_set_right_btn);
            deviceViewHolder.settingContainer = convertView.findViewById(R.id.nemo_setting_container);
            deviceViewHolder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }

        // Reading devices directly is fine here because the list only asks for positions below
        // getCount, which is zero while the list is null.
        WrappedDevice wrappedDevice = devices.get(position);
        UserDevice device = wrappedDevice.getUserDevice();
        // Without a UserDevice, the row clears the name, avatar and settings click left from
        // whatever this view last showed.
        if (device != null) {
            deviceViewHolder.adminView.setText(device.getDisplayName());
            imageCache.loadBigAvatar(context, device.getAvatar(), deviceViewHolder.iconView, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);

            // The lambda captures this row's device, and each bind replaces whatever listener a
            // recycled row carried.
            deviceViewHolder.settingContainer.setOnClickListener(v -> {
                Intent intent1 = new Intent(context, NemoCircleSettingActivity.class);
                intent1.putExtra("key_device_id", device.getId());
                // The cast relies on UserDevice being Parcelable. The settings screen receives
                // both the id and the whole device under these two keys.
                intent1.putExtra("key_device", (Parcelable) device);
                context.startActivity(intent1);
            });
        } else {
            deviceViewHolder.adminView.setText(null);
            deviceViewHolder.iconView.setImageResource(R.drawable.ic_nemo_big);
            deviceViewHolder.settingContainer.setOnClickListener(null);
        }

        // The arrow icon comes from the wrapper's privacy flag and is set whether or not a device
        // is present.
        deviceViewHolder.settingArrow.setImageResource(wrappedDevice.isPrivacy() ? R.drawable.ic_nemo_circle_setting : R.drawable.ic_editor_right);

        // Hides the divider under the last row only. With three devices, rows 0 and 1 show it and
        // row 2 does not. Both branches set visibility so a recycled row never keeps the other
        // state.
        if (position == devices.size() - 1) {
            deviceViewHolder.lineView.setVisibility(View.GONE);
        } else {
            deviceViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class DeviceViewHolder {
        ImageView iconView;
        TextView adminView;
        ImageView settingArrow;
        View settingContainer;
        View lineView;
    }
}
