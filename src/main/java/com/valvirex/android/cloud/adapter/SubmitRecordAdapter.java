/*
 * Lists submit records, one row per record, with the resource icon, name, a colored status label
 * and description, the submit time and a create time. updateListView copies a new batch into the
 * adapter's list and refreshes. getView reuses rows through a tagged view holder and binds the
 * record at that position. Tapping a row calls onItemClick with the list position. The status
 * decides whether a cancel button (status 1), a retry button (status 4) or neither is shown, and
 * each button calls onBtnClick with its status as the code.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.SubmitRecordItem;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * SubmitRecordAdapter list adapter
 */
public class SubmitRecordAdapter extends BaseAdapter {

    private static final String TAG = SubmitRecordAdapter.class.getSimpleName();
    /**
     * Owned by the adapter. updateListView clears it and copies the caller's entries in, so the
     * caller's list object is not kept.
     */
    private List<SubmitRecordItem> mRecordList = new ArrayList<>();
    private SubmitItemClickListener mListener;
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    public SubmitRecordAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once, when a row is inflated, and kept in a holder set as the
        // row's tag. A recycled row reads them back with getTag.
        SubmitRecordViewHolder holder;
        if (convertView == null) {
            holder = new SubmitRecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_submit_list_item, null);
            holder.recordItemCl = (ConstraintLayout) convertView.findViewById(R.id.cl_submit_record_item);
            holder.cloudImg = convertView.findViewById(R.id.head_img);
            holder.cloudNameTv = convertView.findViewById(R.id.tv_resource_name);
            holder.submitStateTv = convertView.findViewById(R.id.tv_submit_state);
            holder.createTimeTv = convertView.findViewById(R.id.tv_create_time);
            holder.submitDecTv = convertView.findViewById(R.id.tv_submit_state_dec);
            holder.submitTimeTv = convertView.findViewById(R.id.tv_submit_time);
            holder.cancelBtn = convertView.findViewById(R.id.bt_submit_cancel);
            holder.retryBtn = convertView.findViewById(R.id.bt_submit_retry);
            convertView.setTag(holder);
        } else {
            holder = (SubmitRecordViewHolder) convertView.getTag();
        }
        final SubmitRecordItem submitRecordItem = (SubmitRecordItem) getItem(position);
        // Unlike the share list, this passes the row's list position, not a fixed code. The
        // listener is set on every bind so a recycled row reports its current record.
        holder.recordItemCl.setOnClickListener(v -> {
            if(null != mListener) {
                mListener.onItemClick(position, submitRecordItem);
            }
        });
        // The cloud-resource drawable serves as both placeholder and error image for the round
        // icon.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
        holder.cloudImg.setOval(true);
        nemoAvatarLoader.unbindView(holder.cloudImg);
        imageLoader.load(mContext, holder.cloudImg, submitRecordItem.getIcon(), options);
        holder.cloudNameTv.setText(submitRecordItem.getResourceName());

        int submitState = submitRecordItem.getStatus();
        // unknown states are shown like state 1
        int descId = R.string.str_cloud_submit_type_1_dec;
        int stateId = R.string.str_cloud_submit_type_1;
        int colorId = R.color.submit_state_1;
        // Statuses 1 and 2 share a color. For example, status 3 picks the type 3 label, the type 3
        // description and the submit_state_3 color.
        switch (submitState) {
            case 1:
                descId = R.string.str_cloud_submit_type_1_dec;
                stateId = R.string.str_cloud_submit_type_1;
                colorId = R.color.submit_state_1;
                break;
            case 2:
                descId = R.string.str_cloud_submit_type_2_dec;
                stateId = R.string.str_cloud_submit_type_2;
                colorId = R.color.submit_state_1;
                break;
            case 3:
                descId = R.string.str_cloud_submit_type_3_dec;
                stateId = R.string.str_cloud_submit_type_3;
                colorId = R.color.submit_state_3;
                break;
            case 4:
                descId = R.string.str_cloud_submit_type_4_dec;
                stateId = R.string.str_cloud_submit_type_4;
                colorId = R.color.submit_state_4;
                break;
            case 5:
                descId = R.string.str_cloud_submit_type_5_dec;
                stateId = R.string.str_cloud_submit_type_5;
                colorId = R.color.submit_state_5;
                break;
        }
        // The state label is wrapped in square brackets and tinted with the color picked above.
        holder.submitStateTv.setText("["+mContext.getString(stateId)+"]");
        holder.submitStateTv.setTextColor(ContextCompat.getColor(mContext, colorId));
        // The submit time line is a prefix string followed by the record's report time.
        holder.submitTimeTv.setText(mContext.getString(R.string.str_cloud_submit_time)+submitRecordItem.getReportTime());
        // This passes a string resource id, so TextView resolves the text itself.
        holder.submitDecTv.setText(descId);

        // Create time comes from the first operate-log entry. A null or empty log list clears the
        // text.
        if (submitRecordItem.getReportOperateLogList() != null && submitRecordItem.getReportOperateLogList().size() > 0) {
            holder.createTimeTv.setText(submitRecordItem.getReportOperateLogList().get(0).getCreateTime());
        } else {
            holder.createTimeTv.setText("");
        }

        // The button codes match the status: cancel reports 1 and retry reports 4. Both buttons
        // get a visibility in every branch because rows are recycled. A hidden button keeps
        // whatever click listener it had before.
        if(submitRecordItem.getStatus() == 1) {
            holder.cancelBtn.setVisibility(View.VISIBLE);
            holder.cancelBtn.setOnClickListener(v -> {
                if(null != mListener) {
                    mListener.onBtnClick(1, submitRecordItem);
                }
            });
            holder.retryBtn.setVisibility(View.GONE);
        } else if (submitRecordItem.getStatus()== 4) {
            holder.cancelBtn.setVisibility(View.GONE);
            holder.retryBtn.setVisibility(View.VISIBLE);
            holder.retryBtn.setOnClickListener(v -> {
                if(null != mListener) {
                    mListener.onBtnClick(4, submitRecordItem);
                }
            });
        } else {
            holder.cancelBtn.setVisibility(View.GONE);
            holder.retryBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnItemClickListener(SubmitItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null argument keeps the current rows. An empty list clears them.
     */
    public void updateListView(List<SubmitRecordItem> mRecordList) {
        if (mRecordList != null) {
            this.mRecordList.clear();
            this.mRecordList.addAll(mRecordList);
            notifyDataSetChanged();
        }
    }

    /**
     * One holder per inflated row, stored with setTag and read back with getTag in getView.
     */
    static final class SubmitRecordViewHolder {
        private ConstraintLayout recordItemCl;
        private RoundedImageView cloudImg;
        private TextView cloudNameTv;
        private TextView submitStateTv;
        private TextView createTimeTv;
        private TextView submitDecTv;
        private TextView submitTimeTv;
        private Button cancelBtn;
        private Button retryBtn;
    }

    public interface SubmitItemClickListener {

        /**
         * on item click listener
         *
         * @param position         item position
         * @param submitRecordItem {@link SubmitRecordItem}
         */
        void onItemClick(int position, SubmitRecordItem submitRecordItem);

        /**
         * on cancel/retry button click listener
         * @param position 1 for cancel, 4 for retry
         * @param submitRecordItem {@link SubmitRecordItem}
         */
        void onBtnClick(int position, SubmitRecordItem submitRecordItem);
    }
}
