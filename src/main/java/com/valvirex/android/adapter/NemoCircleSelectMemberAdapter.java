/*
 * Shows circle members for selection in a ListView-style adapter, where each entry is either a
 * user or a device. getView reuses a row's cached view lookups through the view tag. By entry
 * type, it shows one of two image views, loads the matching avatar and sets the display name. A
 * tap on a row's button passes that row's model to the listener given at construction, and
 * setModels swaps the list and redraws.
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

public class NemoCircleSelectMemberAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this directly, so it needs to be non-null while the adapter is
     * attached.
     */
    private List<NemoCircleCollModel> models = null;
    private Context context;
    /**
     * May be null, in which case button taps are ignored.
     */
    private MemberClickListener callback;
    public ImageLoader imageLoader;
    public NemoAvatarLoader imageCache;

    final int nemoIconRes = R.drawable.ic_nemo_circle_nemo;
    final int userIconRes = R.drawable.ic_contact_detail_user_capture;
    final int checkedIconRes = R.drawable.icon_nemo_circle_select_mem_check;
    final int uncheckedIconRes = R.drawable.icon_nemo_circle_select_mem_uncheck;

    public NemoCircleSelectMemberAdapter(Context context, List<NemoCircleCollModel> models,
                                         MemberClickListener callback) {
        super();
        this.context = context;
        this.models = models;
        this.callback = callback;

        // Shared singleton loaders: user pictures go through imageLoader and device avatars
        // through imageCache.
        imageLoader = ImageLoader.getInstance();
        imageCache = NemoAvatarLoader.getInstance();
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
        // The row id is just the position, so an id does not follow its model when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final NemoCircleCollModel model = models.get(position);
        MemberViewHolder viewHoler;

        // A new row inflates its layout and looks up the four views once; the holder stored in the
        // tag spares later binds those findViewById calls.
        if (convertView == null) {

            viewHoler = new MemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nemo_circle_select_nemo_member_adapter, null);
            viewHoler.pictureView = (ImageView) convertView.findViewById(R.id.select_picture);
            viewHoler.nemoPictureView = (ImageView) convertView.findViewById(R.id.select_picture_nemo);
            viewHoler.titleView = (TextView) convertView.findViewById(R.id.select_title);
            viewHoler.radioButton = (Button) convertView.findViewById(R.id.select_radio);

            convertView.setTag(viewHoler);

        } else {
            viewHoler = (MemberViewHolder) convertView.getTag();
        }

        // Each type hides the other type's image view, because a recycled row may last have shown
        // the other kind of entry.
        if (model.getType() == NemoCircleCollModel.Type.USER) {
            // user
            viewHoler.nemoPictureView.setVisibility(View.GONE);
            viewHoler.pictureView.setVisibility(View.VISIBLE);
            imageLoader.load(model.getUserProfile().getProfilePicture(), viewHoler.pictureView, userIconRes);
            viewHoler.titleView.setText(model.getUserProfile().getDisplayName());
        } else if (model.getType() == NemoCircleCollModel.Type.NEMO) {
            // nemo
            imageCache.loadMemberAvatar(context, model.getUserDevice().getAvatar(), viewHoler.nemoPictureView, nemoIconRes, nemoIconRes);
            viewHoler.nemoPictureView.setVisibility(View.VISIBLE);
            viewHoler.pictureView.setVisibility(View.GONE);
            viewHoler.titleView.setText(model.getUserDevice().getDisplayName());
        }

        // A fresh listener is set on every bind so that a tap reports the model at this position,
        // not the one a recycled row was first bound to.
        viewHoler.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCallback(model);
                }
            }
        });

        return convertView;
    }

    /**
     * Replaces the list reference and asks attached views to redraw from it.
     */
    public void setModels(List<NemoCircleCollModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    /**
     * Receives the model of the row whose button was tapped.
     */
    public static interface MemberClickListener {
        public void onCallback(NemoCircleCollModel model);
    }

    /**
     * Cached view references for one row, kept in the row view's tag.
     */
    private final static class MemberViewHolder {
        ImageView pictureView;
        ImageView nemoPictureView;
        TextView titleView;
        Button radioButton;
    }

}
