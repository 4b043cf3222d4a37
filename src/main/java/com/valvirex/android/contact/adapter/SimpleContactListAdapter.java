/*
 * Presents departments followed by members in one ListView list, using the contact list's row
 * layout and member rendering. getItem and getItemViewType always put departments first, whatever
 * sort rule is stored. The temporary-user label is shown or hidden without changing the name's
 * margin. updateData replaces both lists, re-reads the per-user preferences and notifies the list.
 * The list then calls getCount, getItemViewType and getView, which fills a cached ViewHolder per
 * row.
 */
package com.valvirex.android.contact.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.IconType;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class SimpleContactListAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_DEPARTMENT = 0;
    public static final int VIEW_TYPE_MEMBER = 1;
    public static final int VIEW_TYPE_OTHER = 2;

    private Context context;
    private List<AllDepartments.DepartmentsBean> departments;
    private List<DepartmentsMumber> members;

    /**
     * When true, member rows show the check button; department rows always hide it.
     */
    private boolean checkable = false;
    /**
     * Per-user hide-phone flag, read in the constructor and on every updateData.
     */
    private boolean hidePhone;
    /**
     * Refreshed with hidePhone, but the position mapping in getItem and getItemViewType does not
     * consult it.
     */
    private String sortRule;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NemoAvatarLoader avatarLoader = NemoAvatarLoader.getInstance();


    /**
     * Lists start empty, so no rows appear until updateData is called.
     */
    public SimpleContactListAdapter(Context context) {
        this.context = context;
        departments = new ArrayList<AllDepartments.DepartmentsBean>();
        members = new ArrayList<DepartmentsMumber>();
        hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        sortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        // Departments plus members; departments always occupy positions 0 to departments.size() -
        // 1.
        return departments.size() + members.size();
    }

    @Override
    public Object getItem(int position) {
        // 部门+成员
        if (position < departments.size()) {
            // With 3 departments and 5 members, position 2 is department 2 and position 4 is
            // member 1 (4 - 3).
            return departments.get(position);
        } else {
            // An index past the members is clamped to the last one: position 9 gives 9 - 3 = 6, at
            // least 5, so member 4 is returned.
            return members.get(position - departments.size() >= members.size() ? members.size() - 1 : position - departments.size());
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (position < departments.size()) {
            // Uses the same boundary as getItem, so the casts in getView match the item returned.
            return VIEW_TYPE_DEPARTMENT;
        } else {
            return VIEW_TYPE_MEMBER;
        }
    }



    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a row's id changes when updateData changes what precedes it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, that getItemViewType returns, as ListView requires
        // every type to be below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // One layout serves both types, so each branch below resets the visibility of the
            // views it uses.
            convertView = LayoutInflater.from(context).inflate(R.layout.enterprise_contact_adapter_chat, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.filenameView = (TextView) convertView.findViewById(R.id.filename);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.accountView = (TextView) convertView.findViewById(R.id.account);
            holder.iconStateView = (ImageView) convertView.findViewById(R.id.icon_state);
            holder.headImage = convertView.findViewById(R.id.head_img);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.arrowView = convertView.findViewById(R.id.img_right_arraw);
            holder.checkButton = convertView.findViewById(R.id.action_checkbutton);
            holder.promptView = convertView.findViewById(R.id.prompt_in_calling);
            holder.tempUserView = convertView.findViewById(R.id.tv_user_temp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Default for member rows; the department branch hides the button again.
        holder.checkButton.setVisibility(checkable ? View.VISIBLE : View.GONE);

        switch (type) {
            case VIEW_TYPE_DEPARTMENT:
                holder.stateView.setVisibility(View.GONE);
                holder.iconStateView.setVisibility(View.GONE);
                holder.accountView.setVisibility(View.GONE);
                holder.filenameView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                holder.checkButton.setVisibility(View.GONE);

                holder.tempUserView.setVisibility(View.GONE);
                AllDepartments.DepartmentsBean departments = (AllDepartments.DepartmentsBean) getItem(position);
                // Text is written only for a non-null department with a non-empty name.
                if (departments != null && !TextUtils.isEmpty(departments.getName())) {
                    holder.filenameView.setText(departments.getName());
                }
                break;
            case VIEW_TYPE_MEMBER:
                DepartmentsMumber mumber = (DepartmentsMumber) getItem(position);
                holder.arrowView.setVisibility(View.GONE);
                holder.filenameView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                // With hidePhone set, only members without a phone show "/" plus their number:
                // phone empty and number 1234 gives "/1234".
                if (hidePhone) {
                    if (TextUtils.isEmpty(mumber.getPhone())) {
                        holder.accountView.setVisibility(View.VISIBLE);
                        holder.accountView.setText("/" + mumber.getNumber());
                    } else {
                        holder.accountView.setVisibility(View.GONE);
                    }
                } else {
                    // Without hidePhone, the member's hide value decides. Empty shows "/" plus the
                    // phone, or the number if there is no phone. "PHONE" behaves like hidePhone.
                    // Other values hide the label.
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

                // IconType.getIcon yields a drawable resource id, used as Glide placeholder and
                // error image and as the direct image for fixed device types.
                int clientType = IconType.getIcon(mumber.getClientType());


                // User entries get an oval avatar. avatarLoader is unbound from the view, which
                // the device branch binds to it, before imageLoader loads the URL.
                if (IconType.isUser(mumber.getClientType())) {
                    holder.headImage.setOval(true);
                    avatarLoader.unbindView(holder.headImage);
                    RequestOptions builderRequest = new RequestOptions()
                            .placeholder(clientType)
                            .error(clientType);
                    imageLoader.load(context, holder.headImage, mumber.getAvatar(), builderRequest);
                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);

                } else {

                    holder.headImage.setOval(false);
                    // Device entries are non-oval; imageLoader.clear drops any earlier request on
                    // this recycled view before the new image is set.
                    imageLoader.clear(context, holder.headImage);
                    if (IconType.isH323(mumber.getClientType())) {
                        // h323
                        imageLoader.load(context, holder.headImage, clientType);
                    } else if (IconType.isTVBox(mumber.getClientType())) {
                        // televisionbox
                        imageLoader.load(context, holder.headImage, clientType);
                    } else if (IconType.isBruce(mumber.getClientType())) {
                        // bruce 电脑
                        imageLoader.load(context, holder.headImage, clientType);
                    } else {
                        // nemo
                        RequestOptions builderRequest = new RequestOptions()
                                .placeholder(clientType)
                                .error(clientType);
                        imageLoader.load(context, holder.headImage, mumber.getAvatar(), builderRequest);
                        // Remaining device types request the same avatar URL through imageLoader,
                        // then through avatarLoader's member variant with the client-type icon as
                        // fallback, then its big variant with ic_nemo_big.
                        avatarLoader.loadMemberAvatar(context, mumber.getAvatar(), holder.headImage, clientType, clientType);
                        avatarLoader.loadBigAvatar(context, mumber.getAvatar(), holder.headImage, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
                    }

                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);


                }

                // In a call: prompt shown, check button selected, avatar alpha 150 of 255, row
                // disabled.
                if (mumber.isInCall()) {
                    holder.promptView.setVisibility(View.VISIBLE);
                    holder.checkButton.setSelected(true);
                    holder.headImage.setAlpha(150);
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.5f);
                    convertView.setEnabled(false);

                } else {
                    holder.promptView.setVisibility(View.GONE);
                    holder.checkButton.setSelected(mumber.isChecked());
                    holder.headImage.setAlpha(255);
                    convertView.setEnabled(true);
                }
                // Runs after the in-call block, so it sets the final selection and enabled state.
                // In a meeting the row is enabled and clickable with the gray check image;
                // otherwise selection follows isChecked and the row is disabled and not clickable.
                if (mumber.isInMeeting()) {
                    holder.checkButton.setSelected(true);
                    holder.checkButton.setImageResource(R.drawable.image_uncheck_gray);
                    convertView.setEnabled(true);
                    convertView.setClickable(true);
                } else {
                    holder.checkButton.setImageResource(R.drawable.add_more_record_checkbox_style);
                    holder.checkButton.setSelected(mumber.isChecked());
                    convertView.setEnabled(false);
                    convertView.setClickable(false);
                }

                // A positive expiration time shows the temporary-user label; zero or less hides
                // it.
                if (mumber.getExpirationTime() > 0) {
                    holder.tempUserView.setVisibility(View.VISIBLE);
                } else {
                    holder.tempUserView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Clears and refills both lists in place, treating null as empty. The preferences are re-read
     * before notifyDataSetChanged, so the next rows use them.
     */
    public synchronized void updateData(List<AllDepartments.DepartmentsBean> departments, List<DepartmentsMumber> members) {
        hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        sortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
        this.departments.clear();
        if (departments != null) {
            this.departments.addAll(departments);
        }
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }

        notifyDataSetChanged();
    }

    /**
     * Per-row cache of child views stored as the row's tag, created once per inflation.
     */
    static final class ViewHolder {
        TextView nameView;
        TextView filenameView;
        ImageView iconStateView;
        TextView stateView;
        TextView accountView;
        RoundedImageView headImage;
        View bottomDivider;
        ImageView arrowView;
        ImageView checkButton;
        TextView promptView;
        TextView tempUserView;
    }
}
