/*
 * Presents departments and members as one ListView list, with a sort rule from per-user
 * preferences deciding which block comes first. getCount, getItem and getItemViewType share one
 * split of positions between the two lists. getView fills a cached ViewHolder from a single row
 * layout for both types: department rows show only a name, and member rows get account text, an
 * avatar chosen by client type, call and meeting state, and a temporary-user label. updateData is
 * the only way data arrives: it replaces both lists, re-reads the hide-phone and sort preferences,
 * and calls notifyDataSetChanged so the list asks for rows again.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvirex.android.R;
import com.valvirex.android.business.IconType;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    /**
     * getItemViewType returns only VIEW_TYPE_DEPARTMENT (0) and VIEW_TYPE_MEMBER (1), which keeps
     * every returned type below the count of 2 from getViewTypeCount, as ListView requires.
     */
    public static final int VIEW_TYPE_DEPARTMENT = 0;
    public static final int VIEW_TYPE_MEMBER = 1;
    public static final int VIEW_TYPE_OTHER = 2;

    private Context context;
    private List<AllDepartments.DepartmentsBean> departments;
    private List<DepartmentsMumber> members;

    /**
     * When true, member rows show the check button; department rows hide it either way.
     */
    private boolean checkable = false;
    private boolean phoneHidden = false;
    private boolean favouriteMode = false;
    /**
     * Snapshot of the per-user hide-phone preference, read in the constructor and again in every
     * updateData call, so a changed preference shows only after the next updateData.
     */
    private boolean hidePhone;
    /**
     * Per-user contact sort rule, refreshed like hidePhone. "USER_DEVICE_DEP" puts members before
     * departments; "DEP_DEVICE_USER", "DEP_USER_DEVICE" and any other value put departments first.
     * Null is covered too, because each comparison calls equals on the literal.
     */
    private String sortRule;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NemoAvatarLoader avatarLoader = NemoAvatarLoader.getInstance();


    /**
     * Starts with empty lists, so getCount is 0 until updateData supplies data; both preferences
     * are keyed by the uid UrlManager reports at this moment.
     */
    public ContactListAdapter(Context context) {
        this.context = context;
        departments = new ArrayList<AllDepartments.DepartmentsBean>();
        members = new ArrayList<DepartmentsMumber>();
        hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        sortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
    }

    public void setPhoneHidden(boolean phoneHidden) {
        this.phoneHidden = phoneHidden;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setFavouriteMode(boolean favouriteMode) {
        this.favouriteMode = favouriteMode;
    }

    @Override
    public int getCount() {
        // One row per department plus one per member; getItem and getItemViewType decide the order
        // between them.
        return departments.size() + members.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {

        // 部门+成员
        if ("DEP_DEVICE_USER".equals(sortRule) || "DEP_USER_DEVICE".equals(sortRule)) {

            // Departments first: with 3 departments and 5 members, position 2 is department 2 and
            // position 4 is member 1 (4 - 3).
            if (position < departments.size()) {
                return departments.get(position);
            } else {
                // An index past the member list is clamped to the last member: position 9 gives 9
                // - 3 = 6, which is at least 5, so member 4 is returned.
                return members.get(position - departments.size() >= members.size() ? members.size() - 1 : position - departments.size());
            }
        } else if ("USER_DEVICE_DEP".equals(sortRule)) {
            // Members first: a position above members.size() - 1 lies past the member block. With
            // 5 members and 3 departments, position 4 is member 4 and position 6 is department 1
            // (6 - 5), with the same clamp to the last department.
            if (position > members.size() - 1) {
                return departments.get(position - members.size() >= departments.size() ? departments.size() - 1 : position - members.size());
            } else {
                return members.get(position);
            }
        } else {
            // Any other rule, null included, uses the departments-first mapping of the first
            // branch.
            if (position < departments.size()) {
                return departments.get(position);
            } else {
                return members.get(position - departments.size() >= members.size() ? members.size() - 1 : position - departments.size());
            }
        }


    }

    @Override
    public int getItemViewType(int position) {

        // Must split positions exactly as getItem does, or getView would cast a department to
        // DepartmentsMumber or the reverse.
        if ("DEP_DEVICE_USER".equals(sortRule) || "DEP_USER_DEVICE".equals(sortRule)) {

            if (position < departments.size()) {
                return VIEW_TYPE_DEPARTMENT;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        } else if ("USER_DEVICE_DEP".equals(sortRule)) {
            if (position > members.size() - 1) {
                return VIEW_TYPE_DEPARTMENT;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        } else {
            if (position < departments.size()) {
                return VIEW_TYPE_DEPARTMENT;
            } else {
                return VIEW_TYPE_MEMBER;
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever updateData changes what
        // comes before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both view types share one layout, so a recycled row may have shown the other type; each
        // branch below sets the visibility of the views it relies on.
        int type = getItemViewType(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout_ attributes are not resolved
            // against a parent; the holder caches every child lookup on the row's tag.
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
            // The name view's right margin as inflated is saved once per row, so the member branch
            // can restore it after widening it for the temporary-user label.
            ConstraintLayout.LayoutParams nameLp = (ConstraintLayout.LayoutParams) holder.nameView.getLayoutParams();
            if (nameLp != null) {
                holder.nameRightMargin = nameLp.rightMargin;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Default for member rows; the department branch below hides the button again.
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
                // A null department or an empty name clears the text, so a recycled row shows no
                // earlier name.
                AllDepartments.DepartmentsBean departments = (AllDepartments.DepartmentsBean) getItem(position);
                if (departments != null && !TextUtils.isEmpty(departments.getName())) {
                    holder.filenameView.setText(departments.getName());
                } else {
                    holder.filenameView.setText("");
                }
                break;
            case VIEW_TYPE_MEMBER:
                DepartmentsMumber mumber = (DepartmentsMumber) getItem(position);
                holder.arrowView.setVisibility(View.GONE);
                holder.filenameView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                // With hidePhone set, only members without a phone show the account label, as "/"
                // plus their number: phone empty and number 1234 gives "/1234". Members with a
                // phone get no label.
                if (hidePhone) {
                    if (TextUtils.isEmpty(mumber.getPhone())) {
                        holder.accountView.setVisibility(View.VISIBLE);
                        holder.accountView.setText("/" + mumber.getNumber());
                    } else {
                        holder.accountView.setVisibility(View.GONE);
                    }
                } else {
                    // Without hidePhone, the member's own hide value decides. Empty shows "/" plus
                    // the phone, or plus the number when the phone is empty. "PHONE" behaves like
                    // hidePhone. Any other value hides the label.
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

                // IconType.getIcon turns the client type into a drawable resource id. It serves as
                // Glide's placeholder and error image and as the direct image for the fixed device
                // types.
                int clientType = IconType.getIcon(mumber.getClientType());


                // User entries get an oval avatar. The view is unbound from avatarLoader, which
                // the device branch binds to this same view, before imageLoader loads the avatar
                // URL.
                if (IconType.isUser(mumber.getClientType())) {
                    holder.headImage.setOval(true);
                    avatarLoader.unbindView(holder.headImage);
                    RequestOptions builderRequest = new RequestOptions()
                            .placeholder(clientType)
                            .error(clientType);
                    imageLoader.load(context, holder.headImage, mumber.getAvatar(), builderRequest);
                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);

                } else {

                    // Device entries get a non-oval image; imageLoader.clear drops the previous
                    // request on the recycled view before the new image is set.
                    holder.headImage.setOval(false);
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
                        // For the remaining device types, the same avatar URL is requested on one
                        // view three times: through imageLoader, then through avatarLoader's
                        // member variant with the client-type icon as fallback, then its big
                        // variant with ic_nemo_big.
                        avatarLoader.loadMemberAvatar(context, mumber.getAvatar(), holder.headImage, clientType, clientType);
                        avatarLoader.loadBigAvatar(context, mumber.getAvatar(), holder.headImage, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
                    }

                    ContactUtils.updateDeviceState(mumber, holder.iconStateView, holder.stateView);


                }

                // A member in a call gets the in-call prompt, a selected check button, avatar
                // alpha 150 of 255 and a disabled row.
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
                // Runs after the in-call block, so its setSelected and setEnabled calls decide the
                // final state. In a meeting, the check button is selected with the gray image and
                // the row is enabled and clickable. Otherwise selection follows isChecked and the
                // row is disabled and not clickable.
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

                // A positive expiration time marks a temporary user and shows its label; zero or a
                // negative value hides it.
                if (mumber.getExpirationTime() > 0) {
                    holder.tempUserView.setVisibility(View.VISIBLE);
                } else {
                    holder.tempUserView.setVisibility(View.GONE);
                }
                if (holder.tempUserView.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.nameView.getLayoutParams();
                    if (lp != null) {
                        // The name's right margin becomes the label's last laid-out width plus 20
                        // dp, keeping the name clear of the label.
                        lp.rightMargin = holder.tempUserView.getWidth() + DensityUtils.dp(20.0F);
                    }
                } else {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.nameView.getLayoutParams();
                    if (lp != null) {
                        // Restores the margin saved at inflation, undoing a widening left on this
                        // recycled row by an earlier temporary user.
                        lp.rightMargin = holder.nameRightMargin;
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Clears and refills both lists in place, then re-reads both preferences before notifying, so
     * the next getCount, getItem and getView calls see the new data and rules. A null argument
     * leaves that list empty.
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
     * Per-row cache of child views, created once per inflated row and kept as its tag.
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
        /**
         * Right margin of the name view as inflated; restored whenever no temporary-user label is
         * shown.
         */
        int nameRightMargin;
    }
}
