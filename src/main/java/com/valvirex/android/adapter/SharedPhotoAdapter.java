/*
 * Shows shared albums in a RecyclerView, one card per album. Each card has the sharer, a date or
 * upload state, a picture count and up to four thumbnails sized to a grid. bindPhotoHolder
 * resolves the sharer against the login response the caller sets, and sizes thumbnails from the
 * grid's layout params and the picture count. It then feeds the album's items through one iterator
 * into the four image slots. Thumbnail taps, taps on a failed-upload label and long presses go out
 * through three optional listeners.
 */
package com.valvirex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty so getItemCount works before setPhotos is called; setPhotos replaces it by
     * reference.
     */
    private List<XyPictureBean> photos = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private ImageClickListener imageClickListener;
    private ImageLoader imageLoader;
    /**
     * Compared with each album's operator to decide whether the sharer is the logged-in user.
     * While it is null, every album with items shows the fallback sharer label.
     */
    private LoginResponse loginResponse;
    private RetryListener retryListener;
    private LongClickListener longClickListener;

    public SharedPhotoAdapter(Activity activity) {

        inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoader.getInstance();

        this.activity = activity;

    }

    /**
     * Does not notify the adapter; the caller refreshes. Until then the list is empty.
     */
    public void setPhotos(List<XyPictureBean> photos) {

        this.photos = photos;
    }

    @Override
    public int getItemCount() {

        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder always returns a PhotoViewHolder, so this check passes for every
        // holder it made.
        if (holder instanceof PhotoViewHolder) {

            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            bindPhotoHolder(photoViewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The same layout is used whatever the view type.
        View view = inflater.inflate(R.layout.list_photo_jalrovik_item, parent, false);

        return new PhotoViewHolder(view, activity);
    }


    /**
     * 绑定相册信息
     */
    private void bindPhotoHolder(PhotoViewHolder holder, int position) {

        XyPictureBean pictureBean = photos.get(position);
        // The sharer name and icon are set only for albums with at least one item.
        if (pictureBean != null && pictureBean.getItems() != null && pictureBean.getItems().size() > 0) {

            // A match means the album's operator id equals the logged-in user's id, so that user's
            // own name and picture are shown.
            if (loginResponse != null && loginResponse.getUserProfile() != null && pictureBean.getOperator() == loginResponse.getUserProfile().getId()) {

                holder.shareUserView.setText(loginResponse.getUserProfile().getDisplayName());
                imageLoader.load(loginResponse.getUserProfile().getProfilePicture(), holder.userIconView, R.drawable.ic_contact_detail_user_capture);

            } else {
                holder.shareUserView.setText(R.string.exit_circle_user);
                imageLoader.load(holder.userIconView, R.drawable.ic_contact_detail_user_capture);
            }
        }

        // The time label's icon, clickability and text are reset first. A recycled card that
        // showed a failed upload thus loses its warning icon before the state switch below may set
        // it again.
        holder.shareTimeView.setCompoundDrawables(null, null, null, null);
        holder.shareTimeView.setClickable(false);
        holder.shareTimeView.setText(DateUtils.formatYearMonthDay(pictureBean.getTimestamp()));

        // Null items become an empty list, so all four slots below end up hidden.
        List<XyPictureBean.ItemsBean> pictures = pictureBean.getItems();
        if (pictures == null) {
            pictures = new ArrayList<>();
        }

        Iterator<XyPictureBean.ItemsBean> iterator = pictures.iterator();

        // Starts from the grid's own width and height, which a single picture keeps unchanged.
        Point thumbnailSize = new Point(holder.gridLayout.getLayoutParams().width, holder.gridLayout.getLayoutParams().height);

        int pictureSize = pictures.size(); //列表展示的图片数量

        // Two pictures split only the width: a 300x300 grid with a 10-pixel space gives (300-10)/2
        // = 145, so 145x300 each. Three or more split both sides, giving 145x145.
        if (pictureSize == 2) {

            int space = activity.getResources().getDimensionPixelSize(R.dimen.circle_share_album_space);

            thumbnailSize.x = (thumbnailSize.x - space) / 2;
        } else if (pictureSize > 2) {

            int space = activity.getResources().getDimensionPixelSize(R.dimen.circle_share_album_space);

            thumbnailSize.set((thumbnailSize.x - space) / 2, (thumbnailSize.y - space) / 2);

        }

        // All four calls share one iterator, so slot n shows item n in order and slots past the
        // item count are hidden. Items beyond the fourth are not shown but still count in the
        // description below.
        loadThumbnail(iterator, holder.firstImageView, android.R.color.transparent, thumbnailSize, pictureBean);
        loadThumbnail(iterator, holder.secondImageView, android.R.color.transparent, thumbnailSize, pictureBean);
        loadThumbnail(iterator, holder.thirdImageView, android.R.color.transparent, thumbnailSize, pictureBean);
        loadThumbnail(iterator, holder.fourthImageView, android.R.color.transparent, thumbnailSize, pictureBean);


        holder.shareDescView.setText(activity.getString(R.string.shared_x_pic, pictureSize));

        // State 0 replaces the date with an uploading label. State 1 shows a failed label with a
        // warning icon and makes the label clickable. Any other state keeps the date set above.
        int state = pictureBean.getState();
        switch (state) {

            case 0:
                holder.shareTimeView.setText(R.string.uploading);
                holder.shareTimeView.setClickable(false);
                break;
            case 1:
                holder.shareTimeView.setText(R.string.upload_failed);
                holder.shareTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.net_warning_image, 0, 0, 0);
                holder.shareTimeView.setClickable(true);
                break;
        }

        // Each slot reports its index 0 to 3. That is also the item's index in the album, because
        // slots are filled in order.
        holder.firstImageView.setOnClickListener(view -> dispatchImageClick(pictureBean, 0, position));
        holder.secondImageView.setOnClickListener(view -> dispatchImageClick(pictureBean, 1, position));
        holder.thirdImageView.setOnClickListener(view -> dispatchImageClick(pictureBean, 2, position));
        holder.fourthImageView.setOnClickListener(view -> dispatchImageClick(pictureBean, 3, position));

        // The text check limits retry to cards whose label reads the failed-upload string; a tap
        // on a date or uploading label does nothing.
        holder.shareTimeView.setOnClickListener(view -> {
            if (holder.shareTimeView.getText().toString().trim().equals(activity.getString(R.string.upload_failed))) {
                if (retryListener != null) {
                    retryListener.onRetry(pictureBean, position);
                }
            }
        });

        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClick(position, pictureBean);
            }
            return false;
        });
    }

    /**
     * Takes the next item, if there is one, loads it into imageView and sizes the view to
     * thumbnailSize. With no item left, or an item that is neither an album item nor a string, the
     * view is hidden.
     */
    private void loadThumbnail(Iterator<?> iterator, ImageView imageView, int placeHolder, Point thumbnailSize, XyPictureBean xyPictureBean) {

        if (iterator.hasNext()) {
            Object object = iterator.next();
            String filePath = null;
            // Album items take their path from the album's fromType: HTTP albums use the built
            // thumbnail URL and UPLOADFILE albums the item's thumbnail path. Any other value
            // leaves the path null when it is loaded.
            if (object instanceof XyPictureBean.ItemsBean) {

                XyPictureBean.ItemsBean pictureItem = (XyPictureBean.ItemsBean) object;


                if (xyPictureBean.getFromType() == XyPictureBean.BeanFrom.HTTP.ordinal()) {

                    filePath = thumbnailUrl(pictureItem);
                } else if (xyPictureBean.getFromType() == XyPictureBean.BeanFrom.UPLOADFILE.ordinal()) {

                    filePath = pictureItem.getThumbnail();
                }


            } else if (object instanceof String) {
                filePath = (String) object;

            } else {

                imageView.setVisibility(View.GONE);
                return;
            }

            imageLoader.load(filePath, imageView, placeHolder);

            // The new width and height are written into the view's existing params and set back so
            // the layout picks them up.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            layoutParams.width = thumbnailSize.x;
            layoutParams.height = thumbnailSize.y;

            imageView.setLayoutParams(layoutParams);

            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击相册中的相片
     */
    private void dispatchImageClick(XyPictureBean pictureBean, int selection, int position) {

        // selection is the tapped slot index, and position is the adapter position captured when
        // the card was bound.
        notifyImageClick(selection, pictureBean, position);
    }

    private void notifyImageClick(int selection, XyPictureBean pictureBean, int position) {

        if (imageClickListener != null) {

            imageClickListener.onImageClick(selection, pictureBean, position);
        }
    }


    /**
     * Returns the encrypted album URL for the item's thumbnail when the URL manager has an album
     * prefix, and an empty string otherwise.
     */
    private static String thumbnailUrl(XyPictureBean.ItemsBean pictureModel) {

        if (UrlManager.getInstance().getAlbumClearPrefix() != null)
            return UrlManager.getInstance().getEncryptedAlbumUrl(pictureModel.getThumbnail());


        return "";

    }

    /**
     * Triggers no refresh, so cards bound before this call keep their sharer until they are bound
     * again.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }

    public interface LongClickListener {

        void onLongClick(int position, XyPictureBean xyPictureBean);
    }


    public interface ImageClickListener {

        void onImageClick(int selection, XyPictureBean pictureBean, int position);
    }

    public interface RetryListener {
        void onRetry(XyPictureBean xyPictureBean, int position);
    }

    /**
     * Looks up the card's views once per holder; the context argument is not kept.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView userIconView;
        private TextView shareUserView;
        private TextView shareDescView;
        private TextView shareTimeView;
        private ImageView firstImageView;
        private ImageView secondImageView;
        private ImageView thirdImageView;
        private ImageView fourthImageView;
        private GridLayout gridLayout;

        public PhotoViewHolder(View itemView, Context context) {
            super(itemView);

            userIconView = itemView.findViewById(R.id.round_user_icon);
            shareUserView = itemView.findViewById(R.id.tv_share_user);
            shareDescView = itemView.findViewById(R.id.tv_share_desc);
            shareTimeView = itemView.findViewById(R.id.tv_share_time);

            firstImageView = itemView.findViewById(R.id.iv_img_first);
            secondImageView = itemView.findViewById(R.id.iv_img_second);
            thirdImageView = itemView.findViewById(R.id.iv_img_third);
            fourthImageView = itemView.findViewById(R.id.iv_img_fourth);

            gridLayout = itemView.findViewById(R.id.glid_layout);

        }
    }
}
