/*
 * Presents groups and members as one ListView list, splitting positions between them by the same
 * sort-rule scheme as the contact list, using groups in place of departments and its own row
 * layout. sortRule is read only in the constructor, while updateData re-reads hidePhone, so a
 * changed sort order takes effect only in a new adapter. getView fills a cached ViewHolder and
 * picks each member's avatar source from the client type: type 0 as a user, some device types as
 * fixed drawables, the rest through avatarLoader.
 */
package com.valvirex.android.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.model.RemoteType;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    private Context context;

    private final NemoAvatarLoader avatarLoader = NemoAvatarLoader.getInstance();
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * updateData copies into these two lists and never replaces them; getCount is the sum of their
     * sizes.
     */
    private List<AllDepartments.GroupsBean> groups;
    private List<DepartmentsMumber> members;
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_MEMBER = 1;
    /**
     * Per-user hide-phone flag, refreshed on every updateData.
     */
    private boolean hidePhone;
    /**
     * Per-user sort rule, read only in the constructor; updateData leaves it unchanged.
     */
    private String sortRule;


    public DepartmentAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<AllDepartments.GroupsBean>();
        members = new ArrayList<DepartmentsMumber>();
        hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        sortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
    }

    /**
     * A null argument keeps that list's current content rather than clearing it, so
     * updateData(groups, null) replaces only the groups. Either way the list is notified.
     */
    public void updateData(List<AllDepartments.GroupsBean> groups, List<DepartmentsMumber> members) {
        hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }

        if (members != null) {
            this.members.clear();
            this.members.addAll(members);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size() + members.size();
    }

    @Override
    public Object getItem(int position) {
        // 部门+成员
        if ("DEP_DEVICE_USER".equals(sortRule) || "DEP_USER_DEVICE".equals(sortRule)) {

            // Groups first for the two DEP rules: with 2 groups and 4 members, position 1 is group
            // 1 and position 3 is member 1 (3 - 2). An index past the members is clamped to the
            // last member.
            if (position < groups.size()) {
                return groups.get(position);
            } else {
                return members.get(position - groups.size() >= members.size() ? members.size() - 1 : position - groups.size());
            }
        } else if ("USER_DEVICE_DEP".equals(sortRule)) {
            // Members first: positions 0 to members.size() - 1 are members, then groups, with an
            // index past the groups clamped to the last group.
            if (position > members.size() - 1) {
                return groups.get(position - members.size() >= groups.size() ? groups.size() - 1 : position - members.size());
            } else {
                return members.get(position);
            }
        } else {
            // Any other rule, or null, falls back to groups first.
            if (position < groups.size()) {
                return groups.get(position);
            } else {
                return members.get(position - groups.size() >= members.size() ? members.size() - 1 : position - groups.size());
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItem's split so that getView's casts match the item actually returned.
        if ("DEP_DEVICE_USER".equals(sortRule) || "DEP_USER_DEVICE".equals(sortRule)) {

            if (position < groups.size()) {
                return VIEW_TYPE_GROUP;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        } else if ("USER_DEVICE_DEP".equals(sortRule)) {
            if (position > members.size() - 1) {
                return VIEW_TYPE_GROUP;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        } else {
            if (position < groups.size()) {
                return VIEW_TYPE_GROUP;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when updateData changes the lists.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; only the views this adapter touches are looked up and
            // cached on the tag.
            convertView = View.inflate(context,
                    R.layout.enterprise_contact_group_adapter_chat, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.filenameView = (TextView) convertView.findViewById(R.id.filename);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.accountView = (TextView) convertView.findViewById(R.id.account);
            holder.iconStateView = (ImageView) convertView.findViewById(R.id.icon_state);
            holder.headImage = convertView.findViewById(R.id.head_img);
            holder.arrowView = convertView.findViewById(R.id.img_right_arraw);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case VIEW_TYPE_GROUP:
                // Group rows show only the filename view with the group's name; name, account and
                // state are hidden because a recycled row may have been a member row.
                AllDepartments.GroupsBean group = (AllDepartments.GroupsBean) getItem(position);
                holder.filenameView.setText(group.getName());
                holder.stateView.setVisibility(View.GONE);
                holder.iconStateView.setVisibility(View.GONE);
                holder.accountView.setVisibility(View.GONE);
                holder.filenameView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_MEMBER:
                DepartmentsMumber mumber = (DepartmentsMumber) getItem(position);
                holder.arrowView.setVisibility(View.GONE);
                holder.filenameView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                // With hidePhone set, the account label appears only for members without a phone,
                // as "/" plus their number; members with a phone get no label.
                if (hidePhone) {
                    if (TextUtils.isEmpty(mumber.getPhone())) {
                        holder.accountView.setVisibility(View.VISIBLE);
                        holder.accountView.setText("/" + mumber.getNumber());
                    } else {
                        holder.accountView.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the member's hide value decides. Empty shows the phone, falling
                    // back to the number. "PHONE" acts like hidePhone. Any other value hides the
                    // label.
                    if (TextUtils.isEmpty(mumber.getHide())) {
                        holder.accountView.setVisibility(View.VISIBLE);
                        String phoneNum = TextUtils.isEmpty(mumber.getPhone()) ? mumber.getNumber() : mumber.getPhone();
                        holder.accountView.setText("/" + phoneNum);
                    } else if ("PHONE".equals(mumber.getHide())) {
                        if (TextUtils.isEmpty(mumber.getPhone())) {
                            holder.accountView.setVisibility(View.VISIBLE);
                            holder.accountView.setText("/" + mumber.getNumber());
                        } else {
                            holder.accountView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.accountView.setVisibility(View.GONE);
                    }
                }
                holder.nameView.setText(mumber.getName());

                // Client type 0 is treated as a user: oval avatar, avatarLoader unbound from the
                // view, then the avatar URL loaded by imageLoader with the user-capture drawable
                // as its fallback argument.
                if (mumber.getClientType() == 0) {
                    holder.headImage.setOval(true);
                    holder.nameView.setText(mumber.getName());
                    avatarLoader.unbindView(holder.headImage);
                    imageLoader.load(mumber.getAvatar(), holder.headImage, R.drawable.ic_contact_detail_user_capture);
                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);
                } else {
                    holder.headImage.setOval(false);
                    // Devices clear both loaders from the recycled view first, so a load started
                    // for the row's earlier content is dropped. H.323, TV box and Bruce types then
                    // get fixed small drawables.
                    imageLoader.clear(holder.headImage);
                    avatarLoader.unbindView(holder.headImage);
                    if (RemoteType.isH323(mumber.getClientType())) {
                        // h323
                        holder.headImage.setImageResource(R.drawable.ic_h323_small);
                    } else if (RemoteType.isTVBox(mumber.getClientType())) {
                        // televisionbox
                        holder.headImage.setImageResource(R.drawable.ic_ce_small);
                    } else if (RemoteType.isBruce(mumber.getClientType())) {
                        // bruce 电脑
                        holder.headImage.setImageResource(R.drawable.ic_me_small);
                    } else {
                        // nemo
                        avatarLoader.loadMemberAvatar(context, mumber.getAvatar(), holder.headImage, R.drawable.ic_nemo_circle_nemo, R.drawable.ic_nemo_circle_nemo);
                        // Other device types request the avatar through avatarLoader's member
                        // variant with the circle icon as fallback, then through its big variant
                        // with ic_nemo_big.
                        avatarLoader.loadBigAvatar(context, mumber.getAvatar(), holder.headImage, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
                    }

                    holder.nameView.setText(mumber.getName());
                    // Device state is filled for user and device members alike, from the member
                    // through ContactUtils.
                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);


                }

                break;
        }
        return convertView;
    }


    /**
     * Per-row cache of child views, kept as the row's tag from inflation onward.
     */
    static final class ViewHolder {
        TextView nameView;
        TextView filenameView;
        ImageView iconStateView;
        TextView stateView;
        TextView accountView;
        RoundedImageView headImage;
        ImageView arrowView;
    }
}
