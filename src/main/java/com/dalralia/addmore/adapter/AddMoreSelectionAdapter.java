/*
 * Binds the chosen participants into enterprise_contact_select rows through AddMoreViewHolder, on
 * top of the list and load-more handling of BaseLoadMoreAdapter. bindItem picks the avatar by
 * origin device type, then lets monitor devices override both the image and the name. Image and
 * avatar loaders are shared singletons.
 */
package com.dalralia.addmore.adapter;

import android.content.Context;
import android.log.L;
import android.view.View;

import com.valvirex.android.R;
import com.valvirex.android.business.IconType;
import com.dalralia.addmore.holder.AddMoreViewHolder;
import com.jalrovik.base.xyapp.adapter.BaseLoadMoreAdapter;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.List;

/**
 * 已选人员adapter
 */

public class AddMoreSelectionAdapter extends BaseLoadMoreAdapter<AddMoreDataModel, AddMoreViewHolder> {

    public AddMoreSelectionAdapter(Context context, List<AddMoreDataModel> datas) {
        super(context, datas);
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NemoAvatarLoader avatarHelper = NemoAvatarLoader.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_contact_select;
    }

    @Override
    protected AddMoreViewHolder createViewHolder(View layout) {
        return new AddMoreViewHolder(layout);
    }


    /**
     * Every branch first calls imageLoader.clear, so a recycled row's earlier request does not
     * land on the new row. User types get an oval image loaded from the picture URL, with the type
     * icon as placeholder. H323, Bruce and TVBox types show only the static type icon. Any other
     * type goes through loadMemberAvatar, with the icon used as both the loading and the fallback
     * image.
     */
    @Override
    protected void bindItem(AddMoreViewHolder holder, AddMoreDataModel model, int position) {

        AddMoreDataModel addMoreDataModel = items.get(position);
        int iconResId = IconType.getIcon(addMoreDataModel.getOriginDeviceType());
        if (IconType.isUser(addMoreDataModel.getOriginDeviceType())) {
            holder.headImage.setOval(true);
            L.i("AddMoreSelectionAdapter","model.getDeviceType()" +  addMoreDataModel.getPictureUrl());
            imageLoader.clear(holder.headImage);
            avatarHelper.unbindView(holder.headImage);
            imageLoader.load(addMoreDataModel.getPictureUrl(), holder.headImage, iconResId);
        } else if (IconType.isH323(addMoreDataModel.getOriginDeviceType())) {
            holder.headImage.setOval(false);
            imageLoader.clear(holder.headImage);
            avatarHelper.unbindView(holder.headImage);
            holder.headImage.setImageResource(iconResId);
        } else if (IconType.isBruce(addMoreDataModel.getOriginDeviceType())) {
            holder.headImage.setOval(false);
            imageLoader.clear(holder.headImage);
            avatarHelper.unbindView(holder.headImage);
            holder.headImage.setImageResource(iconResId);
        } else if (IconType.isTVBox(addMoreDataModel.getOriginDeviceType())) {
            holder.headImage.setOval(false);
            imageLoader.clear(holder.headImage);
            avatarHelper.unbindView(holder.headImage);
            holder.headImage.setImageResource(iconResId);
        } else {
            holder.headImage.setOval(false);
            imageLoader.clear(holder.headImage);
            avatarHelper.loadMemberAvatar(context, addMoreDataModel.getPictureUrl(), holder.headImage, iconResId, iconResId);
        }
        // Checked after the device type, so a monitor device replaces whatever avatar was set
        // above with the gray monitor image. Its name comes from the IPC form data, or is empty
        // when that data is null.
        if (addMoreDataModel.isMonitorDevice()){
            holder.headImage.setOval(false);
            imageLoader.clear(holder.headImage);
            avatarHelper.unbindView(holder.headImage);
            holder.headImage.setImageResource(R.drawable.image_monitor_gray);
            holder.userNameView.setText(addMoreDataModel.getIpcFormData() != null?
                    addMoreDataModel.getIpcFormData().getDisplayName() : "");
        } else {
            holder.userNameView.setText(addMoreDataModel.getDisplayName());
        }
    }
}
