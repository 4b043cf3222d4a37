/*
 * Binds a member row in a search list: an avatar loaded with Glide, or a default drawable when the
 * URL is empty or the load fails, and the member's name. The radio button is exposed for the
 * caller to manage, since setData never changes it.
 */
package com.chat.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chat.R;
import com.chat.enity.ImMessage;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;

/**
 * @descripiton: 搜索指定人员的item视图
 */

public class SearchMemberViewHolder extends BaseViewHolder<ImMessage.BodyBean.DataBean> {

    public static final String TAG = "SearchMemberViewHolder";

    private RadioButton checkBox;
    private RoundedImageView avatarView;
    private TextView nameView;
    private Context context;
    /**
     * Leaves all view fields and context null; setData relies on fields set by the other
     * constructor.
     */
    public SearchMemberViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * setData never sets the check state; whoever holds the holder reads and updates it through
     * this getter.
     */
    public RadioButton getCheckBox() {
        return checkBox;
    }

    public SearchMemberViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        context = parent.getContext();

        checkBox = itemView.findViewById(R.id.check_people);
        avatarView = itemView.findViewById(R.id.image_user_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void setData(ImMessage.BodyBean.DataBean data) {
        super.setData(data);

        // Null data leaves avatar and name as the recycled holder last showed them.
        if (data != null) {
            if (TextUtils.isEmpty(data.getAvatar())) {
                // Cancels any pending load for this recycled view so a late result cannot replace
                // the default drawable.
                Glide.with(context).clear(avatarView);
                avatarView.setImageResource(R.drawable.ic_contact_detail_user_capture);
            } else {
                // The oval shape is set only on the URL path; the default-drawable path leaves the
                // shape as it was.
                avatarView.setOval(true);
                Glide.with(context)
                        .load(data.getAvatar())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                                        Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                avatarView.setImageResource(R.drawable.ic_contact_detail_user_capture);
                                // Returning true stops Glide from applying its own error handling
                                // to the target, so the default drawable set just above stays.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource,
                                                           Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Returning false lets Glide place the loaded drawable into
                                // avatarView as usual.
                                return false;
                            }
                        })
                        .into(avatarView);

            }
            nameView.setText(data.getName());
        }
    }
}
