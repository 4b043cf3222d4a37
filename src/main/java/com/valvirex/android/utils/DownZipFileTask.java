package com.valvirex.android.utils;

import android.log.L;
import android.os.AsyncTask;
import android.os.Environment;

import com.valvirex.android.business.H5PageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownZipFileTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = DownZipFileTask.class.getSimpleName();


    HotFixTaskCallback callBack;

    public interface HotFixTaskCallback {
        void onFinish(boolean hasHotFix);
    }

    public DownZipFileTask(HotFixTaskCallback callBack) {
        this.callBack = callBack;
    }

    private boolean downZipFile(String url) {
        byte[] buf = new byte[1024];
        ZipInputStream zipInputStream = null;
        try {
            URL mURL = new URL(url);
            URLConnection connection = mURL.openConnection();
            L.i(TAG, "model file length:" + connection.getContentLength());
            zipInputStream = new ZipInputStream(connection.getInputStream());
            ZipEntry entry;
            int length = 0;

            int readLength = 0;
            File parent = H5PageManager.getInstance().getH5Folder();
            if (parent == null) {
                L.e(TAG, "parent null, error occurs");
                return false;
            }
            while ((entry = zipInputStream.getNextEntry()) != null) {

                String filePath = entry.getName();
                L.i(TAG, "entry name is: " + filePath);

                //部分扫描工具会检测获取zip文件内容时出现 zip路径遍历的漏洞，所以对 .. 的文件名进行过滤
                if (filePath.contains("../")) {
                    L.e("found no secure zip file path!");
                    continue;
                }

                // just make the directory if it is directory
                if (!entry.isDirectory()) {

                    String rightPath = filePath.substring(filePath.lastIndexOf('/') + 1);

                    File file = new File(parent, rightPath);
                    L.i(TAG, "file = " + file.toString());
                    if (file.createNewFile()) {
                        L.i(TAG, "file name: " + file);
                    } else {
                        L.e(TAG, "error make file");
                        return false;
                    }

                    FileOutputStream fileOutput = new FileOutputStream(file);

                    try {
                        while ((readLength = zipInputStream.read(buf)) > 0) {
                            fileOutput.write(buf, 0, readLength);
                            length += readLength;
                        }
                    } finally {
                        fileOutput.close();
                    }
                } else {
                    String rightPath = filePath.substring(0, filePath.length() - 1);
                    File subDir = new File(parent, rightPath);
                    if (!subDir.mkdirs() && !subDir.isDirectory()) {
                        L.e(TAG, "failed to make folder");
                        return false;
                    }
                }
                zipInputStream.closeEntry();
            }

            L.i(TAG, "total byte: " + length);
            zipInputStream.close();
            return true;
        } catch (IOException e) {
            L.e(TAG, "catch exception, exception: " + e.toString());
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
            L.e(TAG, "catch security exception");
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected void onCancelled() {
        L.e(TAG, "on canceled");
        super.onCancelled();
        callBack.onFinish(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String hotFixUrl = params[0];
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return downZipFile(hotFixUrl);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callBack.onFinish(result);
    }
}
