/*
 * Lists user profiles as invite rows in a ListView-style adapter. Each row shows an avatar, a join
 * message and a phone line built from string resources, the display name, and a check or uncheck
 * icon chosen from the profile's state. Rows reuse cached views through the tag, and setProfiles
 * replaces the list and redraws.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.List;

public class NewInvitesAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this directly, so it needs to be non-null while the adapter is
     * attached.
     */
    private List<UserProfile> profiles = null;
    private Context context;
    public ImageLoader imageLoader;

    final int defaultAvatarRes = R.drawable.ic_contact_detail_user_capture;

    final int checkedRes = R.drawable.icon_nemo_circle_select_mem_check;
    final int uncheckedRes = R.drawable.icon_nemo_circle_select_mem_uncheck;

    public NewInvitesAdapter(Context context, List<UserProfile> profiles) {
        super();
        this.context = context;
        this.profiles = profiles;

        // Shared singleton loader used for every row's avatar.
        imageLoader = ImageLoader.getInstance();
    }

    public void setProfiles(List<UserProfile> profiles) {
        this.profiles = profiles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not follow a profile when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder viewHoler;

        // Views are found once per new row and kept in the tag for later binds.
        if (convertView == null) {

            viewHoler = new InviteViewHolder();
            // Inflating with a null parent drops any layout params declared on the row's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.new_invites_adapter, null);
            viewHoler.joinText = (TextView) convertView.findViewById(R.id.join_nemo_circle);
            viewHoler.avatarView = (ImageView) convertView.findViewById(R.id.head_img);
            viewHoler.nameView = (TextView) convertView.findViewById(R.id.user_name);
            viewHoler.phoneView = (TextView) convertView.findViewById(R.id.user_phone);
            viewHoler.actionView = (ImageView) convertView.findViewById(R.id.action_button);
            convertView.setTag(viewHoler);

        } else {
            viewHoler = (InviteViewHolder) convertView.getTag();
        }

        UserProfile profile = profiles.get(position);
        // Only a non-empty picture path is passed to the loader, which gets 0 as its third
        // argument.
        if (!TextUtils.isEmpty(profile.getProfilePicture())) {
            imageLoader.load(profile.getProfilePicture(), viewHoler.avatarView, 0);
        }

        // Both resource strings take one argument: the display name for the join message and the
        // cell phone number for the phone line.
        viewHoler.joinText.setText(context.getResources().getString(R.string.new_invite_msg, profile.getDisplayName()));
        viewHoler.nameView.setText(profile.getDisplayName());
        viewHoler.phoneView.setText(context.getResources().getString(R.string.new_invite_phone, profile.getCellPhone()));

        if (profile.getState() == 4) {
            viewHoler.actionView.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
        } else if (profile.getState() == 1) {
            viewHoler.actionView.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
        }

        return convertView;
    }

    private final static class InviteViewHolder {
        TextView joinText;
        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
        ImageView actionView;
    }
}
