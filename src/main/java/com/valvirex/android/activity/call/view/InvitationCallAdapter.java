/*
 * Lists the calls being added to the conference. Each row shows an avatar picked by remote type,
 * the remote name and a hang-up control. Every hang-up control reports its clicks to the owning
 * InvitationCallView. That view reads the row position from the control's tag and fetches the
 * entry through getItem. The list is created on the first addOtherCalls. Until then it is null,
 * and the adapter reports zero rows.
 */
package com.valvirex.android.activity.call.view;

import android.utils.imagecache.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.shared.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are positioned by list index, so removing an entry shifts every later row up by one.
 */
public class InvitationCallAdapter extends BaseAdapter {

    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;

    /**
     * Stays null until the first addOtherCalls; getCount and getItem treat null as an empty list.
     */
    private List<SDKLayoutInfo> infoList;

    /**
     * Supplies the context for the inflater and is set as the click listener of every row's
     * hang-up control.
     */
    private InvitationCallView callView;

    public InvitationCallAdapter(InvitationCallView view) {
      this.callView=view;
        this.layoutInflater = LayoutInflater.from(view.getContext());
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * add new call to list
     *
     * @param sdkLayoutInfoList calls to add
     */
    public void addOtherCalls(List<SDKLayoutInfo> sdkLayoutInfoList) {
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        // Appends without checking for duplicates, so an entry already present with the same
        // remote ID shows twice.
        infoList.addAll(sdkLayoutInfoList);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose remote ID matches ignoring case, and refreshes the list
     * even when nothing matched or info is null.
     */
    public void removeOneCall(SDKLayoutInfo info){
        if (info != null && infoList != null) {
            for (SDKLayoutInfo layoutInfo:infoList) {
                // Every stored entry needs a non-null remote ID, because equalsIgnoreCase is
                // called on it.
                if(layoutInfo.getRemoteID().equalsIgnoreCase(info.getRemoteID())){
                    infoList.remove(layoutInfo);
                    // Leaving the for-each loop right after remove avoids the
                    // ConcurrentModificationException the ArrayList iterator throws on its next
                    // step.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public SDKLayoutInfo getItem(int position) {
        return infoList != null ? infoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SDKLayoutInfo info = getItem(position);
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_invite_call, null);
            viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            viewHolder.txtHangup = (TextView) convertView.findViewById(R.id.txtHangup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // SOFT and CONFNO load the remote picture with a placeholder, the listed types show fixed
        // drawables, and any other type loads the remote picture without a placeholder.
        switch (info.getRemoteType()) {
            case SOFT:
                imageLoader.displayImageWithPlaceholder(info.getRemotePicture(), viewHolder.imgAvatar, R.drawable.ic_contact_detail_user_capture);
                break;
            case NEMONO:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_nemo_circle_nemo);
                break;
            case HARD:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_me_small);
                break;
            case BRUCE:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_me_small);
                break;
            case TVBOX:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_me_small);
                break;
            case H323:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_h323_small);
                break;
            case CONFNO:
                imageLoader.displayImageWithPlaceholder(info.getRemotePicture(), viewHolder.imgAvatar, R.drawable.ic_conference_pic);
                break;
            case GROUP:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.ic_nemo_group);
                break;
            case PSTNGW:
                imageLoader.displayResource(viewHolder.imgAvatar, R.drawable.icon_pstngw_outgoing);
                break;
            default:
                imageLoader.displayImage(info.getRemotePicture(), viewHolder.imgAvatar);
                break;
        }

        viewHolder.txtName.setText(info.getRemoteName());
        // The position is rewritten on every bind, so after a removal and notifyDataSetChanged
        // each tag again matches the current list index.
        viewHolder.txtHangup.setTag(position);
        viewHolder.txtHangup.setOnClickListener(callView);
        return convertView;
    }

    /**
     * Caches one row's child views and is stored as the row's tag.
     */
    public class ViewHolder {
        public ImageView imgAvatar;
        public TextView txtName;
        public TextView txtStatus;
        public TextView txtHangup;
    }
}
