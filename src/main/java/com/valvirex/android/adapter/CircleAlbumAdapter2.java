package com.valvirex.android.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.ShareModel;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import api.IServiceAidl;

/**
 * A circle's shares (CircleAlbumFragment): one row per share, with who shared it, what it is (an
 * album of photos, a recording, or the user's own upload) and its first picture. An upload that
 * failed (state 1) shows the reupload button, which carries its share as the tag.
 */
public class CircleAlbumAdapter2 extends BaseAdapter {

    private static final int STATE_UPLOAD_FAIL = 1;

    private final Context context;
    private final View.OnClickListener reuploadListener;
    private List<ShareModel> shares = new ArrayList<>();
    private UserProfile userProfile;
    private IServiceAidl remoteService;

    public CircleAlbumAdapter2(Context context, View.OnClickListener reuploadListener) {
        this.context = context;
        this.reuploadListener = reuploadListener;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setRemoteService(IServiceAidl remoteService) {
        this.remoteService = remoteService;
    }

    public void setShares(List<ShareModel> shares) {
        this.shares = shares != null ? shares : new ArrayList<>();
    }

    public List<ShareModel> getShares() {
        return shares;
    }

    public ShareModel getShare(int position) {
        return shares.get(position);
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_album_share_item, parent, false);
        }
        ShareModel share = shares.get(position);
        ((TextView) convertView.findViewById(R.id.user_name)).setText(operatorName(share));
        ImageView avatar = convertView.findViewById(R.id.head_img);
        avatar.setImageResource(R.drawable.ic_contact_detail_user_capture);
        if (!TextUtils.isEmpty(share.getOperatorPicture())) {
            ImageLoader.getInstance().load(share.getOperatorPicture(), avatar, 0);
        }

        String picture = null;
        String text;
        if (share.getSotrageType() == ShareModel.SotrageType.VODFILE) {
            picture = share.getVodThumbnail();
            text = share.getDisplayName();
        } else {
            if (share.getSotrageType() == ShareModel.SotrageType.ALBUM && share.getItems() != null) {
                for (AlbumItem item : share.getItems()) {
                    picture = item.getThumbnail();
                    break;
                }
            } else if (share.getUploadFiles() != null && !share.getUploadFiles().isEmpty()) {
                picture = share.getUploadFiles().get(0);
            }
            text = String.valueOf(share.getCount());
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(text);
        ImageView thumbnail = convertView.findViewById(R.id.thumbnail);
        thumbnail.setImageDrawable(null);
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader.getInstance().load(picture, thumbnail, 0);
        }

        Button reupload = convertView.findViewById(R.id.reupload);
        boolean failed = share.getSotrageType() == ShareModel.SotrageType.UPLOADFILE && share.getState() == STATE_UPLOAD_FAIL;
        reupload.setVisibility(failed ? View.VISIBLE : View.GONE);
        reupload.setTag(share);
        reupload.setOnClickListener(reuploadListener);
        return convertView;
    }

    /** The share's operator: its own name, else the signed-in user for their own shares, else the service's profile. */
    private String operatorName(ShareModel share) {
        if (!TextUtils.isEmpty(share.getOperatorName())) {
            return share.getOperatorName();
        }
        if (userProfile != null && userProfile.getId() == share.getOperatorId()) {
            return userProfile.getDisplayName();
        }
        if (remoteService != null && share.getOperatorId() != 0) {
            try {
                UserProfile operator = remoteService.getContactById(share.getOperatorId());
                return operator != null ? operator.getDisplayName() : null;
            } catch (RemoteException e) {
                return null;
            }
        }
        return null;
    }
}
