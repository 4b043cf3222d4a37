/*
 * Shows MediaStore mini thumbnails in ImageViews: display serves a cached bitmap at once, or
 * clears the view, records it under the image id and loads the bitmap on two worker threads. A
 * worker rotates the bitmap if asked, stores it in a byte-sized LRU cache and posts a message.
 * handleMessage runs on the handler's thread and sets the bitmap only if the view's tag still
 * holds that id, so a reused view shows only its newest image. release drops pending messages,
 * stops the workers and empties the cache and the view map.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.ConcurrentModificationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description thumbnail loader
 */
public final class ThumbnailLoader implements Handler.Callback{

    private final Context context;
    private final int MSG_LOAD_SUCCESS=0;
    private final int MSG_LOAD_FAILURE=1;

    /**
     * Touched only by display and handleMessage, so display must run on the handler's thread; the
     * map keeps one view per id, and a later display of the same id replaces the earlier view.
     */
    private final SparseArray<ImageView> pendingViews=new SparseArray<>();
    /**
     * Built with the constructing thread's Looper, so the loader must be created on a thread that
     * has one, such as the main thread, where results are then handled.
     */
    private final Handler handler=new Handler(this);

    /**
     * Two fixed threads; queued loads wait in an ImageLoader.BlockingStack.
     */
    private final ExecutorService executor=new ThreadPoolExecutor(
            2,2,0, TimeUnit.MILLISECONDS,new ImageLoader.BlockingStack());
    /**
     * Counts bytes, not entries: the bitmaps together take at most an eighth of the heap. A mini
     * thumbnail of 512x384 takes 768 KB.
     */
    private final LruCache<Integer,Bitmap> thumbnailCache=new LruCache<Integer,Bitmap>((int) (Runtime.getRuntime().maxMemory()/8)){
        // Sizing by bytes makes the budget track the heap, e.g. a 256 MB heap limit gives 32 MB,
        // room for about 42 thumbnails of 768 KB before the least recently used are evicted.
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ThumbnailLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what=msg.what;
        if(what == MSG_LOAD_SUCCESS){
            int id=msg.arg1;
            ImageView imageView = pendingViews.get(id);
            if(imageView != null){
                pendingViews.remove(id);
                // The tag holds the id from the latest display call, so a view reused for another
                // image is left alone.
                if(id==(int)imageView.getTag()){
                    // The bitmap may have been evicted since the worker stored it; the view is
                    // then set to null.
                    Bitmap bitmap = thumbnailCache.get(id);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }else if (MSG_LOAD_FAILURE == what) {
            int id = msg.arg1;
            pendingViews.remove(id);
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing by default.
        return false;
    }

    public void release() {
        // A null token removes every pending message, so no late result reaches a view.
        handler.removeCallbacksAndMessages(null);
        // Interrupts running loads and drops queued ones; execute after this throws
        // RejectedExecutionException, so display must not be called after release.
        executor.shutdownNow();
        thumbnailCache.evictAll();
        pendingViews.clear();
    }

    public void display(final int id,ImageView imageView,final int rotation) {
        //bind the image view with image id
        imageView.setTag(id);
        Bitmap bitmap = thumbnailCache.get(id);
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }else {
            //remove the origin bitmap displayed in the image view
            imageView.setImageBitmap(null);
            //keep the view until its thumbnail is loaded
            pendingViews.put(id,imageView);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    //load thumbnail from resolver
                    Bitmap thumbnail = loadThumbnail(id);
                    if (null == thumbnail) {
                        Message.obtain(handler, MSG_LOAD_FAILURE, id, 0).sendToTarget();
                        L.e("scaled bitmap is null, ignore id=" + id);
                        return;
                    }

                    // E.g. a rotation of 90 turns a 512x384 thumbnail into a new 384x512 bitmap.
                    if(rotation != 0){
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
                    }

                    // LruCache is synchronized, so the worker stores into it directly; only the
                    // view update goes through the handler.
                    thumbnailCache.put(id,thumbnail);
                    Message.obtain(handler, MSG_LOAD_SUCCESS, id, 0).sendToTarget();
                }
            });

        }
    }

    public Bitmap loadThumbnail(int id) {
        //query thumbnail images from media lib, group id 0
        try{
            // Only ConcurrentModificationException is caught; a missing thumbnail also yields
            // null, which display reports as a failure.
            return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    id, 0, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }catch (ConcurrentModificationException e){
            e.printStackTrace();
            L.e("read bitmap error , message is " + e.getMessage());
        }
        return null;
    }
}
