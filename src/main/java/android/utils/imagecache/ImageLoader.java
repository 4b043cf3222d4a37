/*
 * Gives the app one shared entry point for putting images into ImageViews through Glide, loaded
 * from URLs, drawable resources or bitmaps. init stores an application context and prepares an
 * "imagecache" folder. Methods without a Context parameter build their Glide requests on that
 * stored context, so init has to run first. The *InContext variants take a caller's Context
 * instead. Most display methods only differ in which RequestOptions they apply: placeholder, error
 * drawable, blur transformation or caller options. loadBitmapRx and loadBitmapSync instead block
 * on a Glide future to hand back the decoded Bitmap. BlockingStack is a deque of Runnables whose
 * blocking removals take the newest element.
 */
package android.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import androidx.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /**
     * Eagerly created singleton. The context and cacheDir fields stay null until init is called.
     */
    private static ImageLoader INSTANCE = new ImageLoader();
    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private ImageLoader() {
    }

    private File cacheDir;
    private Context context;

    public void init(Context context){
        this.context = context;

        // Uses the external cache dir only when external storage reports MEDIA_MOUNTED, and falls
        // back to internal cache otherwise.
        final File rootCacheDir = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context
                .getCacheDir();

        cacheDir = new File(rootCacheDir, "imagecache");
        if (!cacheDir.exists()) {
            // mkdir creates only the last folder and its result is ignored, so cacheDir may still
            // not exist afterwards.
            cacheDir.mkdir();
        }
    }

    public String getCachedPath(String uri) {
        // The file name is the decimal string of uri.hashCode(), for example a hash of -12 gives
        // "-12". Different URIs with equal hashes map to the same file, and a null uri throws
        // NullPointerException.
        String fileName = String.valueOf(uri.hashCode());
        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Despite the name, this only clears the view: it cancels any pending request and frees the
     * resources Glide held for it.
     */
    public void display(ImageView imageView){
        Glide.with(context).clear(imageView);
    }
    public void displayInContext(Context c, ImageView imageView){
        Glide.with(c).clear(imageView);
    }

    public void displayUrlWithOptionsInContext(Context c, ImageView imageView, String uri, RequestOptions options){
        // Clearing first cancels the view's earlier request before the new one is started.
        Glide.with(c).clear(imageView);
        Glide.with(c).load(uri).apply(options).into(imageView);
    }

    public void displayResource(ImageView imageView, int resId){
        Glide.with(context).load(resId).into(imageView);
    }

    public void displayResourceWithPlaceholder(ImageView imageView, int resId){
        // The same resId serves as placeholder, error drawable and the loaded image,
        // center-cropped.
        RequestOptions opiton = new RequestOptions()
                .transform(new CenterCrop())
                .placeholder(resId)
                .error(resId);

        Glide.with(context).load(resId)
                .apply(opiton)
                .into(imageView);

    }

    public void displayBitmap(ImageView imageView, Bitmap bitmap) {
        Glide.with(context).load(bitmap).into(imageView);
    }

    public void displayResourceInContext(Context c, ImageView imageView, int resId){
        Glide.with(c).load(resId).into(imageView);
    }

    public void displayResourceWithOptions(ImageView imageView, int resId, RequestOptions options){
        // Null options mean a plain load. Otherwise the caller's options are applied.
        if(options == null){
            Glide.with(context).load(resId).into(imageView);
        }else{
            Glide.with(context).load(resId).apply(options).into(imageView);
        }
    }

    public void preloadUrl(String url, RequestListener<Bitmap> listener) {
        // submit() without a target only fetches and decodes. The returned future is dropped, so
        // the result reaches only the listener.
        Glide.with(context).asBitmap().load(url)
                .listener(listener)
                .submit();
    }
    public Observable<Bitmap> loadBitmapRx(String uri){
        // get() blocks until the load ends. Its failure is delivered to the subscriber's onError,
        // not thrown to the caller, and dropped once the subscriber has disposed.
        return Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            try {
                Bitmap bitmap = Glide.with(context).asBitmap().load(uri)
                        .submit()
                        .get();
                emitter.onNext(bitmap);
                emitter.onComplete();
            } catch (InterruptedException | ExecutionException e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocks the calling thread until the load ends. Either failure is printed and turned into a
     * null return.
     */
    public Bitmap loadBitmapSync(String uri){
        try{
            return Glide.with(context).asBitmap().load(uri)
                    .submit()
                    .get();
        }catch (InterruptedException e){
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see the interruption.
            Thread.currentThread().interrupt();
        }catch (ExecutionException e){
            e.printStackTrace();
        }
        return null;
    }

    public void displayUrl(String uri, ImageView imageView){
        Glide.with(context).load(uri).into(imageView);
    }

    public void displayUrlWithListener(String uri, ImageView imageView, RequestListener<Bitmap> listener){
        // asBitmap makes the resource type Bitmap, matching the listener's type parameter.
        Glide.with(context).asBitmap().load(uri).listener(listener).into(imageView);
    }

    public void displayDrawable(@DrawableRes int resId, ImageView imageView){
        Glide.with(context).load(resId).into(imageView);
    }

    public jp.wasabeef.glide.transformations.BlurTransformation createTransformation(){
        return new jp.wasabeef.glide.transformations.BlurTransformation();
    }


    public void displayUrlWithTransform(final String uri,
                                 final ImageView imageView,
                                 final boolean hasTransformation) {

        RequestOptions options = new RequestOptions();
        if (hasTransformation) {
            // The transformation is applied only when the flag is set. Otherwise the options stay at their
            // defaults.
            options = options.transform(createTransformation());
        }

        // Without the flag this is a plain URL load, because default RequestOptions add nothing.
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public void displayUrlWithPlaceholderAndError(final String uri,
                                           final ImageView imageView,
                                           @DrawableRes final int placeholderResId,
                                           @DrawableRes final int errorResId) {

        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .error(errorResId)
                        .placeholder(placeholderResId)
                ).into(imageView);
    }

    public void displayUrlWithResource(final String uri,
                                final ImageView imageView,
                                @DrawableRes final int placeholderAndErrorResId) {

        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .error(placeholderAndErrorResId)
                        .placeholder(placeholderAndErrorResId)
                ).into(imageView);
    }

    public void displayUrlWithResourceAndListener(final String uri,
                                                 final ImageView imageView,
                                                 @DrawableRes final int placeholderAndErrorResId,
                                                  RequestListener<Bitmap> listener) {

        Glide.with(context)
                .asBitmap().load(uri)
                .listener(listener)
                .apply(new RequestOptions()
                        .error(placeholderAndErrorResId)
                        .placeholder(placeholderAndErrorResId)
                ).into(imageView);
    }

    public void displayUrlWithOptions(final String uri,
                                      final ImageView imageView,
                                      final RequestOptions options) {

        // asBitmap decodes to a single Bitmap, so an animated GIF shows as a still first frame.
        Glide.with(context)
                .asBitmap().load(uri)
                .apply(options)
                .into(imageView);
    }

    public void displayUrlWithOptionsAndListener(final String uri,
                                                 final ImageView imageView,
                                                 final RequestOptions options,
                                                 RequestListener<Bitmap> listener) {

        Glide.with(context)
                .asBitmap().load(uri)
                .listener(listener)
                .apply(options)
                .into(imageView);
    }


    /**
     * Turns the deque into a stack for consumers that block: offers still append at the tail, and
     * take and timed poll remove from the tail too. Newest tasks therefore run first there, while
     * untimed poll() and remove still work from the head.
     */
    public static final class BlockingStack extends LinkedBlockingDeque<Runnable> {

        private static final long serialVersionUID = 3077829709719998005L;

        public BlockingStack() {
            super();
        }

        /**
         * With a capacity, offers fail and puts block once that many Runnables are queued.
         */
        public BlockingStack(int capacity){
            super(capacity);
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            return super.pollLast(timeout, unit);
        }

        @Override
        public Runnable take() throws InterruptedException {
            return super.takeLast();
        }

    }

    public void displayUrlWithResourceTransform(final String uri,
                                         final ImageView imageView,
                                         @DrawableRes final int drawableResId,
                                         final boolean hasTransformation) {
        // One drawable covers placeholder and error, and blur is added only when the flag is set.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableResId)
                .error(drawableResId);

        if (hasTransformation) {
            options = options.transform(createTransformation());
        }

        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public void displayUrlWithPlaceholderTransform(final String uri,
                                            final ImageView imageView,
                                            @DrawableRes final int placeholderResId,
                                            @DrawableRes final int errorResId,
                                            final boolean hasTransformation) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        if (hasTransformation) {
            options = options.transform(new jp.wasabeef.glide.transformations.BlurTransformation());
        }

        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * Uses the given Context instead of the stored one, so Glide ties the request to that
     * context's lifecycle.
     */
    public void displayUrlInContext(Context c, String uri, ImageView imageView){
        Glide.with(c).load(uri).into(imageView);
    }

    public void displayUrlInContextWithResource(Context c, String uri, ImageView imageView, @DrawableRes int placeholderAndErrorResId){
        Glide.with(c)
                .load(uri)
                .apply(new RequestOptions()
                        .error(placeholderAndErrorResId)
                        .placeholder(placeholderAndErrorResId)
                ).into(imageView);
    }

    public void displayUrlInContextWithPlaceholderAndError(Context c, String uri, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int errorResId){
        Glide.with(c).load(uri).apply(new RequestOptions()
                .error(errorResId)
                .placeholder(placeholderResId))
                .into(imageView);
    }

}
