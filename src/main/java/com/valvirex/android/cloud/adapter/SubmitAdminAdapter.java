/*
 * Builds a single-choice picker of submit targets as a flat list, with each department row
 * followed by one row per admin person in it. updateListView turns department info into
 * SubmitTarget rows tagged TYPE_DEPART or TYPE_PERSON. getItemViewType returns that tag,
 * onCreateViewHolder picks a layout from it, and onBindViewHolder dispatches on the holder class.
 * The selected person is kept in two places: the check flags on the targets and selectPosition.
 * Binding and clicks both update these, and a click reports the chosen target to the
 * ItemClickListener.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.ReportAdminInfo;
import com.valvirex.android.cloud.bean.ReportDepartInfo;
import com.valvirex.android.cloud.bean.SubmitTarget;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * SubmitAdminAdapter list adapter
 */
public class SubmitAdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener mListener;
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    /**
     * These values are stored in SubmitTarget.type by updateListView and read back as view types.
     * Any type other than TYPE_DEPART gets the person layout.
     */
    private final int TYPE_DEPART = 1;
    private final int TYPE_PERSON = 2;

    /**
     * Holds the index of the checked person row, or -1 for none. Binding a checked row and
     * clicking a row both set it, and updateListView resets it.
     */
    private int selectPosition = -1;
    @DrawableRes private int placeHolder;
    private RequestOptions options;

    private List<SubmitTarget> submitTargetList;
    public SubmitAdminAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.imageLoader = ImageLoader.getInstance();
        this.nemoAvatarLoader = NemoAvatarLoader.getInstance();
        this.submitTargetList = new ArrayList<>();
        this.placeHolder = R.drawable.ic_contact_big;
        this.options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
    }


    /**
     * The radio icon follows the target's check flag. A checked row writes its index into
     * selectPosition when bound, so a default chosen in updateListView becomes selectPosition only
     * once that row is bound.
     */
    private void setAdminView(SubmitAdminViewHolder holder, int position) {
        SubmitTarget submitTarget = submitTargetList.get(position);
        holder.personName.setText(submitTarget.getUserName());
        holder.imgType.setOval(true);
        nemoAvatarLoader.unbindView(holder.imgType);
        imageLoader.load(mContext, holder.imgType, submitTarget.getProfilePicture(), options);
        if (submitTarget.isCheck()) {
            selectPosition = position;
            holder.check.setImageResource(R.drawable.uikit_radio_foreground);
        } else {
            holder.check.setImageResource(R.drawable.uikit_radio_background);
        }
        // A listener must be set before any person row is clicked, because mListener is called
        // without a null check. The previous choice is cleared and rebound through
        // notifyItemChanged. The tapped row then gets its icon set directly. For example, with row
        // 3 selected, tapping row 5 unchecks and rebinds row 3, then checks row 5 and sets
        // selectPosition to 5.
        holder.linearLayout.setOnClickListener(v -> {
            mListener.onItemClick(submitTarget);
            if (selectPosition != -1) {
                submitTargetList.get(selectPosition).setCheck(false);
                notifyItemChanged(selectPosition);
            }
            submitTargetList.get(position).setCheck(true);
            holder.check.setImageResource(R.drawable.uikit_radio_foreground);
            selectPosition = position;
        });
    }

    /**
     * The main-department label is shown only for departments flagged as main. Both branches set
     * visibility because holders are recycled.
     */
    private void setDepartView(SubmitDepartViewHolder viewHolder, int position) {
        SubmitTarget target = submitTargetList.get(position);
        viewHolder.departName.setText(target.getDepartName());
        if(!target.isMain()) {
            viewHolder.isMainDepart.setVisibility(View.GONE);
        } else {
            viewHolder.isMainDepart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return submitTargetList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return submitTargetList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubmitDepartViewHolder) {
            setDepartView((SubmitDepartViewHolder) holder, position);
        } else if (holder instanceof SubmitAdminViewHolder) {
            setAdminView((SubmitAdminViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEPART) {
            View alarmView = mInflater.inflate(R.layout.layout_submit_depart_item, parent, false);
            return new SubmitDepartViewHolder(alarmView, mContext);
        } else {
            View alarmView = mInflater.inflate(R.layout.layout_submit_admin_item, parent, false);
            return new SubmitAdminViewHolder(alarmView, mContext);
        }
    }

    class SubmitAdminViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView check;
        private TextView personName;
        private RoundedImageView imgType;

        public SubmitAdminViewHolder(View itemView, Context context) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.ll_admin);
            check = itemView.findViewById(R.id.im_check);
            personName = itemView.findViewById(R.id.tv_admin_name);
            imgType = itemView.findViewById(R.id.head_img);
        }
    }

    class SubmitDepartViewHolder extends RecyclerView.ViewHolder {
        private TextView departName;
        private TextView isMainDepart;

        public SubmitDepartViewHolder(View itemView, Context context) {
            super(itemView);
            departName = (TextView) itemView.findViewById(R.id.tv_depart_name);
            isMainDepart = (TextView) itemView.findViewById(R.id.tv_default_admin);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null or empty department list leaves the current rows untouched. Otherwise the list is
     * rebuilt in order. For example, department A with two admins and department B with none gives
     * rows A, A-admin1, A-admin2, B.
     */
    public synchronized void updateListView(List<ReportDepartInfo> departInfos, SubmitTarget defaultTarget) {
        if (departInfos != null && departInfos.size() > 0) {
            submitTargetList.clear();
            // Old indices mean nothing in the rebuilt list. Binding restores selectPosition from
            // the check flags.
            selectPosition = -1;
            for (ReportDepartInfo departInfo: departInfos) {
                SubmitTarget departTarget = new SubmitTarget();
                departTarget.setType(TYPE_DEPART);
                departTarget.setDepartId(departInfo.getId());
                departTarget.setDepartName(departInfo.getName());
                departTarget.setMain(departInfo.getIsMain());
                departTarget.setCheck(false);
                submitTargetList.add(departTarget);
                // Person rows copy their department's id, name and main flag, so a selected person
                // carries its department with it.
                if (departInfo.getUserInfo() != null && departInfo.getUserInfo().size() > 0) {
                    for (ReportAdminInfo adminInfo: departInfo.getUserInfo()) {
                        SubmitTarget target = new SubmitTarget();
                        target.setType(TYPE_PERSON);
                        target.setDepartId(departInfo.getId());
                        target.setDepartName(departInfo.getName());
                        target.setMain(departInfo.getIsMain());
                        target.setUserId(adminInfo.getUserId());
                        target.setProfilePicture(adminInfo.getProfilePicture());
                        target.setUserName(adminInfo.getName());
                        target.setSuperAdmin(adminInfo.getSuperAdmin());

                        // With a default target, each person whose user id equals its user id is
                        // checked. A user listed under two departments is checked in both. Without
                        // one, every person starts unchecked.
                        if (defaultTarget != null) {
                            if (adminInfo.getUserId() == defaultTarget.getUserId()) {
                                target.setCheck(true);
                            }
                        } else {
                            target.setCheck(false);
                        }
                        submitTargetList.add(target);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void onItemClick(SubmitTarget target);
    }
}
