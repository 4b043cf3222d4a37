/*
 * Binds the user's own folders and files into rows that show a thumbnail or folder icon, the name
 * with the filter keyword highlighted, the creation time, the duration, a share label and expiry
 * hints. The view holder reads each row from the base adapter through getItem and cancels any
 * pending thumbnail load. It then takes one of two branches: directories get a folder icon and an
 * expiry reminder label, while files get an option button, a clean-time label and either a fixed
 * icon or a loaded thumbnail. Whether expiry hints appear depends on the stored file-expire
 * setting for the current uid, the item's cleanDay and the showAllRemind flag set by the host.
 */
package com.valvirex.android.activity.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.manager.UrlManager;

import java.util.Objects;

public class MyFolderAdapter extends BaseDiffAdapter<MyFolderResponse.Data.Folder, MyFolderAdapter.FolderViewHolder> {

    /**
     * Taken from the parent in createViewHolder and used by bind for colors and strings, so it
     * stays null until the first holder is created.
     */
    private Context context;

    /**
     * When false, expiry hints appear only for items with a cleanDay of 7 or less. When true, they
     * appear for any cleanDay from 1 to 365. Only bind reads this flag, so rows already on screen
     * change on their next bind.
     */
    private boolean showAllRemind;

    @Override
    protected FolderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        context = parent.getContext();
        return new FolderViewHolder(parent, R.layout.list_video_item);
    }

    public void setShowAllRemind(boolean showAllRemind) {
        this.showAllRemind = showAllRemind;
    }


    class FolderViewHolder extends BaseViewHolder<MyFolderResponse.Data.Folder> {
        // 缩略图ImageView
        private final ImageView thumbnail = itemView.findViewById(R.id.iv_video_thumb);
        // 标题的TextView
        private final TextView title = itemView.findViewById(R.id.tv_video_title);
        // 时间的TextView
        private final TextView time = itemView.findViewById(R.id.tv_video_time);
        // 头像的ImageView，但目前没有显示用户头像的地方...
        private final ImageView ownerIcon = itemView.findViewById(R.id.iv_video_owner_icon);
        // 创建者用户名TextView，但目前没有显示用户名的地方...
        private final TextView ownerName = itemView.findViewById(R.id.tv_video_owner_name);
        private final ImageView optionButton = itemView.findViewById(R.id.iv_video_option);
        // 共享文件的标签
        private final TextView shareLabel = itemView.findViewById(R.id.tv_share_center);
        // 时长的TextView
        private final TextView duration = itemView.findViewById(R.id.tv_video_duration);
        private final ImageView defaultCover = itemView.findViewById(R.id.image_default_video);
        private final TextView expireRemind = itemView.findViewById(R.id.expire_remind);
        private final TextView cleanTime = itemView.findViewById(R.id.tv_clean_time);
        private final View cleanTimeBg = itemView.findViewById(R.id.clean_time_bg);
        /**
         * Holds the bitmap request started by the last bind, so the next bind can cancel it before
         * this holder shows another item.
         */
        private SimpleTarget<Bitmap> thumbTarget;

        public FolderViewHolder(@NonNull ViewGroup parent, int layout) {
            super(parent, layout);
        }

        /**
         * Context.getColor(int) needs API 23, which is why the method carries the API annotation.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void bind(@NonNull MyFolderResponse.Data.Folder data, int position) {
            // The row is read by position from the base adapter, not from the data argument.
            MyFolderResponse.Data.Folder folder = getItem(position);
            Log.i("devlogger", "onBind folder: " + folder.displayName);
            // Cancels the previous item's thumbnail request so a late bitmap cannot land on this
            // reused row.
            Glide.with(thumbnail).clear(thumbTarget);
            thumbTarget = null;
            ownerIcon.setVisibility(View.GONE);
            ownerName.setVisibility(View.GONE);

            SpannableString nameString = StringUtil.highlightKeyword(folder.displayName, filterKeyword, -16776961);
            title.setText(nameString);
            time.setText(DateUtils.formatSlashDateMinute(folder.createTime));
            duration.setText(DateUtils.formatDuration(folder.duration));
            duration.setVisibility(View.VISIBLE);
            // A value of 0 lets expiry hints show. An empty stored setting or "-1" sets it to 1,
            // which hides both the reminder and the clean-time label on every row. Any other
            // non-empty stored value leaves it at 0.
            int fileExpireTime = 0;
            String fileTime = EnterprisePreferences.getInstance().getFileExpireTime(UrlManager.getUid());
            if (TextUtils.isEmpty(fileTime)) {
                fileExpireTime = 1;
            } else if (fileTime.equals("-1")) {
                fileExpireTime = 1;
            }
            int cleanDay = folder.cleanDay;
            // Colors switch at 7: cleanDay 6 uses the less-than-7 colors, while cleanDay 7 already
            // uses the 7-or-more set.
            expireRemind.setTextColor(context.getColor(cleanDay < 7 ? R.color.color_folder_text_remind_less_7 : R.color.color_folder_text_remind_large_7));
            expireRemind.setBackgroundColor(context.getColor(cleanDay < 7 ? R.color.color_folder_bg_remind_less_7 : R.color.color_folder_bg_remind_large_7));
            cleanTime.setTextColor(context.getColor(cleanDay < 7 ? R.color.color_folder_clean_time_less_7 : R.color.color_folder_clean_time_large_7));
            if (folder.isDir()) {
                optionButton.setVisibility(View.GONE);
                defaultCover.setVisibility(View.VISIBLE);
                cleanTime.setVisibility(View.GONE);
                cleanTimeBg.setVisibility(View.GONE);
                // The reminder shows only when the setting allows it, cleanDay is between 1 and
                // 365, and either showAllRemind is set or cleanDay is at most 7. For example,
                // cleanDay 5 shows, cleanDay 30 shows only with showAllRemind, and cleanDay 0 or
                // 400 never shows.
                expireRemind.setVisibility(fileExpireTime == 0 && (showAllRemind || cleanDay <= 7) && cleanDay <= 365 && cleanDay > 0 ? View.VISIBLE : View.GONE);
                expireRemind.setText(context.getString(R.string.str_files_expire, cleanDay + ""));
                // 设置文件夹前面的默认图标
                if (Objects.equals(folder.type, "3")) {
                    // 直播文件夹
                    defaultCover.setImageResource(R.drawable.icon_live_folder);
                } else {
                    // 普通文件夹
                    defaultCover.setImageResource(R.drawable.icon_normal_folder);
                }
                // 目录隐藏时长
                duration.setVisibility(View.GONE);
                // Directories start no thumbnail request, so thumbTarget stays null for them.
                thumbnail.setImageResource(R.drawable.bg_folder_video_style_set);
            } else {
                optionButton.setVisibility(View.VISIBLE);
                expireRemind.setVisibility(View.GONE);
                // The clean-time label follows the same rule as the directory reminder, and its
                // background copies the resulting visibility.
                cleanTime.setVisibility(fileExpireTime == 0 && cleanDay > 0 && cleanDay <= 365 && (showAllRemind || cleanDay <= 7) ? View.VISIBLE : View.GONE);
                cleanTimeBg.setVisibility(cleanTime.getVisibility());
                cleanTime.setText(context.getString(R.string.str_file_day_expire, cleanDay + ""));
                // Type "6" files keep the fixed icon and never load a thumbnail.
                if (Objects.equals(folder.type, "6")) {
                    // 设置默认图标
                    defaultCover.setVisibility(View.VISIBLE);
                    defaultCover.setImageResource(R.drawable.ic_folder_mp4);
                    thumbnail.setImageResource(R.drawable.bg_folder_video_style_set);
                } else {
                    // 加载缩略图
                    defaultCover.setVisibility(View.VISIBLE);
                    thumbnail.setBackgroundResource(R.drawable.bg_folder_video_style_set);
                    defaultCover.setImageResource(R.drawable.image_default_video);
                    // The placeholder background and default cover stay until the bitmap arrives.
                    // The callback then switches to the loaded background style, hides the cover
                    // and sets the image.
                    thumbTarget = Glide.with(thumbnail).asBitmap().load(folder.thumbnailUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            thumbnail.setBackgroundResource(R.drawable.bg_folder_video_load_after_style);
                            defaultCover.setVisibility(View.GONE);
                            thumbnail.setImageBitmap(resource);
                        }
                    });
                }
            }

            optionButton.setOnClickListener(v -> {
                // Reports the position captured at this bind together with the folder.
                itemActionListener.onItemAction(position, folder);
            });
            if (folder.shared) {
                shareLabel.setVisibility(View.VISIBLE);
            } else {
                shareLabel.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                // With no click listener set, a tap does nothing.
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position, folder);
                }
            });

        }

    }
}
