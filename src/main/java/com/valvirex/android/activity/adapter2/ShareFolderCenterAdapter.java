/*
 * Binds entries of the shared folder center into rows that show the author's avatar and name, the
 * item name, the creation time, the duration and a thumbnail or folder icon. The item name and the
 * author name are both highlighted with the base adapter's filter keyword. Each bind cancels the
 * holder's previous thumbnail request before starting a new one for files, so a recycled row does
 * not receive an earlier item's bitmap. The option button appears only for files, and only when
 * the enterprise preferences mark the current user as share manager; that flag is read once, when
 * the adapter is created.
 */
package com.valvirex.android.activity.adapter2;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;

public class ShareFolderCenterAdapter extends
        BaseDiffAdapter<ShareFolderCenterBean.DataBeanX.DataBean, ShareFolderCenterAdapter.ShareFolderViewHolder> {

    // true显示更多配置图标
    private final boolean optionsEnabled = EnterprisePreferences.getInstance().isShareManager(UrlManager.getUid());

    /**
     * Uses the same row layout as the own-folder list, but here the owner views are shown.
     */
    @Override
    protected ShareFolderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ShareFolderViewHolder(parent, R.layout.list_video_item);
    }

    class ShareFolderViewHolder extends BaseViewHolder<ShareFolderCenterBean.DataBeanX.DataBean> {

        // 缩略图ImageView
        private final ImageView thumbnail = itemView.findViewById(R.id.iv_video_thumb);
        // 标题的TextView
        private final TextView title = itemView.findViewById(R.id.tv_video_title);
        // 时间的TextView
        private final TextView time = itemView.findViewById(R.id.tv_video_time);
        private final RoundedImageView ownerIcon = itemView.findViewById(R.id.iv_video_owner_icon);
        private final TextView ownerName = itemView.findViewById(R.id.tv_video_owner_name);
        private final ImageView optionButton = itemView.findViewById(R.id.iv_video_option);
        private final TextView duration = itemView.findViewById(R.id.tv_video_duration);
        private final ImageView defaultCover = itemView.findViewById(R.id.image_default_video);
        // Pending thumbnail request of the row this holder last showed
        private SimpleTarget<Bitmap> thumbnailTarget;

        public ShareFolderViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
        }

        @Override
        public void bind(@NonNull ShareFolderCenterBean.DataBeanX.DataBean data, int position) {
            // Owner icon and name are shown on every row of this list.
            ownerIcon.setVisibility(View.VISIBLE);
            ownerName.setVisibility(View.VISIBLE);
            // The option button appears only when optionsEnabled is true and the item is not a
            // directory; every other case hides it.
            if(optionsEnabled && !data.isDir()) {
                optionButton.setVisibility(View.VISIBLE);
            } else {
                optionButton.setVisibility(View.GONE);
            }
            SpannableString nameString = StringUtil.highlightKeyword(data.getDisplayName(), filterKeyword, -16776961);
            title.setText(nameString);
            time.setText(DateUtils.formatSlashDateMinute(data.getCreateTime()));
            // Items with a non-blank third-party file uid show no duration, while others show the
            // formatted vod duration. Directories hide the duration again further down.
            if(StringUtil.isNotBlank(data.getThirdFileUid())){
                duration.setVisibility(View.GONE);
            }else {
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateUtils.formatDuration(data.getVodDuration()));
            }
            String profileUrl = data.getProfilePicture();
            // A non-blank profile URL is loaded into the icon drawn as an oval; a blank one falls
            // back to the bundled contact image.
            if (StringUtil.isNotBlank(profileUrl)) {
                ownerIcon.setOval(true);
                ImageLoader.getInstance().load(profileUrl, ownerIcon);
            } else {
                ownerIcon.setImageResource(R.drawable.ic_contact_detail_user_capture);
            }
            SpannableString ownerNameString = StringUtil.highlightKeyword(data.getAuthorName(), filterKeyword, -16776961);
            ownerName.setText(ownerNameString);
            // Cancels the previous item's pending thumbnail before this bind picks its branch.
            Glide.with(thumbnail).clear(thumbnailTarget);
            thumbnailTarget = null;
            if (data.isDir()) {
                defaultCover.setVisibility(View.VISIBLE);
                defaultCover.setImageResource(R.drawable.icon_normal_folder);
                duration.setVisibility(View.GONE);
                // Directories start no request, so thumbnailTarget stays null for them.
                thumbnail.setImageResource(R.drawable.bg_folder_video_style_set);
            } else {
                defaultCover.setVisibility(View.VISIBLE);
                defaultCover.setImageResource(R.drawable.image_default_video);
                thumbnail.setImageResource(R.drawable.bg_folder_video_style_set);
                thumbnailTarget = Glide.with(thumbnail).asBitmap().load(data.getThumbnailUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Once the bitmap loads, the placeholder background is removed and the
                        // default cover hidden, so only the bitmap shows.
                        thumbnail.setBackground(null);
                        defaultCover.setVisibility(View.GONE);
                        thumbnail.setImageBitmap(resource);
                    }
                });
            }
            itemView.setOnClickListener(v -> {
                if (null != itemClickListener) {
                    // Uses the holder's adapter position at click time, while the option button
                    // below uses the position from this bind. The two differ if items moved
                    // without a rebind.
                    itemClickListener.onItemClick(getAdapterPosition(), data);
                }
            });
            optionButton.setOnClickListener(v -> {
                // Passes the bind-time position and the item to the base adapter's
                // itemActionListener.
                itemActionListener.onItemAction(position, data);
            });

        }

    }
}
