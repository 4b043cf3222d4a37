/*
 * Fills a list of invitation share choices with one row per InvitationItem showing its title and
 * icon, reusing rows through a ViewHolder kept as each row's tag.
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
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;

import java.util.List;

/**
 * 分享邀请适配器
 */
public class InviteShareAdapter extends BaseAdapter {

    private List<InviteShareBottomSheetDialog.InvitationItem> invitations;
    private Context context;

    public InviteShareAdapter(Context context, List<InviteShareBottomSheetDialog.InvitationItem> items) {
        this.context = context;
        this.invitations = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return invitations == null ? 0 : invitations.size();
    }

    @Override
    public InviteShareBottomSheetDialog.InvitationItem getItem(int position) {
        return invitations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the item
            // layout are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation_share, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_invite_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_invite_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(invitations.get(position).getTitle());
        // The icon is set as the view's background, so getIcon must return a drawable resource id.
        holder.icon.setBackgroundResource(invitations.get(position).getIcon());
        return convertView;
    }

    static class ViewHolder {
        private TextView title;
        private ImageView icon;
    }

}
