/*
 * Shows share records in a list, one row per record, with the resource icon, name, share time, a
 * received-count line and up to three receiver avatars. updateListView copies a new batch into the
 * adapter's own list and refreshes. getView inflates a row or reuses one through the view holder
 * stored as its tag, then binds the record at that position. Three click targets report to the
 * optional ShareItemClickListener with fixed codes: the row gives onItemClick(1), the receiver
 * strip gives onItemClick(2), and the cancel button gives onBtnClick(1). Clicks do nothing while
 * no listener is set.
 */
package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.ShareRecordItem;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ShareRecordAdapter list adapter
 */
public class ShareRecordAdapter extends BaseAdapter {

    private static final String TAG = ShareRecordAdapter.class.getSimpleName();
    /**
     * The adapter owns this list: updateListView copies entries into it and keeps no reference to
     * the caller's list, though the item objects themselves are shared.
     */
    private List<ShareRecordItem> mRecordList = new ArrayList<>();
    private ShareItemClickListener mListener;
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    public ShareRecordAdapter(Context context) {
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
        // The position is used as the id, so ids are not stable across calls to updateListView.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row caches its child views in a holder stored as the view's tag. A recycled row
        // reads the holder back, so findViewById runs once per inflated row, not on every bind.
        ShareRecordViewHolder holder;
        if(convertView == null) {
            holder = new ShareRecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_list_item, null);
            holder.recordItemCl = convertView.findViewById(R.id.cl_share_record_item);
            holder.cloudImg = convertView.findViewById(R.id.iv_type);
            holder.receiveImg = convertView.findViewById(R.id.iv_receive);
            holder.cloudNameTv = convertView.findViewById(R.id.tv_resource_name);
            holder.shareTimeTv = convertView.findViewById(R.id.tv_share_time);
            holder.shareNumberTv = convertView.findViewById(R.id.tv_share_number);
            holder.cancelBtn = convertView.findViewById(R.id.bt_submit_cancel);
            holder.llReceiveListBg = convertView.findViewById(R.id.ll_list_bg);
            holder.receiveImg1 = convertView.findViewById(R.id.iv_receive1);
            holder.receiveImg2 = convertView.findViewById(R.id.iv_receive2);
            holder.receiveImg3 = convertView.findViewById(R.id.iv_receive3);
            convertView.setTag(holder);
        } else {
            holder = (ShareRecordViewHolder) convertView.getTag();
        }
        // The lambdas below capture this item, so each bind sets all three click listeners again;
        // otherwise a recycled row would report the record it showed before.
        final ShareRecordItem shareRecordItem = (ShareRecordItem) getItem(position);
        // Tapping the receiver strip needs a non-empty share id. An empty or null id shows a toast
        // instead of calling the listener.
        holder.llReceiveListBg.setOnClickListener(v -> {
            if(null != mListener) {
                if(TextUtils.isEmpty(shareRecordItem.getId())) {
                    ToastHelper.showToast(mContext, "分享Id为空", 1);
                } else {
                    mListener.onItemClick(2, shareRecordItem);
                }
            }
        });
        // Tapping the row needs a non-empty resource id. An empty or null id shows a toast, and
        // onItemClick(1) is not called.
        holder.recordItemCl.setOnClickListener(v -> {
            if(null != mListener) {
                if(TextUtils.isEmpty(shareRecordItem.getResourceId())) {
                    ToastHelper.showToast(mContext, "ResourceId为空", 1);
                } else {
                    mListener.onItemClick(1, shareRecordItem);
                }
            }
        });

        // The same placeholder/error options are used for the resource icon and all three receiver
        // avatars below.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_contact_big).error(R.drawable.ic_contact_big);
        holder.cloudImg.setOval(true);
        // Each view is unbound from the avatar loader before the generic image loader loads into
        // it. The receiver avatars below follow the same order.
        nemoAvatarLoader.unbindView(holder.cloudImg);
        imageLoader.load(mContext, holder.cloudImg, shareRecordItem.getIcon(), options);
        holder.cloudNameTv.setText(shareRecordItem.getResourceName());
        holder.shareTimeTv.setText(shareRecordItem.getShareTime());
        holder.cancelBtn.setOnClickListener(v -> {
            if(null != mListener) {
                mListener.onBtnClick(1, shareRecordItem);
            }
        });

