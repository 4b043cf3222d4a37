/*
 * Binds circle members into selectable rows, each showing a user or device picture and a name plus
 * a select button. getView reuses rows through a holder tag. On every bind it points the button's
 * listener at the row's current model, so the SelectCallback given at construction receives the
 * chosen item.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.List;

public class NemoCircleSelectAdapter extends BaseAdapter {
    /**
     * Default drawables passed to the user image loader and to the device avatar cache.
     */
    final int nemoIconRes = R.drawable.ic_nemo_circle_nemo;
    final int userIconRes = R.drawable.ic_contact_detail_user_capture;

    final int checkedRes = R.drawable.icon_nemo_circle_select_mem_check;
    final int uncheckedRes = R.drawable.icon_nemo_circle_select_mem_uncheck;

    private List<NemoCircleCollModel> items = null;
    private Context context;
    private SelectCallback callback;
    public ImageLoader imageLoader;
    private NemoAvatarLoader imageCache;

    public NemoCircleSelectAdapter(Context context, List<NemoCircleCollModel> items,
                                   SelectCallback cb) {
        this.context = context;
        this.items = items;
        this.callback = cb;

        imageLoader = ImageLoader.getInstance();
        imageCache = NemoAvatarLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change when setItems swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NemoCircleCollModel item = items.get(position);

        SelectViewHolder viewHolder = null;
        View view = convertView;

        // A new row is inflated and its four child views cached in the tag, while a recycled row
        // reuses that holder.
        if (view == null) {
            viewHolder = new SelectViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.nemo_circle_select_mem_adapter, null);
            viewHolder.pictureView = (ImageView) view.findViewById(R.id.select_picture);
            viewHolder.nemoPictureView = (ImageView) view.findViewById(R.id.select_picture_nemo);
            viewHolder.titleView = (TextView) view.findViewById(R.id.select_title);
            viewHolder.radioButton = (Button) view.findViewById(R.id.select_radio);

            view.setTag(viewHolder);
        } else {
            viewHolder = (SelectViewHolder) view.getTag();
        }


        NemoCircleCollModel.Type type  = item.getType();

        // User rows show the profile picture view and device (NEMO) rows show the avatar view,
        // each hiding the other. Only these two types set the picture and title.
        if (type == NemoCircleCollModel.Type.USER) {
            viewHolder.nemoPictureView.setVisibility(View.GONE);
            viewHolder.pictureView.setVisibility(View.VISIBLE);
            imageLoader.load(item.getUserProfile().getProfilePicture(), viewHolder.pictureView, userIconRes);
            viewHolder.titleView.setText(item.getUserProfile().getDisplayName());
        } else if (type == NemoCircleCollModel.Type.NEMO) {
            // 缓存图像
            imageCache.loadMemberAvatar(context, item.getUserDevice().getAvatar(), viewHolder.nemoPictureView, nemoIconRes, nemoIconRes);
            viewHolder.nemoPictureView.setVisibility(View.VISIBLE);
            viewHolder.pictureView.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.getUserDevice().getDisplayName());
        }

        // Rebinding on every call matters because rows are recycled: the listener captures this
        // bind's item, and a null callback makes the click do nothing.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCallback(item);
                }
            }
        });

        return view;
    }

    public void setItems(List<NemoCircleCollModel> list) {
        // Replaces the list reference and redraws, and the list must not be null because getCount
        // reads its size.
        this.items = list;
        notifyDataSetChanged();
    }

    private static final class SelectViewHolder {
        ImageView pictureView;
        ImageView nemoPictureView;
        TextView titleView;
        Button radioButton;
    }


    /**
     * Receives the model of the row whose select button was clicked.
     */
    public interface SelectCallback {
        void onCallback(NemoCircleCollModel selectedItem);
    }
}
