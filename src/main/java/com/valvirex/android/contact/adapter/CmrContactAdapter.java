/*
 * Fills a ListView with the members of a CmrContactComposeInfo, one row per entry of
 * composeInfo.data.member. setComposeInfo stores the info, rereads the phone-hiding and sort-rule
 * preferences for the current uid, and asks the list to redraw. getCount returns zero until
 * setComposeInfo has been called. getView builds a fresh row for each position and lays it out by
 * the member's followMemberType. Type 0 shows a round avatar with a phone and a temporary-user
 * tag, type 1 shows a device icon or avatar with its number, and type 2 shows a round image with
 * departments and a meeting number.
 */
package com.valvirex.android.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.IconType;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.contact.CmrContactComposeInfo;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.net.manager.UrlManager;

public class CmrContactAdapter extends BaseAdapter{

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_SELECTED = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    private Context context;
    /**
     * Read from EnterprisePreferences for the current uid in the constructor and again in
     * setComposeInfo. When true, the phone is left out of type 0 rows.
     */
    private boolean phoneHidden;
    private boolean checkable = false;
    private ImageLoader imageLoader;
    private NemoAvatarLoader imageCacheHelper;
    private String displayMode;
    /**
     * Null until setComposeInfo is called. getCount guards against this, and the ListView asks
     * getView only for positions below getCount.
     */
    private CmrContactComposeInfo composeInfo;

    public CmrContactAdapter(Context context) {
        this.context = context;

        this.imageLoader = ImageLoader.getInstance();
        this.imageCacheHelper = NemoAvatarLoader.getInstance();

        phoneHidden = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        displayMode = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
    }

