/*
 * Backs a ListView of devices, each shown with a SlipButton toggle bound to a
 * ContactDetailDeviceModel's checked flag and a name label prefixed with a shared string resource.
 * Toggling writes straight into the model, and getCheckedIds reads those flags back to gather the
 * ids of the chosen devices. When a toggle leaves no device chosen, a short toast is shown.
 * setModels swaps the list and refreshes the view.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.view.widget.SlipButton;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context context;

    private List<ContactDetailDeviceModel> models = null;
    public ImageLoader imageLoader;

    private String seenText = null;

    public DeviceAdapter(Context context, List<ContactDetailDeviceModel> models) {
        this.context = context;
        this.models = models;

        imageLoader = ImageLoader.getInstance();

        seenText = context.getString(R.string.prompt_nemo_seen);
    }



    /**
     * get checked deviceIds list
     */
    public long[] getCheckedIds() {
        // Ids keep list order, and a null model list gives an empty array.
        List<Long> list = new ArrayList<Long>();
        if (models != null) {
            for (ContactDetailDeviceModel model : models) {
                if (model.isChecked()) {
                    list.add(model.getDevice().getId());
                }
            }
        }

        // Unboxes into a primitive array; checked devices with ids 4 and 9 give {4, 9}.
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }

    @Override
    public int getCount() {
        // Fails when models is null, so the list must be set before the ListView asks for its
        // count.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v = convertView;

        // Views are inflated only when the ListView has none to recycle, and the holder travels on
        // the view's tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.contact_detail_nemo_list_adapter, null);

            holder.nameText = (TextView) v.findViewById(R.id.nemo_check_text);
            holder.checkButton = (SlipButton) v.findViewById(R.id.nemo_check_button);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final ContactDetailDeviceModel model = models.get(position);
        // The listener is replaced on every bind, so a recycled view always writes to the model at
        // its current position.
        holder.checkButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                model.setChecked(checkState);
                // Recounts all models after each change, so the toast shows whenever the last
                // checked device is switched off.
                if (getCheckedIds().length == 0) {
                    ToastHelper.showShortToast(context, R.string.invit_with_no_nemo);
                }
            }

        });
        holder.checkButton.setChecked(model.isChecked());
        // The resource text is joined directly to the display name, with no separator added here.
        holder.nameText.setText(seenText + model.getDevice().getDisplayName());
        return v;

    }

    /**
     * Unlike the constructor, this also calls notifyDataSetChanged so the ListView redraws.
     */
    public void setModels(List<ContactDetailDeviceModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        TextView nameText;
        SlipButton checkButton;
    }
}
