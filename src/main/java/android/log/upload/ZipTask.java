/*
 * Compresses the given log files in the background into the one archive file chosen at
 * construction, then reports the outcome to an optional callback. doInBackground pushes each
 * existing file into a ZipCompresser and returns a status string. onPostExecute maps exactly the
 * string "succeed" to onTaskSuccess and any other string to onTaskFail.
 */
package android.log.upload;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class ZipTask extends AsyncTask<File, String, String> {

    private final TaskCallBack callBack;
    private final File mLogZipFile;

    private static final String LOGGER_NAME = "ZipTask";

    private final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    public ZipTask(TaskCallBack callBack, File logZipFile) {
        this.callBack = callBack;
        mLogZipFile = logZipFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LOGGER.info("onPre ZIP Execute");
    }

    @Override
    protected String doInBackground(File... params) {
        // With no files there is nothing to archive, so no compresser is created and mLogZipFile
        // is never touched.
        if (null == params || params.length < 1) {
            LOGGER.info("log file empty exception.");
            return "failure with log file empty.";
        }
        ZipCompresser compresser = null;
        try {
            compresser = new ZipCompresser(mLogZipFile);
            for (File file : params) {
                // Missing files are skipped without error, so a call where none of the files exist
                // still returns "succeed".
                if (file.exists()) {
                    LOGGER.info("Zip start compress: " + file.getName());
                    compresser.push(file);
                }
            }
            return "succeed";
        } catch (Exception e) {
            LOGGER.info("Zip file failure, exception:" + e);
        } finally {
            // This runs after the success return too, so the archive is always finished; a finish
            // error is logged and the result becomes a failure.
            if (null != compresser) {
                try {
                    compresser.finish();
                } catch (IOException e) {
                    LOGGER.info("Zip file failure, finish err, exception:" + e);
                    return "failure with Exception.";
                }
            }
        }
        return "failure with Exception.";
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String s) {
        LOGGER.info("onPostExecute ZIP Execute");
        if (null != callBack) {
            // This literal must match the one returned from doInBackground; every failure string,
            // including the one for empty input, leads to onTaskFail.
            if ("succeed".equals(s)) {
                callBack.onTaskSuccess();
            } else {
                callBack.onTaskFail();
            }
        }
    }

}
