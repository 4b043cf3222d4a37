/*
 * Supplies the pages of a ViewPager that shows zoomable images read from local file paths.
 * setImages turns a list of ContentImageParams into ImageItem records and fixes the page count.
 * The pager then calls instantiateItem for each page, which inflates a PhotoView with a progress
 * bar and reads the file's bounds. It then either decodes an oversized file directly at half size
 * or hands the path to ImageLoader, hiding the progress bar when the bitmap arrives.
 */
package com.jalrovik.common.fulllayer.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final OnViewTapListener tapListener;
    /**
     * Set only by setImages, together with count; until then count is 0, so the pager never asks
     * instantiateItem for an item.
     */
    private List<ImageItem> items;
    private int count;

    public ImagePagerAdapter(Context context, OnViewTapListener viewTapListener) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        tapListener = viewTapListener;
    }

    /**
     * Caches a child view on its parent under the child's own resource id, so later code gets it
     * with getTag(id) instead of another findViewById; using an R.id value as the key meets the
     * key rule of View.setTag(int, Object).
     */
    private static void setViewTag(View view, int id) {
        view.setTag(id, view.findViewById(id));
    }

    private View createItemView(ViewGroup container) {
        View view = inflater.inflate(R.layout.item_image_viewer, container, false);
        setViewTag(view, R.id.image_view);
        setViewTag(view, com.jalrovik.common.fulllayer.R.id.progress);
        return view;
    }

    /**
     * Returns the inflated page view itself as the page key, which isViewFromObject and
     * destroyItem rely on. The progress bar starts visible and is hidden only once an image is
     * shown.
     */
    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View nview = createItemView(view);

        ProgressBar progressBar = (ProgressBar) nview.getTag(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        PhotoView imageView = (PhotoView) nview.getTag(R.id.image_view);
        imageView.setOnViewTapListener(tapListener);
        ImageItem item = items.get(position);

        // thumbnailUrl is always null for items built by setImages, so this preview load is
        // skipped for them.
        if (item.thumbnailUrl != null) {
            imageLoader.load(item.thumbnailUrl, imageView);
        }

        // With inJustDecodeBounds set, only the width and height are read into options; no pixel
        // data is decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        // Example: a 3000 x 5000 file has a height over 4128, so it is decoded here synchronously
        // with 1500 x 2500 requested and the progress bar is hidden at once; a 2000 x 3000 file
        // goes to the loader instead.
        if (options.outHeight > 4128 || options.outWidth > 2322) {
            imageView.setImageBitmap(BitmapUtil.convertFile2Bitmap(item.path, options.outWidth / 2, options.outHeight / 2));
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // Smaller images load asynchronously, passing a transparent color resource; the
            // progress bar is hidden only from onResourceReady, so it stays visible if the load
            // fails.
            imageLoader.load(item.path, imageView, com.jalrovik.common.fulllayer.R.color.transparent, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false in both callbacks leaves the event unconsumed, so the loader
                    // carries on with its default handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }
            });
        }
        view.addView(nview);
        return nview;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Rebuilds every item from the params' paths, numbering positions from 1 up to the list size,
     * and replaces items and count; it does not call notifyDataSetChanged itself.
     */
    public void setImages(List<ContentImageParams> context) {
        List<ImageItem> itemList = new ArrayList<>(context.size());
        for (int i = 0; i < context.size(); ++i) {
            ImageParams imageParams = context.get(i).getImageParams();
            itemList.add(new ImageItem(null, imageParams.path, i + 1, context.size(), null));
        }
        items = itemList;
        count = context.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view as its own
        // key.
        return view == object;
    }

    /**
     * Immutable per-page data; position is 1-based and total is the list size at the time the item
     * was built.
     */
    static class ImageItem {
        final String thumbnailUrl;
        final String path;
        final int total;
        final int position;
        final String caption;

        ImageItem(String thumbnailUrl, String path, int position, int total, String caption) {
            this.thumbnailUrl = thumbnailUrl;
            this.path = path;
            this.position = position;
            this.total = total;
            this.caption = caption;
        }
    }
}
