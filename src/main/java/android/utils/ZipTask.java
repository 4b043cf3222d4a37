/*
 * Compresses a set of files into one zip archive on a background thread while a spinner dialog
 * blocks the screen, then hands a result string to a callback. onPreExecute shows the dialog on
 * the UI thread when a context was given. doInBackground pushes each existing file into a
 * ZipCompresser bound to the output file and then finishes it. onPostExecute dismisses the dialog
 * and reports "succeed" or a "failure ..." message.
 */
package android.utils;

import android.log.upload.ZipCompresser;

import android.app.ProgressDialog;
import android.content.Context;
import android.mobileapp.utils.R;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class ZipTask extends AsyncTask<File, String, String> {
    private static final Logger LOGGER = Logger.getLogger(ZipTask.class.getName());

    private Context mContext;
    private File emptyZipFile;
    private TaskCallBack callBack;
    private ProgressDialog mProgressDialog;

    /**
     * @param context       上下文
     * @param taskCallBack  任务完成回调
     * @param emptyZipFile  压缩输出的 zip 文件
     */
    public ZipTask(Context context, TaskCallBack taskCallBack, File emptyZipFile) {
        this.mContext = context;
        this.callBack = taskCallBack;
        this.emptyZipFile = emptyZipFile;
    }

    @Override
    protected String doInBackground(File... files) {

        ZipCompresser zipCompresser = null;
        // Null or empty input returns at once, before any ZipCompresser is built for the output
        // file.
        if (files == null || files.length < 1){
            LOGGER.info("Zip file empty exception.");
            return "failure" + " with Zip file empty.";

        }else{
            String res = "succeed";

            try{
                zipCompresser = new ZipCompresser(emptyZipFile);
                // 遍历文件, 直接向ZipCompresser对象中加入文件
                for(File singleFile: files){
                    // Missing files are skipped without error, so the result stays "succeed" even
                    // if none of the inputs exist.
                    if(singleFile.exists()){
                        LOGGER.info("Zip start compress: " + singleFile.getName());
                        zipCompresser.push(singleFile);
                    }
                }
            }catch (Exception e){
                res = "failure" + " with Exception.";
                LOGGER.info("Zip file failure, exception:" + e);
            }finally {
                if (zipCompresser != null){
                    try {
                        zipCompresser.finish();
                    } catch (IOException e) {
                        LOGGER.info("Zip file failure, finish err, exception:" + e);
                        return "failure" + " with Exception, finish err.";
                    }
                }
            }

            return res;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.ziping));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Neither back nor an outside touch closes the dialog, so it stays up until
            // onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }


    @Override
    protected void onPostExecute(String result) {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LOGGER.info("mProgressDialog.dismiss() error, e: " + e);
            }
        }

        if (callBack != null) {
            callBack.onFinished(result);
            // Clearing the field makes the callback fire at most once and releases the reference.
            callBack = null;
        }
    }

}
