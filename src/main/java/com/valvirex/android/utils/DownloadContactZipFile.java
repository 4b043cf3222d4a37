/*
 * Background task that unpacks a zip archive held in memory into a contact directory on external
 * storage and reports success through a HotFixTaskCallback. doInBackground runs parseZipFile on
 * the first buffer, onPostExecute passes its result to the callback, and a cancelled task reports
 * false instead. Any existing contact directory is removed before extraction starts.
 */
package com.valvirex.android.utils;

import android.log.L;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadContactZipFile extends AsyncTask<ByteBuffer, Integer, Boolean> {

    private static final String TAG = DownloadContactZipFile.class.getSimpleName();

    private HotFixUtils.HotFixTaskCallback callback;

    public DownloadContactZipFile(HotFixUtils.HotFixTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(ByteBuffer... params) {
        // Only the first ByteBuffer is used; it must be backed by an accessible array, and its
        // whole array is read regardless of position or limit.
        return parseZipFile(params[0]);
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The callback is required; a null one throws here on the main thread.
        callback.onFinish(aBoolean);
    }

    @Override
    protected void onCancelled() {
        L.e(TAG,"on canceled");
        super.onCancelled();
        callback.onFinish(false);
    }

    private boolean parseZipFile(ByteBuffer param){
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(param.array());
            ZipInputStream zin = new ZipInputStream(bais);
            // If external storage is not mounted, nothing is written and the method still returns
            // true.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file;
                File parent = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/contact");
                if(parent.exists()){
                    delDir(parent);
                }
                parent.mkdir();

                ZipEntry entry = null;
                while ((entry = zin.getNextEntry()) != null) {
                    String entryName = entry.getName();
                    L.i(TAG,"entry name is :"+entryName);
                    // 跳过会解压到目标目录之外的条目
                    if (!new File(parent, entryName).getCanonicalPath()
                            .startsWith(parent.getCanonicalPath() + File.separator)) {
                        zin.closeEntry();
                        continue;
                    }
                    if (entry.isDirectory()) {
                        int index = entryName.length();
                        String descFileName = entryName.substring(0, index);
                        file = new File(parent, descFileName);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {//文件
                        int index = entryName.length();
                        String fileName = entryName.substring(0,index);
                        file = new File(parent, fileName);
                        L.i(TAG,"file=" + file.toString());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // FileOutputStream truncates any existing file, and the finally block
                        // closes it even if reading the entry fails.
                        FileOutputStream fout = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[1024];
                            int c;
                            // Reads the current entry 1 KB at a time until it is exhausted.
                            while ((c = zin.read(buffer)) > 0) {
                                fout.write(buffer, 0, c);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                    zin.closeEntry();
                }
                zin.close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }catch (SecurityException e){
            ThrowableExtension.printStackTrace(e);
            L.e(TAG,"catch security exception");
            return false;
        }
        return true;
    }


    /**
     * Deletes depth first, since File.delete fails on a non-empty directory; the result of each
     * delete is ignored.
     */
    public void delDir(File dir) {
        if (dir.isDirectory()) {
            File[] f = dir.listFiles();
            if(f != null && f.length>0)
            {
                for (File file:f) {
                    delDir(file);
                }
            }
        }
        dir.delete();
    }
}
