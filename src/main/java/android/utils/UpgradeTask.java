package android.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.jalrovik.base.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import com.jalrovik.common.widget.toast.ToastUtil;

public class UpgradeTask extends AsyncTask<String, Integer, String> {
    public static final String FINISHED             = "finished";
    public static final String SUCCESS              = "success";

    public static final String APK_FILE_PATH       = "apkFilePath";
    public static final String ACTION_INSTALL_NEW_APK = "com.valvirex.dragoon.ACTION_INSTALL_NEW_APK";

    private static final String TAG                 = "UpgradeTask";
    private static final Logger LOGGER              = Logger.getLogger(UpgradeTask.class.getName());
    private static final String CANCELED            = "canceled";
    private static final String FILE_NAME           = "NemoAppInstall.apk";
    private static final String APK_MD5_VALIDATE_FAIL = "ApkMd5ValidateFail";

    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private String md5;
    private TaskCallBack callBack;
    private boolean cancelEnable;   // 设定取消的功能是否开启
    private Handler handler;

    @DrawableRes
    private int icon;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;

    public UpgradeTask(Context context, String md5, TaskCallBack callBack, boolean isCancelEnable,
                       @DrawableRes int icon) {
        this.mContext       = context;
        this.md5            = md5;
        this.callBack       = callBack;
        this.cancelEnable   = isCancelEnable;
        this.handler        = new Handler(mContext.getMainLooper());
        this.icon           = icon;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        L.i(TAG, "doInBackground: fileUrl:" + url);
        if (url == null) {
            return null;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            URL uri = new URL(url);
            URLConnection con = uri.openConnection();
            con.connect();
            int lengthOfFile = con.getContentLength();

            is = new BufferedInputStream(uri.openStream(), 8192);
            File newApk = new File(mContext.getExternalFilesDir("apk"), FILE_NAME);
            L.i(TAG, "newApk:" + newApk.getAbsolutePath() + ",lengthOfFile=" + lengthOfFile);
            if (newApk.exists()) {
                newApk.delete();
            }
            os = new FileOutputStream(newApk);
            byte data[] = new byte[1024];
            long total = 0;
            int count = -1;
            while ((count = is.read(data)) != -1) {
                if (isCancelled()) {
                    os.close();
                    is.close();
                    return null;
                }
                total += count;

                L.i(TAG, "total:" + total + ",count=" + count);
                if (lengthOfFile > 0) {
                    publishProgress((int) (total * 100 / lengthOfFile));
                }
                os.write(data, 0, count);
            }
            os.flush();
            os.close();
            is.close();

            L.i(TAG, "newApk:" + newApk.length());
            if (validateApkMD5(newApk)) {

                Intent intent = new Intent(ACTION_INSTALL_NEW_APK);
                intent.putExtra(APK_FILE_PATH, newApk.getAbsolutePath());
                mContext.sendBroadcast(intent);
                L.i(TAG, "send broadcast:" + intent.getAction());
                return SUCCESS;
            } else {
                L.i(TAG, "validate apk md5 fail.");
                return APK_MD5_VALIDATE_FAIL;
            }
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            StreamUtil.closeQuietly(os, is);
        }
        return SUCCESS;
    }

    private boolean validateApkMD5(File newApk) {
        String newApkMd5 = ByteEncoder.computeMd5(newApk);
        L.i(TAG, "newApkMd5=" + newApkMd5);
        if (this.md5 != null && this.md5.length() != 0) {
            return newApkMd5.equals(this.md5);
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext);
        builder.setContentTitle("正在更新...")
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("已下载:0%")
                .setProgress(100, 0, false);
        notification = builder.build();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        builder.setProgress(100, values[0], false);
        builder.setContentText("已下载:" + values[0] + "%");
        notification = builder.build();
        notificationManager.notify(0, notification);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mContext != null) {
            mContext = null;
        }
        notificationManager.cancel(0);

        if (callBack != null) {
            callBack.onFinished(CANCELED);
            callBack = null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        L.i(TAG, "onPostExecute:result: " + result);
        if (result != null) {
            if (result.equals(APK_MD5_VALIDATE_FAIL)) {
                ToastUtil.show(mContext, "非法的安装包", Toast.LENGTH_LONG);
            }
        }
        if (mContext != null) {
            mContext = null;
        }
        notificationManager.cancel(0);

        if (callBack != null) {
            callBack.onFinished(FINISHED);
            callBack = null;
        }
    }
}
