/*
 * Lists departments and members in one ListView, ordered by the contact sort rule stored in
 * EnterprisePreferences for the current uid. setData copies both lists, rereads the phone-hiding
 * flag and the sort rule, and redraws. getItemViewType and getItem map each position to a
 * department or a member the same way: with "USER_DEVICE_DEP" members come first, and with any
 * other rule departments come first. getView reuses row views and fills each one by type. For
 * members it picks the avatar, account text and check state from the client type, the hide field,
 * and the call and meeting flags.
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

public class DepartmentContactAdapter extends BaseAdapter {

    public static final int TYPE_DEPARTMENT = 0;
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_UNKNOWN = 2;

    private Context context;
    private boolean phoneHidden;

    /**
     * Both lists are owned by the adapter and refilled by setData. getCount is their combined
     * size, so 3 departments and 5 members give 8 rows.
     */
    private List<AllDepartments.DepartmentsBean> departments;
    private List<DepartmentsMumber> members;
    private boolean checkable = false;
    private ImageLoader imageLoader;
    private NemoAvatarLoader imageCacheHelper;
    /**
     * The sort rule string, which decides whether departments or members take the first positions.
     */
    private String displayMode;

    public DepartmentContactAdapter(Context context) {
        this.context = context;

        this.imageLoader = ImageLoader.getInstance();
        this.imageCacheHelper = NemoAvatarLoader.getInstance();

        departments = new ArrayList<>();
        members = new ArrayList<>();

        phoneHidden = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        displayMode = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
    }

    /**
     * 设置adapter item 是否可选
     * @param selectable
     */
    public void setCheckable(boolean selectable) {
        this.checkable = selectable;
    }

    @Override
    public int getCount() {
        return departments.size() + members.size();
    }

    @Override
    public Object getItem(int position) {
        // In department-first order, positions 0 to departments.size() - 1 are departments and the
        // rest are members at position minus that size. The member index is clamped to the last
        // member. With 3 departments and 5 members, position 4 gives members[1] and position 9
        // gives members[4].
        if ("DEP_DEVICE_USER".equals(displayMode) || "DEP_USER_DEVICE".equals(displayMode)) {
            if (position < departments.size()) {
                return departments.get(position);
            } else {
                return members.get(position - departments.size() >= members.size() ? members.size() - 1 : position - departments.size());
            }
        } else if ("USER_DEVICE_DEP".equals(displayMode)) {
            if (position > members.size() - 1) {
                return departments.get((position - members.size()) >= departments.size() ? (departments.size() - 1) : (position - members.size()));
            } else {
                return members.get(position);
            }
        } else {
            if (position < departments.size()) {
                return departments.get(position);
            } else {
                return members.get(position - departments.size() >= members.size() ? members.size() - 1 : position - departments.size());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the ListView keeps separate recycled
        // rows for departments and members.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This must split positions exactly as getItem does, because getView casts getItem's
        // result according to this type. For example, with "USER_DEVICE_DEP", 5 members and 3
        // departments, position 5 is a department and getItem returns departments[0].
        if ("DEP_DEVICE_USER".equals(displayMode) || "DEP_USER_DEVICE".equals(displayMode)) {
            if (position < departments.size()) {
                return TYPE_DEPARTMENT;
            } else {
                return TYPE_MEMBER;
            }
        } else if ("USER_DEVICE_DEP".equals(displayMode)) {
            if (position > members.size() - 1) {
                return TYPE_DEPARTMENT;
            } else {
                return TYPE_MEMBER;
            }
        } else {
            if (position < departments.size()) {
                return TYPE_DEPARTMENT;
            } else {
                return TYPE_MEMBER;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        DepartmentContactViewHolder viewHolder;
        View v;
        // A row is inflated and its child views are looked up only once. A recycled convertView
        // brings its holder back through the tag, so any view not set below keeps the value from
        // the row it showed before.
        if (convertView == null) {
            viewHolder = new DepartmentContactViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.enterprise_contact_adapter_chat, null);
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
        } else {
            viewHolder = (DepartmentContactViewHolder) convertView.getTag();
            v = convertView;
        }
        viewHolder.checkButton.setVisibility(checkable?View.VISIBLE:View.GONE);
        viewHolder.tempUserView.setVisibility(View.GONE);

        switch (type) {
            // A department row sets only its name, from DepartmentsBean.getName.
            case TYPE_DEPARTMENT: {
                AllDepartments.DepartmentsBean departmentsBean = (AllDepartments.DepartmentsBean) getItem(position);
                viewHolder.nameView.setText(departmentsBean.getName());

                break;
            }
            case TYPE_MEMBER: {
                // This cast holds only while getItemViewType and getItem agree on the position
                // layout.
                final DepartmentsMumber memberSelected = (DepartmentsMumber) getItem(position);
                viewHolder.arrowView.setVisibility(View.GONE);
                viewHolder.filenameView.setVisibility(View.GONE);
                viewHolder.nameView.setVisibility(View.VISIBLE);

                viewHolder.nameView.setText(memberSelected.getName());
                // The client-type icon serves below as placeholder, as error image, or as the
                // whole image.
                final int defaultIcon = IconType.getIcon(memberSelected.getClientType());
                // User members get a round avatar. The view is first unbound from
                // NemoAvatarLoader, which device rows load into, before the avatar is loaded
                // through ImageLoader.
                if (IconType.isUser(memberSelected.getClientType())) {
                    viewHolder.headImage.setOval(true);
                    imageCacheHelper.unbindView(viewHolder.headImage);
                    RequestOptions options = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
                    imageLoader.load(context, viewHolder.headImage, memberSelected.getAvatar(), options);

                    ContactUtils.updateDeviceState(memberSelected, viewHolder.iconStateView, viewHolder.stateView);
                    // With phones hidden, only the department shows. Otherwise the member's hide
                    // field decides. If it is empty, the phone and department show, or the
                    // department alone when there is no phone, for example "/123/Sales". If it is
                    // "PHONE", only the department shows. Any other value clears the account
                    // text.
                    if( phoneHidden){
                        viewHolder.accountView.setText("/"+ memberSelected.getDepartmentName());
                    } else {
                        if (TextUtils.isEmpty(memberSelected.getHide())) {
                            String accoutText = "";
                            if (TextUtils.isEmpty(memberSelected.getPhone())) {
                                accoutText = memberSelected.getDepartmentName();
                            } else {
                                accoutText = memberSelected.getPhone() + "/" + memberSelected.getDepartmentName();
                            }
                            viewHolder.accountView.setText("/" + accoutText);

                        }else if ("PHONE".equals(memberSelected.getHide())) {

                            viewHolder.accountView.setText("/"+memberSelected.getDepartmentName());

                        } else {
                            viewHolder.accountView.setText("");
                        }
                    }
                } else {
                    // Device members get a square image. When IconType.isH323, isTVBox or isBruce
                    // holds, the image is only the client-type icon. Otherwise the avatar loads
                    // through ImageLoader and then twice through NemoAvatarLoader, first with the
                    // client-type icon and then with ic_nemo_big as fallback.
                    viewHolder.headImage.setOval(false);
                    imageLoader.clear(context, viewHolder.headImage);
                    if (IconType.isH323(memberSelected.getClientType())) {
                        imageLoader.load(context, viewHolder.headImage, defaultIcon);
                    } else if (IconType.isTVBox(memberSelected.getClientType())) {
                        imageLoader.load(context, viewHolder.headImage, defaultIcon);
                    } else if (IconType.isBruce(memberSelected.getClientType())) {
                        imageLoader.load(context, viewHolder.headImage, defaultIcon);
                    } else {
                        RequestOptions options = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
                        imageLoader.load(context, viewHolder.headImage, memberSelected.getAvatar(), options);
                        imageCacheHelper.loadMemberAvatar(context,
                                memberSelected.getAvatar(), viewHolder.headImage, defaultIcon,  defaultIcon);
                        imageCacheHelper.loadBigAvatar(context,
                                memberSelected.getAvatar(), viewHolder.headImage, R.drawable.ic_nemo_big,  R.drawable.ic_nemo_big);
                    }
                    ContactUtils.updateDeviceState(memberSelected, viewHolder.iconStateView, viewHolder.stateView);
                    // The phone-hiding flag does not apply to devices. The account is number and
                    // department, or the department alone when there is no number. For example,
                    // number 8001 in Sales gives "/8001/Sales".
                    String accoutText = "";
                    if (TextUtils.isEmpty(memberSelected.getNumber())) {
                        accoutText = memberSelected.getDepartmentName();
                    } else {
                        accoutText = memberSelected.getNumber() + "/" + memberSelected.getDepartmentName();
                    }
                    viewHolder.accountView.setText("/"+ accoutText);
                }

                // A member in a call shows the in-call prompt, a selected check button, an avatar
                // dimmed to alpha 150 of 255, and a disabled row.
                if (memberSelected.isInCall()) {
                    viewHolder.promptView.setVisibility(View.VISIBLE);
                   viewHolder.checkButton.setSelected(true);
                    viewHolder.headImage.setAlpha(150);
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0.5f);
                    v.setEnabled(false);


                } else {
                    // Any other member shows no prompt, a full-alpha avatar, an enabled row, and a
                    // check state taken from isChecked.
                    viewHolder.promptView.setVisibility(View.GONE);
                    viewHolder.checkButton.setSelected(memberSelected.isChecked());
                    viewHolder.headImage.setAlpha(255);
                    v.setEnabled(true);
                }
                // This meeting check runs after the call check and overrides its check state and
                // enabled flag. A member in the meeting gets a selected button with the gray image
                // and an enabled, clickable row. Any other member gets the normal checkbox image
                // with its isChecked state and a disabled, non-clickable row. So a member in a
                // call but not in the meeting ends up disabled, with the check showing isChecked.
                if(memberSelected.isInMeeting()){
                    viewHolder.checkButton.setSelected(true);
                    viewHolder.checkButton.setImageResource(R.drawable.image_uncheck_gray);
                    v.setEnabled(true);
                    v.setClickable(true);
                }else{
                    viewHolder.checkButton.setImageResource(R.drawable.add_more_record_checkbox_style);
                    viewHolder.checkButton.setSelected(memberSelected.isChecked());
                    v.setEnabled(false);
                    v.setClickable(false);
                }
                // A positive expiration time shows the temporary-user tag, and zero or less hides
                // it.
                viewHolder.tempUserView.setVisibility(memberSelected.getExpirationTime() > 0 ? View.VISIBLE : View.GONE);
                break;
            }
        }
        return v;
    }

    /**
     * Synchronized on the adapter, so two setData calls cannot interleave their clear and addAll.
     * A null list leaves its side empty. The preferences are reread first, so the order and the
     * phone hiding are current before the redraw.
     */
    public synchronized void setData(List<AllDepartments.DepartmentsBean> departments, List<DepartmentsMumber> members) {
        this.phoneHidden = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        this.displayMode = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());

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


    final static class DepartmentContactViewHolder {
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
