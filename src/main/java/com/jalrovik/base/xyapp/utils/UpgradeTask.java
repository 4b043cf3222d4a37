/*
 * Downloads an APK in the background, shows its progress in notification 0, checks the file's MD5
 * and broadcasts ACTION_INSTALL_NEW_APK with the file path. onPreExecute builds the notification,
 * doInBackground streams the URL into the app's external apk folder and publishes percentages, and
 * onProgressUpdate posts them. Afterwards onPostExecute or onCancelled removes the notification,
 * drops the context and reports to the callback once. As an AsyncTask, each instance runs only
 * once.
 */
package com.jalrovik.base.xyapp.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

public class UpgradeTask extends AsyncTask<String, Integer, String> {

    public static final String SUCCESS = "success";
    public static final String FINISHED = "finished";

    private static final String APK_MD5_VALIDATE_FAIL = "ApkMd5ValidateFail";
    private static final String TAG = "UpgradeTask";
    private static final Logger logger = Logger.getLogger("UpgradeTask");
    public static final String ACTION_INSTALL_NEW_APK = "com.valvirex.dragoon.ACTION_INSTALL_NEW_APK";
    public static final String APK_FILE_PATH = "apkFilePath";

    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private TaskCallBack callBack;

    private static final Logger LOGGER = Logger.getLogger(UpgradeTask.class.getName());

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private static final String FILE_NAME = "NemoAppInstall.apk";
    private static final String CANCELED = "canceled";
    private String md5;
    private boolean cancelEnable;
    private Handler handler;

    @DrawableRes
    private int icon;

    /**
     * The expected md5 may be null or empty to skip validation.
     */
    public UpgradeTask(Context context, String md5, TaskCallBack callBack, boolean cancelEnable, @DrawableRes int icon) {
        this.mContext = context;
        this.md5 = md5;
        this.callBack = callBack;
        this.cancelEnable = cancelEnable;
        handler = new Handler(context.getMainLooper());
        this.icon = icon;
    }

    /**
     * Passes without checking when no expected hash was given; otherwise the file's hash must
     * equal it exactly, case included.
     */
    private boolean validateApkMD5(File newApkFile) {
        String md5 = CommonUtils2.getFileMd5(newApkFile);
        logger.info("newApkMd5=" + md5);
        if (this.md5 == null || this.md5.length() == 0) {
            return true;
        }
        return md5.equals(this.md5);
    }

    /**
     * Runs instead of onPostExecute when the task is cancelled. It clears the notification and
     * reports CANCELED, then nulls the callback so it fires at most once.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (null != mContext) {
            mContext = null;
        }
        notificationManager.cancel(0);
        if (null != callBack) {
            callBack.onFinished(CANCELED);
            callBack = null;
        }
    }

    /**
     * The notification is prepared at 0% but only appears when the first progress update posts it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext)
                .setContentTitle("正在更新...")
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false).setContentText("已下载:0%").setProgress(100, 0, false);
        notification = builder.build();
    }

    /**
     * Returns SUCCESS after a validated download and broadcast, and APK_MD5_VALIDATE_FAIL on a
     * hash mismatch. It returns null for a null URL, a cancellation or any exception.
     */
    @Override
    protected String doInBackground(String... strings) {
        String fileUrl = strings[0];
        logger.info("doInBackground: fileUrl:" + fileUrl);
        if (fileUrl == null) {
            return null;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(fileUrl);
            // This connection only supplies the content length; the bytes are read through a
            // second stream opened by openStream.
            URLConnection conn = url.openConnection();
            conn.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lengthOfFile = conn.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            File newApk = new File(mContext.getExternalFilesDir("apk"), FILE_NAME);

            logger.info("newApk:" + newApk.getAbsolutePath() + "," + "lengthOfFile=" + lengthOfFile);

            // Any earlier download with the same name is removed before writing.
            if (newApk.exists()) {
                newApk.delete();
            }

            output = new FileOutputStream(newApk);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked before each chunk is written, and the partial file stays
                // on disk.
                if (isCancelled()) {
                    output.close();
                    input.close();
                    return null;
                }
                total += count;
                logger.info("total:"+total+",count="+count);
                // publishing the progress....
                if (lengthOfFile > 0) {
                    // Percent of bytes so far, e.g. 512000 of 2048000 gives 25. It is skipped when
                    // the server reports no length, which getContentLength gives as -1.
                    publishProgress((int) (total * 100 / lengthOfFile));
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            logger.info("newApk:" + newApk.length());

            // The broadcast is sent only after the hash check passes, and it carries the absolute
            // path in the APK_FILE_PATH extra.
            if (validateApkMD5(newApk)) {
                Intent intent = new Intent(ACTION_INSTALL_NEW_APK);
                intent.putExtra(APK_FILE_PATH, newApk.getAbsolutePath());
                mContext.sendBroadcast(intent);
                logger.info("send broadcast:" + intent.getAction());
            } else {
                logger.info("validate apk md5 fail.");
                return APK_MD5_VALIDATE_FAIL;
            }

        } catch (Exception e) {
            logger.info(e.getMessage());
            return null;
        } finally {
            // Closes both streams on every exit path, including the exception path, where the
            // explicit closes were skipped.
            StreamUtil.closeQuietly(output, input);
        }
        return SUCCESS;
    }

    /**
     * Reports FINISHED for every result, failed or not. Only a hash failure shows a toast, and it
     * comes before mContext is cleared because the toast needs it.
     */
    @Override
    protected void onPostExecute(String result) {
        logger.info("onPostExecute:result: " + result);
        if (result != null && result.equals(APK_MD5_VALIDATE_FAIL)) {
            ToastHelper.showToast(mContext,"非法的安装包", Toast.LENGTH_LONG);
        }
        if (null != mContext) {
            mContext = null;
        }
        notificationManager.cancel(0);
        if (null != callBack) {
            callBack.onFinished(FINISHED);
            callBack = null;
        }
    }

    /**
     * Rebuilds the notification with the latest percentage and reposts it under id 0, which
     * replaces the previous one.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        builder.setProgress(100, values[0], false);
        builder.setContentText("已下载:" + values[0] + "%");
        notification = builder.build();
        notificationManager.notify(0, notification);
    }
}
