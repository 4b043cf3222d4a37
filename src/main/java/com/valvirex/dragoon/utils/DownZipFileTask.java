/*
 * Runs as an AsyncTask that downloads a zip from its first URL argument and unpacks it into the
 * folder H5PageManager supplies. It then reports the outcome to a HotFixTaskCallback.
 * doInBackground checks external storage and then calls downZipFile, which streams the archive
 * entry by entry. onPostExecute passes the boolean result to the callback on the UI thread, and
 * onCancelled reports false instead.
 */
package com.valvirex.dragoon.utils;

import android.log.L;
import android.os.AsyncTask;
import android.os.Environment;

import com.valvirex.dragoon.business.H5PageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloading Zip file task
 * 
 */
public class DownZipFileTask extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = DownZipFileTask.class.getSimpleName();

    /**
     * Gets one onFinish call per run: from onPostExecute when the task completes, or from
     * onCancelled after a cancel.
     */
    HotFixUtils.HotFixTaskCallback callBack;

    public DownZipFileTask(HotFixUtils.HotFixTaskCallback callback) {
        this.callBack = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callBack.onFinish(result);
    }

    @Override
    protected Boolean doInBackground(String... downUrl) {

        // Without mounted external storage nothing is downloaded and the task returns false; only
        // the first URL passed to execute is used.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return false;
        return downZipFile(downUrl[0]);
    }

    @Override
    protected void onCancelled() {
        L.e(TAG, "on canceled");
        super.onCancelled();
        callBack.onFinish(false);
    }

    /**
     * Downloads the zip at the given URL and unpacks its entries into the H5 folder.
     *
     * @param downUrl address of the zip file
     * @return True on success
     */
    private boolean downZipFile(String downUrl) {
        int BUFFER = 1024;
        File parent = null;
        byte readBuffer[] = new byte[BUFFER];
        int totalByte = 0;
        ZipInputStream zipIS = null;
        try {

            URL url = new URL(downUrl);
            URLConnection urlConnection = url.openConnection();

            // Used only for logging; a server that sends no length gives -1, and the loop below
            // does not rely on it.
            int fileLength = urlConnection.getContentLength();
            L.i(TAG, "model file length:" + fileLength);

            zipIS = new ZipInputStream(urlConnection.getInputStream());

            ZipEntry zipEntry = null;

            // A null folder skips extraction and falls through to return false.
            parent = H5PageManager.getInstance().getH5Folder();
            if (null != parent) {
                while ((zipEntry = zipIS.getNextEntry()) != null) {

                    String entryName = zipEntry.getName();
                    L.i(TAG, "entry name is: " + entryName);
                    String fname;
                    File file = null;
                    if (!zipEntry.isDirectory()) {
                        do {
                            // Keeps only the text after the last slash, so every file lands
                            // directly in parent: entry css/app.css becomes parent/app.css. The
                            // do-while(false) runs this body once.
                            fname = entryName.substring(entryName.lastIndexOf('/') + 1);
                            file = new File(parent, fname);
                            L.i(TAG, "file = " + file.toString());
                            // createNewFile returns false when the file already exists, so a name
                            // already present stops the whole extraction with false.
                            if (!file.createNewFile()) {
                                L.e(TAG, "error make file");
                                return false;
                            }
                            L.i(TAG, "file name: " + file);

                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                int num;
                                // read returns -1 at the end of the current entry, so this copies
                                // only this entry's bytes.
                                while ((num = zipIS.read(readBuffer)) > 0) {
                                    fos.write(readBuffer, 0, num);
                                    totalByte += num;
                                }
                            } finally {
                                fos.close();
                            }
                        } while (false);
                    } else {
                        // Drops the trailing slash of a directory entry, so img/ becomes folder
                        // img under parent.
                        fname = entryName.substring(0, entryName.length() - 1);
                        File folder = new File(parent, fname);
                        // mkdirs returns false for a folder that already exists, so the
                        // isDirectory check lets an existing folder pass.
                        if (!folder.mkdirs() && !folder.isDirectory()) {
                            L.e(TAG, "failed to make folder");
                            return false;
                        }
                    }

                    zipIS.closeEntry();
                }
                L.i(TAG, "total byte: " + totalByte);
                zipIS.close();

                return true;

            } else {
                L.e(TAG, "parent null, error occurs");
            }
        } catch (IOException e) {
            L.e(TAG, "catch exception, exception: " + e.toString());
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
            L.e(TAG, "catch security exception");
        } finally {
            if (zipIS != null) {
                try {
                    zipIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached after a caught exception or when the folder is null.
        return false;
    }
}
