/*
 * Static entry points that start the contact-data tasks and report back through
 * HotFixTaskCallback. downloadZipFile fetches a URL, reads a status header, and passes a
 * zero-status body to DownloadContactZipFile. startInsertDataToDb runs InsertContactDataToDB,
 * which reports its result through the same callback type.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.L;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.http.HttpClientHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.net.observer.HttpObserver;
import com.jalrovik.base.utils.StringUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Response;

import retrofit2.HttpException;

public class HotFixUtils {

    private static final String TAG = HotFixUtils.class.getSimpleName();

    public interface HotFixTaskCallback {

        void onFinish(boolean isSuccess);

    }

    /**
     * Hands the URL string to a DownZipFileTask that owns the callback.
     */
    public static void StartHotFixTask(String contextUrl, HotFixTaskCallback callback) {
        DownZipFileTask task = new DownZipFileTask(callback);
        task.execute(contextUrl);
    }

    private static void downloadZipFile(URI contactUrl, HotFixTaskCallback taskCallback, ZipCallBack callBack) {
        L.i(TAG, "downloadZipFile: contactUrl:" + contactUrl.toString());
        // The download, the reading of the body included, runs on the io scheduler, and every
        // callback below runs on the main thread.
        HttpClientHelper.getInstance().downloadFile(contactUrl.toString()).subscribeOn(Schedulers.io()).
                doOnNext(response -> response.body().source().request(Long.MAX_VALUE)).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<Response>(contactUrl.toString()) {

            @Override
            public void onException(Throwable throwable) {
                L.i(TAG, "exception info :" + throwable.toString());
                taskCallback.onFinish(false);
            }

            @Override
            public void onHttpError(HttpException e, String code, boolean isShowMsg) {
                // The base handling runs first, then the caller is told the download failed.
                super.onHttpError(e, code, isShowMsg);
                taskCallback.onFinish(false);
            }

            @Override
            public void onNext(Response response, boolean success) {

                // Stays 0 when the header is missing, empty or not a number; a parse failure is
                // only logged.
                int statusCode = 0;
                String statusCodeStr = response.headers().get("X-JalroVik-Status");
                if (StringUtil.isNotEmpty(statusCodeStr)) {
                    try {
                        statusCode = Integer.parseInt(statusCodeStr);
                    } catch (NumberFormatException e) {
                        L.e(TAG, e);
                    }
                }
                // callBack is optional and learns the status before any further work starts.
                if(callBack != null) {
                    callBack.callBack(statusCode);
                }
                L.i(TAG, "savaContactDataToDB statusCode:" + statusCode);
                // A zero status is the only case in which the body is used; then the outcome
                // reaches taskCallback through the task or the IOException branch.
                if (statusCode == 0) {
                    DownloadContactZipFile task = new DownloadContactZipFile(taskCallback);
                    try {
                        // The whole body, already read into memory on the io thread, is handed to
                        // the task. If reading throws, taskCallback reports failure.
                        task.execute(ByteBuffer.wrap(response.body().bytes()));
                        L.i(TAG, "dev 下载完成。。");
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        taskCallback.onFinish(false);
                    }
                } else {
                    // For a nonzero status the body is discarded, and only callBack has been told
                    // of the status.
                    response.close();
                }

            }

        });
    }

    /**
     * 下载Zip文件
     */
    public static void StartDownloadContactZipFile(URI url, HotFixTaskCallback taskCallback, ZipCallBack callBack) {
        // Delegates directly; the two callbacks keep the roles they have in downloadZipFile.
        downloadZipFile(url, taskCallback, callBack);
    }

    public interface ZipCallBack{
        void callBack(int statusCode);
    }

    /**
     * 保存数据到数据库
     */
    public static void startInsertDataToDb(DatabaseAccessor accessor, HotFixTaskCallback callback, Context context, long userId) {
        InsertContactDataToDB task = new InsertContactDataToDB(callback, context,userId);
        task.execute(accessor);
    }
}
