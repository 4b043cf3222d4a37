/*
 * Shows a report's operation log as a timeline: the first entry gets a head row with a status icon
 * and coloured title, the last entry gets a foot row, and the entries between get body rows.
 * getItemViewType picks the row type from the position, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder passes the entry to the setter for that holder class.
 * Each setter turns the report status into a bracketed label, then shows either a fixed status-1
 * text or the entry's advice. setOperateLogListData hands in the list, which is read directly on
 * every count and bind.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.cloud.bean.ReportOperateLog;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DetailReportRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "DetailReportRecordAdapter";

    private LayoutInflater mInflater;

    /**
     * Starts empty, so getItemCount returns 0 before any data is set; setOperateLogListData
     * replaces this reference with the caller's list instead of copying it.
     */
    private List<ReportOperateLog> mRecordList = new ArrayList<>();

    /**
     * The three type values only need to differ from each other; getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    private final int TYPE_HEAD = 5;

    private final int TYPE_BODY = 6;

    private final int TYPE_FOOT = 7;

    private Context mContext;

    private ImageLoader imageLoader;

    private OnItemClickListener listener;

    public DetailReportRecordAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Body rows show the bracketed status label, the creation time and, for status 1, a fixed
     * description in place of the advice; unlike the head row, no icon is set and the title keeps
     * its layout colour.
     */
    private void setBodyViewData(SubmitRecordBodyViewHolder holder, ReportOperateLog item) {
        holder.recordTitle.setText("[" + mContext.getString(getStateStr(item.getReportStatus())) + "]");
        holder.recordTime.setText(item.getCreateTime());
        if (item.getReportStatus() == 1) {
            holder.recordDec.setText(mContext.getString(R.string.str_cloud_submit_type_1_dec));
        } else {
            holder.recordDec.setText(item.getAdvice());
        }
    }

    /**
     * Fills the foot row the same way as a body row; only the inflated layout differs.
     */
    private void setFooterViewData(SubmitRecordFootViewHolder holder, ReportOperateLog item) {
        holder.recordTitle.setText("[" + mContext.getString(getStateStr(item.getReportStatus())) + "]");
        holder.recordTime.setText(item.getCreateTime());
        if (item.getReportStatus() == 1) {
            holder.recordDec.setText(mContext.getString(R.string.str_cloud_submit_type_1_dec));
        } else {
            holder.recordDec.setText(item.getAdvice());
        }

    }

    /**
     * Starts from the status-1 resources, so any status outside 1 to 5 renders like status 1.
     * Status 2 keeps the status-1 icon and colour but gets its own label: it shows the type-2 text
     * in submit_state_1 colour with ic_submit_state1.
     */
    private void setHeaderViewData(SubmitRecordHeadViewHolder holder, ReportOperateLog item) {
        int str = R.string.str_cloud_submit_type_1;
        int strColor = R.color.submit_state_1;
        int strImg = R.drawable.ic_submit_state1;
        switch (item.getReportStatus()) {
            case 1:
                strImg = R.drawable.ic_submit_state1;
                str = R.string.str_cloud_submit_type_1;
                strColor = R.color.submit_state_1;
                break;
            case 2:
                strImg = R.drawable.ic_submit_state1;
                str = R.string.str_cloud_submit_type_2;
                strColor = R.color.submit_state_1;
                break;
            case 3:
                strImg = R.drawable.ic_submit_state3;
                str = R.string.str_cloud_submit_type_3;
                strColor = R.color.submit_state_3;
                break;
            case 4:
                strImg = R.drawable.ic_submit_state4;
                str = R.string.str_cloud_submit_type_4;
                strColor = R.color.submit_state_4;
                break;
            case 5:
                strImg = R.drawable.ic_submit_state5;
                str = R.string.str_cloud_submit_type_5;
                strColor = R.color.submit_state_5;
                break;
        }
        holder.recordImg.setImageResource(strImg);
        holder.recordTitle.setText("[" + mContext.getString(str) + "]");
        // ContextCompat resolves the colour resource id to a colour int; setTextColor expects the
        // colour value, not the id.
        holder.recordTitle.setTextColor(ContextCompat.getColor(mContext, strColor));
        holder.recordTime.setText(item.getCreateTime());
        if (item.getReportStatus() == 1) {
            holder.recordDec.setText(mContext.getString(R.string.str_cloud_submit_type_1_dec));
        } else {
            holder.recordDec.setText(item.getAdvice());
        }
    }

    /**
     * Holds the head row's views, including the status icon that the other two row types lack.
     */
    class SubmitRecordHeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView recordImg;
        private TextView recordTitle;
        private TextView recordTime;
        private TextView recordDec;

        public SubmitRecordHeadViewHolder(View itemView, Context context) {
            super(itemView);
            recordImg = itemView.findViewById(R.id.iv_submit_state);
            recordTitle = itemView.findViewById(R.id.tv_submit_state);
            recordTime = itemView.findViewById(R.id.tv_submit_time);
            recordDec = itemView.findViewById(R.id.tv_submit_state_dec);
        }
    }


    class SubmitRecordBodyViewHolder extends RecyclerView.ViewHolder {
        private TextView recordTitle;
        private TextView recordTime;
        private TextView recordDec;

        public SubmitRecordBodyViewHolder(View itemView, Context context) {
            super(itemView);
            recordTitle = itemView.findViewById(R.id.tv_submit_state);
            recordTime = itemView.findViewById(R.id.tv_submit_time);
            recordDec = itemView.findViewById(R.id.tv_submit_state_dec);
        }
    }

    class SubmitRecordFootViewHolder extends RecyclerView.ViewHolder {
        private TextView recordTitle;
        private TextView recordTime;
        private TextView recordDec;

        public SubmitRecordFootViewHolder(View itemView, Context context) {
            super(itemView);
            recordTitle = itemView.findViewById(R.id.tv_submit_state);
            recordTime = itemView.findViewById(R.id.tv_submit_time);
            recordDec = itemView.findViewById(R.id.tv_submit_state_dec);
        }
    }


    @Override
    public int getItemCount() {
        return mRecordList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-entry list shows only a head row; two entries give
        // head then foot, and body rows appear from three entries on.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == (mRecordList.size() - 1)) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The setter is chosen by the holder's class, which onCreateViewHolder fixed from the view
        // type, so a holder never reaches a setter meant for another layout.
        ReportOperateLog operateLog = mRecordList.get(position);
        if (holder instanceof SubmitRecordHeadViewHolder) {
            setHeaderViewData((SubmitRecordHeadViewHolder) holder, operateLog);
        } else if (holder instanceof SubmitRecordFootViewHolder) {
            setFooterViewData((SubmitRecordFootViewHolder) holder, operateLog);
        } else {
            setBodyViewData((SubmitRecordBodyViewHolder) holder, operateLog);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than head or foot gets the body layout. Inflating with attachToRoot
        // false leaves attaching the row to RecyclerView.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View headerView = mInflater.inflate(R.layout.item_submit_record_head, parent, false);
            holder = new SubmitRecordHeadViewHolder(headerView, mContext);
        } else if (viewType == TYPE_FOOT) {
            View footView = mInflater.inflate(R.layout.item_submit_record_footer, parent, false);
            holder = new SubmitRecordFootViewHolder(footView, mContext);
        } else {
            View bodyView = mInflater.inflate(R.layout.item_submit_record_body, parent, false);
            holder = new SubmitRecordBodyViewHolder(bodyView, mContext);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * No change is signalled here, so a RecyclerView already showing data redraws only after the
     * caller notifies the adapter; later edits to the passed list show up directly because the
     * reference is kept.
     */
    public void setOperateLogListData(List<ReportOperateLog> list) {
        mRecordList = list;
    }

    /**
     * Maps a status to its label resource for body and foot rows, falling back to the status-1
     * label for values outside 1 to 5, the same rule the head setter applies.
     */
    private int getStateStr(int status) {
        int str = R.string.str_cloud_submit_type_1;
        switch (status) {
            case 1:
                str = R.string.str_cloud_submit_type_1;
                break;
            case 2:
                str = R.string.str_cloud_submit_type_2;
                break;
            case 3:
                str = R.string.str_cloud_submit_type_3;
                break;
            case 4:
                str = R.string.str_cloud_submit_type_4;
                break;
            case 5:
                str = R.string.str_cloud_submit_type_5;
                break;
        }
        return str;
    }

    /**
     * Callback type for item clicks, taking the clicked position and a guide video data item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GuideVideoBean.PageBean.DataBean item);
    }
}
