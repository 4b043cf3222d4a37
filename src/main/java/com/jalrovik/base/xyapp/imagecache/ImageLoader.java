/*
 * Wraps Glide in one shared instance so callers can load URLs, drawable resources and bitmaps into
 * ImageViews, fetch bitmaps either blocking or as an RxJava Observable, and look up files in an
 * image cache folder. init must run first: it stores the application context that most methods
 * pass to GlideUtils.getRequestManager, and it creates the folder that getFilePathByUri reads.
 * Overloads that take a Context use that one instead. BlockingStack is a deque whose blocking
 * removals take from the tail, giving last-in-first-out order.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

  private static final String TAG = "ImageLoader";

  /**
   * Application context set by init and null until then, which every method without a Context
   * parameter depends on.
   */
  private Context context;
  /**
   * Created eagerly when the class loads, so getInstance needs no locking and all callers share
   * one context and cache folder.
   */
  private static ImageLoader instance = new ImageLoader();
  private File cacheDir;

  public static ImageLoader getInstance() {
    return instance;
  }

  private ImageLoader() {
  }

  /**
   * Frees the images held in memory; the disk cache stays. Does nothing before init.
   */
  public void release() {
    if (context != null) {
      com.bumptech.glide.Glide.get(context).clearMemory();
    }
  }

  public void clear(ImageView imageView) {
    GlideUtils.getRequestManager(context).clear(imageView);
  }

  /**
   * Blocks the calling thread until Glide has decoded the image, so it must not run on the main
   * thread. On either failure it logs the error and returns null.
   */
  public Bitmap getBitmap(String url) {
    try {
      return GlideUtils.getRequestManager(this.context).asBitmap().load(url).submit().get();
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Catching InterruptedException clears the thread's interrupt flag, so it is set again here
      // for callers up the stack.
      Thread.currentThread().interrupt();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Does the same blocking fetch as getBitmap, but on the RxJava io scheduler, and delivers the
   * result on the Android main thread. Nothing runs until subscription, each subscription starts a
   * new Glide request, and failures go to onError instead of becoming null.
   */
  public Observable<Bitmap> getBitmapAsync(String url) {
    return Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
      try {
        Bitmap bitmap = GlideUtils.getRequestManager(context).asBitmap().load(url).submit().get();
        emitter.onNext(bitmap);
        emitter.onComplete();
      } catch (InterruptedException | ExecutionException e) {
        // tryOnError drops the error instead of passing it to the global RxJava handler when the
        // subscriber has already disposed.
        emitter.tryOnError(e);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public BlurTransformation getDefaultBlur() {
    return new BlurTransformation();
  }

  /**
   * The file name is the decimal form of url.hashCode(), so a hash of -12345 gives the file
   * "-12345" under cacheDir. The method returns that file's absolute path only if it exists,
   * otherwise null.
   */
  public String getFilePathByUri(String url) {
    String path = String.valueOf(url.hashCode());
    File file = new File(cacheDir, path);
    if (file.exists()) {
      return file.getAbsolutePath();
    } else {
      return null;
    }
  }

  /**
   * Keeps only the application context, so the shared instance does not hold an Activity alive.
   * The cache folder goes on external storage when it is mounted, otherwise on internal storage.
   */
  public void init(Context context) {
    this.context = context.getApplicationContext();

    File file = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir()
        : context.getCacheDir();
    cacheDir = new File(file, "imagecache");

    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }
  }

  /**
   * Clears any earlier request on the view before starting the new one.
   */
  public void load(Context context, ImageView imageView, String url, RequestOptions requestOptions) {
    GlideUtils.getRequestManager(context).clear(imageView);
    GlideUtils.getRequestManager(context).load(url).apply(requestOptions).into(imageView);
  }

  /**
   * The same resource is the image, the placeholder and the error image, cropped to a circle.
   * Integer.valueOf selects Glide's resource-id overload of load.
   */
  public void loadAsCircle(ImageView imageView, int ResId) {
    RequestOptions requestOptions = new RequestOptions().transform(new CircleCrop()).placeholder(ResId).error(ResId);
    GlideUtils.getRequestManager(context).load(Integer.valueOf(ResId)).apply(requestOptions).into(imageView);
  }

  public void clear(Context context, ImageView imageView) {
    GlideUtils.getRequestManager(context).clear(imageView);
  }

  public void load(ImageView imageView, int resId) {
    GlideUtils.getRequestManager(context).load(Integer.valueOf(resId)).into(imageView);
  }

  public void load(ImageView imageView, Bitmap bitmap) {
    GlideUtils.getRequestManager(context).load(bitmap).into(imageView);
  }

  public void load(Context context, ImageView imageView, int resId) {
    GlideUtils.getRequestManager(context).load(Integer.valueOf(resId)).into(imageView);
  }

  /**
   * A null requestOptions loads the resource with Glide's defaults instead of calling apply.
   */
  public void load(ImageView imageView, int resId, RequestOptions requestOptions) {
    if (requestOptions == null) {
      GlideUtils.getRequestManager(context).load(Integer.valueOf(resId)).into(imageView);
    } else {
      GlideUtils.getRequestManager(context).load(Integer.valueOf(resId)).apply(requestOptions).into(imageView);
    }
  }

  /**
   * Has no target view, and the returned future is discarded, so the listener is the only way to
   * receive the bitmap or the failure.
   */
  public void load(String url, RequestListener<Bitmap> listener) {
    GlideUtils.getRequestManager(context).asBitmap().load(url).listener(listener).submit();
  }

  public void load(String url, ImageView imageView) {
    GlideUtils.getRequestManager(context).load(url).into(imageView);
  }

  /**
   * asBitmap makes the listener receive a Bitmap instead of a Drawable, while the image is still
   * shown in the view.
   */
  public void load(String url, ImageView imageView, RequestListener<Bitmap> listener) {
    GlideUtils.getRequestManager(context).asBitmap().load(url).listener(listener).into(imageView);
  }

  public void load(@DrawableRes int resId, ImageView imageView) {
    GlideUtils.getRequestManager(context).load(Integer.valueOf(resId)).into(imageView);
  }

  /**
   * Blur is added only when hasUseBlurBackground is true; otherwise an empty RequestOptions
   * changes nothing.
   */
  public void load(String url, ImageView imageView, boolean hasUseBlurBackground) {
    final RequestOptions defaultOption = new RequestOptions();
    RequestOptions currentOption = defaultOption;
    if (hasUseBlurBackground) {
      currentOption = defaultOption.transform(getDefaultBlur());
    }

    GlideUtils.getRequestManager(context).load(url).apply(currentOption).into(imageView);
  }


  /**
   * imagePlaceholder shows while loading and errorPlaceholder after a failure.
   */
  public void load(String url, ImageView imageView, @DrawableRes int imagePlaceholder, @DrawableRes int errorPlaceholder) {
    RequestOptions cropImageOption = new RequestOptions().error(errorPlaceholder).placeholder(imagePlaceholder);
    GlideUtils.getRequestManager(context).load(url).apply(cropImageOption).into(imageView);
  }

  public void load(String url, ImageView imageView, @DrawableRes int placeholderResID) {
    RequestOptions cropImageOption = new RequestOptions().error(placeholderResID).placeholder(placeholderResID);
    GlideUtils.getRequestManager(context).load(url).apply(cropImageOption).into(imageView);
  }

  public void load(String url, ImageView imageView, @DrawableRes int placeholderResID, RequestListener<Bitmap> listener) {
    RequestOptions cropImageOption = new RequestOptions().error(placeholderResID).placeholder(placeholderResID);
    GlideUtils.getRequestManager(context).asBitmap().load(url).listener(listener).apply(cropImageOption).into(imageView);
  }

  /**
   * Goes through the bitmap pipeline with the stored context, unlike the Context overload below,
   * which loads a Drawable.
   */
  public void load(String url, ImageView imageView, RequestOptions requestOptions) {
    GlideUtils.getRequestManager(context).asBitmap().load(url).apply(requestOptions).into(imageView);
  }


  public void load(String url, ImageView imageView, RequestOptions requestOptions, RequestListener<Bitmap> listener) {
    GlideUtils.getRequestManager(context).asBitmap().load(url).listener(listener).apply(requestOptions).into(imageView);
  }

  public void load(String url, ImageView imageView, @DrawableRes int placeholderResID, boolean hasUseBlurBackground) {
    final RequestOptions defaultOption = new RequestOptions().placeholder(placeholderResID).error(placeholderResID);
    RequestOptions currentOption = defaultOption;
    if (hasUseBlurBackground) {
      currentOption = defaultOption.transform(getDefaultBlur());
    }

    GlideUtils.getRequestManager(context).load(url).apply(currentOption).into(imageView);
  }

  /**
   * Builds its BlurTransformation directly, which is the same as what getDefaultBlur returns.
   */
  public void load(String url, ImageView imageView, @DrawableRes int imagePlaceholder, @DrawableRes int errorPlaceholder,
      boolean hasUseBlurBackground) {
    final RequestOptions defaultOption = new RequestOptions().placeholder(imagePlaceholder).error(errorPlaceholder);
    RequestOptions currentOption = defaultOption;
    if (hasUseBlurBackground) {
      currentOption = defaultOption.transform(new BlurTransformation());
    }

    GlideUtils.getRequestManager(context).load(url).apply(currentOption).into(imageView);
  }

  /**
   * The Context overloads get their request manager from the given context instead of the one
   * stored by init.
   */
  public void load(Context context, String url, ImageView imageView) {
    GlideUtils.getRequestManager(context).load(url).into(imageView);
  }

  public void load(Context context, String url, ImageView imageView, @DrawableRes int placeholderResID) {
    RequestOptions cropImageOption = new RequestOptions().error(placeholderResID).placeholder(placeholderResID);
    GlideUtils.getRequestManager(context).load(url).apply(cropImageOption).into(imageView);
  }

  public void load(Context context, String url, ImageView imageView,
      @DrawableRes int imagePlaceholder, @DrawableRes int errorPlaceholder) {
    RequestOptions cropImageOption = new RequestOptions().error(errorPlaceholder).placeholder(imagePlaceholder);
    GlideUtils.getRequestManager(context).load(url).apply(cropImageOption).into(imageView);
  }

  public void load(Context context, String url, ImageView imageView,
      RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
    GlideUtils.getRequestManager(context).load(url).apply(requestOptions).listener(requestListener).into(imageView);
  }

  public void load(Context context, String url, ImageView imageView,
      RequestOptions requestOptions) {
    GlideUtils.getRequestManager(context).load(url).apply(requestOptions).into(imageView);
  }

  /**
   * The overridden take and timed poll remove from the tail, so a worker that uses them gets the
   * most recently added Runnable first. Inserts still go to the tail, and the untimed poll and
   * remove still take from the head.
   */
  public static final class BlockingStack extends LinkedBlockingDeque<Runnable> {

    private static final long serialVersionUID = 3077829709719998005L;

    public BlockingStack() {
      super();
    }

    public BlockingStack(int capacity) {
      super(capacity);
    }

    @Override
    public Runnable take() throws InterruptedException {
      return super.takeLast();
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
      return super.pollLast(timeout, unit);
    }
  }
}
