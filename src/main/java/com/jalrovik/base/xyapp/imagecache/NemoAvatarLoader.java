/*
 * Loads avatars into ImageViews by compositing each downloaded picture onto a background resource,
 * inside a rect taken from dimension resources, and caches the composite as a PNG file. A single
 * eagerly created instance is shared, and init must run before any load call because it sets the
 * cache directory and the ImageLoader. Each public load method picks a rect and a file-name prefix
 * and hands off to loadNemoAvatar. That method shows a cached composite if one exists. Otherwise
 * it loads the URL through Glide, then crops, merges and saves the bitmap on an IO thread and
 * reloads the saved file on the main thread.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.log.L;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.utils.StreamUtil;
import com.jalrovik.base.xyapp.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class NemoAvatarLoader {

    private static final String logTag = "NemoAvatarLoader";

    /**
     * Separate prefixes keep the composites for each layout apart, since the same URL is pasted
     * into a different rect in each layout.
     */
    private static final String smallAvatarPrefix = "nemo_avatar_small_";
    private static final String bigAvatarPrefix = "nemo_avatar_big_";
    private static final String memberAvatarPrefix = "nemo_avatar_member_";
    private static final String avatar2Prefix = "nemo_avatar2_";

    private File cacheDir;

    private ImageLoader imageLoader;

    /**
     * Weak keys let views be garbage collected while still in the map. Each entry holds the URL
     * associated with that view.
     */
    private Map<View, String> viewUrlMap = new WeakHashMap<>();

    private static NemoAvatarLoader INSTANCE = new NemoAvatarLoader();

    private NemoAvatarLoader() {
    }

    public static NemoAvatarLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        File cacheDirRoot = null;
        // The string "mounted" is the value of Environment.MEDIA_MOUNTED, and the external cache
        // is used only in that state, otherwise the internal cache. mkdir creates only the final
        // directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            cacheDirRoot = context.getExternalCacheDir();
        } else {
            cacheDirRoot = context.getCacheDir();
        }
        cacheDir = new File(cacheDirRoot, "nemoavatar");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 把一个图片保存成png图片
     *
     * @param filePath 文件完整路径
     */
    private static void saveBitmap(final String filePath, final Bitmap bitmap) {
        // Unlike BitmapTools.saveAsPng, this method rethrows a failure to open the file as
        // IllegalStateException and does not recycle the bitmap. In loadNemoAvatar that exception
        // lands in the catch around the merge.
        FileOutputStream fileOS = null;
        try {
            fileOS = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
        } catch (FileNotFoundException e1) {
            Log.e(logTag, "cannot createRoundedRectBitmapFile", e1);
            throw new IllegalStateException("cannot createRoundedRectBitmapFile", e1);
        } finally {
            if (fileOS != null) {
                StreamUtil.closeQuietly(fileOS);
            }
        }
    }

    /**
     * 读取一个图片成Bitmap
     *
     * @param filePath 文件完整路径
     */
    private static Bitmap readBitmap(String filePath) {
        // Any exception while opening or decoding gives null, and decodeStream also returns null
        // for data it cannot decode. The stream is closed in either case.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            return BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (fileInputStream != null) {
                StreamUtil.closeQuietly(fileInputStream);
            }
        }
    }

    public void loadBigAvatar(Context context, String url, ImageView imageView, int backgroundResId,
                              int placeholderImageResId) {
        Resources resources = context.getResources();
        // The dimension resources are read in pixels and form the rect on the background that the
        // avatar is pasted into.
        int left = resources.getDimensionPixelSize(R.dimen.nemo_avatar_left);
        int top = resources.getDimensionPixelSize(R.dimen.nemo_avatar_top);
        int right = resources.getDimensionPixelSize(R.dimen.nemo_avatar_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.nemo_avatar_bottom);
        loadNemoAvatar(bigAvatarPrefix, context, url, imageView, placeholderImageResId, backgroundResId,
                new Rect(left, top, right, bottom));
    }

    public void loadMemberAvatar(Context context, String url, ImageView imageView, int backgroundResId,
                                 int placeholderImageResId) {
        Resources resources = context.getResources();
        int left = resources.getDimensionPixelSize(R.dimen.nemo_member_avatar_left);
        int top = resources.getDimensionPixelSize(R.dimen.nemo_member_avatar_top);
        int right = resources.getDimensionPixelSize(R.dimen.nemo_member_avatar_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.nemo_member_avatar_bottom);
        loadNemoAvatar(memberAvatarPrefix, context, url, imageView, placeholderImageResId, backgroundResId,
                new Rect(left, top, right, bottom));
    }

    public void loadAvatar2(Context context, String url, ImageView imageView, int backgroundResId,
                            int placeholderImageResId) {
        Resources resources = context.getResources();
        int left = resources.getDimensionPixelSize(R.dimen.nemo_avatar2_left);
        int top = resources.getDimensionPixelSize(R.dimen.nemo_avatar2_top);
        int right = resources.getDimensionPixelSize(R.dimen.nemo_avatar2_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.nemo_avatar2_bottom);
        loadNemoAvatar(avatar2Prefix, context, url, imageView, placeholderImageResId, backgroundResId,
                new Rect(left, top, right, bottom));
    }

    private void loadNemoAvatar(String avatarPrefix, Context context, String url, final ImageView imageView,
                                int placeholderImageResId, final int backgroundResId, final Rect rect) {
        // An empty or null URL shows the placeholder resource without touching the cache.
        if (TextUtils.isEmpty(url)) {
            imageLoader.load(imageView, placeholderImageResId);
        } else {
            // The cache name is the prefix plus the decimal String.hashCode of the URL. The hash
            // code can be negative, so the name may contain a minus sign.
            final String cachedFilePath = cacheDir.getAbsolutePath() + File.separator + avatarPrefix + hashKey(url);
            File file = new File(cachedFilePath);
            // A cached file counts only if it exists and is longer than 100 bytes. Otherwise the
            // URL is fetched and the composite is rebuilt.
            if (file.exists() && file.length() > 100) {
                imageLoader.load(cachedFilePath, imageView);
            } else {
                imageLoader.load(url, imageView, placeholderImageResId, new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and no compositing
                        // happens.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        final String srcPath = imageLoader.getFilePathByUri(url);
                        // merge off the main thread, then show the cached file on the main thread
                        Observable.just(0).subscribeOn(Schedulers.io()).map(integer -> {
                            final int dstWidth = rect.right - rect.left;
                            final int dstHeight = rect.bottom - rect.top;
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(srcPath, options);

                            Bitmap mergeBitmap = null;
                            try {
                                // The downloaded bitmap is center cropped and scaled to exactly
                                // the rect size. Its pixels are then copied into the rect on a
                                // mutable background decode, and the result is written to the
                                // cache path.
                                final Bitmap subBitmap = BitmapTools.clipBitmap(resource, dstWidth, dstHeight);
                                mergeBitmap = BitmapTools.mergeImage(context, backgroundResId, rect, subBitmap);

                                saveBitmap(cachedFilePath, mergeBitmap);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.e(logTag, "merge nemo avatar occured exception. e: " + ex);
                                mergeBitmap = null;
                            }
                            return mergeBitmap;
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Bitmap>) bitmap -> {
                            if (bitmap != null) {
                                // The view is reloaded from the saved cache file rather than the
                                // in-memory composite, so this load and later cache hits take the
                                // same path.
                                imageLoader.load(cachedFilePath, imageView);
                            }
                        }, (Consumer<Throwable>) throwable -> {
                            L.i(logTag, "innerLoadNemoAvatar error: " + throwable.getMessage());
                        });
                        // Returning false lets Glide still deliver the original bitmap to the
                        // target, so the plain image shows until the composite replaces it.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Returns true only when the map holds exactly this URL for the view. A view with no entry
     * gives false.
     */
    static boolean isViewBoundTo(String url, Map<View, String> viewUrlMap, View imageView) {
        final String urlInMap = viewUrlMap.get(imageView);
        return url.equals(urlInMap);
    }

    private static String hashKey(String uri) {
        return String.valueOf(uri.hashCode());
    }


    /**
     * Once the entry is removed, isViewBoundTo returns false for this view.
     */
    public <T extends View> void unbindView(T view) {
        viewUrlMap.remove(view);
    }
}
