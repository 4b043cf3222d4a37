/*
 * Binds each VideoInfo in a list shared with InvitationDialog to a row with an avatar, a name and
 * a hang-up view. Because it reads the dialog's list directly, the count and items follow the
 * dialog's in-place updates once notifyDataSetChanged is called. Hang-up clicks go to the dialog,
 * which finds the row again through the position stored in the view's tag.
 */
package com.jalrovik.common.fulllayer.invite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.invite.InvitationDialog;

import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the dialog's refills show up here.
     */
    private List<VideoInfo> videoList;
    private InvitationDialog dialog;
    private ImageLoader imageLoader;
    public InviteListAdapter(InvitationDialog dialog, List<VideoInfo> videoList) {
        this.dialog = dialog;
        this.videoList = videoList;
        this.inflater = LayoutInflater.from(dialog.getContext());
        this.imageLoader = ImageLoader.getInstance();
    }
    @Override
    public int getCount() {
        return videoList != null ? videoList.size() :0;
    }

    @Override
    public VideoInfo getItem(int position) {
        return videoList != null ? videoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow a remote when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteInfo info = getItem(position);
        ViewHolder holder;
        // The ViewHolder stored as the row tag saves repeated findViewById calls on recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_invite_call, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.hangupButton = (TextView) convertView.findViewById(R.id.txtHangup);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //load avatar
        String remoteType = info.getRemoteType();
        // H323, HARD, BRUCE, TVBOX, PSTNGW, NEMONO and GROUP get fixed icons. CONFNO and SOFT load
        // the remote avatar URL along with a type-specific drawable. Any other type loads the
        // avatar URL with no drawable argument.
        switch (remoteType) {
            case "H323":
                this.imageLoader.load(holder.avatar, R.drawable.ic_h323_small);
                break;
            case "HARD":
            case "BRUCE":
            case "TVBOX":
                this.imageLoader.load(holder.avatar, R.drawable.ic_me_small);
                break;
            case "PSTNGW":
                this.imageLoader.load(holder.avatar, R.drawable.icon_pstngw_outgoing);
                break;
            case "NEMONO":
                this.imageLoader.load(holder.avatar, R.drawable.ic_nemo_circle_nemo);
                break;
            case "GROUP":
                this.imageLoader.load(holder.avatar, R.drawable.ic_nemo_group);

                break;
            case "CONFNO":
                this.imageLoader.load(info.remoteAvatar, holder.avatar, R.drawable.ic_conference_pic);
                break;

            case "SOFT":
                this.imageLoader.load(info.remoteAvatar, holder.avatar, R.drawable.uikit_ic_contact_user_capture);
                break;
            default:
                this.imageLoader.load(info.remoteAvatar, holder.avatar);
        }
        holder.nameView.setText(info.getRemoteName());

        // Rebound on every call because a recycled row may now show a different position; the
        // dialog's onClick reads this tag.
        holder.hangupButton.setTag(position);
        holder.hangupButton.setOnClickListener(this.dialog);

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows can be rebound without new lookups.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView statusView;
        public TextView hangupButton;
    }
}