        // When everyone has received, the check mark is shown and the count sits between two
        // strings. With 5 receivers the text is the prefix string, then "5", then the all-received
        // suffix. Otherwise the mark is hidden and the text is the count followed by the received
        // suffix.
        if(shareRecordItem.isAllReceived()) {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.shareNumberTv.setText(mContext.getString(R.string.str_cloud_person_eg) + shareRecordItem.getReceivedNum() + mContext.getString(R.string.str_cloud_person_all_receive));
        } else {
            holder.receiveImg.setVisibility(View.GONE);
            holder.shareNumberTv.setText(shareRecordItem.getReceivedNum()+ mContext.getString(R.string.str_cloud_person_receive));
        }

        nemoAvatarLoader.unbindView(holder.receiveImg1);
        nemoAvatarLoader.unbindView(holder.receiveImg2);
        nemoAvatarLoader.unbindView(holder.receiveImg3);
        // One avatar is shown per received person, up to three. For counts 1 to 3 the receiver
        // list must hold at least that many entries, or get throws. Larger counts show the first
        // three avatars, so the list must then hold at least three entries.
        holder.receiveImg1.setVisibility(View.VISIBLE);
        // A negative count also falls into default and reads three receiver entries. Visibility is
        // set in every branch because rows are reused.
        switch (shareRecordItem.getReceivedNum()) {
            case 0:
                nemoAvatarLoader.unbindView(holder.receiveImg1);
                holder.receiveImg1.setVisibility(View.GONE);
                holder.receiveImg2.setVisibility(View.GONE);
                holder.receiveImg3.setVisibility(View.GONE);
                break;
            case 1:
                nemoAvatarLoader.unbindView(holder.receiveImg1);
                holder.receiveImg2.setVisibility(View.GONE);
                holder.receiveImg3.setVisibility(View.GONE);
                imageLoader.load(mContext, holder.receiveImg1, shareRecordItem.getReceiverList().get(0).getReceiverPic(), options);
                break;
            case 2:
                nemoAvatarLoader.unbindView(holder.receiveImg1);
                nemoAvatarLoader.unbindView(holder.receiveImg2);
                holder.receiveImg2.setVisibility(View.VISIBLE);
                holder.receiveImg3.setVisibility(View.GONE);
                imageLoader.load(mContext, holder.receiveImg1, shareRecordItem.getReceiverList().get(0).getReceiverPic(), options);
                imageLoader.load(mContext, holder.receiveImg2, shareRecordItem.getReceiverList().get(1).getReceiverPic(), options);
                break;
            case 3:
            default:
                nemoAvatarLoader.unbindView(holder.receiveImg1);
                nemoAvatarLoader.unbindView(holder.receiveImg2);
                nemoAvatarLoader.unbindView(holder.receiveImg3);
                holder.receiveImg2.setVisibility(View.VISIBLE);
                holder.receiveImg3.setVisibility(View.VISIBLE);
                imageLoader.load(mContext, holder.receiveImg1, shareRecordItem.getReceiverList().get(0).getReceiverPic(), options);
                imageLoader.load(mContext, holder.receiveImg2, shareRecordItem.getReceiverList().get(1).getReceiverPic(), options);
                imageLoader.load(mContext, holder.receiveImg3, shareRecordItem.getReceiverList().get(2).getReceiverPic(), options);
                break;
        }
        return convertView;
    }

    /**
     * The click lambdas read mListener when a click happens, so a listener set after rows were
     * bound still gets the clicks. Passing null silences them.
     */
    public void setOnItemClickListener(ShareItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears the adapter.
     */
    public void updateListView(List<ShareRecordItem> mRecordList) {
        if (mRecordList != null) {
            this.mRecordList.clear();
            this.mRecordList.addAll(mRecordList);
            notifyDataSetChanged();
        }
    }

    static final class ShareRecordViewHolder {
        private ConstraintLayout recordItemCl;
        private RoundedImageView cloudImg;
        private ImageView receiveImg;
        private TextView cloudNameTv;
        private TextView shareTimeTv;
        private TextView shareNumberTv;
        private Button cancelBtn;
        private LinearLayout llReceiveListBg;
        private RoundedImageView receiveImg1;
        private RoundedImageView receiveImg2;
        private RoundedImageView receiveImg3;
    }

    public interface ShareItemClickListener {

        /**
         * on item click listener
         * @param position 1 for the record item, 2 for the receiver list
         * @param shareRecordItem {@link ShareRecordItem}
         */
        void onItemClick(int position, ShareRecordItem shareRecordItem);
        /**
         * This adapter calls it only from the cancel button, with code 1.
         */
        void onBtnClick(int position, ShareRecordItem shareRecordItem);
    }
}
