/*
 * Backs the strip of currently selected contacts, showing one avatar per AddMoreDataModel. The
 * model list changes only through the adapter's own add, remove and replace methods, each of which
 * calls notifyDataSetChanged so the strip redraws. getView chooses how to load each avatar from
 * the model's device type.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvirex.android.util.AvatarUtils;
import com.valvirex.dragoon.R;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import util.roundedimage.RoundedImageView;

public class SelectedContactAdapter extends BaseAdapter {
    private List<AddMoreDataModel> models = new ArrayList<AddMoreDataModel>();
    private android.utils.a.b_2 imageLoader = android.utils.a.b_2.b();
    private android.utils.a.d_2 circleImageLoader = android.utils.a.d_2.a();

    public SelectedContactAdapter() {
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever an earlier model is removed.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedContactAdapter.ViewHolder holder;
        // Inflates a row only when no recycled view is offered; the holder is kept as the view's
        // tag so recycled rows skip findViewById.
        if(convertView == null) {
            holder = new SelectedContactAdapter.ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enterprise_contact_select, parent, false);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.head_img);
            convertView.setTag(holder);
        } else {
            holder = (SelectedContactAdapter.ViewHolder)convertView.getTag();
        }

        AddMoreDataModel model = models.get(position);
        // Reset to the placeholder first so a recycled row never keeps the previous contact's
        // avatar; device types other than 0, 1 and 2 stay on it.
        holder.avatarView.setImageResource(R.drawable.ic_contact_detail_user_capture);
        if(model.getDeviceType() == 1) {
                this.imageLoader.a(AvatarUtils.getAvatarUrl(model.getPictureUrl()), holder.avatarView, 0);
        } else {
            if (model.getDeviceType() == 0) {
                this.circleImageLoader.a(parent.getContext(), model.getPictureUrl(), holder.avatarView, R.drawable.ic_nemo_circle_nemo, R.drawable.ic_nemo_circle_nemo);
            } else {
                if (model.getDeviceType() == 2) {
                    holder.avatarView.setImageResource(R.drawable.ic_conference_pic);
                }
            }
        }
        return convertView;
    }

    public void removeAt(int position) {
        this.models.remove(position);
        this.notifyDataSetChanged();
    }

    public void removeByRemoteUrl(String remoteUrl) {
        // A null URL changes nothing and does not notify; otherwise each model's remote URL must
        // be non-null, or equals throws.
        if (remoteUrl != null) {
            for(int i = 0; i < this.models.size(); ++i) {
                if(this.models.get(i).getRemoteUrl().equals(remoteUrl)) {
                    // Stepping i back rechecks the slot the next model shifted into: for [A, B, B]
                    // with URL B, index 1 is removed twice, leaving [A].
                    this.models.remove(i--);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public void addModel(AddMoreDataModel model) {
        this.models.add(model);
        this.notifyDataSetChanged();
    }

    /**
     * Copies the models into the adapter's own list, whereas replaceModels adopts the caller's
     * list, so later changes made through either side are shared.
     */
    public void setModels(Collection<AddMoreDataModel> models) {
        this.models.clear();
        this.models.addAll(models);
        this.notifyDataSetChanged();
    }

    public void replaceModels(List<AddMoreDataModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<AddMoreDataModel> getModels() {
        return this.models;
    }

    private static final class ViewHolder {
        RoundedImageView avatarView;

        private ViewHolder() {
        }
    }

    public interface SelectionListener {
        void onModelAdded(AddMoreDataModel model);

        void onModelRemoved(AddMoreDataModel model);
    }

}
