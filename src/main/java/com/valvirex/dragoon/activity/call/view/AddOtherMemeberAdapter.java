/*
 * Grid adapter that draws one cell per NemoCircleCollModel: a user with a profile picture or a
 * device with its avatar, plus a name, an in-call prompt and an add badge. Each bind resets every
 * visual state for the cell's type, because cells are recycled. It also installs a click handler
 * that toggles the entry's add flag unless the entry is in-calling, then reports the entry to the
 * listener. The list passed in is stored as the same reference, so flags changed by clicks are on
 * the caller's own entries.
 */
package com.valvirex.dragoon.activity.call.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.utils.image.ImageLoader;
import android.utils.image.NemoAvatarLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AddOtherMemeberAdapter extends BaseAdapter {

    /**
     * Entries in display order; getCount and getView read it directly, so it must be non-null.
     */
    private List<NemoCircleCollModel> list = null;

    private Context mContext;

    private ImageLoader imageLoader;

    private NemoAvatarLoader nemoAvatarLoader;

    /**
     * Package-visible and may stay null, in which case clicks still toggle the flag but nobody is
     * told.
     */
    ActionClickListener actionClickListener;

    public interface ActionClickListener{
        void onItemClick(NemoCircleCollModel model);
    }

    public AddOtherMemeberAdapter(Context mContext, List<NemoCircleCollModel> lists) {
        this.mContext = mContext;
        list = lists;
        // Both loaders are fetched with getInstance once per adapter.
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader =  NemoAvatarLoader.getInstance();

    }

    public void setActionClickListener(ActionClickListener actionClickListener){
        this.actionClickListener = actionClickListener;
    }

    public void updateListView(List<NemoCircleCollModel> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup parent) {
        final NemoCircleCollModel model = list.get(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.add_other_circle_grid_adapter, parent,false);
            holder.ivImg = (ImageView) view.findViewById(R.id.picture);
            holder.ivImgDevice = (ImageView) view.findViewById(R.id.picture_device);
            holder.tvTitle = (TextView) view.findViewById(R.id.name);
            holder.ivAddotherUser = (ImageView) view.findViewById(R.id.action_addother_user);
            holder.ivAddotherNemo = (ImageView) view.findViewById(R.id.action_addother_device);
            holder.tvIncalling = (TextView) view.findViewById(R.id.prompt_in_calling);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NemoCircleCollModel.Type type = model.getType();

        // Any type other than USER or NEMO skips all updates and click wiring, leaving a recycled
        // cell as it was.
        if (type == NemoCircleCollModel.Type.USER) {
            // User cells show the picture view and hide both device-only views, so a recycled
            // device cell does not leak its image or badge.
            holder.ivImg.setVisibility(View.VISIBLE);
            holder.ivImgDevice.setVisibility(View.GONE);
            holder.ivAddotherNemo.setVisibility(View.GONE);
            imageLoader.display(BitmapUtils.getUrl(model.getUserProfile().getProfilePicture()), holder.ivImg,0);
            holder.tvTitle.setText(model.getUserProfile().getDisplayName());
            if(model.isIncalling()){
                holder.tvIncalling.setVisibility(View.VISIBLE);
                // In a call the picture is dimmed to alpha 150 of 255 and set to half saturation;
                // the else branch resets both, because a recycled cell may still carry them from
                // an earlier in-call entry.
                holder.ivImg.setAlpha(150);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0.5f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                holder.ivImg.setColorFilter(filter);
            } else {
                holder.tvIncalling.setVisibility(View.GONE);
                holder.ivImg.setAlpha(255);
                holder.ivImg.setColorFilter(null);
            }
            if(model.isActionAddOtherMode()){
                holder.ivAddotherUser.setVisibility(View.VISIBLE);
            }else{
                holder.ivAddotherUser.setVisibility(View.GONE);
            }
        }else if (type == NemoCircleCollModel.Type.NEMO) {
            holder.ivImg.setVisibility(View.GONE);
            holder.ivImgDevice.setVisibility(View.VISIBLE);
            holder.ivAddotherUser.setVisibility(View.GONE);
            // The same drawable is passed for both fallback arguments of the loader.
            nemoAvatarLoader.load(this.mContext, model.getUserDevice().getAvatar(),
                       holder.ivImgDevice, R.drawable.ic_nemo_circle_nemo ,R.drawable.ic_nemo_circle_nemo);
            holder.tvTitle.setText(model.getUserDevice().getDisplayName());
            if(model.isIncalling()){
                holder.tvIncalling.setVisibility(View.VISIBLE);
                // Device cells are only dimmed and get no color filter; none is ever set on
                // ivImgDevice in this class, so none needs clearing.
                holder.ivImgDevice.setAlpha(150);
            } else {
                holder.tvIncalling.setVisibility(View.GONE);
                holder.ivImgDevice.setAlpha(255);
            }
            if(model.isActionAddOtherMode()){
                holder.ivAddotherNemo.setVisibility(View.VISIBLE);
            }else{
                holder.ivAddotherNemo.setVisibility(View.GONE);
            }
        }

        // 用户选择按钮被点击
        if(type == NemoCircleCollModel.Type.USER) {
            // A new listener replaces the old one on every bind, so a recycled cell never acts on
            // the entry it showed before.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // In-calling entries ignore clicks. The toggle changes only the model, and the
                    // badge stays as drawn until getView runs again, which this class does not
                    // trigger itself.
                    if (!model.isIncalling()) {
                        model.setActionAddOtherMode(!model.isActionAddOtherMode());
                        if(actionClickListener != null){
                            actionClickListener.onItemClick(model);
                        }
                    }
                }
            });
        }else if(type == NemoCircleCollModel.Type.NEMO) {
            holder.ivImgDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Same rule as the user branch: in-calling devices cannot be toggled.
                    if (!model.isIncalling()) {
                        model.setActionAddOtherMode(!model.isActionAddOtherMode());
                        if(actionClickListener != null){
                            actionClickListener.onItemClick(model);
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * Views are found once per inflated cell and kept in its tag.
     */
    private static final class ViewHolder {

        ImageView ivImg;

        ImageView ivImgDevice;

        TextView tvTitle;

        TextView tvIncalling;

        //只有user 头像有
        ImageView ivAddotherUser;

        //只有device 头像有
        ImageView ivAddotherNemo;
    }
}
