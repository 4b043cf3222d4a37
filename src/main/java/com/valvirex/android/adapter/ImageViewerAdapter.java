/*
 * Shows a swipeable list of images for a ViewPager, one zoomable PhotoView per page. setItems
 * turns picture beans into ImageItem entries and sets the page count. It keeps each thumbnail as
 * given and passes each full image URL through UrlManager. setItems must run before any page is
 * built or getBitmap is called, because both index into the item list. For each page,
 * instantiateItem inflates a layout, caches its PhotoView and ProgressBar as tags on the root,
 * loads the thumbnail and then the full image through the shared ImageLoader, and hides the
 * spinner once a picture is shown. getBitmap returns the same image as an Observable for use
 * outside the pager.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.rest.model.AlbumItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final OnViewTapListener tapListener;

    /**
     * Page count reported to the pager; it stays 0 until setItems copies in the list size, so no
     * page is built before the items exist.
     */
    private int count;
    private final int mode;
    /**
     * Null until setItems runs; page position p maps to items.get(p).
     */
    private List<ImageItem> items;
    private final ImageLoader imageLoader;

    public ImageViewerAdapter(Context context, int mode, OnViewTapListener tapListener) {
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        // mode 0: http, mode 1: local
        if (mode == 0) {
            // Both accepted modes get the same singleton loader; any other value, for example 2,
            // throws IllegalArgumentException before the tap listener is stored.
            imageLoader = ImageLoader.getInstance();
        } else if (mode == 1) {
            imageLoader = ImageLoader.getInstance();
        } else {
            throw new IllegalArgumentException("not http or local");
        }
        this.tapListener = tapListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = createItemView(container);
        // These casts rely on createItemView having stored each child as a tag keyed by its own
        // view id.
        ProgressBar progressBar = (ProgressBar) itemView.getTag(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        PhotoView imageView = (PhotoView) itemView.getTag(R.id.image_view);
        imageView.setOnViewTapListener(tapListener);
        ImageItem item = items.get(position);
        // A non-null thumbnail hides the spinner as soon as its load is requested, so a page with
        // a thumbnail never shows progress for the full image.
        if (item.thumbnailUrl != null) {
            imageLoader.load(item.thumbnailUrl, imageView);
            progressBar.setVisibility(View.GONE);
        }
        if (item.imageUrl != null) {
            // The full image loads with a transparent placeholder. Both callbacks return false, so
            // Glide still applies its result to the view. On failure the spinner is left as it is.
            imageLoader.load(item.imageUrl, imageView, R.color.transparent, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        // The same view is added and returned because isViewFromObject matches pages by identity.
        container.addView(itemView);
        return itemView;
    }

    private View createItemView(ViewGroup container) {
        // attachToRoot is false because instantiateItem adds the view itself; adding a view that
        // already has a parent throws IllegalStateException.
        View itemView = inflater.inflate(R.layout.item_image_viewer, container, false);
        bindViewTag(itemView, R.id.image_view);
        bindViewTag(itemView, R.id.progress);
        return itemView;
    }

    /**
     * Stores the child found by viewId as a tag under that same id; setTag(int, Object) needs an
     * app resource id as its key, which R.id values are.
     */
    private static void bindViewTag(View itemView, int viewId) {
        itemView.setTag(viewId, itemView.findViewById(viewId));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Each bean becomes one ImageItem with type fixed at 1, extra null and total equal to the list
     * size, so three beans give three items, each with total 3. The pager is not notified here. A
     * null list throws at items.size().
     */
    public void setItems(List<XyPictureBean.ItemsBean> items) {
        List<ImageItem> itemList = new ArrayList<>(items.size());
        for (XyPictureBean.ItemsBean albumItem : items) {
            itemList.add(new ImageItem(
                    albumItem.getThumbnail(),
                    resolveUrl(albumItem),
                    1,
                    items.size(),
                    null
            ));
        }
        this.items = itemList;
        count = items.size();
    }

    /**
     * Both overloads pass the item's URL through UrlManager.getEncryptedAlbumUrl and return that
     * result.
     */
    private static String resolveUrl(AlbumItem item) {
        return UrlManager.getInstance().getEncryptedAlbumUrl(item.getUrl());
    }

    private static String resolveUrl(XyPictureBean.ItemsBean resultList) {
        return UrlManager.getInstance().getEncryptedAlbumUrl(resultList.getUrl());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    static class ImageItem {

        final String thumbnailUrl;
        final String imageUrl;
        final int type;
        final int total;
        final String extra;

        public ImageItem(String thumbnailUrl, String imageUrl, int type, int total, String extra) {
            this.thumbnailUrl = thumbnailUrl;
            this.imageUrl = imageUrl;
            this.type = type;
            this.total = total;
            this.extra = extra;
        }
    }

    /**
     * Prefers the full image URL and falls back to the thumbnail when it is null; if both are
     * null, null is handed to the loader. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Observable<Bitmap> getBitmap(int position) {
        ImageItem item = items.get(position);
        String url = item.imageUrl;
        if (url == null) {
            url = item.thumbnailUrl;
        }
        return imageLoader.getBitmapAsync(url);
    }
}
