/*
 * Downloads a single welcome image into the app cache and records its path on the stored welcome
 * operation. The constructor picks the cache folder at once. downloadWelcomeImage fetches the
 * image on the io scheduler into a .tmp file. Then, on the main thread, it renames that file to
 * the final name and updates the DatabaseAccessor row. The error and unsuccessful-response paths
 * delete the .tmp file, so a failed download is discarded rather than renamed.
 */
package com.valvirex.android.business;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.os.Environment;

import com.valvirex.android.rest.model.WelcomeOperation;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;

import java.io.File;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import retrofit2.HttpException;

public class WelcomeImageManager {

    private final String DEFAULT_IMAGE_NAME = "welcome_image_file";

    private File cacheDir;
    /**
     * Accessor whose welcome operation row receives the image path after a successful download.
     */
    private DatabaseAccessor mDatabaseAccessor;


    public WelcomeImageManager(Context cxt, DatabaseAccessor databaseAccessor) {
        mDatabaseAccessor = databaseAccessor;
        init(cxt);
    }

    public void init(Context cxt) {
        // The external cache is used only when the storage state is MEDIA_MOUNTED, and the
        // internal cache otherwise.
        File cardDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? cxt.getExternalCacheDir() : cxt.getCacheDir();
        cacheDir = new File(cardDir, "welcome");
        if (!cacheDir.exists()) {
            // mkdir creates only this last folder, and its result is ignored.
            cacheDir.mkdir();
        }
    }

    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }

    public String getWelcomeFileName() {
        return cacheDir.getAbsolutePath() + DEFAULT_IMAGE_NAME;
    }

    /**
     * The temporary name is the final name plus .tmp in the same place, so the rename on success
     * stays within one directory.
     */
    public String getTmpFileName() {
        return cacheDir.getAbsolutePath() + DEFAULT_IMAGE_NAME + ".tmp";
    }

    public void downloadWelcomeImage(URL url) {
        Request request = new Request.Builder().url(url).get().build();
        // subscribeOn runs the request and the file write on the io scheduler, and observeOn moves
        // the observer callbacks to the main thread.
        GeneralHttpManager.getInstance().get(request)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    // A successful body is written to the .tmp file here, on the io thread, and the
                    // response is closed.
                    try (Response r = response) {
                        if (r.isSuccessful()) {
                            // Okio.sink on a File truncates any older .tmp, so a leftover from an
                            // earlier run is overwritten.
                            try (BufferedSink sink = Okio.buffer(Okio.sink(new File(getTmpFileName())))) {
                                sink.writeAll(r.body().source());
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<Response>(url.toString()) {
                    @Override
                    public void onException(Throwable e) {
                        // Removes the partial .tmp whenever the observer reports an exception.
                        deleteTmpFile();
                        e.printStackTrace();
                    }

                    @Override
                    public void onHttpError(HttpException e, String message, boolean transferCallback) {
                        super.onHttpError(e, message, transferCallback);
                        // The parent handling runs first, and then the .tmp is removed.
                        deleteTmpFile();
                    }

                    @Override
                    public void onNext(Response data, boolean fromRequest) {
                        // On success the .tmp file written above is promoted, and nothing changes
                        // if it is absent. The stored row is updated only when a welcome operation
                        // already exists. The response is already closed, on the io thread.
                        if (data.isSuccessful()) {
                            File imageFile = new File(getTmpFileName());
                            if (imageFile.exists()) {
                                File welcomeFileName = new File(getWelcomeFileName());
                                imageFile.renameTo(welcomeFileName);
                                WelcomeOperation welcomeOperation = mDatabaseAccessor.queryWelcomeOperation();
                                if (welcomeOperation != null) {
                                    // The stored path is the final file name, not the .tmp name.
                                    welcomeOperation.setImage1(getWelcomeFileName());
                                    mDatabaseAccessor.createOrUpdateWelcomeOperation(welcomeOperation);
                                }
                            }
                        } else {
                            deleteTmpFile();
                        }
                    }
                });
    }

    private void deleteTmpFile() {
        File file = new File(getTmpFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes only the final image file. A welcome operation row that points at it keeps its path.
     */
    public void deleteWelcomeFile() {
        File file = new File(getWelcomeFileName());
        if (file.exists()) {
            file.delete();
        }
    }

}
