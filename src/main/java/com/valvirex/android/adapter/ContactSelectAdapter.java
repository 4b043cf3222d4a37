/*
 * Lists contacts with a checkbox, avatar and name, and keeps each AddMoreDataModel's selected flag
 * in step with taps on the row or on the box. Every change is reported through OnItemCheckListener
 * with the item and its bound position. setModels must supply a list before the RecyclerView asks
 * for its count, and it does not refresh the view itself.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.business.IconType;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.List;

public class ContactSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ContactSelectAdapter";

    private Context context;

    private List<AddMoreDataModel> models;

    private ImageLoader imageLoader;

    private LayoutInflater inflater;


    private OnItemCheckListener listener;

    public interface OnItemCheckListener{
        void onItemChecked(AddMoreDataModel dataModel, int position);
    }

    public ContactSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        // Requires setModels to have been called with a non-null list first.
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is only ever reused at the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContactViewHolder) {
            bindItem((ContactViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored here; every position inflates the same row layout.
        View view = inflater.inflate(R.layout.contact_select_layout_item, parent, false);
        return new ContactViewHolder(view, context);
    }


    public void setModels(List<AddMoreDataModel> models) {
        this.models = models;
    }

    private void bindItem(final ContactViewHolder holder, final int position) {
        final AddMoreDataModel item = models.get(position);
        holder.nameView.setText(item.getDisplayName());
        holder.checkBox.setChecked(item.isSelected());
        // The device type picks both the fallback icon and which ImageLoader overload is used.
        int iconId = IconType.getIcon(item.getDeviceType());
        if (IconType.isConference(item.getDeviceType())) {
            // Conference entries always go through the URL loader with a single fallback id, even
            // when the URL is blank.
            imageLoader.load(item.getPictureUrl(), holder.avatarView, iconId);
        } else if (IconType.isUser(item.getDeviceType())) {
            imageLoader.load(item.getPictureUrl(),
                    holder.avatarView, iconId, iconId);
        } else if (StringUtil.isNotBlank(item.getPictureUrl())) {
            imageLoader.load(item.getPictureUrl(),
                    holder.avatarView, iconId, iconId);
        } else {
            imageLoader.load(holder.avatarView, iconId);
        }
        // A row tap sets the model's flag to the opposite of the box's current state but leaves
        // the box itself as it is; a checked box sets the model to false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                if (listener != null) {
                    // position is the one captured at bind time, not read again at click time.
                    listener.onItemChecked(item, position);
                }
            }
        });
        // By the time this runs the CheckBox has already toggled itself, so the model simply
        // copies its new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                if (listener != null) {
                    listener.onItemChecked(item, position);
                }
            }
        });
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the three child views, looked up once per inflated row.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder{

        private Context context;

        private CheckBox checkBox;

        private RoundedImageView avatarView;

        private TextView nameView;

        public ContactViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            checkBox = (CheckBox) itemView.findViewById(R.id.check_contact);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.contact_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
        }
    }
}
