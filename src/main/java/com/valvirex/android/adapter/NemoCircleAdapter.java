/*
 * Binds circle members into grid cells of three kinds: user cells, device (NEMO) cells and action
 * cells for add and delete. getView reuses cells through a ViewHolder tag and shows either the
 * member layout or the action layout. It then loads the matching picture and wires the visible
 * picture to a NemoCircleListener call that receives the bound model. The remove and privacy
 * markers depend on per-model mode flags and are never shown for a manager. Name colours are
 * resolved once in the constructor and applied on every bind.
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
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.List;

public class NemoCircleAdapter extends BaseAdapter {
    final int defaultIconRes = R.drawable.ic_launcher;
    final int actionAddIconRes = R.drawable.ic_nemo_circle_action_add;
    final int actionDeleteIconRes = R.drawable.ic_nemo_circle_action_delete;
    final int actionAddTextRes = R.string.nemo_circle_action_add;
    final int actionDeleteTextRes = R.string.nemo_circle_action_delete;
    /**
     * Replaced wholesale by setItems, and getCount and getView assume it is non-null.
     */
    private List<NemoCircleCollModel> items = null;
    private Context context;
    private NemoCircleListener listener;
    private ImageLoader imageLoader;
    private NemoAvatarLoader imageCache;
    private int managerColor;
    private int normalColor;

    public NemoCircleAdapter(Context context, List<NemoCircleCollModel> items) {
        this.context = context;
        this.items = items;

        imageLoader = ImageLoader.getInstance();
        imageCache = NemoAvatarLoader.getInstance();
        // Colours are resolved once here, so binding only applies the stored colour ints.
        managerColor = context.getResources().getColor(R.color.nemo_main_color);
        normalColor = context.getResources().getColor(R.color.nemo_black_70);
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
        // Ids are list positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The model is final so the click listeners created below can capture it.
        final NemoCircleCollModel model = items.get(position);

        ViewHolder viewHolder = null;
        View view = convertView;

        // A new cell is inflated and its child views cached in the tag only when no recycled view
        // is supplied.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.nemo_circle_grid_adapter, null);
            viewHolder.itemLayout = view.findViewById(R.id.item_layout);
            viewHolder.actionLayout = view.findViewById(R.id.action_layout);
            viewHolder.pictureView = (ImageView) view.findViewById(R.id.picture);
            viewHolder.devicePictureView = (ImageView) view.findViewById(R.id.picture_device);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.actionPictureView = (ImageView) view.findViewById(R.id.action_picture);
            viewHolder.actionNameView = (TextView) view.findViewById(R.id.action_name);
            viewHolder.removeView = (ImageView) view.findViewById(R.id.action_remove);
            viewHolder.privacyView = (ImageView) view.findViewById(R.id.action_privacy);
            viewHolder.devicePrivacyView = (ImageView) view.findViewById(R.id.action_device_privacy);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        NemoCircleCollModel.Type type = model.getType();

        // name color
        if (model.isManager()) {
            viewHolder.nameView.setTextColor(managerColor);
        } else {
            viewHolder.nameView.setTextColor(normalColor);
        }

        // User cells show the profile picture view and hide the device picture. Device cells do
        // the reverse and load the avatar through the avatar cache, passing the device icon for
        // both drawable arguments. Action cells hide the member layout entirely.
        if (type == NemoCircleCollModel.Type.USER) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.actionLayout.setVisibility(View.GONE);

            viewHolder.pictureView.setVisibility(View.VISIBLE);
            viewHolder.devicePictureView.setVisibility(View.GONE);

            imageLoader.load(model.getUserProfile().getProfilePicture(), viewHolder.pictureView, R.drawable.ic_contact_detail_user_capture);
            viewHolder.nameView.setText(model.getUserProfile().getDisplayName());
        } else if (type == NemoCircleCollModel.Type.NEMO) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.actionLayout.setVisibility(View.GONE);

            viewHolder.pictureView.setVisibility(View.GONE);
            viewHolder.devicePictureView.setVisibility(View.VISIBLE);

            // 缓存图像
            imageCache.loadMemberAvatar(context, model.getUserDevice().getAvatar(), viewHolder.devicePictureView, R.drawable.ic_nemo_circle_nemo, R.drawable.ic_nemo_circle_nemo);

            viewHolder.nameView.setText(model.getUserDevice().getDisplayName());
        } else if (type == NemoCircleCollModel.Type.ACTION) {
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.actionLayout.setVisibility(View.VISIBLE);

            // The action type picks the icon and label from the resource ids held in the fields
            // above.
            if (model.getActionType() == NemoCircleCollModel.ActionType.ADD) {
                viewHolder.actionPictureView.setImageResource(actionAddIconRes);
                viewHolder.actionNameView.setText(actionAddTextRes);
            } else if (model.getActionType() == NemoCircleCollModel.ActionType.DELETE) {
                viewHolder.actionPictureView.setImageResource(actionDeleteIconRes);
                viewHolder.actionNameView.setText(actionDeleteTextRes);
            }
        }

        // A click listener is attached to the picture that is visible for this type and captures
        // this bind's model, so a recycled cell reports its current item. Clicks made before
        // setListener is called are ignored.
        if (type == NemoCircleCollModel.Type.USER) {
            viewHolder.pictureView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(model);
                    }
                }
            });
        } else if (type == NemoCircleCollModel.Type.NEMO) {
            viewHolder.devicePictureView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(model);
                    }
                }
            });
        } else if (type == NemoCircleCollModel.Type.ACTION) {
            viewHolder.actionPictureView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(model);
                    }
                }
            });
        }

        // 判断是否处于删除模式，管理员不需要删除按钮
        if (model.isActionRemoveMode() && !model.isManager()) {
            viewHolder.removeView.setVisibility(View.VISIBLE);

            // The remove handler is rebound on each bind so it passes the model now shown in the
            // cell.
            viewHolder.removeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemoveClick(model);
                    }
                }
            });
        } else {
            viewHolder.removeView.setVisibility(View.GONE);
        }

        // 判断是否处于隐私模式，管理员没有隐私按钮
        if (model.isActionPrivacyMode() && !model.isManager()) {
            // Device cells use the device privacy marker and all other types use the generic one.
            // The unused marker is set INVISIBLE rather than GONE, which keeps its space in the
            // layout.
            if (type == NemoCircleCollModel.Type.NEMO) {
                viewHolder.devicePrivacyView.setVisibility(View.VISIBLE);
                viewHolder.privacyView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.privacyView.setVisibility(View.VISIBLE);
                viewHolder.devicePrivacyView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside privacy mode, or for a manager, both markers are hidden.
            viewHolder.devicePrivacyView.setVisibility(View.INVISIBLE);
            viewHolder.privacyView.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    public void setListener(NemoCircleListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the list reference, so later changes to the passed list show up on the next
     * refresh, then redraws.
     */
    public void setItems(List<NemoCircleCollModel> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of both layouts so one holder serves any cell type when cells are
     * recycled.
     */
    private static final class ViewHolder {
        View itemLayout;
        View actionLayout;
        ImageView pictureView;
        ImageView devicePictureView;
        TextView nameView;
        ImageView actionPictureView;
        TextView actionNameView;
        ImageView removeView;
        ImageView privacyView;
        ImageView devicePrivacyView;
    }

    /**
     * Each callback receives the bound model: onItemClick for user and device pictures,
     * onActionClick for action cells and onRemoveClick for the remove marker.
     */
    public interface NemoCircleListener {
        void onItemClick(NemoCircleCollModel item);

        void onActionClick(NemoCircleCollModel item);

        void onRemoveClick(NemoCircleCollModel item);
    }
}