    /**
     * 设置adapter item 是否可选
     * @param selectable
     */
    public void setCheckable(boolean selectable) {
        // Takes effect the next time the list redraws, because no notify is sent here.
        this.checkable = selectable;
    }
    @Override
    public int getCount() {
        if(composeInfo == null){
            return 0;
        }
        return composeInfo.data.member.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the member. The member has to be
        // read from composeInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);

        // a new row view is inflated on every call
        CmrContactViewHolder viewHolder = new CmrContactViewHolder();
        // Inflated with a null parent, so the layout root's XML layout params are not applied.
        // convertView is never used.
        View v = LayoutInflater.from(context).inflate(R.layout.enterprise_contact_adapter_chat, null);
        viewHolder.nameView = (TextView) v.findViewById(R.id.name);
        viewHolder.filenameView = (TextView) v.findViewById(R.id.filename);

        viewHolder.stateView = (TextView) v.findViewById(R.id.state);
        viewHolder.accountView = (TextView) v.findViewById(R.id.account);
        viewHolder.iconStateView = (ImageView) v.findViewById(R.id.icon_state);
        viewHolder.headImage = (RoundedImageView) v.findViewById(R.id.head_img);
        viewHolder.bottomDivider = v.findViewById(R.id.bottom_divider);
        viewHolder.arrowView = (ImageView) v.findViewById(R.id.img_right_arraw);
        viewHolder.checkButton = (ImageView)v.findViewById(R.id.action_checkbutton);
        viewHolder.promptView = (TextView) v.findViewById(R.id.prompt_in_calling);
        viewHolder.tempUserView = (TextView) v.findViewById(R.id.tv_user_temp);
        v.setTag(viewHolder);
        // The check button follows the checkable flag. The temporary-user tag starts hidden, and
        // only a type 0 member can show it.
        viewHolder.checkButton.setVisibility(checkable?View.VISIBLE:View.GONE);
        viewHolder.tempUserView.setVisibility(View.GONE);

        viewHolder.nameView.setText(composeInfo.data.member.get(position).name);
        // Device state is set for every type. Type 2 later hides the state icon and overwrites the
        // state text with the departments string.
        ContactUtils.updateDeviceState(composeInfo.data.member.get(position).toDepartmentsMember(), viewHolder.iconStateView, viewHolder.stateView);
        // The fallback icon comes from the member's client type and serves as placeholder and
        // error image for the avatar loads below.
        int defaultIcon = IconType.getIcon(composeInfo.data.member.get(position).toDepartmentsMember().getClientType());

        // Type 0 gets a round avatar loaded from the member's avatar field, with the client-type
        // icon shown while loading or on error.
        if(composeInfo.data.member.get(position).followMemberType == 0){
            viewHolder.headImage.setOval(true);
            RequestOptions options = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
            imageLoader.load(context, viewHolder.headImage, composeInfo.data.member.get(position).avatar, options);
            // When phones are hidden, the account text stays as the freshly inflated layout left
            // it.
            if(!phoneHidden){
                viewHolder.accountView.setText("/" + composeInfo.data.member.get(position).phone);
            }
            // A positive expirationTime marks a temporary user and shows the tag. For example, 1
            // shows it and 0 hides it.
            viewHolder.tempUserView.setVisibility(composeInfo.data.member.get(position).expirationTime > 0 ? View.VISIBLE : View.GONE);
        }else if(composeInfo.data.member.get(position).followMemberType == 1) {
            viewHolder.headImage.setOval(false);
            imageLoader.clear(context, viewHolder.headImage);
            if (IconType.isH323(composeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(context, viewHolder.headImage, defaultIcon);
            } else if (IconType.isTVBox(composeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(context, viewHolder.headImage, defaultIcon);
            } else if (IconType.isBruce(composeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(context, viewHolder.headImage, defaultIcon);
            } else {
                RequestOptions options = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
                imageLoader.load(context, viewHolder.headImage, composeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), options);
                imageCacheHelper.loadMemberAvatar(context,
                        composeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), viewHolder.headImage, defaultIcon,  defaultIcon);
                imageCacheHelper.loadBigAvatar(context,
                        composeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), viewHolder.headImage, R.drawable.ic_nemo_big,  R.drawable.ic_nemo_big);            }
            ContactUtils.updateDeviceState(composeInfo.data.member.get(position).toDepartmentsMember(), viewHolder.iconStateView, viewHolder.stateView);
            // The account shows the member's number after a slash, for example "/12345". The
            // phone-hiding flag is not consulted for this type.
            viewHolder.accountView.setText("/"+ composeInfo.data.member.get(position).number);
        }else if(composeInfo.data.member.get(position).followMemberType == 2){
            viewHolder.headImage.setOval(true);
            RequestOptions options2 = new RequestOptions().placeholder(R.drawable.ic_conference_pic).error(R.drawable.ic_conference_pic);
            imageLoader.load(context, viewHolder.headImage, composeInfo.data.member.get(position).avatar, options2);
            viewHolder.stateView.setVisibility(View.VISIBLE);
            viewHolder.stateView.setText(composeInfo.data.member.get(position).departments);
            viewHolder.iconStateView.setVisibility(View.GONE);
            viewHolder.accountView.setText("/"+ composeInfo.data.member.get(position).meetingNumber);
        }

        // Runs for every type. A followMemberType other than 0, 1 or 2 leaves the row showing only
        // the name and the device state.
        viewHolder.arrowView.setVisibility(View.GONE);


        return v;
    }

    public void setComposeInfo(CmrContactComposeInfo composeInfo) {
        // The preferences are reread here, so a change for the current uid since construction
        // applies from this redraw on.
        this.composeInfo = composeInfo;
        this.phoneHidden = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        this.displayMode = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
        notifyDataSetChanged();
    }

    final static class CmrContactViewHolder {
        TextView nameView;
        TextView filenameView;
        TextView stateView;
        TextView accountView;
        ImageView iconStateView;
        RoundedImageView headImage;
        View bottomDivider;
        ImageView arrowView;
        ImageView checkButton;
        TextView promptView;
        TextView tempUserView;

    }

}
