/*
 * Downloads a remote client image with Glide, copies it to <key>.jpg in the app's external
 * "client" files directory, checks the copy against an md5 with FileUtils.isValidateFile, and
 * records its absolute path in CustomizationPreferences under the same key. downLoadClientImage
 * only caches the image in the background and logs the outcome. loadClientImage shows a valid
 * local file at once; otherwise it downloads, then shows the result or the default resource on the
 * main thread. clearClientResource deletes a "client" entry, but under the internal files
 * directory.
 */
package com.valvirex.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.xyapp.file.FileUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class ClientConfigUtils {


    private static final String TAG = ClientConfigUtils.class.getSimpleName();

    /**
     * Used as the directory name under getFilesDir() in clearClientResource and as the type
     * argument to getExternalFilesDir() when saving downloads.
     */
    private static final String CLIENT_DIR = "client";

    public static void clearClientResource(Context context) {
        File cacheFilePath = context.getFilesDir();
        File file = new File(cacheFilePath, CLIENT_DIR);
        FileUtils.deleteFile(file);
    }

    /**
     * Does nothing when the URL is empty. When location and md5 are both non-empty and the file at
     * location passes the md5 check, the stream completes with no download and no preference
     * write. The observer only logs, so callers get no result back.
     */
    @SuppressLint("CheckResult")
    public static void downLoadClientImage(String downloadImageUrl, String location,
                                           String md5, String key) {
        if (TextUtils.isEmpty(downloadImageUrl)) {
            return;
        }


        // Glide's submit(...).get() blocks until the download finishes, so this body runs on an io
        // thread through subscribeOn. An exception thrown by get() ends the stream through
        // onError.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(md5)) {
                if (FileUtils.isValidateFile(md5, location)) {
                    emitter.onComplete();
                    return;
                } else {
                    // A local file that fails the md5 check is deleted before downloading again.
                    // If location or md5 is empty, no check is made and the image is always
                    // downloaded.
                    new File(location).delete();
                }
            }
            L.i(TAG, "download client logo : " + downloadImageUrl);
            File imageFile = Glide.with(MobileApplication.getContext()).download(downloadImageUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (imageFile != null) {
                File dirPath = MobileApplication.getContext().getExternalFilesDir(CLIENT_DIR);
                // The key is both the file name and the preference key: key "logo" gives <external
                // files>/client/logo.jpg, stored under "logo".
                String fileName = key + ".jpg";
                File file = new File(dirPath, fileName);
                boolean copy = FileUtils.copyFile(imageFile, file);
                if (copy) {
                    if (FileUtils.isValidateFile(md5, file.getAbsolutePath())) {
                        L.i(TAG, "save to local " + file.getAbsolutePath());
                        // The path is stored only after the copied file passes the md5 check. A
                        // failing copy is deleted and nothing is stored.
                        CustomizationPreferences.getInstance().putValue(key, file.getAbsolutePath());
                        emitter.onNext(file);
                    } else {
                        file.delete();
                        emitter.onError(new Throwable("download file isValidateFile"));
                    }
                } else {
                    emitter.onError(new Throwable("copy file error"));
                }
            } else {
                emitter.onError(new Throwable("download from network error"));
            }
            // Reached after onError as well, but the emitter ignores events once the stream has
            // terminated, so an error is not followed by a completion.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File o) {
                L.i(TAG, "download client logo success");
            }

            @Override
            public void onError(Throwable e) {
                L.i(TAG, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * A null view returns at once, and an empty URL shows defaultRes. When location is non-empty,
     * the md5 check runs even if md5 is empty. A passing file is decoded and shown on the calling
     * thread; a failing file is deleted and the image is downloaded. For example, a stale cached
     * logo whose md5 no longer matches is removed and fetched again.
     */
    @SuppressLint("CheckResult")
    public static void loadClientImage(ImageView imageView, String downloadImageUrl, String location,
                                       String md5, final int defaultRes, String key) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(downloadImageUrl)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        if (!TextUtils.isEmpty(location)) {
            L.i(TAG, "loadClientImage localPath: " + location + "  md5: " + md5);
            if (FileUtils.isValidateFile(md5, location)) { // check file is legal
                Bitmap bitmap = BitmapFactory.decodeFile(location);
                imageView.setImageBitmap(bitmap);
                return;
            } else {
                new File(location).delete();
            }
        }
        // The download and copy follow the same steps as downLoadClientImage, with no local check
        // beforehand. Delivery is on the Android main thread, so the observer can touch imageView.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File imageFile = Glide.with(MobileApplication.getContext()).download(downloadImageUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (imageFile != null) {
                File dirPath = MobileApplication.getContext().getExternalFilesDir(CLIENT_DIR);
                String fileName = key + ".jpg";
                File file = new File(dirPath, fileName);

                boolean copy = FileUtils.copyFile(imageFile, file);
                if (copy) {
                    if (FileUtils.isValidateFile(md5, file.getAbsolutePath())) {
                        L.i(TAG, "save to local " + imageFile.getAbsolutePath() + " : " + file.getAbsolutePath());
                        CustomizationPreferences.getInstance().putValue(key, file.getAbsolutePath());
                        emitter.onNext(file);
                    } else {
                        file.delete();
                        emitter.onError(new Throwable("download file isValidateFile"));
                    }
                } else {
                    emitter.onError(new Throwable("download image isValidateFile "));
                }
            } else {
                emitter.onError(new Throwable("download from network error"));
            }
            emitter.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File o) {
                L.i(TAG, "load client logo success");
                // Decodes the validated copy in the client directory, not Glide's cache file.
                Bitmap bitmap = BitmapFactory.decodeFile(o.getAbsolutePath());
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                L.i(TAG, e.getMessage());
                // Any failure, whether a network error, a failed copy or an md5 mismatch, leaves
                // the default resource in the view.
                imageView.setImageResource(defaultRes);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
