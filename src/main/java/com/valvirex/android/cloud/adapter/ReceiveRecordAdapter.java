package com.valvirex.android.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvirex.android.R;
import com.valvirex.android.cloud.bean.ReceiveRecordItem;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRecordAdapter extends BaseAdapter {

    private static final String TAG = "ReceiveRecordAdapter";

    private LayoutInflater mInflater;

    private List<ReceiveRecordItem> mRecordList = new ArrayList<>();
    private Context mContext;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    private ReceiveItemClickListener mListener;

    public ReceiveRecordAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReceiveRecordAdapter.ReceiveRecordViewHolder holder;
        if (view == null) {
            holder = new ReceiveRecordAdapter.ReceiveRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_receive_list_item, null);
            holder.recordItemCl = view.findViewById(R.id.cl_receive_record_item);
            holder.shareImg = view.findViewById(R.id.img_share_user);
            holder.shareTextTv = view.findViewById(R.id.tv_share_text);
            holder.cloudImg = view.findViewById(R.id.image_type);
            holder.receiveImg = view.findViewById(R.id.iv_receive);
            holder.cloudNameTv = view.findViewById(R.id.tv_resource_name);
            holder.createTimeTv = view.findViewById(R.id.tv_receive_time);
            holder.refuseBtn = view.findViewById(R.id.bt_receive_refuse);
            holder.acceptBtn = view.findViewById(R.id.bt_receive_accept);
            holder.resourceTipTv = view.findViewById(R.id.tv_resource_tip);
            view.setTag(holder);
        } else {
            holder = (ReceiveRecordAdapter.ReceiveRecordViewHolder) view.getTag();
        }
        ReceiveRecordItem receiveRecordItem = (ReceiveRecordItem) getItem(position);

        holder.recordItemCl.setOnClickListener(v -> {
            if (receiveRecordItem.getReceiveStatus() == 0) {
                ToastHelper.showToast(mContext, R.string.str_cloud_receive_error_1, Toast.LENGTH_LONG);
            } else if (receiveRecordItem.getReceiveStatus() == 2) {
                ToastHelper.showToast(mContext, R.string.str_cloud_receive_error_1, Toast.LENGTH_LONG);
            } else if (receiveRecordItem.getReceiveStatus() == 1) {
                if(mListener != null){
                    if(receiveRecordItem.getRecordStatus() == 0 && TextUtils.isEmpty(receiveRecordItem.getResourceId())){
                        ToastHelper.showToast(mContext, "ResourceId为空", Toast.LENGTH_LONG);
                    }else {
                        mListener.onItemClick(position, receiveRecordItem);

                    }
                }
            }
        });

        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_contact_big).error(R.drawable.ic_contact_big);
        holder.shareImg.setOval(true);
        nemoAvatarLoader.unbindView(holder.shareImg);
        imageLoader.load(mContext, holder.shareImg, receiveRecordItem.getShareUserPic(), options);
        holder.shareTextTv.setText(receiveRecordItem.getShareUserName());
        RequestOptions cloudOptions = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
        holder.cloudImg.setOval(true);
        nemoAvatarLoader.unbindView(holder.cloudImg);
        imageLoader.load(mContext, holder.cloudImg, receiveRecordItem.getIcon(), cloudOptions);
        holder.cloudNameTv.setText(receiveRecordItem.getResourceName());

        if (receiveRecordItem.getReceiveStatus() == 1) {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.createTimeTv.setText(mContext.getString(R.string.str_cloud_receive_time) + receiveRecordItem.getUpdateTime());
            holder.refuseBtn.setText(R.string.nemo_circle_action_delete);
            holder.refuseBtn.setVisibility(View.VISIBLE);
            holder.acceptBtn.setVisibility(View.GONE);
            if(receiveRecordItem.getRecordStatus() > 0){
                holder.resourceTipTv.setVisibility(View.VISIBLE);
                if(receiveRecordItem.getRecordStatus() == 1){
                    holder.resourceTipTv.setText(mContext.getString(R.string.str_record_state1));
                }else{
                    holder.resourceTipTv.setText(mContext.getString(R.string.str_record_state2));
                }
            }else{
                holder.resourceTipTv.setVisibility(View.GONE);
            }
        } else if (receiveRecordItem.getReceiveStatus() == 0) {
            holder.receiveImg.setVisibility(View.GONE);
            holder.createTimeTv.setText(receiveRecordItem.getShareTime());
            holder.refuseBtn.setText(R.string.str_cloud_share_refuse);
            holder.refuseBtn.setVisibility(View.VISIBLE);
            holder.acceptBtn.setVisibility(View.VISIBLE);
            holder.resourceTipTv.setVisibility(View.GONE);
        }

        holder.refuseBtn.setOnClickListener(v -> {
            if (mListener != null) {
                if (TextUtils.isEmpty(receiveRecordItem.getId())) {
                    ToastHelper.showToast(mContext, "Id为空", Toast.LENGTH_LONG);
                } else {
                    if (receiveRecordItem.getReceiveStatus() == 1) {
                        mListener.onBtnClick(3, receiveRecordItem);
                    } else if(receiveRecordItem.getReceiveStatus() == 0){
                        mListener.onBtnClick(2, receiveRecordItem);
                    }
                }
            }
        });
        holder.acceptBtn.setOnClickListener(v -> {
            if (mListener != null) {
                if (TextUtils.isEmpty(receiveRecordItem.getId())) {
                    ToastHelper.showToast(mContext, "Id为空", Toast.LENGTH_LONG);
                } else {
                    mListener.onBtnClick(1, receiveRecordItem);
                }
            }
        });
        return view;
    }


    public void setOnItemClickListener(ReceiveItemClickListener listener) {
        this.mListener = listener;
    }

    public void updateListView(List<ReceiveRecordItem> list) {
        if (list != null) {
            mRecordList.clear();
            mRecordList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public interface ReceiveItemClickListener {
        /**
         * 1-接受，2-拒绝，3-删除
         *
         * @param type
         * @param item
         */
        void onBtnClick(int type, ReceiveRecordItem item);

        void onItemClick(int position, ReceiveRecordItem item);
    }

    static final class ReceiveRecordViewHolder {
        private ConstraintLayout recordItemCl;
        private RoundedImageView shareImg;
        private TextView shareTextTv;
        private RoundedImageView cloudImg;
        private ImageView receiveImg;
        private TextView cloudNameTv;
        private TextView createTimeTv;
        private Button refuseBtn;
        private Button acceptBtn;
        private TextView resourceTipTv;

    }
}
